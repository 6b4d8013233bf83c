/*
 * Holds the views of one standings row in the tipping game, its image and the rank, team, extra,
 * difference and points labels, found once so an adapter can fill each row through the getters
 * without repeated lookups.
 */
package de.valterio.fanclub.ui.viewholders.tippspiel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;

public class DFBTippspielStandingViewHolder extends RecyclerView.ViewHolder {

    private ImageView image;
    private TextView rang, team, sun, diff, points;

    public DFBTippspielStandingViewHolder(View itemView) {
        super(itemView);

        this.image= itemView.findViewById(R.id.image);
        this.rang = itemView.findViewById(R.id.rang);
        this.team=itemView.findViewById(R.id.team);
        // The field named sun is bound to the view with id extra, and getSun returns that view.
        this.sun=itemView.findViewById(R.id.extra);
        this.diff= itemView.findViewById(R.id.diff);
        this.points=itemView.findViewById(R.id.points);

    }

    public ImageView getImage() {
        return image;
    }

    public TextView getRang() {
        return rang;
    }

    public TextView getTeam() {
        return team;
    }

    public TextView getSun() {
        return sun;
    }

    public TextView getDiff() {
        return diff;
    }

    public TextView getPoints() {
        return points;
    }
}
