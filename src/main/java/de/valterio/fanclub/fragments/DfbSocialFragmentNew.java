/*
 * Social feed list that loads its data in chained parsing steps, chosen by parsing order in
 * parsingFinished. When order 0 finishes, the filter request (order 2) starts. When that finishes,
 * the filter dialog is built and the posts request (order 1) is sent. Its body lists all Facebook
 * and Twitter account ids, minus the active filter ids. The finished posts go to the adapter
 * together with the stored accounts, and a filter change repeats only the posts request. Tapping a
 * post opens its Twitter or Facebook page.
 */
package de.valterio.fanclub.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.ActivityCompat;

import at.laola1.lib.config.model.LaolaContentParsingRequest;
import at.elralix.misc.LaolaUtils;
import at.elralix.misc.constants.LaolaUtilConstants;

import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.social.DfbSocialAdapterNew;
import de.valterio.fanclub.fragments.base.DfbRecyclerViewSwipeRefreshFragment;
import de.valterio.fanclub.listeners.SocialPostListener;
import de.valterio.fanclub.models.social.DfbSocial;
import de.valterio.fanclub.models.social.DfbSocialAccount;
import de.valterio.fanclub.models.social.DfbSocialAccounts;
import de.valterio.fanclub.models.social.DfbSocialFilter;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.ui.dialogs.DfbSocialFilterDialogNew;
import de.valterio.fanclub.utils.DfbSocialUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 *  This Class is destined to work with the new social adapter.
 */

public class DfbSocialFragmentNew extends DfbRecyclerViewSwipeRefreshFragment implements SocialPostListener {

    /**
     * Returns true here, so the options menu is turned on and every hasFilter branch below takes
     * the filter path.
     */
    protected boolean hasFilter() {
        return true;
    }

    /**
     * dialog to select the social filter
     */

    private AlertDialog mFilterDialog;

    /**
     * adds the button if there is a filter
     *
     * @param savedInstanceState
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(hasFilter());

        // spanCount must be set before getItemViewWidth runs while the adapter is built, because
        // the tablet width is divided by it.
        initLayoutData();

        mAdapter = new DfbSocialAdapterNew(getActivityContext(), getItemViewWidth(), this);
    }

    private int getItemViewWidth(){
        Display display = Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int deviceWidth = size.x;

        // A tablet with a page layout splits the width left after both landscape paddings across
        // the columns. Width 1280, padding 40 and span 2 give (1280-80)/2 = 600. Otherwise each
        // item gets the full device width.
        if(getActivityContext().getResources().getBoolean(R.bool.configLibIsTablet) && getPageLayout() != null) {

            return (deviceWidth - (getPageLayout().getLandscapePaddingLeft() * 2)) / spanCount;
        }
        return deviceWidth;
    }

    /**
     * activates the filter button
     *
     * @param menu menu
     * @param inflater inflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (hasFilter()) {
            inflater.inflate(R.menu.social, menu);
            // Tints the filter icon white with SRC_ATOP.
            menu.findItem(R.id.filter).getIcon().setColorFilter(ActivityCompat.getColor(getActivityContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        } else {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    /**
     * activates the click listener for the filter button
     *
     * @param item item
     * @return true if the filter dialog was shown, false otherwise
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (hasFilter()) {
            switch (item.getItemId()) {
                case R.id.filter:
                    // The dialog exists only after the filter step (order 2) has finished. Before
                    // that, a tap on the filter falls through and returns false.
                    if (mFilterDialog != null) {
                        mFilterDialog.show();
                        return true;
                    }
            }
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    private DfbSocialAdapterNew mAdapter;

    private int spanCount;

    private void initLayoutData(){
        // Maps the device type to the number of columns: 1 for phones, 2 for 7-inch tablets, 3 for
        // 10-inch tablets.
        LaolaUtilConstants.DEVICE_TYPES currentDeviceType = LaolaUtils.getDeviceType(getActivityContext());

        switch(currentDeviceType){
            case PHONE:{
                spanCount = 1;
                break;
            }
            case TABLET_7:{
                spanCount = 2;
                break;
            }
            case TABLET_10:{
                spanCount = 3;
                break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int defaultItemPadding = getResources().getDimensionPixelSize(R.dimen._5dp);
        // With clipToPadding off, items scroll into the top and bottom padding instead of being
        // cut off at it.
        getRecyclerView().setClipToPadding(false);
        getRecyclerView().setPadding(0, defaultItemPadding, 0, defaultItemPadding);
        setAdapter(mAdapter);

        refresh();
    }

    private void parseSocialPosts() {
        // Nothing is requested while no accounts have been parsed.
        DfbSocialAccounts accounts = DfbParsingObjectData.getInstance().getSocialAccounts();
        if (accounts != null) {
            Set<String> fanIds = getAllAccountIds(accounts);
            Set<String> filterIds = getActiveFilterIds();
            // Removes the ids of filter accounts that are still selected. With accounts {a, b, c},
            // filter ids {b, c} and c deselected, the active set is {b} and the body holds a and
            // c.
            for(String filterId : filterIds){
                fanIds.remove(filterId);
            }
            // Arrays.toString writes the ids unquoted and joined by ", ", as in "[a, c]". The
            // order follows the HashSet and is not fixed.
            String idsAsJSON = Arrays.toString(fanIds.toArray());

            // Order 1 is the posts request. If it is missing, nothing is sent.
            LaolaContentParsingRequest parsingRequest = getContentParsingRequestByParsingOrder(1);
            if (parsingRequest != null) {
                /** set request headers **/
                HashMap<String, String> headerMap = new HashMap<>();
                headerMap.put("Content-Type", "application/json");
                parsingRequest.setHeaders(headerMap);
                /** set request body **/
                parsingRequest.setRequestBody("application/json", idsAsJSON);
                parseSingleParsingRequest(parsingRequest);
            }
        }
    }

    public Set<String> getActiveFilterIds(){
        Set<String> selectedSet= new HashSet<>();
        DfbSocialFilter filter = DfbParsingObjectData.getInstance().getSocialFilter();
        Set<String> allAccountIds = getAllFilterIds(filter);

        // A null filter gives an empty set. Otherwise a filter id counts as active unless
        // DfbSocialUtils lists it as deselected.
        if(filter != null){
            Set<String> deselectedSet = getDeselectedFilterIds();
            for(String accountId : allAccountIds){
                if(!deselectedSet.contains(accountId)){
                    selectedSet.add(accountId);
                }
            }
        }
        return selectedSet;
    }

    public Set<String> getDeselectedFilterIds(){
        return DfbSocialUtils.getInstance(getActivityContext()).getAllDeselected();
    }

    private void parseFilter() {
        parseSingleParsingRequest(getContentParsingRequestByParsingOrder(2));
    }

    private Set<String> getAllAccountIds(DfbSocialAccounts accounts) {
        // Only Facebook and Twitter accounts add ids here, while filter ids also include
        // Instagram.
        Set<String> ids = new HashSet();
        ids.addAll(getAccountIdList(accounts.getFacebook()));
        ids.addAll(getAccountIdList(accounts.getTwitter()));
        return ids;
    }

    private Set<String> getAllFilterIds(DfbSocialFilter filter) {
        Set<String> filterIds = new HashSet();
        if (filter != null) {
            // addAll throws on a null list, so each of these three lists must be non-null.
            filterIds.addAll(filter.getFacebook());
            filterIds.addAll(filter.getTwitter());
            filterIds.addAll(filter.getInstagram());
        }
        return filterIds;
    }

    private List<String> getAccountIdList(ArrayList<DfbSocialAccount> accounts) {
        List<String> ids = new ArrayList<>();
        if (accounts != null) {
            for (DfbSocialAccount account : accounts) {
                // Accounts with a null or empty id are skipped.
                if (account.getId() != null && !account.getId().isEmpty()) {
                    ids.add(account.getId());
                }
            }
        }

        return ids;
    }

    private DfbSocialAccounts socialAccounts;

    @Override
        public void parsingFinished(String link, int parsingOrder) {
            if (parsingOrder == 0) {
                parseFilter();
            } else if (parsingOrder == 2) {
                // The accounts are kept in a field so the order 1 step can hand them to the
                // adapter. The dialog is built again each time order 2 finishes.
                socialAccounts = DfbParsingObjectData.getInstance().getSocialAccounts();
                DfbSocialFilter filter = DfbParsingObjectData.getInstance().getSocialFilter();
                mFilterDialog = new DfbSocialFilterDialogNew(getActivityContext(), socialAccounts, filter, this).create();
                parseSocialPosts();
            } else if (parsingOrder == 1) {
                List<DfbSocial> socials = DfbParsingObjectData.getInstance().getSocials();
                mAdapter.setData(socials, socialAccounts);
                // The progress indicator is hidden only after the posts step, not after the filter
                // step.
                hideProgress();
            }
    }

    @Override
    public void onFilterChanged() {
        // Only the posts request is repeated, with the filter ids as they now stand.
        parseSocialPosts();
    }

    @Override
    public void onSocialItemClick(DfbSocial post) {
        String socialMediaUrl = createSocialMediaUrl(post);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(socialMediaUrl));
        startActivity(intent);
    }

    /**
     * Any type other than "twitter" or "facebook" returns the empty string.
     */
    private String createSocialMediaUrl(DfbSocial post){

        String socialMediaUrl = "";
        if (post.getType().equals("twitter")) {
            // The account name comes from the adapter's account for this post, followed by
            // "/status/" and the post id.
            socialMediaUrl = "https://twitter.com/" + mAdapter.getAccount(post).getName();
            socialMediaUrl += "/status/";
            socialMediaUrl += post.getId();
        } else if (post.getType().equals("facebook")) {
            socialMediaUrl = "https://www.facebook.com/";
            // A Facebook id such as "123_456" becomes the base URL plus "123/posts/456". An id
            // with no underscore, or with an empty first part, leaves only the base URL.
            String[] socialMediaIdList = post.getId().split("_");
            if (socialMediaIdList.length>1 && socialMediaIdList[0] != null && !socialMediaIdList[0].isEmpty()) {
                socialMediaUrl += socialMediaIdList[0];
                socialMediaUrl += "/posts/";
                socialMediaUrl += socialMediaIdList[1];
            }
        }

        return socialMediaUrl;
    }

}
