package de.valterio.fanclub.adapters.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.team.match.DfbMatchEvent;
import de.valterio.fanclub.ui.viewholders.team.DfbMatchEventViewHolder;

import java.util.List;

/**
 * Adapter class for holding live telegram entries
 */
public class DfbMatchEventsAdapter extends RecyclerView.Adapter<DfbMatchEventViewHolder>
{

    /**
     * Context Object of the current Fragment / Activity
     */
    private Context mContext;

    /**
     * List of live telegram entries
     */
    private List<DfbMatchEvent> mEvents;

    /**
     * Constructor
     *
     * @param context Context Object of the current Fragment / Activity
     */
    public DfbMatchEventsAdapter(Context context)
    {

        // set context
        mContext = context;
    }

    /**
     * Sets and updates the entries in live telegram list
     *
     * @param events Collection of live telegram entries
     */
    public void setData(List<DfbMatchEvent> events)
    {
        // set events and update list
        mEvents = events;
        // The list is kept by reference, and a null list shows no rows. Notifying the whole set
        // rebinds every row, so the last-entry flag also moves when entries are appended.
        notifyDataSetChanged();
    }

    @Override
    public DfbMatchEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // return live telegram view holder
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_telegram_action, null);
        // The view is inflated without a parent, so layout attributes on the root of the item
        // layout are not applied.
        return new DfbMatchEventViewHolder(view);
    }

    /**
     * The flag is true only for the final entry, at index size - 1.
     */
    @Override
    public void onBindViewHolder(DfbMatchEventViewHolder holder, int position)
    {
        // bind event entry, flagging the last one
        holder.bind(mEvents.get(position), position >= (mEvents.size() - 1));
    }

    /**
     * A null list yields zero rows, so onBindViewHolder is never called before setData has
     * supplied entries.
     */
    @Override
    public int getItemCount()
    {
        // return number of entries
        return mEvents != null ? mEvents.size() : 0;
    }

}
