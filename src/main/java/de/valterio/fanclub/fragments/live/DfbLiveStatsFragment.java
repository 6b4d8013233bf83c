/*
 * Shows a live match's statistics in a vertical RecyclerView inside the base fragment's swipe
 * refresh layout. The adapter is built in onCreate and attached once the view exists. Each bind
 * pulls the stats for the current match id from the shared parsing store and passes them to the
 * adapter.
 */
package de.valterio.fanclub.fragments.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.live.DfbLiveStatsAdapter;
import de.valterio.fanclub.models.live.DfbLiveStats;
import de.valterio.fanclub.providers.DfbParsingObjectData;

public class DfbLiveStatsFragment extends DfbLiveBaseFragment {

	private DfbLiveStatsAdapter mAdapter;
	private RecyclerView mRecyclerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAdapter = new DfbLiveStatsAdapter(getActivityContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ViewGroup v = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);

        // Attaching to the swipe refresh layout places the list inside the refreshable area.
        View contentView = inflater.inflate(R.layout.recyclerview, getSwipeRefreshLayout(), true);
		mRecyclerView = (RecyclerView)contentView.findViewById(R.id.recyclerView);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivityContext());
		mRecyclerView.setLayoutManager(mLayoutManager);

		mRecyclerView.setPadding(0, 0, 0, 0);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mRecyclerView.setAdapter(mAdapter);
	}


	@Override
	public void bind() {
		hideProgress();

		// Progress is hidden before this check, so it also clears when bind has nothing to load
		// yet.
		if (mMatchId == null || !mIsViewCreated) return;

		DfbLiveStats stats = DfbParsingObjectData.getInstance().getLiveStats(mMatchId);
		mAdapter.setData(stats);
	}
}
