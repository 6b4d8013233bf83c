/*
 * Abstract RecyclerView holder for a schedule row. The constructor resolves the info, score, team
 * name, icon, indicator and divider views by id once. A subclass's bind fills them for its match
 * type M.
 */
package de.valterio.fanclub.ui.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;

public abstract class DfbScheduleViewHolder<M> extends RecyclerView.ViewHolder {
    protected Context mContext;
    protected TextView mInfo;
    protected TextView mScore;
    protected TextView mScoreExtra;
    protected TextView mHomeName;
    protected TextView mAwayName;
    protected ImageView mHomeIcon;
    protected ImageView mAwayIcon;
    protected ImageView mIndicator;
    protected View mLine;

    /**
     * Only subclasses can construct it. The context is kept in mContext for them to use in bind.
     * Any id missing from itemView leaves its field null.
     */
    protected DfbScheduleViewHolder(final Context context, final View itemView) {
        super(itemView);
        mContext = context;
        mInfo = (TextView) itemView.findViewById(R.id.infoLabel);
        mScore = (TextView) itemView.findViewById(R.id.score);
        mScoreExtra = (TextView) itemView.findViewById(R.id.score2);
        mHomeName = (TextView) itemView.findViewById(R.id.teamHomeName);
        mAwayName = (TextView) itemView.findViewById(R.id.teamAwayName);
        // The icons are looked up under the teamHomeFlag and teamAwayFlag ids, not the icon ids
        // used by the match card. A row layout for this holder must therefore provide the flag
        // ids.
        mHomeIcon = (ImageView) itemView.findViewById(R.id.teamHomeFlag);
        mAwayIcon = (ImageView) itemView.findViewById(R.id.teamAwayFlag);
        mIndicator = (ImageView) itemView.findViewById(R.id.indicator);
        mLine = itemView.findViewById(R.id.line);
    }

    public abstract void bind(M match);
}
