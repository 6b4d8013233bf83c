/*
 * Base swipe-refresh fragment that tints the refresh spinner gold, ignores parse results by
 * default and stops the refresh layout's animation when the view is torn down.
 */
package de.valterio.fanclub.fragments.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.laola1.lib.fragments.LaolaBaseSwipeRefreshFragment;

import de.valterio.fanclub.R;

public abstract class DfbBaseSwipeRefreshFragment extends LaolaBaseSwipeRefreshFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getSwipeRefreshLayout().setColorSchemeResources(
                R.color.dfb_gold);

        return view;
    }

    @Override
    public void parsingFinished(String parsedValue, int whichParsing) {

    }

    @Override
    public void onDestroyView() {
        // Cleared before the base class tears down its view.
        getSwipeRefreshLayout().clearAnimation();
        super.onDestroyView();
    }
}
