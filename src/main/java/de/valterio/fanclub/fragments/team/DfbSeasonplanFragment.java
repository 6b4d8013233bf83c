/*
 * Shows a team's season schedule as a swipe-refreshable list of matches, with a toolbar title and
 * a menu icon that opens the team drawer. onCreate reads url, icon and title from the arguments.
 * onViewCreated attaches the adapter and calls refresh, which parses the secured URL with
 * DfbSeasonHandler. parsingFinished then feeds the schedule stored in DfbParsingObjectData under
 * that URL to the adapter, and a tapped match opens its details with the unchanged root pixel.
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

import at.laola1.lib.config.model.LaolaContentParsingInfo;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbMainActivity;
import de.valterio.fanclub.adapters.team.DfbScheduleAdapter;
import de.valterio.fanclub.fragments.base.DfbRecyclerViewSwipeRefreshFragment;
import de.valterio.fanclub.listeners.team.DfbOnMatchClickedListener;
import de.valterio.fanclub.models.team.DfbMatch;
import de.valterio.fanclub.models.team.DfbSchedule;
import de.valterio.fanclub.parser.json.team.DfbSeasonHandler;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.utils.DfbActivityHelper;
import de.valterio.fanclub.utils.DfbYumUrlBuilder;

public class DfbSeasonplanFragment extends DfbRecyclerViewSwipeRefreshFragment implements
        DfbOnMatchClickedListener {

    private DfbScheduleAdapter mAdapter;

    private String mUrl;
    private String mIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        ((DfbMainActivity) getActivityContext()).enableTeamDrawer();

        // The fragment itself is the click listener, routing taps to onMatchClicked.
        mAdapter = new DfbScheduleAdapter(getActivityContext(), this);
        // The arguments bundle must be present and carry url, icon and title.
        mUrl = getArguments().getString("url");
        mIcon = getArguments().getString("icon");
        String title = getArguments().getString("title");
        ((DfbMainActivity) getActivityContext()).setToolbarTitle(title);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().setAdapter(mAdapter);
        // Loading starts only once the list has its adapter, so the first result has a place to
        // land.
        refresh();
    }

    @Override
    public void refresh() {
        // Each refresh passes the stored URL through DfbYumUrlBuilder again, then parses it as
        // file type 2 in UTF-8 with a 60 second timeout.
        String url = DfbYumUrlBuilder.getUrlWithSecurityParams(mUrl);
        LaolaContentParsingInfo spi = new LaolaContentParsingInfo();
        spi.setUrl(url);
        spi.setFileType(2);
        spi.setEncoding("UTF-8");
        spi.setHandlerClass(DfbSeasonHandler.class.getName());
        spi.setTimeout(60000);
        parseSingleParsingInfo(spi, null);
    }

    @Override
    public void parsingFinished(String url, int order) {
        // Results are applied without checking visibility, and the looked-up schedule reaches the
        // adapter without a null check.
        hideProgress();
        DfbSchedule schedule =
                DfbParsingObjectData.getInstance().getSeasonSchedule(url);
        mAdapter.setData(schedule);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.team, menu);
        MenuItem item = menu.findItem(R.id.team);

        // Posted so the team view is looked up after the menu is in place; a null result is
        // ignored.
        new Handler().post(() -> {
            View v = ((Activity) getActivityContext()).findViewById(R.id.team);
            if(v != null) {
                v.setOnLongClickListener(null);
            }
        });

        // The icon is tinted white with SRC_ATOP before it replaces the menu item's icon.
        Drawable icon = getResources().getDrawable(getIconResId());
        if (icon != null) {
            icon.setColorFilter(getActivityContext().getResources().getColor(R.color.white),
                    PorterDuff.Mode.SRC_ATOP);
            item.setIcon(icon);
        }
    }

    @DrawableRes
    private int getIconResId() {
        // A drawable named "ic_action_" + mIcon is resolved by name. An unknown name yields
        // identifier 0, and the transparent drawable is used instead.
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

    @Override
    public void onMatchClicked(DfbMatch match) {
        // The root pixel is passed on unchanged, without a schedule name appended.
        DfbActivityHelper.startMatchDetails(getActivityContext(), match, mRootPixel);
    }
}
