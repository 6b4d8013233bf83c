/*
 * Shows live match schedules in a swipe-to-refresh recycler list and reloads them on a countdown
 * timer that belongs to the host activity. onCreate wires up that timer and builds the adapter.
 * onResume refreshes and starts the timer, onPause stops it, and each timer expiry refreshes
 * again. Parsed schedules are read from the shared parsing store and handed to the adapter
 * according to their load id. Tapping a match opens the live ticker, and tapping more toggles a
 * team's section in the adapter.
 */
package de.valterio.fanclub.fragments.live;

import android.os.Bundle;
import android.view.View;

import at.laola1.lib.config.model.LaolaContentPage;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbMainActivity;
import de.valterio.fanclub.adapters.live.DfbLiveScheduleAdapter;
import de.valterio.fanclub.consts.DfbTeamConsts;
import de.valterio.fanclub.fragments.base.DfbRecyclerViewSwipeRefreshFragment;
import de.valterio.fanclub.listeners.live.DfbLiveScheduleCallback;
import de.valterio.fanclub.models.live.DfbLiveSchedule;
import de.valterio.fanclub.models.live.DfbLiveScheduleMatch;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.ui.views.DfbTimer;
import de.valterio.fanclub.utils.DfbActivityHelper;

import java.util.LinkedHashMap;

public class DfbLiveScheduleFragment extends DfbRecyclerViewSwipeRefreshFragment implements DfbLiveScheduleCallback, DfbTimer.DfbTimerCallback {

	private DfbLiveScheduleAdapter mAdapter;
    private DfbTimer mTimer;
    private String mTeamIdM, mTeamIdF, mTeamIdU21;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The timer is a view of DfbMainActivity, so the host must be that activity. The fragment
        // shows the timer, sets its duration to 30 and registers for its expiry.
        mTimer = (DfbTimer) ((DfbMainActivity) getActivityContext()).findViewById(R.id.timer);
        if (mTimer != null) {
            mTimer.setVisibility(View.VISIBLE);
            mTimer.setDuration(30);
            mTimer.setCallback(this);
        }

        mAdapter = new DfbLiveScheduleAdapter(getActivityContext(), this, mRootPixel);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

		LaolaContentPage page = getContentPage();

		if (page != null) {
			// Team ids come from the page's "teams" extras; if any level is missing, the ids stay
			// null.
			LinkedHashMap<String, LinkedHashMap<String, String>> extras = page.getExtras();

			if (extras != null) {
				LinkedHashMap<String, String> teams = extras.get("teams");

				if (teams != null) {
					mTeamIdM = teams.get("team_m");
					mTeamIdF = teams.get("team_f");
					mTeamIdU21 = teams.get("team_u21");
				}
			}

			((DfbMainActivity)getActivityContext()).setToolbarTitleFromTitleKey(page.getContentTitle());
		}

		getRecyclerView().setPadding(0, 0, 0, 0);
        setAdapter(mAdapter);
    }

    @Override
    public void parsingError(Exception e, String lpVolleyIdent, int loadId) {
        hideProgress();
    }

    @Override
    public void parsingFinished(String lpVolleyIdent, int loadId) {
        DfbLiveSchedule schedule = DfbParsingObjectData.getInstance().getLiveSchedule(lpVolleyIdent);
        DfbLiveSchedule scheduleM = null, scheduleF = null, scheduleU21 = null;

        // loadId picks the slot: 0 for M, 1 for F and 2 for U21. The other two slots are passed as
        // null, and any other id passes all three as null.
        switch (loadId) {
            case 0:
                scheduleM = schedule;
                break;
            case 1:
                scheduleF = schedule;
                break;
            case 2:
                scheduleU21 = schedule;
                break;
        }

        mAdapter.setData(scheduleM, scheduleF, scheduleU21);
        hideProgress();
    }

    @Override
    public void onMatchClicked(DfbLiveScheduleMatch match) {
        // The category is mRootPixel, a slash, and the match's own category.
        String category = mRootPixel  + "/" + match.getCategory();
        DfbActivityHelper.startLiveTickerActivity(getActivityContext(), match, category);
    }

    @Override
    public void onMoreClicked(DfbTeamConsts.TYPE type) {
        mAdapter.toggleTeam(type);
    }

    @Override
    public void timerFinished() {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing before the timer starts means each resume loads fresh data before the
        // countdown begins.
        refresh();

        if (mTimer != null) mTimer.start();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mTimer != null) mTimer.stop();
    }

    @Override
    public void onDestroy() {
        // The timer is a view of the activity, not of this fragment. Hiding it and clearing the
        // callback keeps its expiries from refreshing a destroyed fragment.
        if (mTimer != null) {
            mTimer.setVisibility(View.GONE);
            mTimer.setCallback(null);
        }
        super.onDestroy();
    }
}
