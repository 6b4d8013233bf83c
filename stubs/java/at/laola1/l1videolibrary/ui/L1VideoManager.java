// Stands in for the L1 video library's player view: plays the resolved streams one after another in a VideoView.
package at.laola1.l1videolibrary.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import at.laola1.l1videolibrary.result.L1VideoProcessResult;

import java.util.ArrayList;
import java.util.List;

public abstract class L1VideoManager extends FrameLayout {
    private final VideoView mVideoView;
    private final ProgressBar mProgress;
    private final L1VideoMediaControls mControls;
    private L1VideoListener mListener;
    private List<L1VideoProcessResult> mVideos = new ArrayList<>();
    private int mIndex;
    private int mPosition;

    public L1VideoManager(Context context) {
        this(context, null);
    }

    public L1VideoManager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public L1VideoManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminateTintList(ColorStateList.valueOf(getProgressCircleColor()));
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mControls = createMediaControls();
        mControls.setPlayer(mVideoView);
        addView(mControls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(v -> mControls.show());
        mVideoView.setOnPreparedListener(mp -> {
            mProgress.setVisibility(GONE);
            mControls.show();
        });
        mVideoView.setOnCompletionListener(mp -> {
            if (++mIndex < mVideos.size()) play();
            else if (mListener != null) mListener.onVideoCompleted();
        });
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            mProgress.setVisibility(GONE);
            if (mListener != null) mListener.onVideoError(what, extra);
            return true;
        });
    }

    public abstract L1VideoMediaControls createMediaControls();

    public abstract int getProgressCircleColor();

    public void setVideoListener(L1VideoListener listener) {
        mListener = listener;
    }

    public void setSeekerThumb(Drawable thumb) {
        mControls.mSeekBar.setThumb(thumb);
    }

    public void setSeekerProgressDrawable(Drawable drawable) {
        mControls.mSeekBar.setProgressDrawable(drawable);
    }

    public L1VideoMediaControls getMediaControls() {
        return mControls;
    }

    /** The hardware volume keys of the activity then set the media volume. */
    public void setActivity(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public void setVideos(List<L1VideoProcessResult> videos) {
        mVideos = new ArrayList<>(videos);
    }

    public void start() {
        mIndex = 0;
        play();
    }

    private void play() {
        mPosition = 0;
        mProgress.setVisibility(VISIBLE);
        mVideoView.setVideoURI(Uri.parse(mVideos.get(mIndex).getStreamUrl()));
        mVideoView.start();
        mControls.show();
    }

    public void pause() {
        mPosition = mVideoView.getCurrentPosition();
        mVideoView.pause();
        mControls.update();
    }

    public void resume() {
        if (mVideos.isEmpty()) return;
        mVideoView.seekTo(mPosition);
        mVideoView.start();
        mControls.show();
    }

    public void stop() {
        mVideoView.stopPlayback();
    }
}
