/*
 * Shows a player's picture gallery as a vertical list and opens a slideshow when a picture is
 * tapped. Binding details calls refresh, which builds a secured gallery URL from the details and
 * hands it to the library's parser with DfbPlayerGalleryHandler. parsingFinished then takes the
 * parsed gallery from the shared DfbParsingObjectData store by its parse id and feeds its pictures
 * to the adapter. The last loaded gallery and its URL are kept in fields, so a tap can pass both
 * to the slideshow.
 */
package de.valterio.fanclub.fragments.team.player;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.laola1.lib.config.model.LaolaContentParsingInfo;

import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.team.DfbPlayerGalleryAdapter;
import de.valterio.fanclub.listeners.team.DfbPlayerGalleryListener;
import de.valterio.fanclub.models.team.player.DfbPlayerDetails;
import de.valterio.fanclub.models.team.player.DfbPlayerGallery;
import de.valterio.fanclub.parser.json.team.DfbPlayerGalleryHandler;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.utils.DfbActivityHelper;
import de.valterio.fanclub.utils.DfbYumUrlBuilder;

public class DfbPlayerImagesFragment extends DfbBasePlayerFragment implements DfbPlayerGalleryListener {

    private DfbPlayerGalleryAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private DfbPlayerGallery mGallery;
    /**
     * The secured URL of the last refresh, or null when the details had no gallery; it is also the
     * URL handed to the slideshow.
     */
    private String mGalleryUrl;

    //---------------------------------------------------------------------------------------------- [START LIFECYCLE]
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate, so it outlives any one view and is attached to each new RecyclerView
        // in onViewCreated.
        mAdapter = new DfbPlayerGalleryAdapter(getActivityContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        rootView = (ViewGroup) inflater.inflate(R.layout.recyclerview, rootView, true);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        // Lets the list scroll through the padding set below instead of clipping items at its
        // edge.
        mRecyclerView.setClipToPadding(false);
        int padding = getResources().getDimensionPixelSize(R.dimen._5dp);
        // Horizontal padding is twice the vertical: with the dimension at 10 px this gives 20 px
        // left and right and 10 px top and bottom.
        mRecyclerView.setPadding(padding * 2, padding, padding * 2, padding);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setAdapter(mAdapter);
    }
    //---------------------------------------------------------------------------------------------- [END LIFECYCLE]


    //---------------------------------------------------------------------------------------------- [START LAOLA OVERRIDES]
    @Override
    public void parsingFinished(String parseUniqueId, int order) {
        if (mAdapter != null) {
            DfbPlayerGallery gallery = DfbParsingObjectData.getInstance().getPlayerGallery(parseUniqueId);
            // A missing gallery for this parse id leaves the list and mGallery as they were; the
            // progress is hidden in either case.
            if (gallery != null) {
                mGallery = gallery;
                mAdapter.setData(mGallery.getPictures());
            }
        }
        hideProgress();
    }
    //---------------------------------------------------------------------------------------------- [END LAOLA OVERRIDES]


    //---------------------------------------------------------------------------------------------- [START PRIVATE METHODS]
    //---------------------------------------------------------------------------------------------- [END PRIVATE METHODS]


    //---------------------------------------------------------------------------------------------- [START PUBLIC METHODS]
    @Override
    public void bind(DfbPlayerDetails playerDetails) {
        super.bind(playerDetails);
        // Because the base onViewCreated replays bind, this also runs when the view is created and
        // starts the load again.
        refresh();
    }

    @Override
    public void refresh() {
        // Without details nothing changes: no load starts and the list keeps its current items.
        if (mPlayerDetails != null) {
            String galleryUrl = mPlayerDetails.getGalleryUrl();
            if (galleryUrl != null && !galleryUrl.isEmpty()) {
                // The stored URL is decoded first, then given the security parameters.
                mGalleryUrl = DfbYumUrlBuilder.getUrlWithSecurityParams(Uri.decode(galleryUrl));
            } else {
                // An empty URL from the new details clears mGalleryUrl, so the check below then
                // clears the list.
                mGalleryUrl = null;
            }
            if (mGalleryUrl != null && !mGalleryUrl.isEmpty()) {
                LaolaContentParsingInfo parsingInfo = new LaolaContentParsingInfo();
                parsingInfo.setUrl(mGalleryUrl);
                parsingInfo.setFileType(2);
                parsingInfo.setTimeout(60000);
                parsingInfo.setEncoding("UTF-8");
                parsingInfo.setHandlerClass(DfbPlayerGalleryHandler.class.getName());
                // The pictures are set only in parsingFinished, not here.
                parseSingleParsingInfo(parsingInfo, null);
            } else {
                mAdapter.setData(null);
            }
        }
    }
    //---------------------------------------------------------------------------------------------- [END PUBLIC METHODS]


    //---------------------------------------------------------------------------------------------- [START INTERFACE CALLBACKS]
    @Override
    public void onPictureClick(int position) {
        // Taps before any gallery has loaded are ignored; the position is passed on unchanged.
        if (mGallery != null) {
            DfbActivityHelper.startPlayerDiashowActivity(getActivityContext(), mGalleryUrl, mGallery.getTitle(), position);
        }
    }
    //---------------------------------------------------------------------------------------------- [END INTERFACE CALLBACKS]
}
