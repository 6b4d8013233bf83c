/*
 * Plays one video full screen in the L1 video library's player view. A "videoId" extra selects an
 * Akamai-delivered stream and a "url" extra selects a plain MP4; with neither, the activity
 * finishes. Each path builds a media spec and runs an asynchronous L1VideoStreamProcess. On
 * success the resolved media list goes to the player and playback starts; on failure the error
 * text is shown and the activity closes. Lifecycle callbacks pause and resume the player, hold a
 * partial wake lock from onStart to onStop and stop the player in onDestroy.
 */
package de.valterio.fanclub.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import at.laola1.l1videolibrary.L1VideoProcessHelper;
import at.laola1.l1videolibrary.L1VideoStreamProcess;
import at.laola1.l1videolibrary.config.L1VideoAkamaiConfiguration;
import at.laola1.l1videolibrary.config.L1VideoMP4Configuration;
import at.laola1.l1videolibrary.exceptions.L1VideoErrorException;
import at.laola1.l1videolibrary.result.L1VideoProcessResult;
import at.laola1.l1videolibrary.ui.L1VideoManager;
import at.laola1.lib.config.provider.LaolaSystemConfigData;
import at.elralix.misc.LaolaConversion;

import de.valterio.fanclub.DfbApplication;
import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.DfbVideoActivityListener;
import de.valterio.fanclub.utils.DfbUtils;

import java.util.List;

public class DfbVideoActivity extends Activity {

    /**
     * Cleared in onDestroy; the download callbacks check it, so a result arriving after
     * destruction is ignored.
     */
    private L1VideoManager mVideoManager = null;

    /**
     * -1 means no stream id was supplied.
     */
    private int mVideoId = -1;
    private String mVideoShareUrl;
    private String mVideoTitle;
    private String mVideoMp4Url;

    /**
     * Acquired in onStart and released in onStop, so it is held only while the activity is
     * visible.
     */
    private PowerManager.WakeLock mWakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_video);

        mVideoManager = findViewById(R.id.video_player_view);
        mVideoManager.setVideoListener(new DfbVideoActivityListener(this));
        mVideoManager.setSeekerThumb(ContextCompat.getDrawable(this, R.drawable.dfb_video_seeker));
        mVideoManager.setSeekerProgressDrawable(ContextCompat.getDrawable(this, R.drawable.dfb_video_progress));
        mVideoManager.getMediaControls().setOnShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the fields at click time, so it shares whatever URL and title the extras
                // provided.
                DfbUtils.startVideoSharingIntent(DfbVideoActivity.this, mVideoShareUrl, mVideoTitle);
            }
        });

        // The launching intent must carry extras.
        Bundle extras = getIntent().getExtras();
        // "videoId" wins when both keys are present; "shareable" defaults to true and
        // "isLiveStream" to false.
        if (extras.containsKey("videoId")) {
            mVideoId = extras.getInt("videoId");
            boolean isLiveStream = extras.getBoolean("isLiveStream", false);
            mVideoShareUrl = extras.getString("shareUrl");
            mVideoTitle = extras.getString("title");
            boolean sharable = extras.getBoolean("shareable", true);

            if (!sharable) {
                mVideoManager.getMediaControls().hideShareButton();
            }
            startCurrentVideo(mVideoId, isLiveStream);
        } else if (extras.containsKey("url")) {
            // The MP4 path reads no title, so sharing from it passes a null title.
            mVideoMp4Url = extras.getString("url");
            mVideoShareUrl = extras.getString("shareUrl");
            startMp4Video(mVideoMp4Url);
        } else {
            // finish() does not return, so the share-URL check below still runs.
            finish();
        }

        // Independent of "shareable": a missing or empty share URL hides the button on either
        // path.
        if (mVideoShareUrl == null || mVideoShareUrl.isEmpty()) {
            mVideoManager.getMediaControls().hideShareButton();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        PowerManager powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may turn off.
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "no sleep");
        mWakeLock.acquire();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Paired with the acquire in onStart; the player is paused again even though onPause
        // already did so.
        mWakeLock.release();
        if (mVideoManager != null) {
            mVideoManager.pause();
        }
    }

    @Override
    protected void onPause() {
        if (mVideoManager != null) {
            mVideoManager.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoManager != null) {
            mVideoManager.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped and dropped so late download callbacks find it null.
        mVideoManager.stop();
        mVideoManager = null;
    }


    /**
     * Only the first result list from onDownloadFinished is given to the player; the second is not
     * used.
     */
    private void startMp4Video(String videoUrl) {
        L1VideoProcessHelper helper = new L1VideoProcessHelper(this);
        L1VideoMP4Configuration.MP4SpecificDataBuilder spec = new L1VideoMP4Configuration.MP4SpecificDataBuilder(this, videoUrl);
        helper.addMainMedia(spec);

        L1VideoStreamProcess task = helper.getProcess();
        task.setOnDownloadListener(new L1VideoStreamProcess.OnDownloadListener() {

            @Override
            public void onDownloadError(Exception error) {
                handleOnVideoDownloadError(error);
            }

            @Override
            public void onDownloadFinished(List<L1VideoProcessResult> process1, List<L1VideoProcessResult> process2) {
                if (mVideoManager != null) {
                    mVideoManager.setActivity(DfbVideoActivity.this);
                    mVideoManager.setVideos(process1);
                    mVideoManager.start();
                }
            }
        });
        task.execute("");
    }

    private void startCurrentVideo(int videoId, boolean isLiveStream) {
        // The partner id comes from the Laola system config's misc values and the timestamp from
        // the application's server time; both go into the Akamai spec with the video id.
        LaolaSystemConfigData configData = LaolaSystemConfigData.getInstance();
        long timestamp = DfbApplication.Companion.get().getServerTimestamp();
        int laolaPartnerId = LaolaConversion.makeSafeIntegerConversion(configData.getMiscValueByKey("partnerId"));

        L1VideoProcessHelper helper = new L1VideoProcessHelper(this);
        L1VideoAkamaiConfiguration.AkamaiSpecificDataBuilder spec =
                new L1VideoAkamaiConfiguration.AkamaiSpecificDataBuilder(this, laolaPartnerId, "YOUR_APP_ID", "YOUR_SECRET", videoId, isLiveStream, timestamp);
        helper.addMainMedia(spec);

        L1VideoStreamProcess task = helper.getProcess();
        task.setOnDownloadListener(new L1VideoStreamProcess.OnDownloadListener() {

            @Override
            public void onDownloadError(Exception error) {
                handleOnVideoDownloadError(error);
            }

            @Override
            public void onDownloadFinished(List<L1VideoProcessResult> process1, List<L1VideoProcessResult> process2) {
                if (mVideoManager != null) {
                    mVideoManager.setActivity(DfbVideoActivity.this);
                    mVideoManager.setVideos(process1);
                    mVideoManager.start();
                }
            }
        });

        task.execute("");
    }

    /**
     * L1VideoErrorException carries its text in getComment, other exceptions in getMessage;
     * without text no toast appears, but the activity finishes either way.
     */
    private void handleOnVideoDownloadError(Exception e) {
        String errorString = null;

        if (e instanceof L1VideoErrorException) {
            errorString = ((L1VideoErrorException)e).getComment();
        } else {
            errorString = e.getMessage();
        }
        if (errorString != null) {
            Toast.makeText(DfbVideoActivity.this, errorString, Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
