/*
 * Video row holder that behaves exactly like DfbVideoViewHolder and differs only by its type.
 */
package de.valterio.fanclub.ui.viewholders.media;

import android.view.View;

import de.valterio.fanclub.listeners.media.DfbOnMediaItemClickedListener;

public class DfbVideoTeaserViewHolder extends DfbVideoViewHolder {

    public DfbVideoTeaserViewHolder(View itemView, DfbOnMediaItemClickedListener listener) {
        super(itemView, listener);
    }
}
