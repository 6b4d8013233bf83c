package de.valterio.fanclub.adapters.tippspiel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.tippspiel.DfbTippspielTipListener;
import de.valterio.fanclub.models.tippspiel.DfbTippspielTipItem;
import de.valterio.fanclub.ui.viewholders.tippspiel.DFBTippspielTipViewHolder;
import de.valterio.fanclub.utils.DfbFlagHelper;

import java.util.ArrayList;

/**
 * One row per game of the round: teams with flags, the user's tip, result, points and joker.
 */
public class DfbTippspielTipAdapter extends RecyclerView.Adapter<DFBTippspielTipViewHolder> {

    private Context context;
    private DfbTippspielTipListener tipListener;
    private ArrayList<DfbTippspielTipItem> tips = new ArrayList<>();
    private String teamImageUrl;

    public DfbTippspielTipAdapter(Context context, DfbTippspielTipListener tipListener) {
        this.context = context;
        this.tipListener = tipListener;
    }

    public void setObjects(ArrayList<DfbTippspielTipItem> tips, String teamImageUrl) {
        this.tips = tips != null ? tips : new ArrayList<>();
        this.teamImageUrl = teamImageUrl;
        notifyDataSetChanged();
    }

    @Override
    public DFBTippspielTipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tippspiel_tip, parent, false);
        return new DFBTippspielTipViewHolder(view, tipListener);
    }

    @Override
    public void onBindViewHolder(DFBTippspielTipViewHolder holder, int position) {
        DfbTippspielTipItem item = tips.get(position);
        holder.setTipItem(item);
        holder.getDateTime().setText(item.getDate() + " " + item.getTime());
        holder.getNameTeam1().setText(item.getTeamname1());
        holder.getNameTeam2().setText(item.getTeamname2());
        holder.getTip1().setText(item.getTipHome() != null ? String.valueOf(item.getTipHome()) : "-");
        holder.getTip2().setText(item.getTipAway() != null ? String.valueOf(item.getTipAway()) : "-");
        holder.getResult().setText(item.getResultHome() != null ? item.getResultHome() + " : " + item.getResultAway() : "");
        holder.getPunkteTendenz().setText(item.getPoints() != null ? String.valueOf(item.getPoints()) : "");
        holder.getJoker().setImageResource(Boolean.TRUE.equals(item.getJoker()) ? R.drawable.fav_on : R.drawable.fav_off);
        loadFlag(holder.getImageTeam1(), item.getTeamname1(), item.getTeam1IconUrl(teamImageUrl));
        loadFlag(holder.getImageTeam2(), item.getTeamname2(), item.getTeam2IconUrl(teamImageUrl));
    }

    // As in the tip dialog: "schweiz" loads straight through Picasso, all others through DfbFlagHelper.
    private void loadFlag(ImageView image, String team, String url) {
        if ("schweiz".equalsIgnoreCase(team)) {
            Picasso.get().load(url).into(image);
        } else {
            DfbFlagHelper.getInstance(context).loadFlagFromUrl(image, url);
        }
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }
}
