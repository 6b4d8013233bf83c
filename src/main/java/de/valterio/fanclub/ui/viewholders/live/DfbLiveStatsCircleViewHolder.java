/*
 * Shows one circular statistic row, made of a name plus a home and an away circle chart. Each
 * chart gets its own value from the item.
 */
package de.valterio.fanclub.ui.viewholders.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.live.stats.DfbLiveStatsCircle;
import de.valterio.fanclub.ui.views.DfbLiveCirclogramm;

public class DfbLiveStatsCircleViewHolder extends RecyclerView.ViewHolder {

    private TextView mName;
    private DfbLiveCirclogramm mHome;
    private DfbLiveCirclogramm mAway;
    private View mBottomLine;

    public DfbLiveStatsCircleViewHolder(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.item_live_stats_circle, null));

        mName = itemView.findViewById(R.id.text);
        mHome = itemView.findViewById(R.id.teamHome);
        mAway = itemView.findViewById(R.id.teamAway);
        mBottomLine = itemView.findViewById(R.id.line);
    }

    /**
     * Every field is set on each call, because the holder may be reused for another statistic.
     */
    public void bind(DfbLiveStatsCircle item) {
        mName.setText(item.name);
        mHome.setData(item.home);
        mAway.setData(item.away);
        // The separator under the row is hidden for the item flagged as last, so the final row of
        // a group has no trailing line.
        mBottomLine.setVisibility(item.isLast ? View.GONE : View.VISIBLE);
    }
}
