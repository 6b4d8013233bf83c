/*
 * Shows a live match's text ticker entries in a vertical RecyclerView. The adapter is built in
 * onCreate and attached in onCreateView. Each bind fetches the entries for the current match id
 * from the shared parsing store and replaces the adapter's data.
 */
package de.valterio.fanclub.fragments.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.live.DfbLiveTextAdapter;
import de.valterio.fanclub.models.live.DfbLiveText;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import java.util.ArrayList;

public class DfbLiveTextFragment extends DfbLiveBaseFragment {

	private DfbLiveTextAdapter mAdapter;
	private RecyclerView mRecyclerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAdapter = new DfbLiveTextAdapter(getActivityContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ViewGroup v = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);

		// The list is attached to the base root view rather than to the swipe refresh layout.
		View contentView = inflater.inflate(R.layout.recyclerview, v, true);
		mRecyclerView = (RecyclerView)contentView.findViewById(R.id.recyclerView);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivityContext());
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setPadding(0, 0, 0, 0);

		mRecyclerView.setAdapter(mAdapter);

		return v;
	}


	@Override
	public void bind() {
		hideProgress();

		// Progress is hidden before this check, so it also clears when no match id is set or the
		// view is not created yet.
		if (mMatchId == null || !mIsViewCreated) return;

		ArrayList<DfbLiveText> items = DfbParsingObjectData.getInstance().getLiveTexts(mMatchId);
		mAdapter.setData(items);
	}

}
