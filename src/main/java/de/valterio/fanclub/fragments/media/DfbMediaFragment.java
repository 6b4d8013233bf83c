/*
 * Base for the media grid tabs: it lays items out in a vertical staggered grid, fetches one page
 * per request with the chosen filter key and page number, and asks for more pages while the user
 * scrolls. A scroll listener calls onLoadMore, which subclasses override to raise their page and
 * call refresh. refresh takes the selected entry of mFilterItems and fills the ###filter### and
 * ###page### values of the first parsing request. The filter list also builds an options submenu
 * whose item ids are filter indices, so choosing one resets paging, reloads and fires a tracking
 * pixel. The loading flag and mPreviousTotal allow one load-more per growth of the item count.
 */
package de.valterio.fanclub.fragments.media;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import at.laola1.lib.config.model.LaolaContentParsingRequest;

import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.media.DfbMediaBaseAdapter;
import de.valterio.fanclub.consts.DfbMediaConsts;
import de.valterio.fanclub.fragments.base.DfbRecyclerViewSwipeRefreshFragment;
import de.valterio.fanclub.listeners.media.DfbOnMediaItemClickedListener;
import de.valterio.fanclub.models.media.DfbFilter;
import de.valterio.fanclub.utils.DfbTrackingHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DfbMediaFragment extends DfbRecyclerViewSwipeRefreshFragment implements DfbOnMediaItemClickedListener {

    /**
     * Filters offered for this tab; when null or empty, the filter menu item is hidden and refresh
     * does nothing.
     */
    protected List<DfbFilter> mFilterItems;
    /**
     * Index into mFilterItems, also used as the submenu item id of the chosen filter.
     */
    private int mCurrentSelectedFilter = 0;
    private StaggeredGridLayoutManager layoutManager;
    private int[] mFirstVisibleItems, mLastVisibleItems;

    /**
     * True once a page has been asked for; it is cleared when the item count grows past
     * mPreviousTotal.
     */
    private boolean loading = true;
    private int mPreviousTotal = 0;

    private int mVisibleItemCount;
    private int mTtotalItemCount;
    /**
     * How many positions before the end a load is triggered; see the check in onScrolled.
     */
    private int mVisibleThreshold = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the filter menu never shows.
        setHasOptionsMenu(true);
    }

    @Override
    protected RecyclerView.LayoutManager generateLayoutManager() {
        // The number of columns is read from the media_span_count integer resource.
        layoutManager = new StaggeredGridLayoutManager(getActivityContext().getResources().getInteger(R.integer.media_span_count), StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        return layoutManager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mVisibleItemCount = recyclerView.getChildCount();
                mTtotalItemCount = layoutManager.getItemCount();
                // Positions are given per span; only index 0, the first visible item of the first
                // span, is used below.
                mFirstVisibleItems = layoutManager.findFirstVisibleItemPositions(mFirstVisibleItems);
                mLastVisibleItems = layoutManager.findLastCompletelyVisibleItemPositions(mLastVisibleItems);

                // A count larger than the last recorded total means the requested page has
                // arrived, so loading may be triggered again.
                if (loading && (mTtotalItemCount > mPreviousTotal)) {
                    loading = false;
                    mPreviousTotal = mTtotalItemCount;
                }
                // Example: 20 items, 6 attached views and first visible position 11 give 20 - 6 =
                // 14 <= 11 + 3, so the next page is requested, and loading stays true until the
                // count grows past 20.
                if (!loading && (mTtotalItemCount - mVisibleItemCount) <= (mFirstVisibleItems[0] + mVisibleThreshold)) {
                    Log.i("...", "end called");
                    onLoadMore();
                    loading = true;
                }
            }
        });
    }

    /**
     * Hook called from the scroll listener; the base only logs, and subclasses raise their page
     * and call refresh.
     */
    protected void onLoadMore() {
        Log.i(getClass().getName(), "onLoadMore...");
    }

    protected void resetLoadMoreData() {
        resetLoadMoreConfiguration();
    }

    /**
     * Scrolls back to the top and clears the load state, so the threshold check can request again
     * right away and mPreviousTotal starts over from zero.
     */
    private void resetLoadMoreConfiguration() {
        if (getRecyclerView() != null) {
            getRecyclerView().scrollToPosition(0);
        }
        loading = false;
        mPreviousTotal = 0;
    }

    protected void enableScrolling() {
        getRecyclerView().enableScrolling();
    }

    protected void disableScrolling() {
        getRecyclerView().disableScrolling();
    }

    /**
     * Stores the list as given, which may be null, and rebuilds the menu so its visibility and
     * entries match the list; it does not reload by itself.
     */
    public void setFilter(List<DfbFilter> filterItems) {
        mFilterItems = filterItems;
        if (getActivityContext() != null) {
            // helper to update the activities toolbar
            ((AppCompatActivity) getActivityContext()).supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void refresh() {
        // Does nothing until filters are set, the selected index is inside the list and the
        // subclass has created its adapter.
        if (mFilterItems != null && mFilterItems.size() > mCurrentSelectedFilter && getAdapter() != null) {
            parseMediaByFilterKey(mFilterItems.get(mCurrentSelectedFilter).getKey());
        }
    }

    /**
     * Only the first parsing request (order 0) is used; its url placeholders get the filter key
     * and the page number.
     */
    private void parseMediaByFilterKey(String key) {
        if (getContentPage() != null && getContentPage().getParsingRequests() != null) {
            LaolaContentParsingRequest parsingRequest = getContentParsingRequestByParsingOrder(0);
            if (parsingRequest != null) {
                // Non-news types use the number as it is, so page 3 fills in "3"; for news, the
                // code below turns 3 into "_3" and turns 0 or 1 into an empty string.
                String page = String.valueOf(getPage());
                if (getType() == DfbMediaConsts.TYPE.news) {
                    /*
                        the news-folder looks different from all the other media folders.
                        news have an additional "_" before the page-number.
                     */
                    if (getPage() > 1) {
                        page = "_" + page;
                    } else { // page 0 and page 1
                        page = "";
                    }
                }
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("###filter###", key);
                paramMap.put("###page###", page);

                parseSingleParsingRequest(parsingRequest, paramMap);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.media, menu);

        MenuItem item = menu.findItem(R.id.filter);
        if (item != null) {
            // Set Toolbar Item white with color filter
            item.getIcon().setColorFilter(ActivityCompat.getColor(getActivityContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            // The filter button shows only when at least one filter exists.
            boolean hasFilterItems = mFilterItems != null && mFilterItems.size() > 0;
            item.setVisible(hasFilterItems);
            if (hasFilterItems) {

                int colorNotSelected = getActivityContext().getResources().getColor(R.color.black);
                int colorSelected = getActivityContext().getResources().getColor(R.color.dfb_gold);

                SubMenu subMenu = item.getSubMenu();
                // The entries are rebuilt from mFilterItems each time the menu is created.
                subMenu.clear();
                int index = 0;
                for (DfbFilter filterItem : mFilterItems) {
                    SpannableString spanString = new SpannableString(filterItem.getTitle());
                    int color = mCurrentSelectedFilter == index ? colorSelected : colorNotSelected;
                    spanString.setSpan(new ForegroundColorSpan(color), 0, spanString.length(), 0);
                    // Item id and order are both the list index, which onOptionsItemSelected reads
                    // back as the selected filter; the chosen entry is tinted gold and the others
                    // black.
                    subMenu.add(R.id.filter, index, index, spanString);
                    index++;
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only entries added to the filter group are handled here; any other item returns false so
        // other handlers can take it.
        if (item.getGroupId() == R.id.filter) {
            mCurrentSelectedFilter = item.getItemId();

            // helper to update the activities toolbar
            ((AppCompatActivity) getActivityContext()).supportInvalidateOptionsMenu();
            // Paging is reset before refresh so the request goes out for the starting page and the
            // subclasses' item lists start empty.
            resetLoadMoreData();
            refresh();
            trackFilter();
            return true;
        }

        return false;
    }

    private void trackFilter() {
        DfbFilter filter = mFilterItems.get(mCurrentSelectedFilter);
        // Example: root pixel "app", category "media" and filter title "All" give
        // "app/media/filter/All".
        String pixel = mRootPixel + "/" + getPixelCategory() + "/filter/" + filter.getTitle();
        DfbTrackingHelper.getInstance(getActivityContext()).firePixel(pixel);
    }

    protected abstract DfbMediaConsts.TYPE getType();

    protected abstract DfbMediaBaseAdapter getAdapter();

    /**
     * Value for ###page###; the base returns 0, and the subclasses return their own counters.
     */
    protected int getPage() {
        return 0;
    }
}
