/*
 * Shows a live match's events in a list backed by DfbLiveEventsAdapter. The match is read from the
 * shared DfbParsingObjectData store using the id kept by the base class.
 */
package de.valterio.fanclub.fragments.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.live.DfbLiveEventsAdapter;
import de.valterio.fanclub.models.live.DfbLiveMatch;
import de.valterio.fanclub.providers.DfbParsingObjectData;

public class DfbLiveEventsFragment extends DfbLiveBaseFragment {
    private RecyclerView mRecyclerView;
    private DfbLiveEventsAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate because the base onViewCreated calls bind, which uses the adapter
        // before it is set on the list.
        mAdapter = new DfbLiveEventsAdapter(getActivityContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.recyclerview, root, true);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setAdapter(mAdapter);
        // With clipping off, the top padding only offsets the first item, and rows scroll through
        // the padded area instead of being cut at it.
        mRecyclerView.setClipToPadding(false);
        int padding = getActivityContext().getResources().getDimensionPixelSize(R.dimen._10dp);
        mRecyclerView.setPadding(0, padding, 0, 0);
    }

    @Override
    public void bind() {
        // Progress is hidden before the guard so a refresh indicator stops even when nothing can
        // be bound.
        hideProgress();
        if (mMatchId == null || !mIsViewCreated) {
            return;
        }

        // A null match is passed on as is; how it is shown is left to the adapter.
        DfbLiveMatch match = DfbParsingObjectData.getInstance().getLiveMatch(mMatchId);
        mAdapter.setData(match);
    }
}
