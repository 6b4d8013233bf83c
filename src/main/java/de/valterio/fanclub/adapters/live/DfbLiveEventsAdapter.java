/*
 * Shows a match's live actions as a list, sorted once when the match is set. If a match has been
 * set but holds no actions, a single placeholder row is shown instead. getItemCount decides
 * whether the placeholder applies and stores that in a flag read by getItemViewType. The list must
 * therefore ask for the count before it asks for view types.
 */
package de.valterio.fanclub.adapters.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.live.DfbLiveAction;
import de.valterio.fanclub.models.live.DfbLiveMatch;
import de.valterio.fanclub.ui.viewholders.DfbNoDataAvailableViewHolder;
import de.valterio.fanclub.ui.viewholders.live.DfbLiveEventViewHolder;
import de.valterio.fanclub.ui.viewholders.live.DfbLiveNoDataViewHolder;
import de.valterio.fanclub.utils.comparators.DfbLiveEventComparator;
import de.valterio.fanclub.utils.comparators.DfbLiveEventComparatorForWAndU21;

import java.util.Collections;
import java.util.List;

public class DfbLiveEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_NO_DATA = 0;
    private final static int TYPE_EVENT = 1;

    private Context mContext;
    private List<DfbLiveAction> mEvents;
    private DfbLiveMatch mMatch;
    /**
     * Stays false until the first setData, so an adapter without data shows nothing rather than
     * the placeholder.
     */
    private boolean mDataSet;
    private boolean mShowNoData;

    public DfbLiveEventsAdapter(Context context) {
        mContext = context;
    }

    public void setData(DfbLiveMatch match) {
        mDataSet = true;
        mShowNoData = false;

        mMatch = match;
        // Cleared first so that a null match leaves no actions, which makes getItemCount fall back
        // to the placeholder row.
        mEvents = null;
        if(match != null) {
            mEvents = match.getActions();

            if(mEvents != null && mEvents.size() > 0) {
                // Only the first action is checked. If it has a timestamp, the whole list is
                // sorted with DfbLiveEventComparator; otherwise it is sorted with
                // DfbLiveEventComparatorForWAndU21. The list returned by getActions is sorted in
                // place.
                if(mEvents.get(0).getTimestamp() != null) {
                    Collections.sort(mEvents, new DfbLiveEventComparator());
                } else {
                    Collections.sort(mEvents, new DfbLiveEventComparatorForWAndU21());
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_NO_DATA) {
            return new DfbLiveNoDataViewHolder(mContext, "Noch keine Events vorhanden.", R.drawable.ic_ticker_events);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_telegram_action, null);
            return new DfbLiveEventViewHolder(mContext, view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The final argument marks the last action: with 5 actions, only position 4 is flagged.
        if(holder instanceof DfbLiveEventViewHolder) {
            ((DfbLiveEventViewHolder)holder)
                    .bind(
                            mEvents.get(position),
                            mMatch.getAllPlayers(),
                            mMatch.getHomeTeam(),
                            mMatch.getAwayTeam(),
                            (position >= mEvents.size() - 1)
                    );
        } else if(holder instanceof DfbNoDataAvailableViewHolder) {
            ((DfbNoDataAvailableViewHolder)holder).bind();
        }
    }

    @Override
    public int getItemCount() {
        int count = (mEvents != null) ? mEvents.size() : 0;
        // After setData with zero actions, one placeholder row is reported. The flag set here is
        // only cleared by the next setData.
        if(count == 0 && mDataSet) {
            mShowNoData = true;
            count = 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return (mShowNoData) ? TYPE_NO_DATA : TYPE_EVENT;
    }

}
