/*
 * Tabbed pager fragment that styles its tab strip, gives tabs text views and fires a tracking
 * pixel for each page the user lands on. The "rootPixel" argument is read in onCreate, copied into
 * every sub-fragment's arguments in onViewCreated, and joined with each page's pixel category in
 * onSwipe. A shared listener restyles tab views on selection; the first tab is marked by hand
 * because the listener is attached only afterwards.
 */
package de.valterio.fanclub.fragments.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import at.laola1.lib.fragments.LaolaBaseFragment;
import at.laola1.lib.fragments.LaolaViewPagerV2Fragment;

import com.google.android.material.tabs.TabLayout;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.DfbOnTabSelectedListener;
import de.valterio.fanclub.utils.DfbTrackingHelper;

import java.util.ArrayList;

public class DfbViewPagerFragment extends LaolaViewPagerV2Fragment {

    protected DfbOnTabSelectedListener mTabSelectedListener;

    protected String mRootPixel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRootPixel = getArguments().getString("rootPixel", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Keeps two pages on each side of the current one alive, so nearby pages are not rebuilt
        // when swiped to.
        getViewPager().setOffscreenPageLimit(2);
        
        getTabLayout().setSelectedTabIndicatorColor(getContext().getResources().getColor(R.color.dfb_gold));
        // Unselected tabs use light gray text and the selected tab uses white.
        getTabLayout().setTabTextColors(getContext().getResources().getColor(R.color.dfb_light_gray), getContext().getResources().getColor(R.color.white));
        getTabLayout().setBackgroundColor(getContext().getResources().getColor(R.color.dfb_black));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTabSelectedListener =
                new DfbOnTabSelectedListener(getContext(), getViewPager());
        // Guarded because with no tabs there is no first tab to mark.
        if (getTabLayout().getTabCount() > 0) {
            mTabSelectedListener.updateTagView(getTabLayout().getTabAt(0), true);
        }
        getTabLayout().setOnTabSelectedListener(mTabSelectedListener);

        setRootPixelInFragments();
    }

    /**
     * Creates a Bundle for a sub-fragment that has none, so every sub-fragment can build tracking
     * paths under the root pixel.
     */
    private void setRootPixelInFragments() {
        ArrayList<LaolaBaseFragment> fragments = getSubFragments();
        if (fragments != null) {
            for (LaolaBaseFragment fragment : fragments) {
                Bundle arguments = fragment.getArguments();
                if (arguments == null) {
                    arguments = new Bundle();
                }
                arguments.putString("rootPixel", mRootPixel);
                fragment.setArguments(arguments);
            }
        }
    }

    @Override
    protected void applyCustomViewsToTabs() {
        // Tab i takes its label from sub-fragment i, so there must be at least as many
        // sub-fragments as tabs.
        for (int i = 0; i < getTabLayout().getTabCount(); i++) {
            TabLayout.Tab tab = getTabLayout().getTabAt(i);
            View view = createCustomTabView(getSubFragments().get(i).getName());
            if (view != null) {
                tab.setCustomView(view);
            }
        }
    }

    private View createCustomTabView(String tabName) {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.item_tab_text, null);

        TextView textView = view.findViewById(R.id.text);

        // The tab name is tried first as a string resource key; getIdentifier returns 0 when no
        // such resource exists, and the raw name is shown instead.
        int id = getContext().getResources()
                .getIdentifier(tabName, "string", getContext().getPackageName());

        String name;
        if (id != 0) {
            name = getContext().getResources().getString(id);
        } else {
            name = tabName;
        }
        textView.setText(name);

        return view;
    }

    @Override
    protected int getProgressCircleColor() {
        return ActivityCompat.getColor(getActivityContext(), R.color.dfb_gold);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        onSwipe(position);
    }

    protected void onSwipe(final int position) {
        Fragment fragment = getFragmentPagerAdapter().getItem(position);
        if (fragment instanceof LaolaBaseFragment) {
            // For example, root pixel "home" and page category "news" give the pixel "home/news".
            String pixel = mRootPixel + "/" + ((LaolaBaseFragment) fragment).getPixelCategory();
            DfbTrackingHelper.getInstance(getActivityContext())
                    .firePixel(pixel);
        }

    }
}
