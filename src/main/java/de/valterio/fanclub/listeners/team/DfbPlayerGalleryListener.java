package de.valterio.fanclub.listeners.team;

public interface DfbPlayerGalleryListener {
    void onPictureClick(int position);
}
