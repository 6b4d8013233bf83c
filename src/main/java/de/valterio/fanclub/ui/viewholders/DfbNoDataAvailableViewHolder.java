/*
 * RecyclerView holder for a placeholder row that shows a "no data" text from its layout, or a
 * message supplied by the caller instead.
 */
package de.valterio.fanclub.ui.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;

public class DfbNoDataAvailableViewHolder extends RecyclerView.ViewHolder {
    public TextView noData;

    public DfbNoDataAvailableViewHolder(final View itemView) {
        super(itemView);
        noData = (TextView) itemView.findViewById(R.id.noData);
    }

    /**
     * Passes a null message, which keeps the text defined in the layout.
     */
    public DfbNoDataAvailableViewHolder(final Context context) {
        this(context, null);
    }

    public DfbNoDataAvailableViewHolder(final Context context, final String message) {
        // The row is inflated with no parent, so XML root layout params are dropped. bind supplies
        // them afterwards.
        this(LayoutInflater.from(context).inflate(R.layout.item_no_data, null));
        if (message != null) {
            noData.setText(message);
        }
    }

    public void bind() {
        // Gives the row full width and content height. This is needed because the root was
        // inflated without a parent and so carries no usable layout params.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
