// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import at.laola1.lib.adapters.LaolaFragmentPagerAdapter;
import at.laola1.lib.config.utils.LaolaFragmentBuilder;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/** Tabs over a ViewPager of the sub fragments (default: built from the page's subContentKeys). */
public class LaolaViewPagerV2Fragment extends LaolaBaseFragment implements ViewPager.OnPageChangeListener {
    private final int mViewPagerId = View.generateViewId();
    private ArrayList<LaolaBaseFragment> mSubFragments;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private LaolaFragmentPagerAdapter mFragmentPagerAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        mTabLayout = new TabLayout(inflater.getContext());
        mTabLayout.setBackgroundResource(de.valterio.fanclub.R.color.dfb_black);
        mViewPager = new ViewPager(inflater.getContext());
        mViewPager.setId(mViewPagerId);
        column.addView(mTabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(mViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(column, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mSubFragments == null) createFragments();
        mFragmentPagerAdapter = new LaolaFragmentPagerAdapter(getActivityContext(), getChildFragmentManager());
        mFragmentPagerAdapter.setFragments(mSubFragments);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(this);
        applyCustomViewsToTabs();
        return root;
    }

    @Override
    public void onDestroyView() {
        mFragmentPagerAdapter = null;
        mViewPager = null;
        mTabLayout = null;
        super.onDestroyView();
    }

    public void createFragments() {
        if (getContentPage() != null) setSubFragments(LaolaFragmentBuilder.createFragmentsFromContentKeys(getActivityContext(), getContentPage().getSubContentKeys()));
    }

    protected void applyCustomViewsToTabs() {}

    /** Parses the pager page's own requests. */
    public void refreshPagerParsingRequests() { parseContentParsingRequests(); }

    public ArrayList<LaolaBaseFragment> getSubFragments() { return mSubFragments; }

    public void setSubFragments(ArrayList<LaolaBaseFragment> subFragments) { mSubFragments = subFragments; }

    public LaolaFragmentPagerAdapter getFragmentPagerAdapter() { return mFragmentPagerAdapter; }

    public ViewPager getViewPager() { return mViewPager; }

    public TabLayout getTabLayout() { return mTabLayout; }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
