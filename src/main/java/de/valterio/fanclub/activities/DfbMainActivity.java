/*
 * Routes app launches, new intents, left-drawer taps, push notifications, a Facebook deeplink
 * extra and fanclubapp URIs to one content fragment, with a left navigation drawer and a right
 * team drawer. onCreate wires the toolbar and both drawer fragments, then runs startFirstFragment,
 * processPushData and precessFacebookDeeplink in that order; onNewIntent repeats those three after
 * replacing the intent. Most paths converge on startMenuItem, which checks expiry, login and team
 * keys before building the fragment from the config's content page. mCurrentMenuItem holds the
 * item on screen and drives back handling, the logout fallback and skipping a reload of the same
 * item.
 */
package de.valterio.fanclub.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import at.laola1.lib.config.model.LaolaMenuItem;
import at.laola1.lib.config.provider.LaolaSystemConfigData;
import at.laola1.lib.config.utils.LaolaConfigParsingHelper;
import at.laola1.lib.config.utils.LaolaFragmentBuilder;
import at.laola1.lib.fragments.LaolaBaseFragment;
import at.elralix.misc.LaolaDateParser;

import de.valterio.fanclub.R;
import de.valterio.fanclub.consts.DfbTeamConsts;
import de.valterio.fanclub.fragments.DfbEmptyLoadingFragment;
import de.valterio.fanclub.fragments.DfbMenuFragment;
import de.valterio.fanclub.fragments.DfbSessionWebViewFragment;
import de.valterio.fanclub.fragments.team.DfbCompetitionFragment;
import de.valterio.fanclub.fragments.team.DfbGeneralFragment;
import de.valterio.fanclub.fragments.team.DfbSeasonplanFragment;
import de.valterio.fanclub.fragments.team.DfbTeamMenuFragment;
import de.valterio.fanclub.listeners.menu.DfbOnMenuClickListener;
import de.valterio.fanclub.listeners.team.DfbTeamMenuCallback;
import de.valterio.fanclub.models.media.DfbNewsItem;
import de.valterio.fanclub.models.team.menu.DfbTeamMenuItem;
import de.valterio.fanclub.utils.DfbActivityHelper;
import de.valterio.fanclub.utils.DfbConfigParsingHelper;
import de.valterio.fanclub.utils.DfbSettings;
import de.valterio.fanclub.utils.DfbTrackingHelper;
import de.valterio.fanclub.utils.DfbUtils;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both drawer callbacks: DfbOnMenuClickListener receives left-drawer taps through
 * onMenuClick, and DfbTeamMenuCallback receives right-drawer entries through onTeamMenuClick and
 * onTeamSquadClick.
 */
public class DfbMainActivity extends DfbBaseActivity implements DfbOnMenuClickListener, DfbTeamMenuCallback {

    private Logger LOGGER = Logger.getLogger(DfbMainActivity.class.getName());

    /**
     * Set by showCloseAppToast and reset by a runnable posted 2000 ms later; a back press on home
     * while it is true finishes the activity.
     */
    private boolean mShouldExit;

    private DfbMenuFragment mMenuFragment;

    private DfbTeamMenuFragment mTeamMenuFragment;

    /**
     * The menu item whose content is showing, null until the first item starts; startMenuItem
     * compares it by reference, so starting the same object again does not rebuild the fragment.
     */
    private LaolaMenuItem mCurrentMenuItem;

    /**
     * Cached from the drawer list in startHome or from the last fanTracker start, so
     * openFanTrackerWithPoiId can record it as the current item.
     */
    private LaolaMenuItem fanTrackerMenu;

    private Toolbar mToolbar;
    /**
     * Logo view inflated into the toolbar and toggled by showNameLogo and removeNameLogo.
     */
    private View mToolbarLogoName;
    private TextView mToolbarTitle;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mToolbar = findViewById(R.id.toolbar);
        mToolbarTitle = findViewById(R.id.toolbarTitle);
        // Inflated with a null parent and then added by hand, so it becomes a direct child of the
        // toolbar.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.toolbar_menu_name, null);

        mToolbarLogoName = view.findViewById(R.id.toolbar_logo_menu_name);
        mToolbar.addView(view);
        // Must precede any setToolbarTitle call, which reads getSupportActionBar to blank the
        // built-in title so only mToolbarTitle shows text.
        setSupportActionBar(mToolbar);

        DrawerLayout drawerLayout = findViewById(R.id.drawerLayout);

        // setUp hands the menu its own container id and the content container id, which it needs
        // to drive the drawer and the content area.
        mMenuFragment = (DfbMenuFragment) getSupportFragmentManager().findFragmentById(R.id.navigation);
        mMenuFragment.setUp(R.id.navigation, R.id.contentContainer, drawerLayout);

        mTeamMenuFragment = (DfbTeamMenuFragment) getSupportFragmentManager().findFragmentById(R.id.rightDrawer);
        mTeamMenuFragment.setUp(drawerLayout);

        // The team drawer starts locked; only checkContentKeyIsForTeam unlocks it, for content
        // keys starting with "team".
        disableTeamDrawer();

        startFirstFragment();

        processPushData();

        precessFacebookDeeplink();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        // As in onCreate, the first fragment comes before push data and the deeplink, so the item
        // they open is the one shown.
        startFirstFragment();

        processPushData();

        precessFacebookDeeplink();
    }

    /**
     * Startet beim Aufruf der App immer das Menu Item "Home" ausser es wurde nach einem PushClick aus der Noti-Bar aufgerufen
     * dann wird überprüft ob ein POIID mitgegeben wurde, dann wird der FanTracker mit dem jeweilgen POI geöffnet
     * ansonsten wird das Menu Item mit der ContentKey aus der Noti-Bar geöffnet.
     */
    private void startFirstFragment() {

        Intent intent = getIntent();
        Uri uri = intent.getData();

        // A plain launch without a scheme and host in its URI opens home.
        if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
            startHome(null);
        } else {

            String target = uri.getQueryParameter("target");
            String mediaId = uri.getQueryParameter("media_id");

            if (uri.getScheme().equals("fanclubapp")
                    && uri.getHost().equals("fantracker")) {

                String poiId = uri.getQueryParameter("poiid");
                openFanTrackerWithPoiId(poiId);

            } else if (uri.getScheme().equals("fanclubapp")
                    && uri.getHost().equals("start")) {

                if (mediaId != null && target != null && target.equals("media") && !mediaId.isEmpty()) {

                    Bundle bundle = new Bundle();
                    bundle.putString("media_id", mediaId);

                    bundle.putBoolean("deeplink", true);

                    startHome(bundle);
                } else {
                    // openMenu ignores a null or empty target and the key "home", so a start URI
                    // without a target opens no item.
                    openMenu(target, "push-notification");
                }
            }
        }
    }

    /**
     * The first drawer item is treated as home and started without a tracking pixel, with bundle
     * merged into its fragment arguments. The loop then caches the fanTracker item, keeping the
     * last match if several exist. A null or empty list starts nothing.
     */
    public void startHome(final Bundle bundle) {
        List<LaolaMenuItem> menuItems = LaolaSystemConfigData.getInstance().getMenuItemsForDrawer();

        if (menuItems != null && menuItems.size() > 0) {
            startMenuItem(menuItems.get(0), false, bundle);

            for (int i = 0; i < menuItems.size(); i++) {
                if (menuItems.get(i).getContentKey().equals("fanTracker")) {
                    fanTrackerMenu = menuItems.get(i);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back press order: close the open left drawer, otherwise return to home from any other
        // item, otherwise exit after confirmation.
        DrawerLayout drawerLayout = findViewById(R.id.drawerLayout);

        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (mCurrentMenuItem == null || !mCurrentMenuItem.getContentKey().equals("home")) {
            startHome(null);
        } else {
            closeApp();
        }
    }

    /**
     * Exiting needs two presses: the first shows the toast and arms mShouldExit, and a second
     * within 2 seconds finishes the activity.
     */
    private void closeApp() {
        if (!mShouldExit) {
            showCloseAppToast();
        } else {
            finish();
        }
    }

    private void showCloseAppToast() {
        mShouldExit = true;

        Toast toast = Toast.makeText(this, getString(R.string.close_app), Toast.LENGTH_SHORT);
        toast.show();

        // The Handler is created from onBackPressed on the main thread, so the reset runs there;
        // after 2000 ms the next press on home shows the toast again instead of exiting.
        new Handler().postDelayed(() -> mShouldExit = false, 2000);
    }

    @Override
    protected LaolaConfigParsingHelper getParsingHelper() {
        return DfbConfigParsingHelper.getInstance();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // The settings action is consumed and does nothing else.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow opens or closes the navigation drawer instead of navigating back; the
        // superclass result is still returned.
        mMenuFragment.toggleDrawer();
        return super.onSupportNavigateUp();
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Looks the fanTracker item up from the config, checks access with DfbUtils.hasUserAccess and
     * passes poiId in the fragment arguments. Unlike startMenuItem it skips the expiry check and
     * the same-item test, so the fragment is rebuilt on every call.
     */
    public void openFanTrackerWithPoiId(String poiId) {
        LaolaMenuItem loginMenuItem = LaolaSystemConfigData.getInstance().getMenuItemByContentKey("fanTracker");

        if (DfbUtils.hasUserAccess(this, loginMenuItem)) {

            Bundle bundle = new Bundle();
            bundle.putString("poiId", poiId);

            loadContentFragment(loginMenuItem, bundle);

            setToolbarTitleFromTitleKey(loginMenuItem.getTitleKey());

            mMenuFragment.updateSelectedMenuItem("fanTracker");
            // Records the cached drawer item, not the looked-up one, as current, so a later
            // startMenuItem with that same object is treated as already showing.
            mCurrentMenuItem = fanTrackerMenu;

        } else {
            Toast.makeText(this, R.string.required_fanclub, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onMenuClick(LaolaMenuItem menuItem, boolean firePixel) {
        startMenuItem(menuItem, firePixel, null);
    }

    /**
     * Called by startHome with no pixel and by onMenuClick with the caller's firePixel flag.
     */
    private void startMenuItem(LaolaMenuItem menuItem, boolean firePixel, final Bundle bundle) {
        String contentKey = menuItem.getContentKey();

        // An expired item only shows a toast; the current content and selection stay as they were.
        if (checkMenuItemHasExpired(menuItem, contentKey)) {
            return;
        }

        if (contentKey.equals("fanTracker")) {
            fanTrackerMenu = menuItem;
        }

        // The login entry opens the login flow instead of a content fragment and does not become
        // the current item.
        if (contentKey.equals("login")) {
            mMenuFragment.onLoginClick();
            return;
        }

        // Only when firePixel is set is the item's pixel category tracked and the drawer toggled
        // shut; startHome and openMenu pass false.
        if (firePixel) {
            DfbTrackingHelper.getInstance(this).firePixel(menuItem.getPixelCategory());

            mMenuFragment.toggleDrawer();
        }

        // The drawer highlight is updated even when the item is already current.
        mMenuFragment.updateSelectedMenuItem(contentKey);
        try {
            // Reference comparison: the same object skips the reload. mCurrentMenuItem is set
            // before the team check, so team items become current as well.
            if (mCurrentMenuItem != menuItem) {
                mCurrentMenuItem = menuItem;

                if (checkContentKeyIsForTeam(menuItem, contentKey)) return;

                loadContentFragment(menuItem, bundle);
                setToolbarTitleFromTitleKey(menuItem.getTitleKey());
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
    }

    /**
     * Keys starting with "team" unlock the right drawer and map to a team type, for example
     * "teamM21" to TEAM_M_21; any other team key passes a null type. The content area shows
     * DfbEmptyLoadingFragment with a blank title, and the real page comes from onTeamMenuClick or
     * onTeamSquadClick. Every other key locks the drawer again and returns false.
     */
    private boolean checkContentKeyIsForTeam(LaolaMenuItem menuItem, String contentKey) {
        if (contentKey.startsWith("team")) {
            enableTeamDrawer();

            DfbTeamConsts.TYPE type = null;

            switch (contentKey) {
                case "teamM":
                    type = DfbTeamConsts.TYPE.TEAM_M;
                    break;

                case "teamM21":
                    type = DfbTeamConsts.TYPE.TEAM_M_21;
                    break;

                case "teamF":
                    type = DfbTeamConsts.TYPE.TEAM_F;
                    break;

                default:
                    break;
            }

            mTeamMenuFragment.setType(type);
            mTeamMenuFragment.setPixel(menuItem.getPixelCategory());

            loadContentFragment(new DfbEmptyLoadingFragment());
            setToolbarTitle("");

            return true;
        }

        disableTeamDrawer();

        return false;
    }

    /**
     * Items without a "date" map in their extras never expire. The map's "end" string is parsed
     * with the pattern yyyy-MM-dd HH:mm:ssZ in the default locale.
     */
    private boolean checkMenuItemHasExpired(LaolaMenuItem item, String contentKey) {
        if (item.getExtras() != null && item.getExtras().get("date") != null) {
            Date today = new Date();

            LinkedHashMap extras = (LinkedHashMap) item.getExtras().get("date");
            Date end = LaolaDateParser.getInstance().createDate((String) extras.get("end"), "yyyy-MM-dd HH:mm:ssZ", Locale.getDefault());

            // A strict after test, so at the exact end instant the item still opens;
            // prizeCompetition gets its own expiry message.
            if (today.after(end)) {
                if (contentKey.equals("prizeCompetition")) {
                    Toast.makeText(this, getString(R.string.prize_competition_expired), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, getString(R.string.menu_item_expired), Toast.LENGTH_LONG).show();
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Builds the fragment from the content page for the item's key. Arguments are only touched
     * when the item has a pixel category and a fragment was built; then rootPixel is set and the
     * caller's bundle is merged into them.
     */
    private void loadContentFragment(LaolaMenuItem menuItem, Bundle bundle) {
        LaolaBaseFragment fragment = buildFragmentFromContentPage(loadContentPageByContentKey(menuItem.getContentKey()));

        if (menuItem.getPixelCategory() != null && fragment != null) {
            Bundle args = fragment.getArguments();

            if (args == null) {
                args = new Bundle();
            }

            args.putString("rootPixel", menuItem.getPixelCategory());

            if (bundle != null) {
                // Merged after rootPixel, so a rootPixel key in the caller's bundle replaces the
                // item's category.
                args.putAll(bundle);
            }

            fragment.setArguments(args);
        }

        // Hands the fragment to the overload taking a LaolaBaseFragment, which shows it.
        loadContentFragment(fragment);

        // Opening the fan tracker shows its tutorial until the tutorial clears the flag.
        if (menuItem.getContentKey().equals("fanTracker") && DfbSettings.showTutorialOnStart(this)) {
            startActivity(new Intent(this, TutorialActivity.class));
        }
    }

    private void loadContentFragment(LaolaMenuItem menuItem) {
        loadContentFragment(menuItem, null);
    }

    /**
     * Request 1 is the login screen and result 2 means logout. Cookies are cleared so web content
     * loses the session, and if the current item needs login or premium the first drawer item is
     * started. After any login result the user view is refreshed and a session web view is
     * reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Login
        if (requestCode == 1) {
            // Logout
            if (resultCode == 2) {
                //CookieManager aufräumen
                CookieManager cookieManager = CookieManager.getInstance();
                // removeAllCookies(null) exists from Lollipop on; older devices use the deprecated
                // removeAllCookie.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.removeAllCookies(null);
                } else {
                    cookieManager.removeAllCookie();
                }

                if (mCurrentMenuItem != null) {
                    boolean isCurrentLogin = mCurrentMenuItem.isRequiredLogin();
                    boolean isCurrentPremium = mCurrentMenuItem.isRequiredPremium();

                    if (isCurrentLogin || isCurrentPremium) {
                        // Goes through onMenuClick with firePixel false, so no pixel fires and the
                        // drawer is not toggled.
                        onMenuClick(LaolaSystemConfigData.getInstance().getMenuItemsForDrawer().get(0), false);
                    }
                }
            }

            mMenuFragment.updateUserView();

            if (mainFragment != null && mainFragment instanceof DfbSessionWebViewFragment) {
                ((DfbSessionWebViewFragment) mainFragment).reload();
            }
        } else if (requestCode == 10) {
            // Request 10 is forwarded to the fragment currently shown.
            mainFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * These drawer helpers do nothing while mTeamMenuFragment is null.
     */
    public void disableTeamDrawer() {
        if (mTeamMenuFragment != null) {
            mTeamMenuFragment.disable();
        }
    }

    public void enableTeamDrawer() {
        if (mTeamMenuFragment != null) {
            mTeamMenuFragment.enable();
        }
    }

    public void openTeamDrawer() {
        if (mTeamMenuFragment != null) {
            mTeamMenuFragment.openDrawer();
        }
    }

    public void closeTeamDrawer() {
        if (mTeamMenuFragment != null) {
            mTeamMenuFragment.closeDrawer();
        }
    }

    @Override
    protected boolean useActivityAnimation() {
        return false;
    }

    /**
     * The action bar title is always blanked so only the custom TextView shows text; a null title
     * shows as empty.
     */
    public void setToolbarTitle(String aTitle) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }

        if (mToolbarTitle != null) {
            mToolbarTitle.setText((aTitle == null) ? "" : aTitle);
        }
    }

    /**
     * The key is used as a string resource name; getIdentifier returns 0 when no such resource
     * exists, and the raw key is shown instead.
     */
    public void setToolbarTitleFromTitleKey(String titleKey) {
        if (getResources() != null) {
            String packageName = getPackageName();
            int resId = getResources().getIdentifier(titleKey, "string", packageName);

            String title;
            if (resId != 0) {
                title = getString(resId);
            } else {
                title = titleKey;
            }

            setToolbarTitle(title);
        }
    }

    /**
     * Clears the old selection, marks this entry and rebuilds the menu, then picks a fragment by
     * entry type. An unknown type leaves the fragment null, so nothing loads and the drawer stays
     * open, though the pixel still fires.
     */
    @Override
    public void onTeamMenuClick(DfbTeamMenuItem item, String pixel, boolean shouldFirePixel) {
        mTeamMenuFragment.removeSelection();
        item.setSelected(true);
        mTeamMenuFragment.buildMenu();

        LaolaBaseFragment fragment = null;

        switch (item.getType()) {
            case "competition":
                fragment = new DfbCompetitionFragment();
                break;

            case "general":
                fragment = new DfbGeneralFragment();
                ((DfbGeneralFragment) fragment).setMenuItem(item);
                break;

            case "seasonplan":
                fragment = new DfbSeasonplanFragment();
                break;
        }

        // Slashes in titles become dashes so they add no path levels; for example pixel "team-m",
        // parent "Spiele" and title "EM/WM" give "team-m/Spiele/EM-WM".
        String pixelPath = pixel;

        if (item.getParentTitle() != null) {
            pixelPath += "/" + item.getParentTitle().replaceAll("/", "-");
        }

        pixelPath += "/" + item.getTitle().replaceAll("/", "-");

        if (shouldFirePixel) {
            DfbTrackingHelper.getInstance(getApplicationContext()).firePixel(pixelPath);
        }

        if (fragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", item.getUrl());
            bundle.putString("title", item.getTitle());
            bundle.putString("icon", item.getIcon());
            bundle.putString("teaser", item.getTeaser());
            bundle.putString("rootPixel", pixelPath);

            fragment.setArguments(bundle);

            loadContentFragment(fragment);

            closeTeamDrawer();
        }
    }

    /**
     * Ignored when url or type is null. The selection is cleared without marking any entry, the
     * fragment comes from the "squad" content page, and the pixel pixel + "/aktuelles-team" always
     * fires.
     */
    @Override
    public void onTeamSquadClick(String url, DfbTeamConsts.TYPE type, String pixel) {
        if (url == null || type == null)
            return;

        String pixelPath = pixel;

        pixelPath += "/aktuelles-team";

        mTeamMenuFragment.removeSelection();
        mTeamMenuFragment.buildMenu();

        LaolaBaseFragment fragment = LaolaFragmentBuilder.buildFragment(this,
                LaolaSystemConfigData.getInstance().getContentPageByContentKey("squad"), "squad");

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", this.getResources().getString(R.string.current_team));
        bundle.putString("icon", "team");
        bundle.putSerializable("type", type);
        bundle.putString("rootPixel", pixelPath);

        fragment.setArguments(bundle);

        loadContentFragment(fragment);

        closeTeamDrawer();

        DfbTrackingHelper.getInstance(DfbMainActivity.this).firePixel(pixelPath);
    }

    /**
     * The "FacebookDeeplink" extra holds a content key opened with the pixel prefix "facebook".
     */
    private void precessFacebookDeeplink() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();

            if (bundle.containsKey("FacebookDeeplink")) {
                String deeplink = bundle.getString("FacebookDeeplink");
                openMenu(deeplink, "facebook");
            }
        }
    }

    /**
     * Ignores null, empty and "home" keys; an unknown key or one the user has no access to does
     * nothing. The fired path joins the prefix and category, for example "push-notification/news",
     * and onMenuClick then runs with firePixel false so only this prefixed pixel fires.
     */
    public void openMenu(String contentKey, String pixelCategory) {
        if (contentKey != null && !contentKey.isEmpty() && !contentKey.equals("home")) {
            LaolaMenuItem menuItem = LaolaSystemConfigData.getInstance().getMenuItemByContentKey(contentKey, true);

            if (menuItem != null) {
                if (DfbUtils.hasUserAccess(this, menuItem)) {
                    String pixelPath = pixelCategory + "/" + menuItem.getPixelCategory();

                    DfbTrackingHelper.getInstance(this).firePixel(pixelPath);

                    onMenuClick(menuItem, false);
                }
            }
        }
    }

    /**
     * The "pushData" extra is a JSON string whose "userdata" object carries pushType: 1 opens a
     * menu item, 2 starts a video and 3 opens a news detail. A missing pushType reads as 0 and
     * matches no case; malformed JSON or a missing "userdata" throws JSONException, which is
     * logged.
     */
    private void processPushData() {
        if (getIntent() != null) {
            Bundle data = getIntent().getExtras();
            if (data != null && data.containsKey("pushData")) {
                try {
                    Bundle extras = getIntent().getExtras();
                    String strPushData = extras.getString("pushData");
                    JSONObject jsonPushData = new JSONObject(strPushData);

                    JSONObject userData = jsonPushData.getJSONObject("userdata");
                    int pushType = userData.optInt("pushType");

                    switch (pushType) {
                        // Menüpunkt öffnen
                        case 1:
                            // A missing contentKey yields null, which openMenu ignores.
                            String contentKey = userData.optString("contentKey", null);
                            openMenu(contentKey, "push-notification");
                            break;

                        // News
                        case 3:
                            DfbNewsItem newsItem = new DfbNewsItem();
                            newsItem.setTitle(userData.optString("title"));
                            newsItem.setFullText(userData.optString("fulltext"));
                            newsItem.setTeaserSmall(userData.optString("picSmall"));
                            newsItem.setTeaserBig(userData.optString("picBig"));
                            newsItem.setLink(userData.optString("link"));
                            newsItem.setCategory(userData.optString("category"));
                            newsItem.setDate(userData.optString("date"));
                            // optString and optInt return empty text and 0 for missing fields, so
                            // a sparse payload still builds a news item.
                            newsItem.setId(userData.optInt("id"));

                            String pixelCategory = "push-notification";
                            DfbActivityHelper.startNewsDetailsActivity(this, newsItem, pixelCategory);
                            break;

                        // Video
                        case 2:
                            int videoId = userData.optInt("videoId");
                            boolean isLivestream = userData.optBoolean("isLivestream");
                            // A missing title becomes "title_missing" and a missing link an empty
                            // string.
                            String title = userData.optString("title", "title_missing");
                            String link = userData.optString("link", "");

                            String pixelCategory2 = "push-notification";

                            DfbActivityHelper.startVideoActivity(this, videoId, isLivestream, title, link, pixelCategory2);
                            break;
                    }

                } catch (JSONException e) {
                    LOGGER.log(Level.SEVERE, "Exception", e);
                }
            }
        }
    }

    /**
     * The visibility only changes when the view is currently in the opposite state.
     */
    public void showNameLogo() {
        if (mToolbarLogoName != null && mToolbarLogoName.getVisibility() == View.GONE) {
            mToolbarLogoName.setVisibility(View.VISIBLE);
        }
    }

    public void removeNameLogo() {
        if (mToolbarLogoName != null && mToolbarLogoName.getVisibility() == View.VISIBLE) {
            mToolbarLogoName.setVisibility(View.GONE);
        }
    }
}
