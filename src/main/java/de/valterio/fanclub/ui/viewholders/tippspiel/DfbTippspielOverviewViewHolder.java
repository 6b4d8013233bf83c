/*
 * Shows one tipping-game overview card as a picture with a caption, inflating its own row layout
 * and giving the image a fixed height chosen by the caller. bind loads the picture with Picasso,
 * sets the caption and adds optional top and bottom padding, and a tap on the card's container
 * passes the bound overview to the callback.
 */
package de.valterio.fanclub.ui.viewholders.tippspiel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.tippspiel.DfbTippspielOverviewCallback;
import de.valterio.fanclub.models.tippspiel.DfbTippspielOverview;

public class DfbTippspielOverviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context mContext;
    private View mContainer;
    private ImageView mImageView;
    private TextView mTextView;

    private DfbTippspielOverview mOverview;
    private DfbTippspielOverviewCallback mCallback;

    public DfbTippspielOverviewViewHolder(Context context, int imageHeight, DfbTippspielOverviewCallback callback) {
        super(LayoutInflater.from(context).inflate(R.layout.item_tippspiel_overview, null));
        mContext = context;

        mCallback = callback;

        mContainer = itemView.findViewById(R.id.container);
        mImageView = itemView.findViewById(R.id.imageView);
        // The image fills the width and takes the height passed in, so every card's image has the
        // same height whatever the picture's size.
        mImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));
        mTextView = itemView.findViewById(R.id.textView);

        mContainer.setOnClickListener(this);
    }

    public void bind(DfbTippspielOverview overview, boolean hasTopPadding, boolean hasBottomPadding) {
        mOverview = overview;

        String url = overview.getPicture();

        // An empty URL skips loading, so the image view keeps whatever drawable it already holds.
        if (!url.isEmpty()) {
            Picasso.get().load(url).into(mImageView);
        }

        mTextView.setText(overview.getText());

        setPadding(hasTopPadding, hasBottomPadding);
    }

    private void setPadding(boolean top, boolean bottom) {
        // The dimension resource is converted to pixels, and top and bottom each get it on their
        // own flag; with only top set, the bottom padding is 0.
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen._5dp);
        itemView.setPadding(0, top ? padding : 0, 0, bottom ? padding : 0);
    }

    @Override
    public void onClick(View view) {
        // Uses the overview stored by the last bind; only the container view listens for taps.
        mCallback.onTippspielClick(mOverview);
    }
}
