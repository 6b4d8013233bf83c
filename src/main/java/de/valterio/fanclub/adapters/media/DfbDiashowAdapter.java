/*
 * Shows slideshow items as a media list that uses the base adapter's teaser, normal and
 * placeholder view types. setData stores the list, marks the data as set and refreshes. The base
 * class then works out the row count and types from getData, and this class inflates the matching
 * layout and binds the item, passing the teaser flag as true only for position 0. Clicks go to the
 * listener given at construction.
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
import de.valterio.fanclub.models.media.DfbDiashowItem;
import de.valterio.fanclub.ui.viewholders.DfbNoDataAvailableViewHolder;
import de.valterio.fanclub.ui.viewholders.media.DfbDiashowViewHolder;

import java.util.List;

public class DfbDiashowAdapter extends DfbMediaBaseAdapter {

    /**
     * Null until setData runs; the base count treats null as empty.
     */
    private List<DfbDiashowItem> mGalleryItems;
    private DfbOnMediaItemClickedListener mListener;

    public DfbDiashowAdapter(Context context, DfbOnMediaItemClickedListener listener) {
        super(context);
        mListener = listener;
    }

    public void setData(List<DfbDiashowItem> galleryItems) {
        mGalleryItems = galleryItems;
        setDataSet(true);
        notifyDataSetChanged();
    }

    @Override
    protected List<?> getData() {
        return mGalleryItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_NO_DATA) {
            // Inflated against the parent without attaching, so the parent's layout params apply
            // while RecyclerView does the attaching.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_no_data, parent, false);
            return new DfbNoDataAvailableViewHolder(v);
        }
        else if(viewType == VIEW_TYPE_TEASER) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_media_teaser, parent, false);
            return new DfbDiashowViewHolder(v, mListener);
        }
        else {
            // Teaser and normal rows share one holder class and differ only in layout and in the
            // flag passed at bind time.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_media, parent, false);
            return new DfbDiashowViewHolder(v, mListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is looked up again instead of checking the holder class, because both row kinds
        // use the same holder; the placeholder row gets no binding.
        int viewType = getItemViewType(position);
        if(viewType == VIEW_TYPE_NORMAL) {
            ((DfbDiashowViewHolder) holder).onBind(getContext(), mGalleryItems.get(position), false);
        } else if(viewType == VIEW_TYPE_TEASER) {
            ((DfbDiashowViewHolder) holder).onBind(getContext(), mGalleryItems.get(position), true);
        }
    }


}
