/*
 * Loads one player's details from the "url" argument and builds the detail pages for them.
 * onViewCreated hides the tab strip and calls refresh, which sends the secured URL to the parser
 * with DfbPlayerDetailsHandler. parsingFinished reads the parsed details from the shared
 * DfbParsingObjectData store, sets the toolbar title, picks the pages that have content, creates
 * them from content keys and binds the details to each. Tabs are shown only when more than one
 * page results.
 */
package de.valterio.fanclub.fragments.team.player;

import android.os.Bundle;
import android.view.View;

import at.laola1.lib.config.model.LaolaContentParsingInfo;
import at.laola1.lib.config.utils.LaolaFragmentBuilder;
import at.laola1.lib.fragments.LaolaBaseFragment;

import de.valterio.fanclub.activities.DfbContentActivity;
import de.valterio.fanclub.fragments.base.DfbViewPagerFragment;
import de.valterio.fanclub.models.team.player.DfbPlayerDetails;
import de.valterio.fanclub.parser.json.team.DfbPlayerDetailsHandler;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.utils.DfbYumUrlBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment with a collection of fragments (each providing a view) to be displayed with ViewPager
 */
public class DfbPlayerPagerFragment extends DfbViewPagerFragment {

    private String mPlayerUrl;

    //---------------------------------------------------------------------------------------------- [START LIFECYCLE]
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; a missing "url" leaves mPlayerUrl null, and
        // refresh then loads nothing.
        mPlayerUrl = getArguments().getString("url");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hidden until parsingFinished knows the page count, so a single page never shows a tab
        // strip.
        getTabLayout().setVisibility(View.GONE);
        refresh();
    }
    //---------------------------------------------------------------------------------------------- [END LIFECYCLE]


    //---------------------------------------------------------------------------------------------- [START LAOLA OVERRIDES]
    @Override
    public void refresh() {
        if (mPlayerUrl != null){
            String detailsUrl = DfbYumUrlBuilder.getUrlWithSecurityParams(mPlayerUrl);
            LaolaContentParsingInfo parsingInfo = new LaolaContentParsingInfo();
            parsingInfo.setUrl(detailsUrl);
            parsingInfo.setFileType(2);
            parsingInfo.setEncoding("UTF-8");
            parsingInfo.setHandlerClass(DfbPlayerDetailsHandler.class.getName());
            parseSingleParsingInfo(parsingInfo, null);
        }
    }

    @Override
    public void parsingFinished(String parseUniqueId, int order) {
        hideProgress();
        super.parsingFinished(parseUniqueId, order);
        // Without the pager adapter there is nowhere to put the pages, so nothing is built, though
        // the progress is already hidden.
        if (getFragmentPagerAdapter() == null) {
            return;
        }

        DfbPlayerDetails details = DfbParsingObjectData.getInstance().getPlayerDetails(parseUniqueId);
        // The host activity must be a DfbContentActivity for the title cast below.
        if (details != null) {

            ((DfbContentActivity) getActivityContext()).setToolbarTitle(details.getName());

            List<String> fragmentKeys = new ArrayList<>();

            // The profile page is always first. For example, an empty gallery URL with non-empty
            // bio text gives playerProfile and playerBio, two pages, so the tabs become visible.
            // With no gallery and no bio only playerProfile remains and the tabs stay hidden.
            fragmentKeys.add("playerProfile");
            String gallery = details.getGalleryUrl();
            if (gallery != null && !gallery.isEmpty()){
                fragmentKeys.add("playerImages");
            }
            if (!details.getBioText().isEmpty() || !details.getBioImageUrl().isEmpty()) {
                fragmentKeys.add("playerBio");
            }

            // The fragment's own arguments are passed on to each created page.
            setSubFragments(LaolaFragmentBuilder.createFragmentsFromContentKeys(getActivityContext(), fragmentKeys, getArguments()));
            getFragmentPagerAdapter().setFragments(getSubFragments());
            if (getSubFragments().size() > 1){
                getTabLayout().setVisibility(View.VISIBLE);
            }
            // The pages may not have views yet; their bind stores the details and their
            // onViewCreated replays it.
            for (LaolaBaseFragment fragment : getSubFragments()) {
                if (fragment instanceof DfbBasePlayerFragment) {
                    ((DfbBasePlayerFragment) fragment).bind(details);
                }
            }

            applyCustomViewsToTabs();
            // Runs after applyCustomViewsToTabs so the first tab's custom view is the one marked
            // selected.
            mTabSelectedListener.updateTagView(getTabLayout().getTabAt(0), true);
        }
    }
    //---------------------------------------------------------------------------------------------- [END LAOLA OVERRIDES]


    //---------------------------------------------------------------------------------------------- [START PRIVATE METHODS]
    //---------------------------------------------------------------------------------------------- [END PRIVATE METHODS]


    //---------------------------------------------------------------------------------------------- [START PUBLIC METHODS]
    @Override
    public void createFragments() {
        // we create the fragments on the fly in parsingFinished()
    }
    //---------------------------------------------------------------------------------------------- [END PUBLIC METHODS]


    //---------------------------------------------------------------------------------------------- [START INTERFACE CALLBACKS]
    @Override
    protected void onSwipe(int position) {

    }
    //---------------------------------------------------------------------------------------------- [END INTERFACE CALLBACKS]
}
