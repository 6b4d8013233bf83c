/*
 * Shows a fixed row of eight dots in the item's userNotInList text view. The constructor finds
 * that view once, and bind reuses it.
 */
package de.valterio.fanclub.ui.viewholders.quiz;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.ui.views.DfbTextView;

public class DfbDotsViewHolder extends RecyclerView.ViewHolder
{
    private DfbTextView dots;

    public DfbDotsViewHolder(View itemView)
    {
        super(itemView);

        dots = (DfbTextView) itemView.findViewById(R.id.userNotInList);
    }

    public void bind()
    {
        // set ...
        dots.setText("........");
    }
}
