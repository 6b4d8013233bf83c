/*
 * Starts the main activity and checks the home screen: the teaser carousel in the header, the
 * media tab, the social tab and the start deep link that opens one media item. Feeds arrive after
 * start, so each check first waits with waitFor and only then reads views; taps are checked
 * through the intent the app started next. The tall screen qualifier gives the lists room to lay
 * out their rows at once.
 */
package de.valterio.fanclub.home;

import static de.valterio.fanclub.AppHarness.launcherIntent;
import static de.valterio.fanclub.AppHarness.shownContent;
import static de.valterio.fanclub.AppHarness.start;
import static de.valterio.fanclub.AppHarness.waitFor;
import static de.valterio.fanclub.media.MediaScreens.findText;
import static de.valterio.fanclub.media.MediaScreens.fragment;
import static de.valterio.fanclub.media.MediaScreens.started;
import static de.valterio.fanclub.media.MediaScreens.tapRow;
import static de.valterio.fanclub.media.MediaScreens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.valterio.fanclub.AppHarness;
import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbDiashowPagerActivity;
import de.valterio.fanclub.activities.DfbLiveTickerActivity;
import de.valterio.fanclub.activities.DfbMainActivity;
import de.valterio.fanclub.activities.DfbNewsDetailsActivity;
import de.valterio.fanclub.activities.DfbVideoActivity;
import de.valterio.fanclub.fragments.home.DfbHomeMediaFragment;
import de.valterio.fanclub.fragments.home.DfbHomeSocialFragment;
import de.valterio.fanclub.models.media.DfbNewsItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The home screen and the media deep link, from the app's start on the stand-in server's feeds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    /** The teaser page the pager shows. */
    private static View shownPage(ViewPager pager) {
        // Child positions are only current after layout, so the wait comes first; setCurrentItem
        // below requests a new layout.
        waitFor(() -> !pager.isLayoutRequested());
        // The shown page is the child whose left edge equals the pager's scroll offset; after
        // setCurrentItem(1) that is the second teaser's child.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void teaserCarouselShowsTheGameAndOpensTheTickerOrItsMenuItem() {
        DfbMainActivity main = start();
        ViewPager teaser = main.findViewById(R.id.headerPager);
        // Three teaser pages once the feeds are in, and the tab layout then holds one tab per
        // page.
        assertTrue(waitFor(() -> teaser.getAdapter().getCount() == 3));
        assertEquals(View.VISIBLE, main.findViewById(R.id.headerIndicator).getVisibility());
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
        assertNotNull(findText(shownPage(teaser), "Deutschland"));
        assertNotNull(findText(shownPage(teaser), "Niederlande"));
        // the feed's "pre-event" starts the countdown
        assertEquals(View.VISIBLE, shownPage(teaser).findViewById(R.id.countdownContainer).getVisibility());

        // Tapping the game teaser opens the live ticker with the match id and league from the
        // feed.
        shownPage(teaser).performClick();
        Intent ticker = started();
        assertEquals(DfbLiveTickerActivity.class.getName(), ticker.getComponent().getClassName());
        assertEquals("4103", ticker.getStringExtra("id"));
        assertEquals("81", ticker.getStringExtra("league"));

        // Without smooth scrolling the pager jumps straight to the second teaser, whose tap
        // switches the main content to media.
        teaser.setCurrentItem(1, false);
        shownPage(teaser).performClick();
        assertEquals("media", shownContent(main));
    }

    @Test
    public void mediaTabMixesNewsVideosAndGalleriesNewestFirstAndOpensEach() {
        DfbMainActivity main = start();
        RecyclerView list = fragment(main, DfbHomeMediaFragment.class).getRecyclerView();
        // News, videos and galleries are merged into one list ordered newest first; the first
        // seven titles include all three kinds.
        assertEquals(Arrays.asList("Kader für den Herbst steht", "Training vor dem Länderspiel", "Abschlusstraining im Stadion",
                "Frauen gewinnen Testspiel deutlich", "Die schönsten Tore des Jahres", "Fan Club verlost Tickets für das Heimspiel",
                "Fanfest vor dem Heimspiel"), titles(list, 7));

        tapRow(list, "Kader für den Herbst steht");
        assertEquals("news-1101", ((DfbNewsItem) started().getParcelableExtra("newsItem")).getGuid());
        tapRow(list, "Training vor dem Länderspiel");
        // A video row passes its id as an int extra; the default 0 would mean the extra is
        // missing.
        assertEquals(501, started().getIntExtra("videoId", 0));
        tapRow(list, "Fanfest vor dem Heimspiel");
        Intent gallery = started();
        assertEquals(DfbDiashowPagerActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("https://feeds.example/media/pictures/302.json", gallery.getStringExtra("url"));
    }

    @Test
    public void socialTabShowsThePostsWithoutAFilterMenu() {
        DfbMainActivity main = start();
        ViewPager content = main.findViewById(R.id.contentPager);
        // The second page of the content pager is the social tab.
        content.setCurrentItem(1, false);
        RecyclerView list = fragment(main, DfbHomeSocialFragment.class).getRecyclerView();
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        // While the social tab is shown, the toolbar menu has no filter item.
        assertNull(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.filter));
    }

    @Test
    public void mediaDeepLinkOpensTheMatchingNewsVideoOrGalleryOnlyOnTheFirstLoad() {
        // media_id carries a kind prefix and an id: news-1102 opens news details, video-502 the
        // video screen and bilder-301 the gallery.
        start(launcherIntent("fanclubapp://start?target=media&media_id=news-1102"));
        Intent news = started();
        assertEquals(DfbNewsDetailsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("Frauen gewinnen Testspiel deutlich", ((DfbNewsItem) news.getParcelableExtra("newsItem")).getTitle());

        DfbMainActivity main = start(launcherIntent("fanclubapp://start?target=media&media_id=video-502"));
        Intent video = started();
        assertEquals(DfbVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(502, video.getIntExtra("videoId", 0));

        DfbHomeMediaFragment media = fragment(main, DfbHomeMediaFragment.class);
        // A manual refresh reloads the feeds, but the linked item must not open again: nothing is
        // started once refreshing stops.
        media.onRefresh();
        assertTrue(waitFor(() -> !media.getSwipeRefreshLayout().isRefreshing()));
        assertNull(AppHarness.nextStartedActivity());

        start(launcherIntent("fanclubapp://start?target=media&media_id=bilder-301"));
        assertEquals("Abschlusstraining im Stadion", started().getStringExtra("title"));
    }
}
