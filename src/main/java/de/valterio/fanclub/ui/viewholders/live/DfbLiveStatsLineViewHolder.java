/*
 * Shows one linear statistic row: a name with home and away bars, both scaled against the same
 * total.
 */
package de.valterio.fanclub.ui.viewholders.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.live.stats.DfbLiveStatsLine;
import de.valterio.fanclub.ui.views.DfbLiveLinearogramm;

public class DfbLiveStatsLineViewHolder extends RecyclerView.ViewHolder {

    private TextView mName;
    private DfbLiveLinearogramm mHome;
    private DfbLiveLinearogramm mAway;
    private View mBottomLine;

    public DfbLiveStatsLineViewHolder(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.item_live_stats_line, null));

        mName = itemView.findViewById(R.id.text);
        mHome = itemView.findViewById(R.id.teamHome);
        mAway = itemView.findViewById(R.id.teamAway);
        mBottomLine = itemView.findViewById(R.id.line);
    }

    public void bind(DfbLiveStatsLine item) {
        // Both bars get the sum of the two values as their total, so each shows its share. For
        // example, home 6 and away 4 give a total of 10. The boolean is true for the home bar.
        int total = item.home + item.away;
        mName.setText(item.name);
        mHome.setData(true, item.home, total);
        mAway.setData(false, item.away, total);
        // The item flagged as last drops its bottom separator.
        mBottomLine.setVisibility(item.isLast ? View.GONE : View.VISIBLE);
    }
}
