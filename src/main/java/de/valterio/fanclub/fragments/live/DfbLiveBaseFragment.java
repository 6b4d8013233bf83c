/*
 * Shared base for live-match tabs. It reads the match id from the arguments, flags whether a view
 * exists so subclass bind methods can skip work without one, and calls bind once the view is
 * ready. Pull-to-refresh is forwarded to the hosting activity, which must implement
 * DfbLiveTickerCallback.
 */
package de.valterio.fanclub.fragments.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import de.valterio.fanclub.fragments.base.DfbBaseSwipeRefreshFragment;
import de.valterio.fanclub.listeners.live.DfbLiveTickerCallback;

public abstract class DfbLiveBaseFragment extends DfbBaseSwipeRefreshFragment {
    protected String mMatchId;
    protected boolean mIsViewCreated;

    private DfbLiveTickerCallback mCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with a ClassCastException if the activity does not implement
        // DfbLiveTickerCallback.
        mCallback = (DfbLiveTickerCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required here; a fragment created without them fails in onCreate.
        mMatchId = getArguments().getString("id");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsViewCreated = true;
        // The first bind happens here, and later ones come from outside whenever new ticker data
        // exists.
        bind();
    }

    @Override
    public void onDestroyView() {
        // Cleared before the base teardown so a bind that arrives after the view is gone returns
        // early.
        mIsViewCreated = false;
        super.onDestroyView();
    }

    public abstract void bind();

    @Override
    public void refresh() {
        mCallback.onRefresh();
    }
}
