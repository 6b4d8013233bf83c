// Stands in for the L1 video library's player listener: told when playback of all videos ends or fails.
package at.laola1.l1videolibrary.ui;

public interface L1VideoListener {
    void onVideoCompleted();

    void onVideoError(int what, int extra);
}
