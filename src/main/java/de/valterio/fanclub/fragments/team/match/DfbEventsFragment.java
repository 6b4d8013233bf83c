/*
 * Lists a match's events in a vertical RecyclerView. The adapter is created in onCreate, attached
 * in onViewCreated, and then filled from the match details held by the base class. bind may arrive
 * before the view exists, so it always passes the details to the base class but feeds the adapter
 * only once mIsViewCreated is set.
 */
package de.valterio.fanclub.fragments.team.match;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.team.DfbMatchEventsAdapter;
import de.valterio.fanclub.models.team.match.DfbMatchDetails;

public class DfbEventsFragment extends DfbSubMatchFragment
{
    private DfbMatchEventsAdapter mAdapter;

    private RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mAdapter = new DfbMatchEventsAdapter(getActivityContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.recyclerview, rootView, true);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView.setAdapter(mAdapter);
        // With clip-to-padding off and a top padding, the first row starts below the gap but
        // scrolls up through it instead of being cut off at it.
        mRecyclerView.setClipToPadding(false);

        int padding = getActivityContext().getResources().getDimensionPixelSize(R.dimen._10dp);
        mRecyclerView.setPadding(0, padding, 0, 0);

        // Rebinding here shows any details that were delivered before the view was created.
        bind(mMatchDetails);
    }

    @Override
    public void bind(DfbMatchDetails matchDetails)
    {
        super.bind(matchDetails);

        // If the view is missing or there are no details, the adapter keeps its current data.
        if (matchDetails == null || !mIsViewCreated)
        {
            return;
        }

        mAdapter.setData(matchDetails.getEvents());
    }
}
