/*
 * Checks the fan tracker web page from two entry points, a deep link and the drawer item, along
 * with the tutorial that its first opening starts. Each test logs a fan in where access is needed,
 * starts the main activity and reads what its content container shows: the fragment's key through
 * shownContent and the web view's last loaded URL through shownPage. The tutorial flag is kept in
 * DfbSettings, so runTutorial has to follow the opening that launched the tutorial, and the next
 * opening must then start nothing.
 */
package de.valterio.fanclub.fantracker;

import static de.valterio.fanclub.AppHarness.FAN;
import static de.valterio.fanclub.AppHarness.clickMenuItem;
import static de.valterio.fanclub.AppHarness.launcherIntent;
import static de.valterio.fanclub.AppHarness.logIn;
import static de.valterio.fanclub.AppHarness.nextStartedActivity;
import static de.valterio.fanclub.AppHarness.shownContent;
import static de.valterio.fanclub.AppHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.valterio.fanclub.AppHarness;
import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbMainActivity;
import de.valterio.fanclub.activities.TutorialActivity;
import de.valterio.fanclub.fragments.DfbSessionWebViewFragment;
import de.valterio.fanclub.utils.DfbSettings;
import de.valterio.fanclub.utils.DfbUserHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The fan tracker's page from the deep link and the drawer (premium), and its tutorial. */
@RunWith(RobolectricTestRunner.class)
public class FanTrackerJobsTest {
    /**
     * Base URL the page is loaded from; a deep link's poiid is appended as a query, so poiid=17
     * gives PAGE + "?poiid=17".
     */
    private static final String PAGE = "https://portal.example/fantracker.html";

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    private static String shownPage(DfbMainActivity main) {
        // The page is whatever fragment sits in the main content container, so the cast fails if
        // another fragment is shown there.
        DfbSessionWebViewFragment page = (DfbSessionWebViewFragment) main.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        return shadowOf(page.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void deepLinkOpensThePageWithThePoiForMembersOnly() {
        DfbMainActivity main = start(launcherIntent("fanclubapp://fantracker?poiid=17"));
        // Without a logged-in member the link is refused: a toast with required_fanclub appears
        // and the fan tracker is not shown.
        assertEquals(main.getString(R.string.required_fanclub), ShadowToast.getTextOfLatestToast());
        assertNotEquals("fanTracker", shownContent(main));

        logIn(FAN, true);
        main = start(launcherIntent("fanclubapp://fantracker?poiid=17"));
        assertEquals("fanTracker", shownContent(main));
        assertEquals(PAGE + "?poiid=17", shownPage(main));
        // The cookie manager's cookie for the page URL must equal the user helper's session
        // cookies.
        assertEquals(DfbUserHelper.getInstance().getCookies(), CookieManager.getInstance().getCookie(PAGE)); // the page has the session
    }

    /** Walks the tutorial the app started: back stays, "next", then "finish" clears the flag. */
    private static void runTutorial(DfbMainActivity main) {
        // The tutorial is built from the activity the main screen started last, so this must be
        // called right after the opening that triggers it.
        Intent started = nextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), started.getComponent().getClassName());
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, started).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.viewPager);
        // Back on the first page must not close the tutorial.
        tutorial.onBackPressed();
        assertFalse(tutorial.isFinishing());
        for (int page = 0; page < 2; page++) {
            assertEquals(page, pager.getCurrentItem());
            ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).requireView().findViewById(R.id.tutorialButton).performClick();
            // Lets the page switch settle so the next pass reads the new current item; after the
            // second click the activity is finishing.
            AppHarness.idle();
        }
        assertTrue(tutorial.isFinishing());
        assertFalse(DfbSettings.showTutorialOnStart(main));
    }

    @Test
    public void menuItemOpensThePageAndTheTutorialRunsOnceMoreAfterItsRestart() {
        logIn(FAN, true);
        DfbMainActivity main = start();
        clickMenuItem(main, "fanTracker");
        assertEquals(PAGE, shownPage(main));
        runTutorial(main);

        // With the flag cleared, opening the fan tracker again from another page starts no
        // activity.
        clickMenuItem(main, "settings");
        clickMenuItem(main, "fanTracker");
        assertNull(nextStartedActivity());

        clickMenuItem(main, "settings");
        // The restart button sets the flag again, so the next opening starts the tutorial a second
        // time.
        main.findViewById(R.id.restartTutorialButton).performClick();
        clickMenuItem(main, "fanTracker");
        runTutorial(main);
        clickMenuItem(main, "settings");
        clickMenuItem(main, "fanTracker");
        assertNull(nextStartedActivity());
    }
}
