/*
 * Placeholder screen that shows the base fragment's progress indicator as soon as its view exists,
 * tinted with the gold color resource, and ignores parsing results.
 */
package de.valterio.fanclub.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import de.valterio.fanclub.R;
import de.valterio.fanclub.fragments.base.DfbBaseFragment;

public class DfbEmptyLoadingFragment extends DfbBaseFragment{

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        showProgress();
    }

    @Override
    protected int getProgressCircleColor() {
        return ActivityCompat.getColor(getActivityContext(), R.color.dfb_gold);
    }

    @Override
    public void parsingFinished(String dataKey, int pid) {}
}
