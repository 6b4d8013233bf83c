/*
 * Builds a fixed placeholder row for the live ticker from a message and an icon resource,
 * inflating its own layout in the constructor.
 */
package de.valterio.fanclub.ui.viewholders.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;

public class DfbLiveNoDataViewHolder extends RecyclerView.ViewHolder {

    public DfbLiveNoDataViewHolder(Context context, String message, int icon) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied from
        // a parent.
        super(LayoutInflater.from(context).inflate(R.layout.item_no_data_live, null));

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        imageView.setImageResource(icon);

        TextView textView = (TextView) itemView.findViewById(R.id.textView);
        textView.setText(message);
    }
}
