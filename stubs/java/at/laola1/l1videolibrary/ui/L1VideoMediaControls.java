// Stands in for the L1 video library's media controls: the app's control layout with play/pause, seek bar and share.
package at.laola1.l1videolibrary.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;

/** The layout from getLayoutResId() must hold the ids l1_play_pause (ImageView), l1_seek_bar (SeekBar), l1_share. */
public abstract class L1VideoMediaControls extends FrameLayout {
    private static final long SHOW_MILLIS = 3000;
    final ImageView mPlayPause;
    final SeekBar mSeekBar;
    private final View mShare;
    private final Runnable mTick = this::update;
    private MediaController.MediaPlayerControl mPlayer;
    private long mHideAt;

    public L1VideoMediaControls(Context context) {
        this(context, null);
    }

    public L1VideoMediaControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        mPlayPause = findViewById(id("l1_play_pause"));
        mSeekBar = findViewById(id("l1_seek_bar"));
        mShare = findViewById(id("l1_share"));
        mPlayPause.setOnClickListener(v -> {
            if (mPlayer.isPlaying()) mPlayer.pause();
            else mPlayer.start();
            show();
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mPlayer.seekTo(progress);
                    show();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    protected abstract int getLayoutResId();

    protected abstract int getPlayButtonResId();

    protected abstract int getPauseButtonResId();

    public void setOnShareClickListener(View.OnClickListener listener) {
        mShare.setOnClickListener(listener);
    }

    public void hideShareButton() {
        mShare.setVisibility(GONE);
    }

    void setPlayer(MediaController.MediaPlayerControl player) {
        mPlayer = player;
    }

    /** Shows the controls; while playing they hide again SHOW_MILLIS after the last touch. */
    void show() {
        setVisibility(VISIBLE);
        mHideAt = SystemClock.uptimeMillis() + SHOW_MILLIS;
        update();
    }

    void update() {
        removeCallbacks(mTick);
        boolean playing = mPlayer.isPlaying();
        mPlayPause.setImageResource(playing ? getPauseButtonResId() : getPlayButtonResId());
        mSeekBar.setMax(Math.max(mPlayer.getDuration(), 0));
        mSeekBar.setProgress(mPlayer.getCurrentPosition());
        if (!playing) return;
        if (SystemClock.uptimeMillis() >= mHideAt) setVisibility(GONE);
        else postDelayed(mTick, 500);
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }
}
