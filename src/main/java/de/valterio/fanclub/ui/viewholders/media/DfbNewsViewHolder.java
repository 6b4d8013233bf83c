/*
 * Binds a news item into the shared media row layout without setting a media icon. The item is
 * kept so that row taps report it to the listener.
 */
package de.valterio.fanclub.ui.viewholders.media;

import android.content.Context;
import android.view.View;

import de.valterio.fanclub.listeners.media.DfbOnMediaItemClickedListener;
import de.valterio.fanclub.models.media.DfbMediaItem;
import de.valterio.fanclub.models.media.DfbNewsItem;

public class DfbNewsViewHolder extends DfbMediaViewHolder {

    private DfbNewsItem mCurrentItem;

    public DfbNewsViewHolder(View itemView, DfbOnMediaItemClickedListener listener) {
        super(itemView, listener);

        itemView.setOnClickListener(this);
    }

    @Override
    public <T extends DfbMediaItem> T getCurrentMediaItem() {
        // Null until onBind has run, because this class has no setter for the item.
        return (T) mCurrentItem;
    }

    public void onBind(Context context, DfbNewsItem item, boolean isLabelLeft_) {
        super.onBind(context, item, isLabelLeft_);
        mCurrentItem = item;
    }
}
