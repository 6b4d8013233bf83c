/*
 * Base holder for one media row. The constructor looks up the title, category, date, teaser image
 * and icon views once. onBind copies an item's text and small teaser image into them and colours
 * the category. A tap on the row hands this holder and the subclass's current item to the
 * listener. Subclasses store the bound item and answer getCurrentMediaItem, which onClick depends
 * on, so a row tapped before any bind reports null.
 */
package de.valterio.fanclub.ui.viewholders.media;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.media.DfbOnMediaItemClickedListener;
import de.valterio.fanclub.models.media.DfbMediaItem;
import de.valterio.fanclub.utils.DfbUtils;

public abstract class DfbMediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView mCategory;
    public View mCategoryLabel;
    public TextView mTitle;
    public TextView mDate;
    public ImageView mTeaser;
    public ImageView mMediaIcon;

    private DfbOnMediaItemClickedListener mListener;

    public DfbMediaViewHolder(View itemView, DfbOnMediaItemClickedListener listener) {
        super(itemView);
        mListener = listener;
        mCategory = (TextView) itemView.findViewById(R.id.category);
        mTitle = (TextView) itemView.findViewById(R.id.teaserTitle);
        mDate = (TextView) itemView.findViewById(R.id.date);
        mTeaser = (ImageView) itemView.findViewById(R.id.image);
        mMediaIcon = (ImageView) itemView.findViewById(R.id.mediaIcon);
        mCategoryLabel = itemView.findViewById(R.id.categoryLabel);

        itemView.setOnClickListener(this);
    }

    public void onBind(Context context, DfbMediaItem item, boolean isLabelLeft) {
        mTitle.setText(item.getTitle());
        mCategory.setText(item.getCategory());
        mDate.setText(item.getDateString());
        // Picasso loads asynchronously, and loading into the same ImageView again replaces the
        // earlier request when the holder is recycled.
        Picasso.get().load(item.getTeaserSmall()).into(mTeaser);
        colorLabel(context, item, isLabelLeft);
    }

    protected void setMediaIcon(int id) {
        mMediaIcon.setImageResource(id);
    }

    /**
     * isLabelLeft picks which view receives the category colour: true colours the category text
     * view itself, and false colours the separate label view. The colour resource is looked up by
     * DfbUtils from the category string.
     */
    protected void colorLabel(Context context, DfbMediaItem item, boolean isLabelLeft) {
        if (isLabelLeft) {
            mCategory.setBackgroundColor(context.getResources().getColor(DfbUtils.getMediaLabelColorId(item.getCategory())));
        } else {
            mCategoryLabel.setBackgroundColor(context.getResources().getColor(DfbUtils.getMediaLabelColorId(item.getCategory())));
        }
    }

    @Override
    public void onClick(View v) {
        mListener.onMediaItemClicked(this, getCurrentMediaItem());
    }

    public abstract <T extends DfbMediaItem> T getCurrentMediaItem();
}
