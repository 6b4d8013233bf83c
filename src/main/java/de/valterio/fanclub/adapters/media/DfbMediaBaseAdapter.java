/*
 * Shared base for media lists whose first row is a large teaser and whose remaining rows are
 * normal. Subclasses supply their list through getData and call setDataSet once data arrives.
 * getItemCount then chooses between the real rows, one placeholder row or nothing, and records the
 * choice in showEmptyView for getItemViewType.
 */
package de.valterio.fanclub.adapters.media;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class DfbMediaBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int VIEW_TYPE_TEASER = 0;
    protected static final int VIEW_TYPE_NORMAL = 1;
    protected static final int VIEW_TYPE_NO_DATA = 2;

    private Context context;
    private boolean showEmptyView = false;
    private boolean dataSet = false;

    public DfbMediaBaseAdapter(Context context) {
        this.context = context;
    }

    protected abstract List<?> getData();

    protected Context getContext() {
        return context;
    }

    protected boolean isDataSet() {
        return dataSet;
    }

    protected void setDataSet(boolean dataSet) {
        this.dataSet = dataSet;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so an item's id changes when items are inserted before it.
        return i;
    }

    @Override
    public int getItemCount() {
        // With 5 items this returns 5. An empty or null list after setDataSet(true) gives 1
        // placeholder row, and before that it gives 0 rows.
        if (getData() != null && getData().size() > 0) {
            showEmptyView = false;
            return getData().size();
        } else if(isDataSet()) {
            // Data was set but is empty: show a single placeholder row
            showEmptyView = true;
            return 1;
        } else {
            return 0;
        }
    }

    protected boolean displayNoDataAvailableView() {
        return showEmptyView;
    }

    /**
     * Returns null when no list is set; an index outside a set list fails in List.get.
     */
    public Object getItem(int i) {
        if(getData() != null)
        return getData().get(i);
        else return null;
    }

    @Override
    public int getItemViewType(int position) {
        // showEmptyView reflects the state only after getItemCount has run.
        if (showEmptyView) {
            return VIEW_TYPE_NO_DATA;
        } else if (position == 0) {
            return VIEW_TYPE_TEASER;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }
}
