/*
 * Shows one media entry in a home-screen list and reports taps on it. The constructor looks up the
 * title, category label, teaser image and media-type icon and registers the whole row as its own
 * click target. bindView fills these views from a DfbMediaItem and remembers it, so onClick can
 * pass that same item, along with this holder, to the listener.
 */
package de.valterio.fanclub.ui.viewholders.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.media.DfbOnMediaItemClickedListener;
import de.valterio.fanclub.models.media.DfbMediaItem;
import de.valterio.fanclub.models.media.DfbNewsItem;
import de.valterio.fanclub.models.media.DfbVideoItem;
import de.valterio.fanclub.utils.DfbUtils;

public class DfbHomeMediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView mTitle;
    public TextView mCategory;
    public ImageView mTeaser;
    private ImageView mMediaIcon;

    private DfbOnMediaItemClickedListener mListener;
    /**
     * Set only by bindView; onClick sends it as is, so it is null if the row is tapped before any
     * item was bound.
     */
    private DfbMediaItem mCurrentItem;

    public DfbHomeMediaViewHolder(View view, DfbOnMediaItemClickedListener listener) {
        super(view);

        mListener = listener;
        mTeaser = (ImageView) view.findViewById(R.id.image);
        mMediaIcon = (ImageView) view.findViewById(R.id.mediaIcon);
        mTitle = (TextView) view.findViewById(R.id.teaserTitle);
        mCategory = (TextView) view.findViewById(R.id.category);
        view.setOnClickListener(this);
    }

    public void bindView(Context context, DfbMediaItem item) {
        // A null item returns at once, leaving the views and mCurrentItem from the previous bind
        // in place.
        if (item == null) {
            return;
        }
        mCurrentItem = item;

        mTitle.setText(item.getTitle());
        // An empty or missing category hides the label completely (GONE), so it takes no layout
        // space; otherwise its background colour is looked up from the category text.
        if(item.getCategory() != null && !item.getCategory().isEmpty()) {
            mCategory.setVisibility(View.VISIBLE);
            mCategory.setText(item.getCategory());
            mCategory.setBackgroundColor(ContextCompat.getColor(context, DfbUtils.getMediaLabelColorId(item.getCategory())));
        } else {
            mCategory.setVisibility(View.GONE);
        }

        Picasso.get().load(item.getTeaserSmall()).into(mTeaser);
        setMediaIcon(item);
    }

    /**
     * News items get the media icon and video items the play icon; any other DfbMediaItem subtype
     * falls back to the camera icon.
     */
    private void setMediaIcon(DfbMediaItem item) {
        if (item instanceof DfbNewsItem) {
            mMediaIcon.setImageResource(R.drawable.media);
        } else if (item instanceof DfbVideoItem) {
            mMediaIcon.setImageResource(R.drawable.play);
        } else {
            mMediaIcon.setImageResource(R.drawable.ic_menu_camera);
        }
    }

    @Override
    public void onClick(View v) {
        // A null listener makes taps do nothing.
        if (mListener != null) {
            mListener.onMediaItemClicked(this, mCurrentItem);
        }
    }
}
