/*
 * Binds one high-score row. The constructor caches three DfbTextView children, and update copies
 * rank, user name and score from a HighScoreRankViewModel. It then sets all three to bold or
 * normal weight from the model's isTextBold flag.
 */
package de.valterio.fanclub.ui.viewholders.quiz;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.ui.viewmodel.HighScoreRankViewModel;
import de.valterio.fanclub.ui.views.DfbTextView;

public class DfbHighScoreViewHolder extends RecyclerView.ViewHolder
{
    private DfbTextView rank;
    private DfbTextView user_name;
    private DfbTextView score;

    public DfbHighScoreViewHolder(View itemView)
    {
        super(itemView);

        rank = (DfbTextView) itemView.findViewById(R.id.rankNumber);
        user_name = (DfbTextView) itemView.findViewById(R.id.userName);
        score = (DfbTextView) itemView.findViewById(R.id.highScore);
    }

    public void update(HighScoreRankViewModel model)
    {
        // set details ...
        rank.setText(model.getRank());
        user_name.setText(model.getUser_name());

        score.setText(model.getScore());

        // Both branches set the weight explicitly because RecyclerView reuses holders, and a
        // reused row may still carry the bold state of an earlier one.
        if(model.isTextBold())
        {
            rank.setTextBold();
            user_name.setTextBold();
            score.setTextBold();
        }
        else
        {
            rank.setTextNormal();
            user_name.setTextNormal();
            score.setTextNormal();
        }
    }

    /**
     * These getters hand out the cached views as plain TextView, so callers can change them
     * outside update.
     */
    public TextView getRank()
    {
        return rank;
    }

    public TextView getUser_name()
    {
        return user_name;
    }

    public TextView getScore()
    {
        return score;
    }
}
