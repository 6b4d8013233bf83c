/*
 * Runs the app under Robolectric against the harness's stub server and checks the work done at
 * start-up. This covers loading the config and showing home, sending push tags, blocking rooted
 * devices, checking the session, showing and locking drawer items, back navigation, deep links,
 * and push and Facebook extras. Each test begins from a clean state through AppHarness.setUp. It
 * then starts or opens an activity, runs the main looper, and checks the shown content key,
 * toolbar title, toasts, dialogs or started intents.
 */
package de.valterio.fanclub;

import static de.valterio.fanclub.AppHarness.FAN;
import static de.valterio.fanclub.AppHarness.clickMenuItem;
import static de.valterio.fanclub.AppHarness.launcherIntent;
import static de.valterio.fanclub.AppHarness.logIn;
import static de.valterio.fanclub.AppHarness.nextStartedActivity;
import static de.valterio.fanclub.AppHarness.shownContent;
import static de.valterio.fanclub.AppHarness.start;
import static de.valterio.fanclub.AppHarness.toolbarTitle;
import static de.valterio.fanclub.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.pushwoosh.Pushwoosh;

import de.valterio.fanclub.activities.DfbMainActivity;
import de.valterio.fanclub.activities.DfbUserActivity;
import de.valterio.fanclub.utils.DfbUserHelper;

import fanclub.stubs.server.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The app's start, drawer, user header, deep link and push open. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Must run before every test, because singletons, queued requests and the Pushwoosh stub would
     * otherwise carry state from the previous test into this one.
     */
    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    /**
     * Resolves a string resource against the test application, so assertions compare with the same
     * text the screens show.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void startLoadsConfigShowsHomeAndSendsPushTagsOnce() {
        DfbMainActivity main = start();
        assertEquals("home", shownContent(main));
        assertEquals(string(R.string.home), toolbarTitle(main));
        assertTrue(Pushwoosh.registered);
        // Compared as sets, so the order the tags are sent in does not matter, but a missing or
        // extra tag fails the test.
        assertEquals(new HashSet<>(Arrays.asList("dfb_fc_infos", "dfb_fc_fan_infos", "dfb_fc_news", "dfb_fc_tickets",
                "dfb_fc_ateam_livescores", "dfb_fc_frauen_livescores", "dfb_fc_u21_livescores")),
                new HashSet<>((List<?>) Pushwoosh.sentTags.get("DFB Fan Club")));

        // Clears the recorded tags first, so the check below sees only what the second start sent.
        // An empty result means tags go out on the first start only.
        Pushwoosh.sentTags.clear();
        assertNotNull(start());
        assertTrue(Pushwoosh.sentTags.isEmpty());
    }

    @Test
    public void rootedDeviceStaysOnSplash() {
        // Build tags of test-keys make the app treat the device as rooted, and it must then show a
        // dialog on the splash screen and start nothing else.
        ShadowBuild.setTags("test-keys");
        // Uses open instead of start, because start follows activities toward a main screen that
        // this test expects never to be reached.
        Activity splash = AppHarness.open(launcherIntent(null));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertNull(nextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void acceptedSessionKeepsTheUserWithTheServersDataInTheDrawerHeader() {
        // The stored login says non-member while the server now says member, so a member result
        // below shows the app took the server's user over the stored one.
        logIn(FAN, false);
        ContentServer.accounts().setMember(FAN, true); // the session answer carries the newer user
        DfbMainActivity main = start();
        assertTrue(DfbUserHelper.getInstance().getUser().isFanclubMember());
        // The expected name and club id are the stub server's account data, so these checks pass
        // only when the header shows the session answer.
        assertEquals("Max", ((TextView) main.findViewById(R.id.firstName)).getText().toString());
        assertEquals("FC1", ((TextView) main.findViewById(R.id.fanClubId)).getText().toString());
    }

    @Test
    public void rejectedSessionLogsOutAndTheHeaderOffersLogin() {
        logIn(FAN, false);
        // Replaces the session cookie with one the server never issued, so the session check at
        // start must reject it.
        DfbUserHelper.getInstance().saveCookies("portal.example", Collections.singletonList("fc_session=ended"));
        DfbMainActivity main = start();
        assertFalse(DfbUserHelper.getInstance().isUserLoggedIn());

        // The login button is present because the user was logged out. Tapping it must start
        // DfbUserActivity with the content key "login".
        main.findViewById(R.id.loginButton).performClick();
        Intent login = nextStartedActivity();
        assertEquals(DfbUserActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("login", login.getStringExtra("contentKey"));
    }

    @Test
    public void drawerShowsItemsInTheirDateWindowAndOpensThem() {
        DfbMainActivity main = start();
        View drawer = main.findViewById(R.id.navigation);
        // find compares labels ignoring case, so upper-cased drawer rows still match the resource
        // string.
        assertNotNull(AppHarness.find(drawer, string(R.string.quiz)));
        assertNull(AppHarness.find(drawer, string(R.string.prizeCompetition))); // its window closed in 2021

        clickMenuItem(main, "contact");
        assertEquals("contact", shownContent(main));
        assertEquals(string(R.string.contact), toolbarTitle(main));
    }

    @Test
    public void lockedItemsShowTheirToastWhenLoggedOut() {
        DfbMainActivity main = start();
        // When logged out, the login-locked item and the fan-club-locked item each show their own
        // toast and do not change the shown page.
        clickMenuItem(main, "tippspiel");
        assertEquals(string(R.string.required_login), ShadowToast.getTextOfLatestToast());
        clickMenuItem(main, "fanTracker");
        assertEquals(string(R.string.required_fanclub), ShadowToast.getTextOfLatestToast());
        assertEquals("home", shownContent(main));
    }

    @Test
    public void premiumItemOpensOnlyForFanClubMembers() {
        logIn(FAN, false);
        DfbMainActivity main = start();
        clickMenuItem(main, "fanTracker");
        assertEquals(string(R.string.required_fanclub), ShadowToast.getTextOfLatestToast());
        assertEquals("home", shownContent(main));

        ContentServer.accounts().setMember(FAN, true);
        // A fresh start is needed here, because the new membership reaches the app through the
        // session check that runs at start-up, as the accepted-session test shows.
        main = start();
        clickMenuItem(main, "fanTracker");
        assertEquals("fanTracker", shownContent(main));
    }

    @Test
    public void backClosesDrawerThenGoesHomeThenExitsOnSecondPressOnHome() {
        DfbMainActivity main = start();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START)); // opens by itself until the user has opened it
        // The first back press only closes the drawer that opened by itself, and home stays shown.
        main.onBackPressed();
        assertTrue(waitFor(() -> !drawer.isDrawerOpen(GravityCompat.START)));
        assertEquals("home", shownContent(main));

        clickMenuItem(main, "contact");
        // Back from another page returns to home instead of leaving the app.
        main.onBackPressed();
        assertEquals("home", shownContent(main));
        // The first back press on home only warns with a toast, and a second press then finishes
        // the activity.
        main.onBackPressed();
        assertEquals(string(R.string.close_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void deepLinkOpensItsTarget() {
        // The target query parameter of the link names the content key to open.
        DfbMainActivity main = start(launcherIntent("fanclubapp://start?target=contact"));
        assertEquals("contact", shownContent(main));
    }

    @Test
    public void deepLinkToAnExpiredItemShowsItsToast() {
        // An expired target still reaches the main screen, so start returns non-null, but a toast
        // is shown instead of the page.
        assertNotNull(start(launcherIntent("fanclubapp://start?target=prizeCompetition")));
        assertEquals(string(R.string.prize_competition_expired), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushOfTypeOneOpensItsMenuItem() {
        // Carries the push payload as JSON; pushType 1 with a contentKey opens that menu item.
        Intent push = launcherIntent(null).putExtra("PUSH_RECEIVE_EVENT", "{\"userdata\":{\"pushType\":1,\"contentKey\":\"imprint\"}}");
        DfbMainActivity main = start(push);
        assertEquals("imprint", shownContent(main));
        // a push tapped while the main screen runs arrives as a new intent
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class,
                new Intent(main, DfbMainActivity.class).putExtra("pushData", "{\"userdata\":{\"pushType\":1,\"contentKey\":\"contact\"}}")));
        // onNewIntent is protected, which is why the call above goes through reflection. The
        // payload there comes under the extra key pushData instead of PUSH_RECEIVE_EVENT, and it
        // must still switch the page.
        assertEquals("contact", shownContent(main));
    }

    @Test
    public void facebookDeeplinkExtraOpensItsMenuItem() {
        // Starts the app first so the config is loaded, then opens the main screen directly with
        // the FacebookDeeplink extra, without going through the splash.
        start();
        Activity main = AppHarness.open(new Intent(RuntimeEnvironment.getApplication(), DfbMainActivity.class).putExtra("FacebookDeeplink", "imprint"));
        assertEquals("imprint", shownContent((DfbMainActivity) main));
    }
}
