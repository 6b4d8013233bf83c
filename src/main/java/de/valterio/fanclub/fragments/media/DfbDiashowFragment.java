/*
 * Shows a paged gallery of slideshow items in the staggered media grid and opens a slideshow
 * screen when one is tapped. The base class requests a page using getPage and the selected filter
 * key. parsingFinished then appends the items stored for that url to mDiashowItems and hands the
 * whole list to the adapter. Scrolling near the end raises the page and requests again. A refresh,
 * a new filter list or a filter choice first clears the list and the page through
 * resetLoadMoreData.
 */
package de.valterio.fanclub.fragments.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.media.DfbDiashowAdapter;
import de.valterio.fanclub.adapters.media.DfbMediaBaseAdapter;
import de.valterio.fanclub.consts.DfbMediaConsts;
import de.valterio.fanclub.models.media.DfbDiashowItem;
import de.valterio.fanclub.models.media.DfbFilter;
import de.valterio.fanclub.models.media.DfbMediaItem;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.utils.DfbActivityHelper;

import java.util.ArrayList;
import java.util.List;

public class DfbDiashowFragment extends DfbMediaFragment {

    /**
     * Grows with every loaded page and is replaced by a new empty list on each reset, so the
     * adapter is always given all pages loaded since the last reset.
     */
    private ArrayList<DfbDiashowItem> mDiashowItems;
    private DfbDiashowAdapter mAdapter;

    /**
     * Page number sent as the ###page### value; it starts at 1, but resetLoadMoreData sets it to
     * 0.
     */
    private int mCurrentFeedPage = 1;

    public DfbDiashowFragment() {
        mDiashowItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with attachToRoot true adds the recycler layout to the base view and returns
        // that base view, so the base view is what gets returned below.
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_recyclerview, rootView, true);

        mAdapter = new DfbDiashowAdapter(getContext(), this);
        getRecyclerView().setAdapter(mAdapter);

        return rootView;
    }

    @Override
    protected int getPage() {
        return mCurrentFeedPage;
    }

    @Override
    public void parsingFinished(String url, int parsingRequestCount) {
        List<DfbDiashowItem> tmpDiashowItems = DfbParsingObjectData.getInstance().getDiashowItemsForUrl(url);
        // A null result for the url leaves the list as it is, but the adapter is still given the
        // list and the progress is still hidden.
        if (mDiashowItems != null && tmpDiashowItems != null) {
            mDiashowItems.addAll(tmpDiashowItems);
        }
        mAdapter.setData(mDiashowItems);
        hideProgress();
    }

    @Override
    public void onMediaItemClicked(RecyclerView.ViewHolder holder, DfbMediaItem mediaItem) {
        DfbDiashowItem item = (DfbDiashowItem) mediaItem;
        DfbActivityHelper.startDiashowActivity(getContext(), item, mRootPixel);
    }

    @Override
    protected DfbMediaConsts.TYPE getType() {
        return DfbMediaConsts.TYPE.gallery;
    }

    @Override
    protected DfbMediaBaseAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onRefresh() {
        resetLoadMoreData();
        super.onRefresh();
    }

    @Override
    public void setFilter(List<DfbFilter> filterList) {
        resetLoadMoreData();
        super.setFilter(filterList);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // This fragment has no upper page limit, unlike the news and video fragments, so each
        // load-more asks for the next page.
        mCurrentFeedPage++;
        refresh();
    }

    @Override
    protected void resetLoadMoreData() {
        super.resetLoadMoreData();
        mDiashowItems = new ArrayList<>();
        mCurrentFeedPage = 0;
    }
}
