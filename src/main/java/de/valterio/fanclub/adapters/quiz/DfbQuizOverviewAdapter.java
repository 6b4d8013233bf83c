/*
 * Lists quizzes in a RecyclerView, showing the first entry as a large teaser and the rest as small
 * rows. setData flattens a map of category name to quiz list into one list in the map's insertion
 * order, dropping the names and skipping null lists. Both row kinds use the same holder class with
 * the shared callback; only the inflated layout differs, chosen by position in getItemViewType.
 */
package de.valterio.fanclub.adapters.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.quiz.DfbQuizOverviewCallback;
import de.valterio.fanclub.models.quiz.DfbQuiz;
import de.valterio.fanclub.ui.viewholders.quiz.DfbQuizOverviewViewHolder;
import de.valterio.fanclub.ui.viewholders.team.DfbHeaderViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DfbQuizOverviewAdapter extends RecyclerView.Adapter {

    private static final int TYPE_TEASER = 0;
    private static final int TYPE_SMALL = 1;

    private Context mContext;
    private DfbQuizOverviewCallback mCallback;
    /**
     * Flat row list. setData fills it with DfbQuiz elements only, so each row binds as a quiz.
     */
    private ArrayList<Object> mItems;

    public DfbQuizOverviewAdapter(Context context, DfbQuizOverviewCallback listener) {
        mContext = context;
        mCallback = listener;

        mItems = new ArrayList<>();
    }

    public void setData(LinkedHashMap<String, List<DfbQuiz>> quizOverviewData) {
        // Clearing first makes each call a full replacement, and a null map leaves the list empty.
        mItems.clear();
        if (quizOverviewData != null) {
            for (String type : quizOverviewData.keySet()) {
                List<DfbQuiz> quizList = quizOverviewData.get(type);

                if (quizList != null) {
                    mItems.addAll(quizList);
                }
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View viewHolder;

        if (i == TYPE_TEASER) {
            viewHolder = LayoutInflater.from(mContext).inflate(R.layout.item_quiz_teaser, viewGroup, false);
        } else {
            viewHolder = LayoutInflater.from(mContext).inflate(R.layout.item_quiz_overview, viewGroup, false);
        }
        return new DfbQuizOverviewViewHolder(mContext, viewHolder, mCallback);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        Object item = mItems.get(i);
        if (viewHolder instanceof DfbHeaderViewHolder) {
            ((DfbHeaderViewHolder) viewHolder).bind((String) item);
        } else if (viewHolder instanceof DfbQuizOverviewViewHolder) {
            ((DfbQuizOverviewViewHolder) viewHolder).bind((DfbQuiz) item);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    private boolean isFirstChildInCategory(int position) {
        // Assumes position is at least 1; position 0 would index -1.
        return mItems.get(position - 1) instanceof String;
    }

    private boolean isLastChildInCategory(int position) {
        // Past the last row the get throws, and that case is reported as not being followed by a
        // category name.
        try {
            return mItems.get(position + 1) instanceof String;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the very first row is a teaser, whatever its category. With categories A [q1, q2]
        // and B [q3], q1 gets the teaser layout and q2 and q3 get the small one.
        if (position == 0) {
            return TYPE_TEASER;
        } else {
            return TYPE_SMALL;
        }
    }
}
