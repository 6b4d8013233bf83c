/*
 * Header row above a block of statistics, showing a title between the home and away flags. The
 * hosting activity loads the flags once in the constructor, and bind only changes the title.
 */
package de.valterio.fanclub.ui.viewholders.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbLiveTickerActivity;

public class DfbLiveStatsHeaderViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private TextView mName;
    private ImageView mHomeIcon;
    private ImageView mAwayIcon;

    public DfbLiveStatsHeaderViewHolder(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.item_live_stats_header, null));

        mContext = context;
        mName = itemView.findViewById(R.id.text);
        mHomeIcon = itemView.findViewById(R.id.teamHomeIcon);
        mAwayIcon = itemView.findViewById(R.id.teamAwayIcon);

        ((DfbLiveTickerActivity) mContext).loadFlag(mHomeIcon, true);
        ((DfbLiveTickerActivity) mContext).loadFlag(mAwayIcon, false);
    }

    public void bind(String name) {
        mName.setText(name);
    }
}
