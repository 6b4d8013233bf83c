/*
 * Shows a paged list of videos in the media grid. On tap, it either plays the item or, for a
 * livestream that is not live yet, shows a dialog with its start date. Pages start at 0.
 * parsingFinished appends each loaded page to mVideoList and passes the full list to the adapter.
 * A refresh, a new filter list or a filter choice clears the list and the page through
 * resetLoadMoreData before loading.
 */
package de.valterio.fanclub.fragments.media;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.media.DfbMediaBaseAdapter;
import de.valterio.fanclub.adapters.media.DfbVideoAdapter;
import de.valterio.fanclub.consts.DfbMediaConsts;
import de.valterio.fanclub.models.media.DfbFilter;
import de.valterio.fanclub.models.media.DfbMediaItem;
import de.valterio.fanclub.models.media.DfbVideoItem;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.utils.DfbActivityHelper;

import java.util.ArrayList;
import java.util.List;

public class DfbVideoFragment extends DfbMediaFragment {

    /**
     * Paging stops at this page: starting from 0, onLoadMore moves up to 7 and then does nothing,
     * so at most eight pages are requested.
     */
    private static final int MAX_PAGES = 7;
    private DfbVideoAdapter mAdapter;
    private List<DfbVideoItem> mVideoList;

    private int mCurrentFeedPage = 0;

    public DfbVideoFragment() {
        mVideoList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_recyclerview, rootView, true);

        // mAdapter is only set here, so parsingFinished needs the view to have been created first.
        mAdapter = new DfbVideoAdapter(getContext(), this);
        getRecyclerView().setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onRefresh() {
        resetLoadMoreData();
        super.onRefresh();
    }

    @Override
    public void parsingFinished(String url, int parsingRequestCount) {
        List<DfbVideoItem> tmpVideoItems = DfbParsingObjectData.getInstance().getVideoItemsForUrl(url);
        if (tmpVideoItems != null) {
            mVideoList.addAll(tmpVideoItems);
        }
        mAdapter.setData(mVideoList);
        hideProgress();
    }

    private void startVideoActivity(DfbVideoItem item) {
        DfbActivityHelper.startVideoActivity(getContext(), item, mRootPixel);
    }

    @Override
    public void setFilter(List<DfbFilter> filterList) {
        resetLoadMoreData();
        super.setFilter(filterList);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        if (mCurrentFeedPage < MAX_PAGES) {
            mCurrentFeedPage++;
            refresh();
        }
    }

    @Override
    protected int getPage() {
        return mCurrentFeedPage;
    }

    @Override
    protected DfbMediaConsts.TYPE getType() {
        return DfbMediaConsts.TYPE.video;
    }

    @Override
    protected DfbMediaBaseAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void resetLoadMoreData() {
        super.resetLoadMoreData();
        mVideoList = new ArrayList<>();
        mCurrentFeedPage = 0;
    }

    private void showNotLiveDialog(String date) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        String alertText = getContext().getResources().getString(R.string.live_stream_alert_text);
        // The string resource holds a ###dateString### marker, which is replaced with the item's
        // date text.
        builder.setMessage(alertText.replace("###dateString###", date));
        builder.setTitle(getContext().getResources().getString(R.string.app_name));
        builder.setPositiveButton(R.string.ok,
                (dialog, id) -> dialog.cancel());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onMediaItemClicked(RecyclerView.ViewHolder holder, DfbMediaItem mediaItem) {
        DfbVideoItem item = (DfbVideoItem) mediaItem;
        // Only a livestream that is not live yet gets the dialog; ordinary videos and running
        // streams open the video screen.
        if (item.isLivestream() && !item.isLive()) {
            showNotLiveDialog(item.getDateString());
        } else {
            startVideoActivity(item);
        }
    }
}
