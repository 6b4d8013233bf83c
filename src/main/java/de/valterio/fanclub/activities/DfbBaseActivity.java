/*
 * Base activity that locks the screen to portrait, hides the default toolbar title and plays
 * custom slide transitions when the activity opens and when it pauses. Subclasses can turn off
 * both transitions by overriding useActivityAnimation, and they can override setOrientation.
 */
package de.valterio.fanclub.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import at.laola1.lib.config.activities.LaolaBaseConfigActivity;

import de.valterio.fanclub.R;

public abstract class DfbBaseActivity extends LaolaBaseConfigActivity {

    @Override
    protected void onCreate(Bundle aSavedInstanceState)
    {
        super.onCreate(aSavedInstanceState);
        setOrientation();
        if (useActivityAnimation()) {
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false); // hide the title for the default toolbar
        }
    }

    public void setOrientation()
    {
        // always show portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onPause()
    {
        if (useActivityAnimation()) {
            // This runs before super.onPause, so the back transition is set while the activity is
            // leaving.
            overridePendingTransition(R.anim.activity_in_back, R.anim.activity_out_back);
        }
        super.onPause();
    }

    /**
     * Return false in a subclass to skip both the opening and the back transition.
     */
    protected boolean useActivityAnimation() {
        return true;
    }
}
