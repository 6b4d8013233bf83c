/*
 * Shows overview items grouped under headers in a RecyclerView. setData flattens an ordered map
 * into one list of Objects, with each key String followed by its overview items. getItemViewType
 * maps each element's class to a view type, and onCreateViewHolder picks the holder for that type.
 * onBindViewHolder then binds the holder and tells each overview whether it opens or closes its
 * group.
 */
package de.valterio.fanclub.adapters.tippspiel;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.listeners.tippspiel.DfbTippspielOverviewCallback;
import de.valterio.fanclub.models.tippspiel.DfbTippspielOverview;
import de.valterio.fanclub.ui.viewholders.team.DfbHeaderViewHolder;
import de.valterio.fanclub.ui.viewholders.tippspiel.DfbTippspielOverviewViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DfbTippspielOverviewAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEADER    = 0;
    private static final int TYPE_TIPPSPIEL = 1;

    private Context mContext;
    private DfbTippspielOverviewCallback mCallback;
    private int mTeaserHeight;
    /**
     * Mixed list in which String entries are headers and DfbTippspielOverview entries are rows.
     */
    private ArrayList<Object> mItems;

    public DfbTippspielOverviewAdapter(Context context, int height, DfbTippspielOverviewCallback callback) {
        mContext = context;
        mCallback = callback;
        mTeaserHeight = height;

        mItems = new ArrayList<>();
    }

    public void setData(LinkedHashMap<String, ArrayList<DfbTippspielOverview>> overview) {
        mItems.clear();

        if (overview != null) {
            // LinkedHashMap iteration follows insertion order, so groups keep the map's order. For
            // example, {"A": [o1, o2], "B": [o3]} becomes ["A", o1, o2, "B", o3], and a null list
            // leaves only its header.
            for (String key : overview.keySet()) {
                mItems.add(key);
                ArrayList<DfbTippspielOverview> overviews = overview.get(key);
                if (overviews != null) {
                    mItems.addAll(overviews);
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        RecyclerView.ViewHolder holder = null;

        if (i == TYPE_HEADER) {
            holder = new DfbHeaderViewHolder(mContext);
        } else if (i == TYPE_TIPPSPIEL) {
            holder = new DfbTippspielOverviewViewHolder(mContext,mTeaserHeight,mCallback);
        }
        // Any type other than the two constants yields null.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mItems.get(position);

        if (holder instanceof DfbHeaderViewHolder) {
            DfbHeaderViewHolder headerViewHolder = (DfbHeaderViewHolder) holder;
            headerViewHolder.bind((String)item);
            headerViewHolder.itemView.setBackgroundColor(Color.WHITE);
        } else if (holder instanceof DfbTippspielOverviewViewHolder) {
            boolean isFirst = isFirstChildInCategory(position);
            boolean isLast  = isLastChildInCategory(position);

            DfbTippspielOverviewViewHolder tippspielViewHolder = (DfbTippspielOverviewViewHolder) holder;
            tippspielViewHolder.bind((DfbTippspielOverview)item, isFirst, isLast);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mItems.get(position);

        // -1 marks an element that is neither a header nor an overview.
        int type = -1;
        if (item instanceof String) {
            type = TYPE_HEADER;
        } else if (item instanceof DfbTippspielOverview) {
            type = TYPE_TIPPSPIEL;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    private boolean isFirstChildInCategory(int position) {
        // Reads the element before position. setData puts a header before each group's rows, so an
        // overview never sits at index 0. In ["A", o1, o2, "B", o3], o1 and o3 are first and o2 is
        // not.
        return mItems.get(position-1) instanceof String;
    }

    /**
     * In the same example, o2 and o3 are last, and o1 is not because o2 follows it.
     */
    private boolean isLastChildInCategory(int position) {
        // The final item in the list counts as last.
        return position + 1 >= mItems.size() || mItems.get(position+1) instanceof String;
    }
}
