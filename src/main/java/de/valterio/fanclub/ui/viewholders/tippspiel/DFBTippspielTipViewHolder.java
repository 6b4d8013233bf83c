/*
 * Holds the views of one match row in the tipping game, the two team icons and names, the date,
 * both tip inputs, the score, an extra label and a joker image, and reports taps on the row. The
 * adapter fills the views through the getters and stores the row's tip with setTipItem, so a tap
 * hands that tip and this holder to the listener.
 */
package de.valterio.fanclub.ui.viewholders.tippspiel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.tippspiel.DfbTippspielTipListener;
import de.valterio.fanclub.models.tippspiel.DfbTippspielTipItem;

public class DFBTippspielTipViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView image_team1,image_team2;
    private TextView date_time,tip1,tip2,name_team1,name_team2,result,punkte_tendenz;

    /**
     * Stays null until setTipItem runs, so a tap on a row that was never given an item passes null
     * to the listener.
     */
    private DfbTippspielTipItem tipItem = null;
    private DfbTippspielTipListener tipListener;

    private ImageView joker;

    public DFBTippspielTipViewHolder(View itemView, DfbTippspielTipListener tipListener) {
        super(itemView);

        // The whole row is the click target, not single views inside it.
        itemView.setOnClickListener(this);
        this.tipListener = tipListener;

        image_team1 = itemView.findViewById(R.id.team1_icon);
        image_team2 = itemView.findViewById(R.id.team2_icon);
        date_time = itemView.findViewById(R.id.date);
        tip1 = itemView.findViewById(R.id.input1);
        tip2 = itemView.findViewById(R.id.input2);
        name_team1 = itemView.findViewById(R.id.team1_name);
        name_team2 = itemView.findViewById(R.id.team2_name);
        result=itemView.findViewById(R.id.score);
        // Named for points and tendency but bound to the view with id extra.
        punkte_tendenz = itemView.findViewById(R.id.extra);
        // The joker image is the view with id favorite.
        this.joker = itemView.findViewById(R.id.favorite);

    }

    public ImageView getImageTeam1() {
        return image_team1;
    }

    public ImageView getImageTeam2() {
        return image_team2;
    }

    public TextView getDateTime() {
        return date_time;
    }

    public TextView getTip1() {
        return tip1;
    }

    public TextView getTip2() { return tip2; }

    public TextView getNameTeam1() {
        return name_team1;
    }

    public TextView getNameTeam2() {
        return name_team2;
    }

    public TextView getResult() { return result; }

    public TextView getPunkteTendenz() { return punkte_tendenz; }

    public ImageView getJoker() {
        return this.joker;
    }

    public void setTipItem(DfbTippspielTipItem tipItem) {
        this.tipItem = tipItem;
    }

    @Override
    public void onClick(View view) {
        // The listener may be null, in which case taps are ignored.
        if (tipListener != null) {
            tipListener.onTipSelected(tipItem, this);
        }
    }

}
