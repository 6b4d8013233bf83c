/*
 * Footer row of the live schedule that switches between all and fewer matches for one team type.
 * bind sets the label and remembers the type, and a tap hands that stored type to the callback.
 */
package de.valterio.fanclub.ui.viewholders.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.consts.DfbTeamConsts;
import de.valterio.fanclub.listeners.live.DfbLiveScheduleCallback;

public class DfbLiveScheduleMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView mTextView;
    private DfbLiveScheduleCallback mCallback;
    private DfbTeamConsts.TYPE mTYPE;

    public DfbLiveScheduleMoreViewHolder(Context context, DfbLiveScheduleCallback callback) {
        super(LayoutInflater.from(context).inflate(R.layout.item_schedule_more, null));

        mCallback = callback;

        itemView.setOnClickListener(this);
        mTextView = itemView.findViewById(R.id.textView);
    }

    public void bind(DfbTeamConsts.TYPE type, boolean all) {
        // The label offers the opposite of the current state: when all matches are listed it
        // offers fewer, otherwise it offers all.
        mTextView.setText(all ? R.string.show_fewer_games: R.string.show_all_games);
        mTYPE = type;
    }

    @Override
    public void onClick(View v) {
        mCallback.onMoreClicked(mTYPE);
    }
}
