/*
 * Builds a home feed that mixes news, video and gallery items from the parsing requests listed by
 * getContentParsingRequests, and opens a detail screen when an item is tapped or, for a deep link,
 * when the item named by the media id arrives. refresh sets the expected callback count and then
 * calls the base refresh. Each parsingFinished or parsingError callback raises the finished count.
 * The first callback of a round clears the adapter, and the last one hides progress and ends
 * deep-link mode. Deep-link matching runs on each result batch as it arrives, so the detail screen
 * can open before the round ends.
 */
package de.valterio.fanclub.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.home.DfbHomeMediaAdapter;
import de.valterio.fanclub.fragments.base.DfbRecyclerViewSwipeRefreshFragment;
import de.valterio.fanclub.listeners.media.DfbOnMediaItemClickedListener;
import de.valterio.fanclub.models.media.DfbDiashowItem;
import de.valterio.fanclub.models.media.DfbMediaItem;
import de.valterio.fanclub.models.media.DfbNewsItem;
import de.valterio.fanclub.models.media.DfbVideoItem;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.utils.DfbActivityHelper;

import java.util.List;

public class DfbHomeMediaFragment extends DfbRecyclerViewSwipeRefreshFragment implements DfbOnMediaItemClickedListener {
    /**
     * Expected number of callbacks for the current refresh round; reaching it with
     * countOfFinishedRequests marks the round complete.
     */
    private int countOfRequests;
    private int countOfFinishedRequests;
    private DfbHomeMediaAdapter adapter;
    /**
     * Only refresh resets the counters and never this flag, so only the first round after creation
     * can auto-open a detail screen; once that round ends, the flag stays false.
     */
    private boolean isItADeepLink;
    private String mediaId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Arguments are optional; without them no deep link is followed and the fragment is a
            // plain feed.
            isItADeepLink = getArguments().getBoolean("deeplink");
            mediaId = getArguments().getString("media_id");
        }
        // The adapter is created once per fragment instance, and onViewCreated attaches it to each
        // new RecyclerView.
        adapter = new DfbHomeMediaAdapter(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is true, so the list layout is added into the base root and the root is
        // returned instead of the inflated view.
        inflater.inflate(R.layout.layout_recyclerview, root, true);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().setAdapter(adapter);
        getRecyclerView().setHasFixedSize(true);
        // Each view creation starts a fresh load round.
        refresh();
    }

    @Override
    public void refresh() {
        // The totals are set before super.refresh() so they are in place before any callback
        // arrives; a null request list counts as zero.
        countOfRequests = getContentParsingRequests() != null ? getContentParsingRequests().size() : 0;
        countOfFinishedRequests = 0;
        super.refresh();
    }

    @Override
    public void parsingFinished(String pUrl, int pType) {
        // Clearing on the first callback instead of in refresh keeps old items on screen until new
        // data comes in. With 3 requests, the first callback clears and adds, the second adds, and
        // the third adds and hides progress.
        if (countOfFinishedRequests == 0) {
            adapter.clearData();
        }
        countOfFinishedRequests++;
        // type 0: news, 1: videos, 2: galleries
        if (pType == 0) {
            List<DfbNewsItem> newsItems = DfbParsingObjectData.getInstance().getNewsItemsForUrl(pUrl);
            adapter.addData(newsItems);
            // The deep-link check runs once per batch, and only the batch of the matching type can
            // succeed.
            checkNewsDeepLink(newsItems);
        } else if (pType == 1) {
            List<DfbVideoItem> videoItems = DfbParsingObjectData.getInstance().getVideoItemsForUrl(pUrl);
            adapter.addData(videoItems);
            checkVideoDeepLink(videoItems);
        } else if (pType == 2) {
            List<DfbDiashowItem> diashowItems = DfbParsingObjectData.getInstance().getDiashowItemsForUrl(pUrl);
            adapter.addData(diashowItems);
            checkGalleryDeepLink(diashowItems);
        }

        // Equality, not greater-or-equal, so the completion work runs exactly once, when the last
        // expected callback arrives.
        if (countOfFinishedRequests == countOfRequests) {
            hideProgress();
            isItADeepLink = false;
        }
    }

    @Override
    public void parsingError(Exception pError, String pUrl, int pType) {
        // Errors count toward completion like successes, so one failed request still lets the
        // round finish. The error itself is not shown.
        if (countOfFinishedRequests == 0) {
            adapter.clearData();
        }
        countOfFinishedRequests++;
        if (countOfFinishedRequests == countOfRequests) {
            hideProgress();
            isItADeepLink = false;
        }
    }

    private void checkNewsDeepLink(List<DfbNewsItem> newsItems) {
        // The media id carries a type marker ("news", "video" or "bilder") that decides which
        // batch can contain it; batches of other types return here.
        if (!isItADeepLink || mediaId == null || !mediaId.contains("news")) {
            return;
        }

        DfbNewsItem item = findNewsItem(newsItems, mediaId);

        // A null result, meaning no match in this batch, is ignored by startMediaDetails.
        startMediaDetails(item);
    }

    private DfbNewsItem findNewsItem(List<DfbNewsItem> newsItems, String guid) {
        if (newsItems != null) {
            for (DfbNewsItem item : newsItems) {
                // News items match when the whole media id equals their guid, with no prefix.
                if (item.getGuid().equals(guid)) {
                    return item;
                }
            }
        }
        return null;
    }

    private void checkVideoDeepLink(List<DfbVideoItem> videoItems) {
        if (!isItADeepLink || mediaId == null || !mediaId.contains("video")) {
            return;
        }

        DfbVideoItem item = findVideoItem(videoItems, mediaId);

        startMediaDetails(item);
    }

    private DfbVideoItem findVideoItem(List<DfbVideoItem> videoItems, String guid) {
        if (videoItems != null) {
            for (DfbVideoItem item : videoItems) {
                // Video ids are compared as "video-" plus the item id, so id 42 matches media id
                // "video-42".
                if (("video-" + item.getId()).equals(guid)) {
                    return item;
                }
            }
        }
        return null;
    }

    private void checkGalleryDeepLink(List<DfbDiashowItem> diashowItems) {
        if (!isItADeepLink || mediaId == null || !mediaId.contains("bilder")) {
            return;
        }

        DfbDiashowItem item = findDiashowItem(diashowItems, mediaId);

        startMediaDetails(item);
    }

    private DfbDiashowItem findDiashowItem(List<DfbDiashowItem> diashowItems, String guid) {
        if (diashowItems != null) {
            for (DfbDiashowItem item : diashowItems) {
                // Galleries match as "bilder-" plus the gallery id, so gallery 7 matches
                // "bilder-7".
                if (("bilder-" + item.getGalleryId()).equals(guid)) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public void onMediaItemClicked(RecyclerView.ViewHolder viewHolder, DfbMediaItem pMediaItem) {
        startMediaDetails(pMediaItem);
    }

    private void startMediaDetails(DfbMediaItem item) {
        if (item != null) {
            // The tracking path is the inherited mRootPixel and getPixelCategory joined by a
            // slash, and it is passed to each detail activity.
            String rootPixel = mRootPixel + "/" + getPixelCategory();
            if (item instanceof DfbNewsItem) {
                DfbActivityHelper.startNewsDetailsActivity(getActivity(), (DfbNewsItem) item, rootPixel);
            } else if (item instanceof DfbVideoItem) {
                DfbActivityHelper.startVideoActivity(getActivity(), (DfbVideoItem) item, rootPixel);
            } else {
                DfbActivityHelper.startDiashowActivity(getActivity(), (DfbDiashowItem) item, rootPixel);
            }

        }
    }
}
