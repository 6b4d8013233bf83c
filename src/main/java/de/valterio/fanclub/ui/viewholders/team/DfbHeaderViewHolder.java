/*
 * Holds a list header whose single text view shows the string passed to bind.
 */
package de.valterio.fanclub.ui.viewholders.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;

public class DfbHeaderViewHolder extends RecyclerView.ViewHolder
{
    private TextView mTextView;

    public DfbHeaderViewHolder(View itemView)
    {
        super(itemView);

        mTextView = (TextView) itemView.findViewById(R.id.text);
    }

    /**
     * Inflates item_list_header itself with no parent, then delegates to the View constructor to
     * find the text view.
     */
    public DfbHeaderViewHolder(Context ctx)
    {
        this(LayoutInflater.from(ctx).inflate(R.layout.item_list_header, null));
    }

    public void bind(String headerText)
    {
        mTextView.setText(headerText);
    }
}
