// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** onCreateView returns the SwipeRefreshLayout (its spinner is the progress); a swipe calls refresh(). */
public abstract class LaolaBaseSwipeRefreshFragment extends LaolaBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSwipeRefreshLayout = new SwipeRefreshLayout(inflater.getContext());
        mSwipeRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSwipeRefreshLayout.setColorSchemeColors(getProgressCircleColor());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        return mSwipeRefreshLayout;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() { return mSwipeRefreshLayout; }

    @Override
    public void onRefresh() { refresh(); }

    public void enableSwiping() { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setEnabled(true); }

    public void disableSwiping() { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setEnabled(false); }

    @Override
    public void showProgress() { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(true); }

    @Override
    public void hideProgress() { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }
}
