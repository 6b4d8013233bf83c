/*
 * Binds one live-ticker text entry: the minute, an HTML headline, an optional HTML body and an
 * event icon. The icon is chosen from the entry's action code, and for cards also from the penalty
 * level. Any other action leaves no icon.
 */
package de.valterio.fanclub.ui.viewholders.live;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.consts.DfbLiveConsts;
import de.valterio.fanclub.models.live.DfbLiveText;

public class DfbLiveTextViewHolder extends RecyclerView.ViewHolder {

    private TextView mTitle, mMinute, mText;
    private ImageView mIcon;

    public DfbLiveTextViewHolder(View itemView) {
        super(itemView);

        mIcon = itemView.findViewById(R.id.icon);
        mMinute = itemView.findViewById(R.id.minute);
        mTitle = itemView.findViewById(R.id.headline);
        mText = itemView.findViewById(R.id.text);
    }

    public void bind(DfbLiveText text) {
        String minute = text.getMinute();
        String title = text.getHeadline();
        String body = text.getText();
        // Zero means no icon. It stays zero unless one of the action branches below sets a
        // drawable.
        int resId = 0;

        // An empty minute shows nothing; otherwise a prime is appended, so 45 becomes 45'.
        mMinute.setText(minute.isEmpty() ? "" : minute + "'");
        mTitle.setText(Html.fromHtml(title));

        // The body is hidden when it is null or empty, so rows without detail text take no space.
        if(body != null && !body.isEmpty()) {
            mText.setText(Html.fromHtml(body));
            mText.setVisibility(View.VISIBLE);
        } else {
            mText.setVisibility(View.GONE);
        }

        int action = text.getAction();
        if(action == DfbLiveConsts.TextActionType.GOAL.getValue() ||
            action == DfbLiveConsts.TextActionType.PENALTY_GOAL.getValue()) {
            // tor
            resId = R.drawable.ic_tor;
        }
        else if(action == DfbLiveConsts.TextActionType.CARD.getValue()) {
            // karte
            String penaltyLevel = text.getPenaltyLevel();
            // A card with no penalty level, or with one matching none of yellow, red or
            // yellow-red, keeps resId at zero and shows no icon.
            if(penaltyLevel != null) {
                if(DfbLiveConsts.LiveActionType.YELLOW.toString().equals(penaltyLevel)) {
                    resId = R.drawable.ic_gelbe_karte;
                }
                else if(DfbLiveConsts.LiveActionType.RED.toString().equals(penaltyLevel)) {
                    resId = R.drawable.ic_rote_karte;
                }
                else if(DfbLiveConsts.LiveActionType.YELLOW_RED.toString().equals(penaltyLevel)) {
                    resId = R.drawable.ic_gelbrote_karte;
                }
            }
        }
        else if(action == DfbLiveConsts.TextActionType.SUB.getValue()) {
            // wechsel
            resId = R.drawable.ic_wechsel;
        }
        else if(action == DfbLiveConsts.TextActionType.PERIOD.getValue()) {
            // pfiff
            resId = R.drawable.ic_pfeife;
        }

        // Visibility is set in both branches because the holder is reused, and an earlier entry
        // may have shown an icon.
        if(resId <= 0) {
            mIcon.setVisibility(View.GONE);
        } else {
            mIcon.setVisibility(View.VISIBLE);
            mIcon.setImageResource(resId);
        }
    }
}
