package de.valterio.fanclub.listeners;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.valterio.fanclub.DfbApplication;
import de.valterio.fanclub.R;

/**
 * Shows the page of the selected tab and marks the tab's custom view (item_tab_text): the
 * selected one bold and opaque, the others normal and dimmed.
 */
public class DfbOnTabSelectedListener implements TabLayout.OnTabSelectedListener {

    private final ViewPager mViewPager;

    public DfbOnTabSelectedListener(Context context, ViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(tab.getPosition());
        }
        updateTagView(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateTagView(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void updateTagView(TabLayout.Tab tab, boolean selected) {
        View view = tab == null ? null : tab.getCustomView();
        if (view == null) {
            return;
        }
        view.setAlpha(selected ? 1f : 0.5f);
        TextView text = view.findViewById(R.id.text);
        if (text != null) {
            text.setTypeface(DfbApplication.Companion.get().getDfbFont(selected ? 2 : 1));
        }
    }
}
