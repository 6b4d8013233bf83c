/*
 * Binds a video item into the shared media row layout and marks it with a play icon. The item is
 * kept so that row taps report it to the listener.
 */
package de.valterio.fanclub.ui.viewholders.media;

import android.content.Context;
import android.view.View;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.media.DfbOnMediaItemClickedListener;
import de.valterio.fanclub.models.media.DfbMediaItem;
import de.valterio.fanclub.models.media.DfbVideoItem;

public class DfbVideoViewHolder extends DfbMediaViewHolder {

    private DfbVideoItem mCurrentItem;

    public DfbVideoViewHolder(View itemView, DfbOnMediaItemClickedListener listener) {
        super(itemView, listener);

        itemView.setOnClickListener(this);
    }

    @Override
    public <T extends DfbMediaItem> T getCurrentMediaItem() {
        return (T) mCurrentItem;
    }

    /**
     * Replaces the item reported on click without rebinding, so the views keep showing the
     * previously bound item.
     */
    public void setCurrentItem(DfbVideoItem currentItem) {
        mCurrentItem = currentItem;
    }

    public void onBind(Context context, DfbVideoItem item, boolean isLabelLeft_) {
        super.onBind(context, item, isLabelLeft_);
        mCurrentItem = item;

        setMediaIcon(R.drawable.play);
    }
}
