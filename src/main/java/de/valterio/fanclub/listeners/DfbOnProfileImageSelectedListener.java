package de.valterio.fanclub.listeners;

import android.graphics.Bitmap;

public interface DfbOnProfileImageSelectedListener {
    void onProfileImageSelected(Bitmap image);
}
