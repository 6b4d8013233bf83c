package de.valterio.fanclub.listeners;

import at.laola1.l1videolibrary.ui.L1VideoListener;

import de.valterio.fanclub.activities.DfbVideoActivity;

/**
 * Closes the video activity when playback has ended or failed.
 */
public class DfbVideoActivityListener implements L1VideoListener {

    private final DfbVideoActivity mActivity;

    public DfbVideoActivityListener(DfbVideoActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onVideoCompleted() {
        mActivity.finish();
    }

    @Override
    public void onVideoError(int what, int extra) {
        mActivity.finish();
    }
}
