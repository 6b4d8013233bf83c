package de.valterio.fanclub.adapters.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.team.DfbPlayerGalleryListener;
import de.valterio.fanclub.models.media.DfbDiashowPicture;
import de.valterio.fanclub.ui.viewholders.DfbNoDataAvailableViewHolder;
import de.valterio.fanclub.ui.viewholders.team.DfbPlayerGalleryViewHolder;

import java.util.List;

/**
 * Adapter class for holding the picture entries in the player gallery
 */
public class DfbPlayerGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Context Object of the current Fragment / Activity
     */
    private Context mContext;

    /**
     * Callback interface for pushing events to the calling fragment
     */
    private DfbPlayerGalleryListener mListener;

    /**
     * Flag if pictures are already loaded
     */
    private boolean mDataLoaded;

    /**
     * List of pictures in the Player gallery
     */
    private List<DfbDiashowPicture> mPictures;

    /**
     * Static identifier for view type gallery item
     */
    private static int TYPE_IMAGE = 1;

    /**
     * Static identifier for view type no data entry
     */
    private static int TYPE_NO_DATA = 0;

    /**
     * Constructor
     *
     * @param context  Context Object of the current Fragment / Activity
     * @param listener Callback interface for pushing events to the calling fragment
     */
    public DfbPlayerGalleryAdapter(Context context, DfbPlayerGalleryListener listener)
    {

        // initialize fields
        mDataLoaded = false;

        // set fields
        mContext = context;
        mListener = listener;
    }

    /**
     * Sets and updates picture entries in player gallery
     *
     * @param pictures Collection of gallery pictures
     */
    public void setData(List<DfbDiashowPicture> pictures)
    {
        // set pictures and update list
        mPictures = pictures;
        // The loaded flag is set even for a null or empty list, so a single no-data row replaces
        // the empty state.
        mDataLoaded = true;

        // call update of list items
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // return viewholder based on viewtype
        if (viewType == TYPE_NO_DATA)
        {
            // create no data holder
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_no_data, null);
            // The view is inflated without a parent, so its root layout params are dropped. These
            // params make the no-data row fill the width.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new DfbNoDataAvailableViewHolder(view);
        }
        else
        {
            // create gallery viewholder
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_player_gallery_image, null);
            // Gallery rows exist only when mPictures is non-empty, so the adapter position is also
            // the picture index.
            return new DfbPlayerGalleryViewHolder(mContext, this.mListener, view);
        }
    }

    /**
     * Only gallery rows bind data; the no-data row has nothing to bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // check if holder is instance of Gallery viewholder
        if (holder instanceof DfbPlayerGalleryViewHolder)
            ((DfbPlayerGalleryViewHolder) holder).bind(mPictures.get(position), position);
    }

    /**
     * This must agree with getItemCount. Before loading, 0 equals TYPE_NO_DATA, but it is never
     * used because the count is 0 then.
     */
    @Override
    public int getItemViewType(int position)
    {
        // return view type depending on if pictures are available
        if (mDataLoaded)
        {

            // check if pictures are loaded
            if (mPictures != null && mPictures.size() > 0)
                return TYPE_IMAGE;
            else
                return TYPE_NO_DATA;
        }
        else
            return 0;
    }

    /**
     * This returns 0 rows before setData, 1 no-data row for a null or empty list, and otherwise
     * one row per picture.
     */
    @Override
    public int getItemCount()
    {
        // return number of pictures in the gallery, or one no data entry
        if (mDataLoaded)
        {
            // check if pictures are loaded
            if (mPictures != null && mPictures.size() > 0)
                return mPictures.size();
            else
                return 1;
        }
        else
            return 0;
    }

}
