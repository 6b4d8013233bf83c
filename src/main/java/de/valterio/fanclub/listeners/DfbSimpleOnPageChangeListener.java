package de.valterio.fanclub.listeners;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager.OnPageChangeListener doing nothing; subclasses override what they need.
 */
public class DfbSimpleOnPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
