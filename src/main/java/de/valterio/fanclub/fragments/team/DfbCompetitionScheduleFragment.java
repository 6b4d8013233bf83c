/*
 * Shows one filter's match schedule for a competition as a swipe-refreshable list, used as a page
 * in DfbCompetitionFragment's pager. The URL and name come from the arguments. refresh parses the
 * secured URL with DfbCompetitionScheduleHandler, and parsingFinished hands the schedule stored in
 * DfbParsingObjectData to the adapter. A tapped match opens its details with a tracking path
 * extended by the schedule name.
 */
package de.valterio.fanclub.fragments.team;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.laola1.lib.config.model.LaolaContentParsingInfo;

import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.team.DfbScheduleAdapter;
import de.valterio.fanclub.fragments.base.DfbRecyclerViewSwipeRefreshFragment;
import de.valterio.fanclub.listeners.team.DfbOnMatchClickedListener;
import de.valterio.fanclub.models.team.DfbCompetitionSchedule;
import de.valterio.fanclub.models.team.DfbMatch;
import de.valterio.fanclub.parser.json.team.DfbCompetitionScheduleHandler;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.utils.DfbActivityHelper;
import de.valterio.fanclub.utils.DfbYumUrlBuilder;

public class DfbCompetitionScheduleFragment extends DfbRecyclerViewSwipeRefreshFragment implements
        DfbOnMatchClickedListener {

    /**
     * Both fields stay null when the fragment has no arguments, and refresh then passes a null URL
     * on.
     */
    protected String mScheduleUrl;
    protected String mScheduleName;
    private DfbScheduleAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mScheduleUrl = args.getString("url");
            mScheduleName = args.getString("name");
        }

        // This fragment is the adapter's click listener, so match taps reach onMatchClicked.
        mAdapter = new DfbScheduleAdapter(getActivityContext(), this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().setAdapter(mAdapter);

        // Bottom padding with clipToPadding off lets the last row scroll clear of the bottom edge
        // while rows still draw into the padding.
        int height = getResources().getDimensionPixelSize(R.dimen._10dp);
        getRecyclerView().setPadding(0, 0, 0, height);
        getRecyclerView().setClipToPadding(false);
        refresh();
    }

    @Override
    public void refresh() {
        LaolaContentParsingInfo spi = new LaolaContentParsingInfo();
        spi.setUrl(DfbYumUrlBuilder.getUrlWithSecurityParams(mScheduleUrl));
        spi.setEncoding("UTF-8");
        spi.setFileType(2);
        spi.setHandlerClass(DfbCompetitionScheduleHandler.class.getName());
        spi.setTimeout(60000);
        parseSingleParsingInfo(spi, null);
    }

    @Override
    public void parsingFinished(String url, int order) {
        hideProgress();
        DfbCompetitionSchedule schedule =
                DfbParsingObjectData.getInstance().getCompetitionSchedule(url);
        // The looked-up schedule is handed to the adapter without a null check.
        mAdapter.setData(schedule);
    }

    @Override
    public void parsingError(Exception exception, String url, int order) {
        // The progress indicator is hidden before the base error handling runs.
        hideProgress();
        super.parsingError(exception, url, order);
    }

    @Override
    public void onMatchClicked(DfbMatch match) {
        // The root pixel is extended with the schedule name, so "team/cup" and "Group A" give
        // "team/cup/Group A".
        String rootPixel = mRootPixel + "/" + mScheduleName;
        DfbActivityHelper.startMatchDetails(getActivityContext(), match, rootPixel);
    }
}
