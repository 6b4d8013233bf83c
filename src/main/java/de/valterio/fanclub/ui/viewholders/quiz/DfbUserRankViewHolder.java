/*
 * Binds a single rank row from a UserRankViewModel, copying rank, user name and score into three
 * DfbTextView children cached by the constructor.
 */
package de.valterio.fanclub.ui.viewholders.quiz;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.ui.viewmodel.UserRankViewModel;
import de.valterio.fanclub.ui.views.DfbTextView;

public class DfbUserRankViewHolder extends RecyclerView.ViewHolder
{
    private DfbTextView rank;
    private DfbTextView userName;
    private DfbTextView score;

    public DfbUserRankViewHolder(View itemView)
    {
        super(itemView);

        rank = (DfbTextView) itemView.findViewById(R.id.singleRankNumber);
        userName = (DfbTextView) itemView.findViewById(R.id.singleUserName);
        score = (DfbTextView) itemView.findViewById(R.id.singleHighScore);
    }

    public void bind(UserRankViewModel model)
    {
        // set details ...
        rank.setText(model.getRank());
        userName.setText(model.getUser_name());
        score.setText(model.getScore());

        // All three fields are set bold on every bind. Nothing in this holder switches them back
        // to normal weight, unlike the high-score rows.
        rank.setTextBold();
        userName.setTextBold();
        score.setTextBold();
    }
}
