/*
 * Shows a team menu entry as a scrollable tab pager whose pages are built from the entry's pager
 * items, with a toolbar title and a menu icon that opens the team drawer. setMenuItem must be
 * called before createFragments runs. Only items of type "webview" become DfbWebViewFragment
 * pages, and items of any other type are dropped.
 */
package de.valterio.fanclub.fragments.team;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.laola1.lib.fragments.LaolaBaseFragment;

import com.google.android.material.tabs.TabLayout;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbMainActivity;
import de.valterio.fanclub.fragments.DfbWebViewFragment;
import de.valterio.fanclub.fragments.base.DfbViewPagerFragment;
import de.valterio.fanclub.models.team.menu.DfbTeamMenuItem;

import java.util.ArrayList;
import java.util.List;

public class DfbGeneralFragment extends DfbViewPagerFragment {

    private DfbTeamMenuItem mMenuItem;

    private String mTitle;
    private String mIcon;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scrollable mode lets many tabs keep their own width instead of being squeezed to fit.
        getTabLayout().setTabMode(TabLayout.MODE_SCROLLABLE);
    }


    @Override
    protected void onSwipe(int currentPosition) {
    }

    /**
     * Must be called before createFragments, which dereferences mMenuItem. The value lives only in
     * this field and not in the arguments bundle.
     */
    public void setMenuItem(DfbTeamMenuItem menuItem) {
        this.mMenuItem = menuItem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // An arguments bundle with icon and title is required; mIcon selects the menu icon.
        mIcon = getArguments().getString("icon");
        mTitle = getArguments().getString("title");
        ((DfbMainActivity) getActivityContext()).setToolbarTitle(mTitle);
    }

    @Override
    public void createFragments() {
        List<DfbTeamMenuItem> items = mMenuItem.getPageritems();

        // A null item list returns early, leaving the sub fragments unset.
        if (items == null) {
            return;
        }

        ArrayList<LaolaBaseFragment> fragments = new ArrayList<>();

        for (DfbTeamMenuItem item : items) {
            LaolaBaseFragment fragment = createSubFragment(item);

            // Items for which createSubFragment returns null are skipped, so there can be fewer
            // tabs than items.
            if (fragment != null) {
                fragments.add(fragment);
            }
        }
        setSubFragments(fragments);
    }

    @Nullable
    private LaolaBaseFragment createSubFragment(DfbTeamMenuItem item) {
        // Each item's type must be non-null, since equals is called on it. A "webview" page gets
        // the item's URL as its argument and the item's title as its tab name.
        if (item.getType().equals("webview")) {
            Bundle arguments = new Bundle();
            arguments.putString("url", item.getUrl());

            DfbWebViewFragment fragment = new DfbWebViewFragment();
            fragment.setArguments(arguments);
            fragment.setName(item.getTitle());
            return fragment;
        }
        return null;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.team, menu);
        MenuItem item = menu.findItem(R.id.team);

        // Posted so the lookup runs after the menu is in place. A null view is ignored, and
        // otherwise the view's long-click listener is cleared.
        new Handler().post(() -> {
            View v = ((Activity) getActivityContext()).findViewById(R.id.team);
            if (v != null) {
                v.setOnLongClickListener(null);
            }
        });

        // The icon is tinted white with SRC_ATOP before it is set on the team item.
        Drawable icon = getResources().getDrawable(getIconResId());
        if (icon != null) {
            icon.setColorFilter(getActivityContext().getResources().getColor(R.color.white),
                    PorterDuff.Mode.SRC_ATOP);
            item.setIcon(icon);
        }
    }

    @DrawableRes
    private int getIconResId() {
        // Resolves "ic_action_" + mIcon by name. A missing drawable gives identifier 0 and falls
        // back to the transparent drawable, so the item shows no visible icon.
        int resId = getActivityContext().getResources().getIdentifier("ic_action_" + mIcon,
                "drawable", getActivityContext().getPackageName());

        if (resId == 0) {
            resId = R.drawable.transparent_drawable;
        }
        return resId;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.team) {
            ((DfbMainActivity) getActivityContext()).openTeamDrawer();
        }
        // Returning false leaves the event open to other handlers as well.
        return false;
    }
}
