/*
 * Base for plain fragments that keeps the "rootPixel" argument for tracking paths and tints the
 * progress circle with the gold color resource.
 */
package de.valterio.fanclub.fragments.base;

import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import at.laola1.lib.fragments.LaolaBaseFragment;

import de.valterio.fanclub.R;

public abstract class DfbBaseFragment extends LaolaBaseFragment {

    protected String mRootPixel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when there are no arguments and becomes an empty string when the key is
            // absent.
            mRootPixel = getArguments().getString("rootPixel", "");
        }
    }

    @Override
    protected int getProgressCircleColor() {
        return ActivityCompat.getColor(getActivityContext(), R.color.dfb_gold);
    }
}
