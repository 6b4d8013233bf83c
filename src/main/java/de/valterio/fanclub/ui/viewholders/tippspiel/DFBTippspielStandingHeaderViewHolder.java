/*
 * Holds the group label of a header row in the tipping-game standings list, looked up once in the
 * constructor so the adapter can fill it through getGroup.
 */
package de.valterio.fanclub.ui.viewholders.tippspiel;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;

public class DFBTippspielStandingHeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView group;

    public DFBTippspielStandingHeaderViewHolder(View itemView) {
        super(itemView);

        group = itemView.findViewById(R.id.group);
    }

    public TextView getGroup() {
        return group;
    }
}
