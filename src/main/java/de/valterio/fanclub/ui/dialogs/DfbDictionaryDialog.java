/*
 * Shows one dictionary entry as two flag-and-word rows for a source and a target language, and
 * plays its pronunciation when the entry has an audio URL. Three flags coordinate the asynchronous
 * MediaPlayer: the prepared callback sets mAudioFileLoaded, a tap on the audio button sets
 * mPlayAudioIfLoaded, and the error callback sets mError. Preparation starts in the constructor,
 * so the file is often ready before the first tap. Both the tap and the prepared callback call
 * playAudio, and whichever comes last starts playback. Detaching the dialog stops and releases the
 * player.
 */
package de.valterio.fanclub.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import de.valterio.fanclub.R;
import de.valterio.fanclub.consts.DfbConsts;
import de.valterio.fanclub.models.dictionary.DfbDictionaryWord;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DfbDictionaryDialog extends Dialog {

    private boolean mAudioFileLoaded = false;
    private boolean mPlayAudioIfLoaded = false;
    private boolean mError = false;

    private Logger LOGGER = Logger.getLogger(DfbDictionaryDialog.class.getName());

    private MediaPlayer mMediaPlayer;

    private ProgressBar mAudioProgress;

    public DfbDictionaryDialog(Context context, DfbDictionaryWord word, DfbConsts.LANGUAGE sourceLang, DfbConsts.LANGUAGE destLang) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Preparing here, before the view is built, lets the download overlap with the user
        // reading the word.
        if (word.getAudioUrl() != null && !word.getAudioUrl().isEmpty()) {
            initMediaPlayer(word.getAudioUrl());
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dictionary, null);

        ImageView lang0 = view.findViewById(R.id.languageIcon1);
        ImageView lang1 = view.findViewById(R.id.languageIcon2);
        TextView word0 = view.findViewById(R.id.word1);
        TextView word1 = view.findViewById(R.id.word2);
        View container = view.findViewById(R.id.container);
        View audio = view.findViewById(R.id.audio);

        if (word.getAudioUrl() != null && !word.getAudioUrl().isEmpty()) {
            mAudioProgress = view.findViewById(R.id.audioProgress);
            mAudioProgress.getIndeterminateDrawable().setColorFilter( ActivityCompat.getColor(context, R.color.dfb_gold), PorterDuff.Mode.SRC_ATOP);
            // After an error the player has been released and set to null, so a tap builds and
            // prepares a new one. mError is cleared first so that the new player's prepared
            // callback is not ignored.
            audio.setOnClickListener(v -> {
                mPlayAudioIfLoaded = true;
                mError = false;
                if (mMediaPlayer == null) {
                    initMediaPlayer(word.getAudioUrl());
                }
                playAudio();
            });
        } else {
            // Without an audio URL the whole audio area is hidden, and mAudioProgress stays null.
            container.setVisibility(View.GONE);
        }

        lang0.setImageResource(getLangIcon(sourceLang));
        lang1.setImageResource(getLangIcon(destLang));
        word0.setText(getWord(word, sourceLang));
        word1.setText(getWord(word, destLang));

        setContentView(view);
    }

    private void playAudio() {
        // Playback starts only when every condition holds. For example, a tap before preparation
        // finishes fails the loaded check, and the later prepared callback calls this method again
        // to start playback. The isPlaying check stops repeated taps from restarting the sound.
        if (mMediaPlayer != null && isShowing() && mAudioFileLoaded && mPlayAudioIfLoaded && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }

        // If playback was requested but the file is not prepared yet, the spinner shows until the
        // prepared or error callback hides it.
        if (mPlayAudioIfLoaded && !mAudioFileLoaded) {
            mAudioProgress.setVisibility(View.VISIBLE);
        }
    }

    private void initMediaPlayer(String audioUrl) {

        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(getContext(), Uri.parse(audioUrl));
            mMediaPlayer.setOnPreparedListener(mp -> {
                // A prepared event that arrives while mError is set is ignored, so the loaded flag
                // stays false.
                if (!mError) {
                    mAudioFileLoaded = true;
                    mAudioProgress.setVisibility(View.GONE);
                    playAudio();
                }
            });
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                // The failed player is released, and it is dropped only if it is still the current
                // one. The next tap then builds a new player.
                mp.stop();
                mp.release();
                if (mMediaPlayer == mp) {
                    mMediaPlayer = null;
                }
                mAudioFileLoaded = false;

                mError = true;
                mAudioProgress.setVisibility(View.GONE);
                Toast.makeText(getContext(), R.string.audio_error, Toast.LENGTH_LONG).show();
                // Returning false tells MediaPlayer the error was not handled, which makes it also
                // call an OnCompletionListener. None is set here.
                return false;
            });
            // prepareAsync returns at once, and the result arrives through one of the two
            // listeners above.
            mMediaPlayer.prepareAsync();

        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
    }


    private int getLangIcon(DfbConsts.LANGUAGE lang) {
        switch (lang) {
            case GER:
                return R.drawable.flag_ger;
            case ENG:
                return R.drawable.flag_gbr;
            case FRA:
                return R.drawable.flag_fra;
            // A language without a flag gets a transparent image instead of no image.
            default:
                return R.drawable.transparent_drawable;
        }
    }

    private String getWord(DfbDictionaryWord word, DfbConsts.LANGUAGE lang) {
        switch (lang) {
            case GER:
                return word.getGerman();
            case ENG:
                return word.getEnglish();
            case FRA:
                return word.getFrench();
            default:
                // An unknown language shows an empty word.
                return "";
        }
    }

    @Override
    public void onDetachedFromWindow() {

        // After an error the player is already released and set to null, so it is skipped here.
        // Any exception from stop() is caught and logged here.
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception", e);
            }
        }

        super.onDetachedFromWindow();
    }
}
