/*
 * Adapts the video library's player view to the app. It supplies the app's own media controls and
 * colours the progress circle gold, while the three constructors only forward to the library view.
 */
package de.valterio.fanclub.video;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.app.ActivityCompat;

import at.laola1.l1videolibrary.ui.L1VideoManager;
import at.laola1.l1videolibrary.ui.L1VideoMediaControls;

import de.valterio.fanclub.R;

public class DfbVideoManager extends L1VideoManager {
    public DfbVideoManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DfbVideoManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DfbVideoManager(Context context) {
        super(context);
    }

    @Override
    public L1VideoMediaControls createMediaControls() {
        // Each call creates a new controls instance bound to this view's context.
        return new DfbVideoMediaControls(getContext());
    }

    @Override
    public int getProgressCircleColor() {
        // Resolves the colour resource to an ARGB int for the current context.
        return ActivityCompat.getColor(getContext(), R.color.dfb_gold);
    }
}
