/*
 * Shows a two-page swipeable tutorial with a dot indicator under the pager. nextStep advances one
 * page and stops on the last. finishTutorial records that the tutorial should not be shown at
 * start again, then closes the screen. The back key is swallowed, so it does not close the
 * tutorial.
 */
package de.valterio.fanclub.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import de.valterio.fanclub.R;
import de.valterio.fanclub.fragments.tutorial.TutorialFirstFragment;
import de.valterio.fanclub.fragments.tutorial.TutorialSecondFragment;
import de.valterio.fanclub.utils.DfbSettings;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    /**
     * Copied from the fragment list size and used as the upper bound in nextStep.
     */
    private int pageCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View content = LayoutInflater.from(this).inflate(R.layout.activity_tutorial, null);
        setContentView(content);


        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new TutorialFirstFragment());
        fragments.add(new TutorialSecondFragment());
        pageCount = fragments.size();


        viewPager = findViewById(R.id.viewPager);
        CirclePageIndicator indicator = findViewById(R.id.indicator);

        TutorialPagerAdapter adapter = new TutorialPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // The indicator reads the pager's adapter, so the adapter has to be set before binding.
        indicator.setViewPager(viewPager);
    }

    public void nextStep() {
        // Example: with 2 pages, page 0 moves to 1; on page 1, 1 + 1 < 2 fails and nothing
        // happens.
        if (viewPager.getCurrentItem() + 1 < pageCount) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    public void finishTutorial() {
        // The flag is saved before finishing so the next start sees it.
        DfbSettings.setShowTutorialOnStart(this, false);
        finish();
    }

    /**
     * Empty override: the back key does nothing while the tutorial is shown.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the prebuilt fragments by position; FragmentPagerAdapter keeps created pages in the
     * FragmentManager, so getItem runs only when a page is first needed.
     */
    private class TutorialPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments;

        public TutorialPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
}
