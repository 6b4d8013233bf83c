/*
 * Keeps a growing list of media items for the home screen, ordered newest first. Callers reset it
 * with clearData and append batches with addData. Each batch is merged into the list, and the
 * whole list is re-sorted before the view is told to redraw.
 */
package de.valterio.fanclub.adapters.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.media.DfbOnMediaItemClickedListener;
import de.valterio.fanclub.models.media.DfbMediaItem;
import de.valterio.fanclub.ui.viewholders.home.DfbHomeMediaViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DfbHomeMediaAdapter extends RecyclerView.Adapter<DfbHomeMediaViewHolder> {

  private Logger LOGGER = Logger.getLogger(DfbHomeMediaAdapter.class.getName());

  private Context mContext;
  private List<DfbMediaItem> mMediaItems;
  private DfbOnMediaItemClickedListener mListener;


  public DfbHomeMediaAdapter(Context context, DfbOnMediaItemClickedListener listener) {
    mContext = context;
    mListener = listener;

    // Starts empty so that clearData and addData work before any data arrives.
    mMediaItems = new ArrayList<>();

  }

  public void clearData() {
    mMediaItems.clear();
    notifyDataSetChanged();
  }

  public void addData(List<? extends DfbMediaItem> mediaItems) {
    // A null batch is ignored and causes no redraw.
    if (mediaItems != null) {
      mMediaItems.addAll(mediaItems);

      sortMediaItemsByDate();

      notifyDataSetChanged();
    }
  }

  @Override
  public DfbHomeMediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_media, parent, false);
    return new DfbHomeMediaViewHolder(view, mListener);
  }

  @Override
  public void onBindViewHolder(DfbHomeMediaViewHolder holder, int position) {
    holder.bindView(mContext, mMediaItems.get(position));
  }

  @Override
  public int getItemCount() {
    return (mMediaItems != null) ? mMediaItems.size() : 0;
  }


  private void sortMediaItemsByDate() {
    try {
      // Compares p2 to p1, so larger millisecond values, meaning later dates, come first.
      Collections.sort(mMediaItems, (p1, p2) -> p2.getDateMillis().compareTo(p1.getDateMillis()));
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception", e);
    }
  }

}
