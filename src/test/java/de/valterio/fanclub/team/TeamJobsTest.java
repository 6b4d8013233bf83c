/*
 * Robolectric tests for the team part of the app: the team drawer, the squad, player pages with
 * the slideshow, the competition with its rounds and table, the season plan, the general-info web
 * tabs and match details. The helpers work on visible text only. `views` collects shown views
 * depth first, `texts` turns them into their non-empty strings, and `screen` joins these with "|"
 * so a test can assert neighbouring texts with one substring. `team` starts the app on a team's
 * squad. `teamDrawer` and `openRow` drive the right-hand drawer. `follow` checks the intent the
 * app started, opens its activity and waits for a text.
 */
package de.valterio.fanclub.team;

import static de.valterio.fanclub.AppHarness.clickMenuItem;
import static de.valterio.fanclub.AppHarness.nextStartedActivity;
import static de.valterio.fanclub.AppHarness.shownContent;
import static de.valterio.fanclub.AppHarness.start;
import static de.valterio.fanclub.AppHarness.toolbarTitle;
import static de.valterio.fanclub.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import de.valterio.fanclub.AppHarness;
import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbContentActivity;
import de.valterio.fanclub.activities.DfbMainActivity;
import de.valterio.fanclub.activities.DfbMatchDetailsActivity;
import de.valterio.fanclub.activities.DfbPlayerDiashowPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/** Team drawer, squad, player pages and slideshow, competition, season plan, general info, match details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TeamJobsTest {
    /**
     * Prefix of every feed URL the tests expect in started intents; the player, gallery and match
     * paths are appended to it.
     */
    private static final String TEAM_FEEDS = "https://feeds.example/team/";

    /**
     * Runs AppHarness.setUp before every test method.
     */
    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    /** The views below root (shown ones) that match, depth first. */
    static List<View> views(View root, Predicate<View> match, List<View> out) {
        // A view is added only when `isShown` is true, and that already requires every ancestor to
        // be visible. The recursion still enters hidden groups, but nothing below them is added.
        if (root.isShown() && match.test(root)) out.add(root);
        // The instanceof check sits in the loop condition, so leaf views run zero iterations.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), match, out);
        return out;
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // Empty TextViews are skipped, so the expected lists in the tests contain no blanks. The
        // order is depth first, matching top-to-bottom layout for simple screens.
        for (View v : views(root, v -> v instanceof TextView && ((TextView) v).length() > 0, new ArrayList<>())) out.add(((TextView) v).getText().toString());
        return out;
    }

    static String screen(Activity activity) {
        // Joining with "|" lets assertions pin adjacent texts. For example, "|52|34 gewonnen|"
        // only matches when those two values are shown next to each other.
        return String.join("|", texts(activity.getWindow().getDecorView()));
    }

    /** Taps the view that takes the tap on the shown text, as a finger would. */
    static void tap(View root, String text) {
        // The comparison ignores case, so `tap(drawer, "Weitere Spiele")` hits the drawer row
        // shown as WEITERE SPIELE.
        List<View> found = views(root, v -> v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString()), new ArrayList<>());
        // The failure lists every shown text below root, so a mismatch in spelling is visible.
        if (found.isEmpty()) throw new AssertionError("no " + text + " in " + texts(root));
        for (View v : found) {
            while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            if (v != null) {
                // Only the first match that has a clickable ancestor is clicked, so duplicate
                // texts never cause a double tap.
                v.performClick();
                break;
            }
        }
        waitFor(() -> true);
    }

    static View content(DfbMainActivity main) {
        // All drawer screens are placed in R.id.contentContainer, so waits on the content ignore
        // the toolbar and the drawers.
        return main.findViewById(R.id.contentContainer);
    }

    /** Started from the launcher, the team's drawer item tapped: the squad is opened by itself. */
    static DfbMainActivity team(String key, String player) {
        // The app is started and the team's drawer key is clicked; the test opens no squad itself.
        DfbMainActivity main = start();
        clickMenuItem(main, key);
        // Both conditions are needed: `shownContent` must say squad, and the player's name must
        // appear. The name only appears once the squad feed has been loaded into the list.
        assertTrue(waitFor(() -> "squad".equals(shownContent(main)) && texts(content(main)).contains(player)));
        return main;
    }

    /** Opens the team drawer with the toolbar's team button. */
    static View teamDrawer(DfbMainActivity main) {
        // R.id.team is the toolbar action that opens the drawer on the END side.
        shadowOf(main).clickMenuItem(R.id.team);
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        View menu = main.findViewById(R.id.rightDrawer);
        // More than one text means the team's menu rows have arrived, not just an empty drawer.
        assertTrue(waitFor(() -> drawer.isDrawerOpen(GravityCompat.END) && texts(menu).size() > 1));
        return menu;
    }

    /** Taps a team drawer row and waits until the content shows the text. */
    static void openRow(DfbMainActivity main, String row, String shows) {
        // `teamDrawer` is called again on each use, so the drawer is reopened after an earlier row
        // closed it.
        tap(teamDrawer(main), row);
        assertTrue(waitFor(() -> texts(content(main)).contains(shows)));
    }

    /** Opens the activity the app started last, waiting until it shows the text. */
    static Activity follow(Class<? extends Activity> type, String url, String shows) {
        // Takes the intent the app started most recently; it fails if the app started none.
        return follow(nextStartedActivity(), type, url, shows);
    }

    static Activity follow(Intent next, Class<? extends Activity> type, String url, String shows) {
        // The intent must target the expected activity class.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The URL extra is only checked by prefix, because some URLs carry a query such as the
        // gallery's tstamp.
        assertTrue(next.getStringExtra("url").startsWith(url));
        // The activity is created from the captured intent. The activity that started it stays
        // alive, which is why tests can go on tapping the main content afterwards.
        Activity opened = AppHarness.open(next);
        // If the text never appears, the failure message shows the opened screen's texts.
        assertTrue(screen(opened), waitFor(() -> texts(opened.getWindow().getDecorView()).contains(shows)));
        return opened;
    }

    @Test
    public void teamDrawerLoadsEachTeamsMenuExpandsGroupsAndOpensRows() {
        DfbMainActivity main = team("teamM", "Keller");
        // The squad screen takes its toolbar title from the current_team string resource, not from
        // the team's name.
        assertEquals(main.getString(R.string.current_team), toolbarTitle(main));
        View drawer = teamDrawer(main);
        // Groups show in capitals and start collapsed. Kader is a plain row at the top.
        assertEquals(Arrays.asList("Kader", "EM-QUALIFIKATION", "SPIELPLAN", "WEITERE SPIELE", "MANNSCHAFT"), texts(drawer));
        tap(drawer, "Weitere Spiele");
        // Expanding WEITERE SPIELE inserts its two children right after it, and the groups below
        // shift down.
        assertEquals(Arrays.asList("Kader", "EM-QUALIFIKATION", "SPIELPLAN", "WEITERE SPIELE", "Nations League", "Testspiele", "MANNSCHAFT"), texts(drawer));
        tap(drawer, "Testspiele");
        // A child row loads its matches into the content and uses its own name as the toolbar
        // title.
        assertTrue(waitFor(() -> texts(content(main)).contains("Norwegen")));
        assertEquals("Testspiele", toolbarTitle(main));
        tap(teamDrawer(main), "Kader");
        // Tapping Kader brings back the squad view.
        assertTrue(waitFor(() -> "squad".equals(shownContent(main))));

        // Switching team through the main drawer reloads the squad and the team drawer with that
        // team's menu. The women's menu has no group for further matches, and the U21 names its
        // qualification differently.
        clickMenuItem(main, "teamF");
        assertTrue(waitFor(() -> texts(content(main)).contains("Roth")));
        assertEquals(Arrays.asList("Kader", "EM-QUALIFIKATION", "SPIELPLAN", "MANNSCHAFT"), texts(teamDrawer(main)));
        clickMenuItem(main, "teamM21");
        assertTrue(waitFor(() -> texts(content(main)).contains("Bauer")));
        assertEquals(Arrays.asList("Kader", "U21-EM-QUALIFIKATION", "SPIELPLAN", "MANNSCHAFT"), texts(teamDrawer(main)));
    }

    @Test
    public void squadIsGroupedByRoleInOrderOfFirstAppearanceAndOpensAPlayer() {
        DfbMainActivity main = team("teamM", "Krüger");
        // the feed lists Keller, Weber, Hartmann, Brandt (a second goalkeeper), Brenner, Krüger
        assertEquals(Arrays.asList("TOR", "Tom", "Keller", "12.04.1995", "24", "Niklas", "Brandt", "30.11.2001", "3",
                "ABWEHR", "Jonas", "Weber", "03.07.1998", "31", "Felix", "Hartmann", "22.01.1997", "18",
                "MITTELFELD", "Lukas", "Brenner", "09.05.1996", "52", "ANGRIFF", "David", "Krüger", "14.02.1999", "27"), texts(content(main)));
        tap(content(main), "Weber");
        Intent next = nextStartedActivity();
        // A player is opened through a started activity whose contentKey is playerDetails. Its URL
        // is built from the player's id, here 2 for the second player in the feed.
        assertEquals("playerDetails", next.getStringExtra("contentKey"));
        assertEquals(TEAM_FEEDS + "players/2.json", next.getStringExtra("url"));
    }

    @Test
    public void playerPagerShowsImagesAndBioOnlyWhenThePlayerHasThem() {
        DfbMainActivity main = team("teamM", "Brenner");
        tap(content(main), "Brenner");
        // The test waits for the tab Biografie, because the tabs appear only after the player feed
        // has loaded.
        Activity player = follow(DfbContentActivity.class, TEAM_FEEDS + "players/5.json", "Biografie");
        assertEquals("Lukas Brenner", toolbarTitle(player));
        String shown = screen(player);
        // The tabs Profil, Bilder and Biografie appear because this player has images and a
        // biography.
        assertTrue(shown, shown.contains("|Profil|Bilder|Biografie|Lukas Brenner|09.05.1996|"));
        // The profile shows the number of matches followed by the won, drawn and lost counts, and
        // lists titles with their season.
        assertTrue(shown, shown.contains("|52|34 gewonnen|8 unentschieden|10 verloren|") && shown.contains("Nations-League-Sieger (2024/25)"));
        assertTrue(shown, shown.contains("Lukas Brenner begann mit sechs Jahren"));

        // The main activity is tapped again while the player page is open, to open another player.
        tap(content(main), "Keller");
        player = follow(DfbContentActivity.class, TEAM_FEEDS + "players/1.json", "Tom Keller");
        // Keller has neither images nor a biography, so no tab bar is shown and Profil never
        // appears.
        assertFalse(screen(player).contains("Profil"));
        tap(content(main), "Krüger");
        player = follow(DfbContentActivity.class, TEAM_FEEDS + "players/6.json", "Biografie");
        // Krüger has a biography but no images, so only the two tabs Profil and Biografie are
        // shown.
        assertTrue(screen(player).contains("|Profil|Biografie|David Krüger|"));
    }

    @Test
    public void playerImageOpensTheSlideshowAtThatPicture() {
        DfbMainActivity main = team("teamM", "Brenner");
        tap(content(main), "Brenner");
        Activity player = follow(DfbContentActivity.class, TEAM_FEEDS + "players/5.json", "Bilder");
        // Switches the pager to the image tab.
        tap(player.getWindow().getDecorView(), "Bilder");
        List<View> pictures = new ArrayList<>();
        // The list is cleared on every poll. Without that, matches from earlier polls would pile
        // up and the size check of 3 could be exceeded.
        assertTrue(waitFor(() -> {
            pictures.clear();
            return views(player.getWindow().getDecorView(), v -> v.getId() == R.id.imageView && v.hasOnClickListeners(), pictures).size() == 3;
        }));
        // The second image is tapped, so the slideshow must open at index 1.
        pictures.get(1).performClick();
        Intent next = nextStartedActivity();
        assertEquals(1, next.getIntExtra("position", -1));
        assertEquals("Lukas Brenner", next.getStringExtra("title"));
        // The counter reads 02 von 3: a 1-based, two-digit position, then the total.
        Activity slideshow = follow(next, DfbPlayerDiashowPagerActivity.class, TEAM_FEEDS + "galleries/5.json?tstamp=", "02 von 3");
        // A caption is shown after " // " next to the picture.
        assertTrue(screen(slideshow), screen(slideshow).contains(" // Jubel nach dem Tor"));
    }

    @Test
    public void competitionPreselectsTheRoundAndOpensOnlyPlayedMatches() {
        DfbMainActivity main = team("teamM", "Keller");
        // The competition opens on the round whose dates are waited for here.
        openRow(main, "EM-Qualifikation", "10.10.2026 - 11.10.2026");
        assertEquals("EM-Qualifikation", toolbarTitle(main));
        ViewPager rounds = content(main).findViewById(R.id.viewPager);
        // The pager preselects index 1, the second round, instead of starting at the first.
        assertEquals(1, rounds.getCurrentItem());
        // The result of `waitFor` is ignored, because the assertion on the next lines reports what
        // is shown.
        waitFor(() -> texts(content(main)).contains("05.09.2026 - 06.09.2026")); // the first round's page loads on its own
        String shown = String.join("|", texts(content(main)));
        // The content starts with the three round tabs and then the first round's dates. A
        // ViewPager keeps the pages next to the current one created, so the first page is in the
        // tree as well.
        assertTrue(shown, shown.startsWith("1. Spieltag|2. Spieltag|3. Spieltag|05.09.2026 - 06.09.2026|"));
        // Played matches show the result and the half-time and final scores in brackets. The table
        // follows, with rank, team, matches, goal difference and points.
        assertTrue(shown, shown.contains("|Schweiz|1:3|(1:1,1:3)|Deutschland|") && shown.contains("|TABELLE|#|Team|Sp.|Diff.|Pkt.|1.|Deutschland|2|+3|6|"));
        // A match without a result, shown as -:-, starts no activity.
        tap(content(main), "-:-");
        assertNull(nextStartedActivity());
        tap(content(main), "1:3");
        // The match details open from the played match, and the venue is shown with its city on a
        // second line.
        follow(DfbMatchDetailsActivity.class, TEAM_FEEDS + "matches/m3.json", "Stadion am See\n(Basel)");
    }

    @Test
    public void seasonPlanListsTheTeamsMatchesWithoutTable() {
        DfbMainActivity main = team("teamF", "Roth");
        openRow(main, "Spielplan", "Island");
        assertEquals("Spielplan", toolbarTitle(main));
        // The season plan shows only date lines and match rows, with no table. The unplayed match
        // keeps -:- and has no score in brackets.
        assertEquals(Arrays.asList("Samstag, 24.10.2026, 16:10 Uhr", "Deutschland", "3:0", "(1:0,3:0)", "Island",
                "Samstag, 03.04.2027, 18:00 Uhr", "Polen", "-:-", "Deutschland"), texts(content(main)));
        tap(content(main), "3:0");
        follow(DfbMatchDetailsActivity.class, TEAM_FEEDS + "matches/f1.json", "Waldstadion\n(Essen)");
    }

    @Test
    public void generalInfoShowsTheRowsWebPagesInTabs() {
        DfbMainActivity main = team("teamM", "Keller");
        openRow(main, "Mannschaft", "Geschichte");
        // The general info page has one tab per row of the team's info, Trainerteam and
        // Geschichte.
        assertEquals(Arrays.asList("Trainerteam", "Geschichte"), texts(content(main)));
        List<String> loaded = new ArrayList<>();
        // Each WebView's last loaded URL is collected in tree order, so the order must match the
        // tabs.
        for (View web : views(content(main), v -> v instanceof WebView, new ArrayList<>())) loaded.add(shadowOf((WebView) web).getLastLoadedUrl());
        assertEquals(Arrays.asList("https://portal.example/team/m/trainer.html", "https://portal.example/team/m/geschichte.html"), loaded);
    }

    @Test
    public void matchDetailsShowLineupOnTheFieldEventsAndInfos() {
        DfbMainActivity main = team("teamM", "Keller");
        openRow(main, "Spielplan", "Frankreich");
        tap(content(main), "2:1");
        Activity match = follow(DfbMatchDetailsActivity.class, TEAM_FEEDS + "matches/m1.json", "Tom Keller");
        String shown = screen(match);
        // The header runs from the competition and round through teams, score and kickoff to the
        // venue, followed by the three tab titles.
        assertTrue(shown, shown.startsWith("EM-Qualifikation 2026/27|1. Spieltag|Deutschland|2:1|(1:0,2:1)|Frankreich|05.09.2026, 20:45 Uhr|Arena am Rhein\n(Köln)|Aufstellung|Ereignisse|Infos|"));
        View root = match.getWindow().getDecorView();
        // Eleven player labels sit in parents that take clicks: the starting eleven of the home
        // side drawn on the field.
        assertEquals(11, views(root, v -> v.getId() == R.id.textView && v.getParent() != null && ((View) v.getParent()).hasOnClickListeners(), new ArrayList<>()).size());
        assertTrue(shown, shown.contains("|10|Moritz Lang|"));
        // Tapping the away team's header switches the field to the away lineup, where that team's
        // players and numbers appear.
        match.findViewById(R.id.teamAwayContainer).performClick();
        assertTrue(screen(match), screen(match).contains("|Hugo Martin|16|"));
        // newest event first, the half-time "special" left out
        assertTrue(shown, shown.contains("|90'+3'|Gelb-Rote Karte|Gelb-Rote Karte für Jules Petit|81'|TOOOOOOOR!!!!|Tor durch Erik Vogel|67'|Spielerwechsel|"
                + "Jan Wolf kommt für Moritz Lang|58'|TOOOOOOOR!!!!|Tor durch Noah Lefèvre|31'|Gelbe Karte|Gelbe Karte für Adam Simon|23'|"));
        // The half-time entry is left out of the events.
        assertFalse(shown.contains("Halbzeit"));
        tap(root, "Infos");
        // The info tab loads after it is tapped. Attendance is shown with a note, and the referees
        // are shown one per line.
        assertTrue(waitFor(() -> screen(match).contains("|45,000 (ausverkauft)|Schiedsrichter|Marco Rossi\nJan Novak|")));
    }

    @Test
    public void penaltyShootOutAddsOnlyItsGoalsAfterTheMatchEvents() {
        DfbMainActivity main = team("teamM21", "Bauer");
        openRow(main, "Spielplan", "Spanien");
        // The score with i.E. marks a match decided by penalties.
        tap(content(main), "1:1 i.E.");
        Activity match = follow(DfbMatchDetailsActivity.class, TEAM_FEEDS + "matches/u1.json", "Tim Bauer");
        String shown = screen(match);
        // The shoot-out's entries are shown above the 74th minute, as the newest events. Each is
        // marked i.E. and shown as a goal with the scorer.
        assertTrue(shown, shown.contains("|i.E.|TOOOOOOOR!!!!|Anton Schwarz verwandelt|i.E.|TOOOOOOOR!!!!|Jugador 9 verwandelt|i.E.|TOOOOOOOR!!!!|Jakob Braun verwandelt|74'|"));
        // Missed penalties are not listed.
        assertFalse(shown.contains("verschießt"));
    }
}
