/*
 * Binds a slideshow media item into the shared media row layout and marks it with a camera icon.
 * The bound item is kept so that a tap on the row reports it to the listener through
 * getCurrentMediaItem.
 */
package de.valterio.fanclub.ui.viewholders.media;

import android.content.Context;
import android.view.View;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.media.DfbOnMediaItemClickedListener;
import de.valterio.fanclub.models.media.DfbDiashowItem;
import de.valterio.fanclub.models.media.DfbMediaItem;

public class DfbDiashowViewHolder extends DfbMediaViewHolder {

    private DfbDiashowItem mCurrentItem;

    public DfbDiashowViewHolder(View itemView, DfbOnMediaItemClickedListener listener) {
        super(itemView, listener);

        itemView.setOnClickListener(this);
    }

    @Override
    public <T extends DfbMediaItem> T getCurrentMediaItem() {
        // Returns null until onBind or setCurrentItem has stored an item, and the cast is
        // unchecked.
        return (T) mCurrentItem;
    }

    public void setCurrentItem(DfbDiashowItem currentItem) {
        mCurrentItem = currentItem;
    }

    public void onBind(Context context, DfbDiashowItem item, boolean isLabelLeft_) {
        super.onBind(context, item, isLabelLeft_);
        mCurrentItem = item;

        setMediaIcon(R.drawable.ic_menu_camera);
    }
}
