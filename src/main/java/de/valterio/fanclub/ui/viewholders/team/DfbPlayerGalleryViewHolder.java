/*
 * Shows one thumbnail in a player picture strip and reports taps by list position. bind records
 * the position and loads the small image with Picasso. The click listener set in the constructor
 * hands that position to the DfbPlayerGalleryListener.
 */
package de.valterio.fanclub.ui.viewholders.team;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.team.DfbPlayerGalleryListener;
import de.valterio.fanclub.models.media.DfbDiashowPicture;

public class DfbPlayerGalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    /**
     * Starts at 0, so a click before the first bind reports position 0.
     */
    private int mListPosition = 0;
    private Context mContext;
    private DfbPlayerGalleryListener mListener;
    private ImageView mImageView;

    public DfbPlayerGalleryViewHolder(Context context, DfbPlayerGalleryListener listener, View itemView)
    {
        super(itemView);

        this.mContext = context;
        this.mListener = listener;

        mImageView = (ImageView) itemView.findViewById(R.id.imageView);

        itemView.setOnClickListener(this);
    }

    public void bind(DfbDiashowPicture picture, int listPosition)
    {
        this.mListPosition = listPosition;

        String imageSmall = picture.getImageSmall();
        // A null or empty URL starts no load and leaves the image view as it is.
        if(imageSmall != null && !imageSmall.isEmpty())
            Picasso.get().load(imageSmall).noFade().into(mImageView);
    }

    @Override
    public void onClick(View view)
    {
        mListener.onPictureClick(mListPosition);
    }
}
