/*
 * Drives the app's media area under Robolectric and checks the news, video and gallery lists, the
 * detail screens, the player, the slideshow and the screens that push payloads open, all against
 * the test feeds. Each test reaches its screen through openMedia or a push intent. It then follows
 * started activities in order: started consumes the next queued intent, and openStarted also turns
 * that intent into a live activity, so each call must match the screen the app launched last. The
 * tall phone-width qualifier matters because titles waits until every item is laid out as a child
 * of the list.
 */
package de.valterio.fanclub.media;

import static de.valterio.fanclub.AppHarness.clickMenuItem;
import static de.valterio.fanclub.AppHarness.launcherIntent;
import static de.valterio.fanclub.AppHarness.start;
import static de.valterio.fanclub.AppHarness.waitFor;
import static de.valterio.fanclub.media.MediaScreens.findText;
import static de.valterio.fanclub.media.MediaScreens.fragment;
import static de.valterio.fanclub.media.MediaScreens.openStarted;
import static de.valterio.fanclub.media.MediaScreens.started;
import static de.valterio.fanclub.media.MediaScreens.tapRow;
import static de.valterio.fanclub.media.MediaScreens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import de.valterio.fanclub.AppHarness;
import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbDiashowPagerActivity;
import de.valterio.fanclub.activities.DfbMainActivity;
import de.valterio.fanclub.activities.DfbNewsDetailsActivity;
import de.valterio.fanclub.activities.DfbVideoActivity;
import de.valterio.fanclub.activities.DfbWebViewActivity;
import de.valterio.fanclub.fragments.home.DfbHomeMediaFragment;
import de.valterio.fanclub.fragments.media.DfbDiashowFragment;
import de.valterio.fanclub.fragments.media.DfbMediaPagerFragment;
import de.valterio.fanclub.fragments.media.DfbNewsFragment;
import de.valterio.fanclub.fragments.media.DfbVideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The media area from the drawer, its detail screens, player and slideshow, and the push payloads of type 2 and 3. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MediaJobsTest {

    /**
     * Every test starts from AppHarness.setUp; the helpers here and in MediaScreens then work
     * through that harness's start, waitFor and started-activity queue.
     */
    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    /**
     * Starts the app, opens the drawer's media entry and switches the pager without animation; the
     * tests use tab 0 for news, 1 for videos and 2 for galleries. The waitFor with an always-true
     * condition is the same settle step MediaScreens.fragment uses before the caller searches the
     * fragments.
     */
    private static DfbMainActivity openMedia(int tab) {
        DfbMainActivity main = start();
        clickMenuItem(main, "media");
        ViewPager pager = fragment(main, DfbMediaPagerFragment.class).getViewPager();
        pager.setCurrentItem(tab, false);
        waitFor(() -> true);
        return main;
    }

    private static View shareButton(DfbVideoActivity player) {
        // The share view is looked up at run time by its resource name in the player's own package
        // through getIdentifier, not through a field of R.id.
        return player.findViewById(player.getResources().getIdentifier("l1_share", "id", player.getPackageName()));
    }

    private static String text(Activity activity, int id) {
        // The view must exist and be a TextView; otherwise the test ends with an exception rather
        // than a failed assert.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mediaPagerShowsItsTabsAndTheFilterMenuReloadsTheList() {
        DfbMainActivity main = openMedia(0);
        // The tab labels are matched anywhere inside the tab layout, whether shown or not.
        View tabs = fragment(main, DfbMediaPagerFragment.class).getTabLayout();
        assertNotNull(findText(tabs, "News"));
        assertNotNull(findText(tabs, "Galerien"));
        RecyclerView news = fragment(main, DfbNewsFragment.class).getRecyclerView();
        // titles first waits until both the adapter and the laid-out rows number four, so get(0)
        // is the top row as shown.
        assertEquals("Kader für den Herbst steht", titles(news, 4).get(0));
        // a phone shows one column; the large item's category is light on its dark label; the drawer icon shows on the dark toolbar
        assertEquals(1, ((StaggeredGridLayoutManager) news.getLayoutManager()).getSpanCount());
        assertEquals(Color.WHITE, findText(news.getChildAt(0), "Die Mannschaft").getCurrentTextColor());
        assertEquals(Color.WHITE, ((DrawerArrowDrawable) ((Toolbar) main.findViewById(R.id.toolbar)).getNavigationIcon()).getColor());

        // The filter entries sit in a submenu of the toolbar's filter item; index 1 is the entry
        // titled Frauen.
        Menu filters = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.filter).getSubMenu();
        assertEquals("Frauen", filters.getItem(1).getTitle().toString());
        // performIdentifierAction selects by item id, not by position, so this picks the item
        // whose id is 1; the list reloads and titles then waits until it holds exactly one row.
        filters.performIdentifierAction(1, 0);
        assertEquals(Collections.singletonList("Frauen gewinnen Testspiel deutlich"), titles(news, 1));
    }

    @Test
    public void newsOpensItsDetailWithTheHtmlTextAndSharesItsLink() {
        DfbMainActivity main = openMedia(0);
        tapRow(fragment(main, DfbNewsFragment.class).getRecyclerView(), "Kader für den Herbst steht");
        // openStarted fails unless the next started intent names the details activity, and only
        // then creates that activity from the intent.
        DfbNewsDetailsActivity detail = openStarted(DfbNewsDetailsActivity.class);
        assertEquals("Kader für den Herbst steht", text(detail, R.id.title));
        assertEquals("Die Mannschaft", text(detail, R.id.category));
        WebView web = detail.findViewById(R.id.webview);
        // The Robolectric shadow keeps the last HTML passed to loadDataWithBaseURL; it must carry
        // both the article text and the stylesheet link.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("26 Spieler") && html.contains("https://toolbox.example/latest/fanclub.css"));
        // the article may load http pictures, but no http scripts
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());

        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.share, 0);
        // The share action starts a chooser, and the send intent sits in the chooser's
        // EXTRA_INTENT with the article link as its text.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://portal.example/news/1101.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void videoListExplainsAComingLivestreamAndOpensARecordedVideo() {
        DfbMainActivity main = openMedia(1);
        RecyclerView videos = fragment(main, DfbVideoFragment.class).getRecyclerView();
        // Only waits for all four video rows; the returned titles are not used.
        titles(videos, 4);
        tapRow(videos, "Live: Deutschland gegen Frankreich");
        // A coming livestream opens a dialog instead of a screen, and its message must name the
        // start time.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("14.06.2030 20:45"));

        tapRow(videos, "Training vor dem Länderspiel");
        // A recorded video starts an activity instead; started consumes that intent without
        // opening it, so only its extras are checked.
        Intent video = started();
        assertEquals(501, video.getIntExtra("videoId", 0));
        assertEquals("https://portal.example/videos/501.html", video.getStringExtra("shareUrl"));
    }

    @Test
    public void pushOfTypeTwoPlaysTheVideosStream() {
        // The payload travels in the launcher intent's PUSH_RECEIVE_EVENT extra as JSON; its
        // userdata carries the push type, the video id, and the title and link used for sharing
        // below.
        Intent push = launcherIntent(null).putExtra("PUSH_RECEIVE_EVENT",
                "{\"userdata\":{\"pushType\":2,\"videoId\":504,\"title\":\"Interview\",\"link\":\"https://portal.example/videos/504.html\"}}");
        start(push);
        DfbVideoActivity player = openStarted(DfbVideoActivity.class);
        // The player layout wraps the VideoView, which is taken as its first child.
        VideoView view = (VideoView) ((ViewGroup) player.findViewById(R.id.video_player_view)).getChildAt(0);
        // The stream address is set after the screen opens, so the test polls for it; if waitFor
        // returns false the test fails here and not later on a null.
        assertTrue(waitFor(() -> shadowOf(view).getVideoURIString() != null));
        // The address is an HLS index path built from the payload's videoId 504, followed by a
        // query.
        assertTrue(shadowOf(view).getVideoURIString().startsWith("https://stream.example/1/vod/504/index.m3u8?"));

        shareButton(player).performClick();
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text joins the payload's title and link with a newline: Interview, a line
        // break, then the video page link.
        assertEquals("Interview\nhttps://portal.example/videos/504.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pushOfTypeThreeShowsTheNews() {
        // A type 3 payload carries the whole article itself, including its HTML body, its category
        // and an RFC 822 style date.
        Intent push = launcherIntent(null).putExtra("PUSH_RECEIVE_EVENT", "{\"userdata\":{\"pushType\":3,\"id\":1106,"
                + "\"title\":\"Neuer Ausrüster vorgestellt\",\"fulltext\":\"<p>Das neue Trikot ist da.</p>\",\"picSmall\":\"https://feeds.example/pictures/news.png\","
                + "\"link\":\"https://portal.example/news/1106.html\",\"category\":\"Fan Club\",\"date\":\"Tue, 08 Oct 2024 10:00:00 +0200\"}}");
        start(push);
        DfbNewsDetailsActivity detail = openStarted(DfbNewsDetailsActivity.class);
        assertEquals("Neuer Ausrüster vorgestellt", text(detail, R.id.title));
        // The date is shown day first with dots; only the start is compared, so anything after the
        // date is not checked.
        assertTrue(text(detail, R.id.date).startsWith("08.10.2024"));
        // The payload's fulltext ends up inside the HTML loaded into the web view.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("Das neue Trikot ist da."));
    }

    @Test
    public void galleryOpensTheSlideshowWithCaptionAndCopyrightPerPicture() {
        DfbMainActivity main = openMedia(2);
        RecyclerView galleries = fragment(main, DfbDiashowFragment.class).getRecyclerView();
        // Waits for all three galleries before tapping.
        titles(galleries, 3);
        tapRow(galleries, "Abschlusstraining im Stadion");
        DfbDiashowPagerActivity show = openStarted(DfbDiashowPagerActivity.class);
        // Progress counts from one and pads to two digits, so the first of three pictures reads 01
        // von 3; the test polls until that text appears.
        assertTrue(waitFor(() -> text(show, R.id.diashowProgress).equals("01 von 3")));
        assertEquals("Abschlusstraining im Stadion", text(show, R.id.diashowTitle));
        // A picture caption is shown after a leading space and two slashes.
        assertEquals(" // Aufwärmen auf dem Trainingsplatz", text(show, R.id.pictureTitle));
        assertEquals("\u00A9 Fan Club", text(show, R.id.copyright));

        ViewPager pictures = show.findViewById(R.id.viewPager);
        // Moving without smooth scroll updates the progress at once, with no wait: the second
        // picture reads 02 von 3.
        pictures.setCurrentItem(1, false);
        assertEquals("02 von 3", text(show, R.id.diashowProgress));
        assertEquals(View.GONE, show.findViewById(R.id.copyright).getVisibility());
        pictures.setCurrentItem(2, false);
        // The third picture has no caption, and then the title is empty, without the slash prefix.
        assertEquals("", text(show, R.id.pictureTitle));
    }

    // Rules and branches behind the screens above

    @Test
    public void newsListAppendsItsSecondPageNamedWithTheUnderscoreSuffix() {
        DfbMainActivity main = openMedia(0);
        RecyclerView news = fragment(main, DfbNewsFragment.class).getRecyclerView();
        // titles waits for exactly four items and reads the fourth, the last row, so the test
        // fails if the list holds fewer rows.
        assertEquals("Rückblick auf die Sommerpause", titles(news, 4).get(3));
    }

    @Test
    public void newsDetailRoutesWebMailAndPhoneLinks() {
        DfbMainActivity main = openMedia(0);
        tapRow(fragment(main, DfbNewsFragment.class).getRecyclerView(), "Kader für den Herbst steht");
        DfbNewsDetailsActivity detail = openStarted(DfbNewsDetailsActivity.class);
        WebView web = detail.findViewById(R.id.webview);
        // The details activity's WebViewClient decides how links are handled; calling
        // shouldOverrideUrlLoading directly tests that without loading any page.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A web link is taken over (true) and opened in the app's own web view screen, with the
        // address in the url extra.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://portal.example/kader.html"));
        Intent page = started();
        assertEquals(DfbWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://portal.example/kader.html", page.getStringExtra("url"));
        // Each started call consumes one intent, so the mail and dial intents must be read in the
        // order the links are handled.
        client.shouldOverrideUrlLoading(web, "mailto:kontakt@fanclub.example?subject=Kader");
        Intent mail = started();
        // A mailto link becomes an email intent: the address goes into the EXTRA_EMAIL array and
        // the subject query parameter into EXTRA_SUBJECT.
        assertEquals("message/rfc822", mail.getType());
        assertEquals("kontakt@fanclub.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Kader", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        client.shouldOverrideUrlLoading(web, "tel:+4969123456");
        // A tel link opens the dialer with ACTION_DIAL instead of placing a call.
        assertEquals(Intent.ACTION_DIAL, started().getAction());
    }

    @Test
    public void newsWithoutLinkOffersNoShareAction() {
        DfbMainActivity main = start();
        RecyclerView list = fragment(main, DfbHomeMediaFragment.class).getRecyclerView();
        // This news item is reached from the home screen's media list, which must first show all
        // seven teasers.
        titles(list, 7);
        tapRow(list, "Fan Club verlost Tickets für das Heimspiel");
        DfbNewsDetailsActivity detail = openStarted(DfbNewsDetailsActivity.class);
        // With no link, the share item is not added to the toolbar menu at all, so findItem
        // returns null.
        assertNull(((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.share));
    }

    @Test
    public void videoWithoutShareUrlHidesTheShareButton() {
        DfbMainActivity main = openMedia(1);
        RecyclerView videos = fragment(main, DfbVideoFragment.class).getRecyclerView();
        titles(videos, 4);
        // This video row has no share URL; the player is opened from its intent just as in the
        // other tests.
        tapRow(videos, "Die schönsten Tore des Jahres");
        DfbVideoActivity player = openStarted(DfbVideoActivity.class);
        // The button is removed from the layout with GONE, not merely made invisible.
        assertEquals(View.GONE, shareButton(player).getVisibility());
    }
}
