/*
 * Shows a list of live text entries in a RecyclerView, or a single placeholder row once setData
 * has been given an empty or null list. setData stores the list and refreshes the view.
 * getItemCount chooses between the entries and the placeholder and raises mShowNoData, and
 * getItemViewType reads that flag so that every position gets the same type.
 */
package de.valterio.fanclub.adapters.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.live.DfbLiveText;
import de.valterio.fanclub.ui.viewholders.DfbNoDataAvailableViewHolder;
import de.valterio.fanclub.ui.viewholders.live.DfbLiveNoDataViewHolder;
import de.valterio.fanclub.ui.viewholders.live.DfbLiveTextViewHolder;

import java.util.List;

public class DfbLiveTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_NO_DATA = 0;
    private static final int TYPE_TEXT = 1;

    private Context mContext;
    private List<DfbLiveText> mTexts;
    /**
     * mShowNoData is set only in getItemCount, and setData clears it so that newly delivered
     * entries are shown.
     */
    private boolean mDataSet, mShowNoData;

    public DfbLiveTextAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<DfbLiveText> texts) {
        mDataSet = true;
        mShowNoData = false;
        // The list is kept by reference, not copied; a null list counts as empty.
        mTexts = texts;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_NO_DATA) {
            // Unlike the stats placeholder, the text here comes from a string resource.
            return new DfbLiveNoDataViewHolder(mContext, mContext.getString(R.string.ticker_no_data_comments), R.drawable.ic_ticker_kommentare);
        } else if(viewType == TYPE_TEXT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_text, null);
            return new DfbLiveTextViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof DfbLiveTextViewHolder) {
            ((DfbLiveTextViewHolder)holder).bind(mTexts.get(position));
        } else if(holder instanceof DfbNoDataAvailableViewHolder) {
            ((DfbNoDataAvailableViewHolder)holder).bind();
        }
    }

    @Override
    public int getItemCount() {
        // setData(null) gives size 0 and so one placeholder row; a list of 3 entries gives 3 text
        // rows; before any setData the count is 0.
        int size = mTexts != null ? mTexts.size() : 0;
        // Once data was set but nothing is available, a single placeholder row is shown
        if(size == 0 && mDataSet) {
            mShowNoData = true;
            size = 1;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // No per-position check is needed, because placeholder and text rows never appear
        // together.
        return mShowNoData ? TYPE_NO_DATA : TYPE_TEXT;
    }
}
