/*
 * Abstract base that adds nothing to DfbMediaViewHolder beyond its constructor, so a subclass
 * inherits binding and click handling unchanged.
 */
package de.valterio.fanclub.ui.viewholders.media;

import android.view.View;

import de.valterio.fanclub.listeners.media.DfbOnMediaItemClickedListener;

public abstract class DfbMediaTeaserViewHolder extends DfbMediaViewHolder implements View.OnClickListener {
    public DfbMediaTeaserViewHolder(View itemView, DfbOnMediaItemClickedListener listener) {
        super(itemView, listener);
    }
}
