/*
 * Skins the library's media controls by supplying the app's control layout and its play and pause
 * drawables. The base class reads them through these overrides.
 */
package de.valterio.fanclub.video;

import android.content.Context;
import android.util.AttributeSet;

import at.laola1.l1videolibrary.ui.L1VideoMediaControls;

import de.valterio.fanclub.R;

public class DfbVideoMediaControls extends L1VideoMediaControls {
    public DfbVideoMediaControls(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DfbVideoMediaControls(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        // Layout resource used for the controls.
        return R.layout.layout_video_controls;
    }

    @Override
    protected int getPlayButtonResId() {
        return R.drawable.play;
    }

    @Override
    protected int getPauseButtonResId() {
        return R.drawable.pause;
    }
}
