package de.valterio.fanclub.listeners.media;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.models.media.DfbMediaItem;

public interface DfbOnMediaItemClickedListener {
    void onMediaItemClicked(RecyclerView.ViewHolder holder, DfbMediaItem item);
}
