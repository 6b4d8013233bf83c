/*
 * Shows news items as a media list on top of the base adapter's teaser, normal and placeholder
 * view types. setData replaces the list, marks the data as set and refreshes. The base class
 * derives the row count and types from getData, and this class inflates the layout for each type
 * and binds the item, with the teaser flag true only at position 0. Item clicks are handed to the
 * listener from the constructor.
 */
package de.valterio.fanclub.adapters.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.media.DfbOnMediaItemClickedListener;
import de.valterio.fanclub.models.media.DfbNewsItem;
import de.valterio.fanclub.ui.viewholders.DfbNoDataAvailableViewHolder;
import de.valterio.fanclub.ui.viewholders.media.DfbNewsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DfbNewsAdapter extends DfbMediaBaseAdapter {

    private List<DfbNewsItem> mNewsItems;
    private DfbOnMediaItemClickedListener mListener;

    public DfbNewsAdapter(Context context, DfbOnMediaItemClickedListener listener) {
        super(context);
        mListener = listener;
        // Starting with an empty list keeps getData non-null before setData; the count still stays
        // 0 until setDataSet(true) is called.
        mNewsItems = new ArrayList<>();
    }

    @Override
    protected List<?> getData() {
        return mNewsItems;
    }

    public void setData(List<DfbNewsItem> newsItems) {
        mNewsItems = newsItems;
        setDataSet(true);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_NO_DATA) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_no_data, parent, false);
            return new DfbNoDataAvailableViewHolder(v);
        }
        else if(viewType == VIEW_TYPE_TEASER) {
            // The teaser layout is used only for position 0, as decided by the base class.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_media_teaser, parent, false);
            return new DfbNewsViewHolder(v, mListener);
        }
        else {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_media, parent, false);
            return new DfbNewsViewHolder(v, mListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is asked again because teaser and normal rows share DfbNewsViewHolder; a
        // placeholder row matches neither branch and is left unbound.
        int viewType = getItemViewType(position);
        if(viewType == VIEW_TYPE_NORMAL) {
            ((DfbNewsViewHolder) holder).onBind(getContext(), mNewsItems.get(position), false);
        } else if(viewType == VIEW_TYPE_TEASER) {
            ((DfbNewsViewHolder) holder).onBind(getContext(), mNewsItems.get(position), true);
        }
    }

}
