/*
 * Shows a quiz high-score list in a RecyclerView whose rows are one of three view-model kinds.
 * setData replaces the list and redraws. getItemViewType maps each element's class to a type
 * constant, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts
 * the element back after checking the holder's class. The three methods must agree, so a new
 * view-model class needs a case in each of them.
 */
package de.valterio.fanclub.adapters.quiz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.quiz.DfbDots;
import de.valterio.fanclub.ui.viewholders.quiz.DfbDotsViewHolder;
import de.valterio.fanclub.ui.viewholders.quiz.DfbHighScoreViewHolder;
import de.valterio.fanclub.ui.viewholders.quiz.DfbUserRankViewHolder;
import de.valterio.fanclub.ui.viewmodel.DotsViewModel;
import de.valterio.fanclub.ui.viewmodel.HighScoreRankViewModel;
import de.valterio.fanclub.ui.viewmodel.UserRankViewModel;

import java.util.List;

public class DfbHighScoreAdapter extends RecyclerView.Adapter {

    private static final int TYPE_LIST = 0;
    private static final int TYPE_DOTS = 1;
    private static final int TYPE_USER_NOT_IN_LIST = 2;

    /**
     * Mixed list of HighScoreRankViewModel, DotsViewModel and UserRankViewModel instances; null
     * means no rows.
     */
    private List<Object> viewModels;
    private DfbDots dots;

    @Override
    public int getItemCount() {
        // getItemViewType does not check for null. RecyclerView only asks about positions below
        // this count, so a null list is never indexed.
        return viewModels != null ? viewModels.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflate the layout, initialize the View Holder
        if (viewType == TYPE_LIST) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_quiz_highscore, viewGroup, false);
            return new DfbHighScoreViewHolder(view);
        } else if (viewType == TYPE_DOTS) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_not_in_highscore, viewGroup, false);
            return new DfbDotsViewHolder(view);
        } else if (viewType == TYPE_USER_NOT_IN_LIST) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_quiz_single_user, viewGroup, false);
            return new DfbUserRankViewHolder(view);
        }

        // Reached only for the -1 that getItemViewType returns for an element of none of the three
        // classes.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Use ViewHolder and the model view to show the data
        if (viewHolder instanceof DfbHighScoreViewHolder) {
            DfbHighScoreViewHolder dfbHighScoreViewHolder = (DfbHighScoreViewHolder) viewHolder;
            dfbHighScoreViewHolder.update((HighScoreRankViewModel) viewModels.get(i));
        } else if (viewHolder instanceof DfbDotsViewHolder) {
            DfbDotsViewHolder dfbDotsViewHolder = (DfbDotsViewHolder) viewHolder;
            // Dots rows carry no data, so their element is never read.
            dfbDotsViewHolder.bind();
        } else if (viewHolder instanceof DfbUserRankViewHolder) {
            DfbUserRankViewHolder userRankViewHolder = (DfbUserRankViewHolder) viewHolder;
            userRankViewHolder.bind((UserRankViewModel) viewModels.get(i));
        }
    }

    public void setData(List<Object> viewModels) {
        // The list is kept by reference, so the caller's later changes to it show up on the next
        // bind.
        this.viewModels = viewModels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object viewModel = viewModels.get(position);
        if (viewModel instanceof HighScoreRankViewModel) {
            return TYPE_LIST;
        } else if (viewModel instanceof DotsViewModel) {
            return TYPE_DOTS;
        } else if (viewModel instanceof UserRankViewModel) {
            return TYPE_USER_NOT_IN_LIST;
        }

        // An element of any other class falls through to -1.
        return -1;
    }
}
