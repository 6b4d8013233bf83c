/*
 * Shows the news feed in the media grid and opens a detail screen for a tapped item. Pages are
 * counted from 1. Each loaded page is appended to mNewsItems, and the whole list goes to the
 * adapter. A refresh, a new filter list or a filter choice clears the list and sets the page back
 * to 1 before loading.
 */
package de.valterio.fanclub.fragments.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.media.DfbMediaBaseAdapter;
import de.valterio.fanclub.adapters.media.DfbNewsAdapter;
import de.valterio.fanclub.consts.DfbMediaConsts;
import de.valterio.fanclub.models.media.DfbFilter;
import de.valterio.fanclub.models.media.DfbMediaItem;
import de.valterio.fanclub.models.media.DfbNewsItem;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.utils.DfbActivityHelper;

import java.util.ArrayList;
import java.util.List;

public class DfbNewsFragment extends DfbMediaFragment {

    /**
     * onLoadMore moves on only while the page is at most this value, so pages 1 through 9 can be
     * requested: at page 8 it moves to 9, and at 9 it stops.
     */
    private static final int MAX_PAGES = 8;
    private DfbNewsAdapter mAdapter;

    private List<DfbNewsItem> mNewsItems;
    private int mCurrentFeedPage = 1;

    public DfbNewsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made here, before any view exists, so onCreateView can attach the same
        // adapter whenever the view is built.
        mAdapter = new DfbNewsAdapter(getContext(), this);
        mNewsItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_recyclerview, rootView, true);

        getRecyclerView().setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void parsingFinished(String url, int parsingRequestCount) {
        List<DfbNewsItem> tmpNewsItem = DfbParsingObjectData.getInstance().getNewsItemsForUrl(url);
        // A missing result for the url keeps the earlier pages, and the adapter is still updated
        // and the progress still hidden.
        if (tmpNewsItem != null) {
            mNewsItems.addAll(tmpNewsItem);
        }

        mAdapter.setData(mNewsItems);
        hideProgress();
    }

    @Override
    public void setFilter(List<DfbFilter> filterList) {
        resetLoadMoreData();
        super.setFilter(filterList);
    }

    @Override
    public void onRefresh() {
        resetLoadMoreData();
        super.onRefresh();
    }

    @Override
    protected void resetLoadMoreData() {
        super.resetLoadMoreData();
        mNewsItems = new ArrayList<>();
        // Back to 1, which the base turns into an empty page value for news, the same as for page
        // 0.
        mCurrentFeedPage = 1;
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        if (mCurrentFeedPage <= MAX_PAGES) {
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
        return DfbMediaConsts.TYPE.news;
    }

    @Override
    protected DfbMediaBaseAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onMediaItemClicked(RecyclerView.ViewHolder holder, DfbMediaItem mediaItem) {
        DfbNewsItem item = (DfbNewsItem) mediaItem;
        DfbActivityHelper.startNewsDetailsActivity(getActivity(), item, mRootPixel);
    }

}
