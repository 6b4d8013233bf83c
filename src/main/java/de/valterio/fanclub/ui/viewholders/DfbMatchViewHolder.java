/*
 * Base holder for one match card. It is not a RecyclerView.ViewHolder. It looks up every view of
 * the card once and keeps them in public fields, which a subclass's bind fills for its match type
 * M. Both constructors end in the two-argument one, so the lookups happen exactly once per holder.
 */
package de.valterio.fanclub.ui.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.ui.views.DfbTextView;

public abstract class DfbMatchViewHolder<M> {
    public Context context;
    public View itemView;
    public ImageView background;
    public View gameContainer;
    public ImageView teamHomeIcon;
    public ImageView teamAwayIcon;
    public TextView teamHomeName;
    public TextView teamAwayName;
    public TextView title;
    public DfbTextView gameInfo;
    public TextView gameInfo2;
    public TextView date;
    public TextView stadium;
    public View countdownContainer;
    public TextView countdownDay;
    public TextView countdownHour;
    public TextView countdownMinute;

    public DfbMatchViewHolder(Context context) {
        // Inflates item_match with no parent, so layout params declared on the root in XML are not
        // applied. Callers that attach itemView must set their own params.
        this(context, LayoutInflater.from(context).inflate(R.layout.item_match, null));
    }

    /**
     * If the given view lacks one of these ids, the matching field stays null. If the view behind
     * an id has a different type, the cast throws ClassCastException here, at construction.
     */
    public DfbMatchViewHolder(final Context context, final View itemView) {
        this.context = context;
        this.itemView = itemView;
        background = (ImageView) itemView.findViewById(R.id.imageView);
        gameContainer = itemView.findViewById(R.id.gameContainer);
        teamHomeIcon = (ImageView) itemView.findViewById(R.id.teamHomeIcon);
        teamAwayIcon = (ImageView) itemView.findViewById(R.id.teamAwayIcon);
        title = (TextView) itemView.findViewById(R.id.gameTitle);
        // gameInfo is the only field typed as the custom DfbTextView, so any layout passed in must
        // use that view class for the gameInfo id.
        gameInfo = (de.valterio.fanclub.ui.views.DfbTextView) itemView.findViewById(R.id.gameInfo);
        gameInfo2 = (TextView) itemView.findViewById(R.id.gameInfo2);
        teamHomeName = (TextView) itemView.findViewById(R.id.teamHomeName);
        teamAwayName = (TextView) itemView.findViewById(R.id.teamAwayName);
        date = (TextView) itemView.findViewById(R.id.date);
        stadium = (TextView) itemView.findViewById(R.id.stadiumName);
        countdownContainer = itemView.findViewById(R.id.countdownContainer);
        countdownDay = (TextView) itemView.findViewById(R.id.countdownDay);
        countdownHour = (TextView) itemView.findViewById(R.id.countdownHour);
        countdownMinute = (TextView) itemView.findViewById(R.id.countdownMinute);
    }

    /**
     * Called by users of the holder to push one match into the cached views; subclasses decide
     * which fields they use.
     */
    public abstract void bind(M match);
}
