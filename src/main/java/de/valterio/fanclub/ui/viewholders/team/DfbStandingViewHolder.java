/*
 * Binds one table row from a DfbStanding. It writes the rank with a trailing dot, team name,
 * matches and points, a signed difference, and the team flag through DfbFlagHelper. A null
 * standing leaves the row unchanged.
 */
package de.valterio.fanclub.ui.viewholders.team;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.team.DfbStanding;
import de.valterio.fanclub.utils.DfbFlagHelper;

public class DfbStandingViewHolder extends RecyclerView.ViewHolder
{
    private Context mContext;
    private TextView mRank;
    private TextView mTeamName;
    private ImageView mTeamIcon;
    private TextView mMatches;
    private TextView mDiff;
    private TextView mPoints;

    public DfbStandingViewHolder(Context ctx, View itemView)
    {
        super(itemView);

        this.mContext = ctx;
        mRank = (TextView) itemView.findViewById(R.id.standing);
        mTeamName = (TextView) itemView.findViewById(R.id.teamName);
        mTeamIcon = (ImageView) itemView.findViewById(R.id.teamFlag);
        mMatches = (TextView) itemView.findViewById(R.id.games);
        mDiff = (TextView) itemView.findViewById(R.id.pointDiff);
        mPoints = (TextView) itemView.findViewById(R.id.points);
    }

    public void bind(DfbStanding standing)
    {
        if(standing != null)
        {
            // Concatenation passes setText a String; for example, rank 3 becomes "3.".
            mRank.setText(standing.getRank() + ".");
            mTeamName.setText(standing.getTeamName());
            mMatches.setText(standing.getMatches());
            mPoints.setText(standing.getPoints());

            String difference = standing.getDifference();
            // Positive values gain a plus sign while zero and negatives stay as given: "3" becomes
            // "+3", and "0" and "-2" are unchanged. getDifference must not return null.
            if(!difference.equals("0") && !difference.startsWith("-"))
                difference = "+" + difference;
            mDiff.setText(difference);

            // load flag ...
            DfbFlagHelper.getInstance(mContext).loadFlag(mTeamIcon, standing.getCountryCode());
        }
    }
}
