/*
 * Robolectric tests for the app's web pages: each test starts the main screen, reaches a web view
 * through a link, a button or a menu item, and then checks what the app handed to the web view.
 * Because nothing is rendered, the checks cover the last loaded URL, the URL rewriting done by the
 * web view client, the user agent, the session cookie and the events given to the tracker. A
 * tapped link is simulated by calling the client's shouldOverrideUrlLoading directly, and the
 * started screens are opened with the MediaScreens helpers.
 */
package de.valterio.fanclub.web;

import static de.valterio.fanclub.AppHarness.FAN;
import static de.valterio.fanclub.AppHarness.clickMenuItem;
import static de.valterio.fanclub.AppHarness.idle;
import static de.valterio.fanclub.AppHarness.start;
import static de.valterio.fanclub.AppHarness.waitFor;
import static de.valterio.fanclub.media.MediaScreens.findText;
import static de.valterio.fanclub.media.MediaScreens.fragment;
import static de.valterio.fanclub.media.MediaScreens.openStarted;
import static de.valterio.fanclub.media.MediaScreens.started;
import static de.valterio.fanclub.media.MediaScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.AppHarness;
import de.valterio.fanclub.DfbApplication;
import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbContentActivity;
import de.valterio.fanclub.activities.DfbMainActivity;
import de.valterio.fanclub.activities.DfbNewsDetailsActivity;
import de.valterio.fanclub.activities.DfbUserActivity;
import de.valterio.fanclub.activities.DfbWebViewActivity;
import de.valterio.fanclub.fragments.DfbCommunityWebViewFragment;
import de.valterio.fanclub.fragments.DfbPrivacyWebViewFragment;
import de.valterio.fanclub.fragments.DfbSessionWebViewFragment;
import de.valterio.fanclub.fragments.DfbWebViewFragment;
import de.valterio.fanclub.fragments.home.DfbHomeMediaFragment;
import de.valterio.fanclub.utils.DfbSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.matomo.sdk.Tracker;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The in-app browser and the web-view pages, reached from the started app. Robolectric's WebView renders
 * nothing, so the tests check the URL, cookies and settings the app gives it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class WebJobsTest {
    /**
     * Base of every stub page URL that the tests expect.
     */
    private static final String PORTAL = "https://portal.example/";

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    /**
     * Returns the last URL the app passed to the web view, as recorded by the shadow, not a page
     * that was loaded.
     */
    private static String loaded(WebView page) {
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void newsLinkOpensTheInAppBrowserOnItsUrl() {
        DfbMainActivity main = start();
        RecyclerView media = fragment(main, DfbHomeMediaFragment.class).getRecyclerView();
        // The news list fills from the stub server asynchronously, so the test waits for the
        // headline before tapping its row.
        assertTrue(waitFor(() -> findText(media, "Kader für den Herbst steht") != null));
        tapRow(media, "Kader für den Herbst steht");
        WebView article = openStarted(DfbNewsDetailsActivity.class).findViewById(R.id.webview);
        // Simulates a tap on a link inside the article; the app answers by starting its in-app
        // browser on that URL.
        shadowOf(article).getWebViewClient().shouldOverrideUrlLoading(article, PORTAL + "kader.html");
        DfbWebViewActivity browser = openStarted(DfbWebViewActivity.class);
        // The browser screen's web view is the first child of the content root.
        WebView page = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(PORTAL + "kader.html", loaded(page));
    }

    @Test
    public void loginScreenOpensHelpAndFanClubPagesWithTheAppUserAgentAndThePortalParameter() {
        DfbMainActivity main = start();
        main.findViewById(R.id.loginButton).performClick();
        DfbUserActivity login = openStarted(DfbUserActivity.class);
        shadowOf(login).clickMenuItem(R.id.faq);
        WebView help = fragment(openStarted(DfbContentActivity.class), DfbWebViewFragment.class).getWebView();
        // The help page from the login screen's menu is loaded with the app parameter.
        assertEquals(PORTAL + "help.html?app=1.5.5", loaded(help));

        login.findViewById(R.id.fan).performClick();
        DfbContentActivity fanClub = openStarted(DfbContentActivity.class);
        assertEquals("Fan Club", AppHarness.toolbarTitle(fanClub));
        WebView page = fragment(fanClub, DfbWebViewFragment.class).getWebView();
        assertEquals(PORTAL + "fanclub.html", loaded(page));
        // The page uses the app's own user agent string, not the web view's default.
        assertEquals("X-SSO-MOBILE-316-56-50", page.getSettings().getUserAgentString());
        // a tapped portal link is loaded again with the portal parameter, once; other web links load as they are
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Returning true means the app loads the page itself, here with "?type=1213" appended.
        assertTrue(client.shouldOverrideUrlLoading(page, PORTAL + "help.html"));
        assertEquals(PORTAL + "help.html?type=1213", loaded(page));
        // A URL that already carries the parameter returns false, so the web view loads it
        // unchanged and the parameter is added only once.
        assertFalse(client.shouldOverrideUrlLoading(page, PORTAL + "help.html?type=1213"));
        // A link outside the portal also returns false, and the last loaded URL stays the same.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://www.example.org/"));
        assertEquals(PORTAL + "help.html?type=1213", loaded(page));
    }

    @Test
    public void sessionPageCarriesTheLoginCookieAndReloadsAfterTheLogin() {
        DfbMainActivity main = start();
        clickMenuItem(main, "tickets");
        WebView page = fragment(main, DfbSessionWebViewFragment.class).getWebView();
        assertEquals(PORTAL + "tickets.html", loaded(page));
        String none = CookieManager.getInstance().getCookie(PORTAL + "tickets.html");
        // Before login, there is either no cookie for the tickets page or one without fc_session.
        assertFalse(none, none != null && none.contains("fc_session"));

        main.findViewById(R.id.loginButton).performClick();
        // Instead of using the login screen, the test logs in through the harness and hands
        // RESULT_OK back for the login request.
        Intent login = started();
        AppHarness.logIn(FAN, false);
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        idle();
        String cookie = CookieManager.getInstance().getCookie(PORTAL + "tickets.html");
        // After the login result, the cookie carries fc_session with 36 hex digits and dashes, in
        // the shape of a UUID.
        assertTrue(cookie, cookie != null && cookie.matches("fc_session=[0-9a-f-]{36}"));
        // The tickets page is loaded again on the same URL.
        assertEquals(PORTAL + "tickets.html", loaded(page));
    }

    @Test
    public void communityFooterGoesBackForwardAndHome() {
        DfbMainActivity main = start();
        clickMenuItem(main, "community");
        WebView page = fragment(main, DfbCommunityWebViewFragment.class).getWebView();
        String home = PORTAL + "community.html", topic = home + "?thema=laenderspiel&type=1213";
        assertEquals(home, loaded(page));
        // A link tapped inside the community page is loaded again with "&type=1213" appended,
        // giving topic.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, home + "?thema=laenderspiel");
        assertEquals(topic, loaded(page));
        // Robolectric's WebView keeps no history of its own: the two pages the user has seen
        shadowOf(page).pushEntryToHistory(home);
        shadowOf(page).pushEntryToHistory(topic);
        // Back from topic goes to home; a second back stays on home because home is the first
        // entry.
        main.findViewById(R.id.back).performClick();
        assertEquals(home, page.getUrl());
        main.findViewById(R.id.back).performClick();
        assertEquals(home, page.getUrl());
        main.findViewById(R.id.forward).performClick();
        assertEquals(topic, page.getUrl());
        // Home goes back to the start page and also loads it, as the last loaded URL shows.
        main.findViewById(R.id.home).performClick();
        assertEquals(home, page.getUrl());
        assertEquals(home, loaded(page));
    }

    /** The screen paths the app has handed to the analytics tracker so far. */
    private static List<String> pixels() {
        // Sent events are listed before queued ones, and each contributes its "url" value, so the
        // last element is the newest path.
        Tracker tracker = DfbApplication.Companion.get().getTracker();
        List<String> urls = new ArrayList<>();
        for (Map<String, String> event : tracker.dispatched) urls.add(event.get("url"));
        for (Map<String, String> event : tracker.queued) urls.add(event.get("url"));
        return urls;
    }

    @Test
    public void privacySwitchStopsAndRestartsTheTracking() {
        DfbMainActivity main = start();
        clickMenuItem(main, "privacy");
        assertEquals(PORTAL + "privacy.html", loaded(fragment(main, DfbPrivacyWebViewFragment.class).getWebView()));
        Switch tracking = main.findViewById(R.id.checkbox);
        assertTrue(tracking.isChecked());
        // Opening the privacy page with tracking on records "privacy" as the newest path.
        assertEquals("privacy", pixels().get(pixels().size() - 1));

        tracking.performClick();
        assertFalse(DfbSettings.getTrackingAllowed(main));
        int sent = pixels().size();
        clickMenuItem(main, "imprint");
        assertEquals(PORTAL + "imprint.html", loaded(fragment(main, DfbWebViewFragment.class).getWebView()));
        // With tracking off, opening imprint adds no event.
        assertEquals(sent, pixels().size());

        clickMenuItem(main, "privacy");
        // The switch is looked up again after the menu click, and it keeps the off state that was
        // stored in the settings.
        tracking = main.findViewById(R.id.checkbox);
        assertFalse(tracking.isChecked());
        tracking.performClick();
        clickMenuItem(main, "imprint");
        // After switching tracking back on, the next page is tracked again.
        assertEquals("imprint", pixels().get(pixels().size() - 1));
    }
}
