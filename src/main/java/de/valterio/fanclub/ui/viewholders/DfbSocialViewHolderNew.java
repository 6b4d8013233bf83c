/*
 * RecyclerView holder for a social post row. The constructor resolves the icon, image, play
 * button, text and container views once. The getters expose them so a caller can fill in the
 * content. bind only wires the row click to a listener together with the post.
 */
package de.valterio.fanclub.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.SocialPostListener;
import de.valterio.fanclub.models.social.DfbSocial;

public class DfbSocialViewHolderNew
        extends RecyclerView.ViewHolder {

    private LinearLayout container;
    private LinearLayout socialBarColor;
    private TextView accName;
    private TextView date;
    private TextView text;
    private ImageView playButton;
    private ImageView socialIcon;
    private ImageView picture;
    private ImageView accIcon;

    public DfbSocialViewHolderNew(final View itemView) {
        super(itemView);

        socialIcon = (ImageView) itemView
                .findViewById(R.id.social_icon);
        accIcon = (ImageView) itemView
                .findViewById(R.id.social_acc_icon);
        picture = (ImageView) itemView
                .findViewById(R.id.image);
        // Uses the generic findViewById without a cast, so the play button's type is checked by
        // the compiler instead of at runtime.
        playButton = itemView.findViewById(R.id.play);
        accName = (TextView) itemView.findViewById(R.id.title);
        date = (TextView) itemView.findViewById(R.id.date);
        text = (TextView) itemView.findViewById(R.id.text);

        // Both containers are cast to LinearLayout. A layout that uses another view type under
        // these ids throws ClassCastException when the holder is created.
        container = (LinearLayout) itemView.findViewById(R.id.container);
        socialBarColor = (LinearLayout) itemView.findViewById(R.id.dfb_social_bar_color);
    }

    /**
     * These getters return the same view instances for the whole life of the holder. Content is
     * set through them, outside this class.
     */
    public LinearLayout getContainer() {
        return container;
    }

    public ImageView getSocialIcon() {
        return socialIcon;
    }

    public TextView getAccName() {
        return accName;
    }

    public ImageView getAccIcon() {
        return accIcon;
    }

    public ImageView getPicture() {
        return picture;
    }

    public TextView getDate() {
        return date;
    }

    public TextView getText() {
        return text;
    }

    public LinearLayout getSocialBarColor() {
        return socialBarColor;
    }

    public ImageView getPlayButton() {
        return playButton;
    }

    /**
     * The lambda captures this call's post, so each rebind replaces the click listener and a
     * recycled row reports its current post, not an earlier one. A null listener only fails when
     * the row is clicked, not here.
     */
    public void bind(final DfbSocial social, final SocialPostListener listener) {
        itemView.setOnClickListener(v -> listener.onSocialItemClick(social));
    }

}
