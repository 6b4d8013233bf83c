/*
 * Starts the app, opens the live schedule from the drawer and checks its rows and the match ticker
 * they lead to, reading views as lists of shown texts. The schedule and ticker helpers bundle the
 * waits: each opens a screen and blocks until feed data is on it, so later reads see loaded
 * content. Two tests copy the server's data into a temporary folder, change it and start
 * ContentServer on the copy before the app starts, then check that the schedule or ticker shows
 * the change. Native graphics mode lets flag read real pixels from loaded bitmaps, and the tall
 * screen lets every schedule row be laid out at once.
 */
package de.valterio.fanclub.live;

import static de.valterio.fanclub.AppHarness.start;
import static de.valterio.fanclub.AppHarness.waitFor;
import static de.valterio.fanclub.media.MediaScreens.fragment;
import static de.valterio.fanclub.media.MediaScreens.started;
import static de.valterio.fanclub.media.MediaScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import de.valterio.fanclub.AppHarness;
import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbLiveTickerActivity;
import de.valterio.fanclub.activities.DfbMainActivity;
import de.valterio.fanclub.fragments.live.DfbLiveEventsFragment;
import de.valterio.fanclub.fragments.live.DfbLiveInfosFragment;
import de.valterio.fanclub.fragments.live.DfbLiveLineupFragment;
import de.valterio.fanclub.fragments.live.DfbLiveStatsFragment;
import de.valterio.fanclub.fragments.live.DfbLiveTextFragment;

import fanclub.stubs.server.ContentServer;
import fanclub.stubs.start.FanclubStart;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The live schedule and the match ticker, from the app's start on the stand-in server's live feeds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp")
public class LiveJobsTest {
    /**
     * A fresh folder for each test, removed afterwards, so copyOfData never meets files left by an
     * earlier test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    /** Waits for feeds, longer than the harness does: the first requests of a run may be slow on a busy machine. */
    private static boolean loaded(BooleanSupplier done) {
        // Same idle-until use as waitFor, with the larger limit of 30000.
        return FanclubStart.idleUntil(done, 30000);
    }

    /** The shown texts under view, depth first. */
    private static List<String> texts(View view, List<String> out) {
        // A TextView has no children, so recursion stops there; hidden or empty texts are skipped,
        // so an unset field adds no extra blank when rows joins the texts.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    /** One entry a list row: its shown texts joined by blanks. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only attached children are read, so a row counts only once laid out; the schedule's wait
        // checks the child count for this reason.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(String.join(" ", texts(list.getChildAt(i), new ArrayList<>())));
        return rows;
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** How the schedule shows a start the feed gives as days from today at a time of day (Berlin). */
    private static String day(int days, int hour, int minute) {
        // Today in Berlin plus the given days, at the given wall-clock time; negative days go
        // back, as in day(-31, 20, 45) for the past match.
        Date date = Date.from(ZonedDateTime.now(ZoneId.of("Europe/Berlin")).plusDays(days).with(LocalTime.of(hour, minute)).toInstant());
        // German weekday and the "Uhr" suffix match the row text, giving "<weekday>, dd.MM.yyyy,
        // 20:45 Uhr" for day(4, 20, 45).
        return new SimpleDateFormat("EEEE, dd.MM.yyyy, HH:mm 'Uhr'", Locale.GERMAN).format(date);
    }

    /** Opens the schedule from the drawer and waits until all three teams' blocks are listed. */
    private static RecyclerView schedule(DfbMainActivity main) {
        AppHarness.clickMenuItem(main, "liveSchedule");
        RecyclerView list = main.findViewById(R.id.contentContainer).findViewById(R.id.recyclerView);
        // Twelve rows, four per team: header, live match, next match and the "Alle Spiele
        // anzeigen" toggle; both adapter size and child count must reach it.
        assertTrue(loaded(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12 && list.getChildCount() == 12));
        return list;
    }

    /** Taps the schedule row showing this team and opens the ticker it starts, once its match facts are shown. */
    private static DfbLiveTickerActivity ticker(RecyclerView schedule, String team) {
        tapRow(schedule, team);
        DfbLiveTickerActivity ticker = (DfbLiveTickerActivity) AppHarness.open(started());
        // The tapped intent becomes a running ticker activity; the home team name filling in shows
        // that its match facts have arrived.
        assertTrue(loaded(() -> text(ticker.findViewById(R.id.root), R.id.teamHomeName).length() > 0));
        return ticker;
    }

    /** The colour in the middle of the flag an image view shows (0 while none is loaded). */
    private static int flag(ImageView view) {
        // A placeholder or empty view has no BitmapDrawable, so a wait on a colour keeps polling
        // until the flag image is set.
        if (!(view.getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The centre pixel is read as ARGB, so the expected colours include the full alpha byte,
        // as in 0xFF000000.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void scheduleShowsEachTeamsMatchesAroundTheNextOneAndOpensTheTicker() {
        DfbMainActivity main = start();
        RecyclerView list = schedule(main);
        assertEquals("Spielplan", AppHarness.toolbarTitle(main));
        assertEquals(Arrays.asList("MÄNNER", "LIVE Deutschland 1:1 (1:0) Frankreich", day(4, 20, 45) + " Österreich -:- Deutschland", "Alle Spiele anzeigen",
                "FRAUEN", "LIVE Norwegen 0:1 (0:0) Deutschland", day(6, 16, 10) + " Deutschland -:- England", "Alle Spiele anzeigen",
                "U21", "LIVE Tschechien U21 1:2 (1:1) Deutschland U21", day(9, 17, 30) + " Slowenien U21 -:- Deutschland U21", "Alle Spiele anzeigen"), rows(list));

        // Child 3 is the men's toggle; opening it adds one earlier match above the live one,
        // giving 13 rows and the label "Weniger Spiele anzeigen".
        list.getChildAt(3).performClick();
        assertTrue(waitFor(() -> list.getChildCount() == 13));
        assertEquals(Arrays.asList("MÄNNER", day(-31, 20, 45) + " Deutschland 2:1 (1:0) Niederlande", "LIVE Deutschland 1:1 (1:0) Frankreich",
                day(4, 20, 45) + " Österreich -:- Deutschland", "Weniger Spiele anzeigen", "FRAUEN"), rows(list).subList(0, 6));

        tapRow(list, "Frankreich");
        Intent ticker = started();
        assertEquals(DfbLiveTickerActivity.class.getName(), ticker.getComponent().getClassName());
        // The ticker receives match id, league, team codes, team names and venue as string extras,
        // read here in that key order.
        assertEquals(Arrays.asList("4102", "81", "GER", "FRA", "Deutschland", "Frankreich", "Olympiastadion", "Berlin", "Olympischer Platz 3"),
                Stream.of("id", "league", "home", "away", "homeName", "awayName", "stadium", "city", "street").map(ticker::getStringExtra).collect(Collectors.toList()));
    }

    @Test
    public void tickerShowsTheRunningMatchInItsHeaderAndTabs() {
        DfbLiveTickerActivity ticker = ticker(schedule(start()), "Frankreich");
        View header = ticker.findViewById(R.id.root);
        // Names around the score, the half-time score in brackets, and the stadium with its city
        // on a second line.
        assertEquals(Arrays.asList("Länderspiel", "Deutschland", "1:1", "(1:0)", "Frankreich", "Olympiastadion\n(Berlin)"),
                Stream.of(R.id.gameTitle, R.id.teamHomeName, R.id.gameInfo, R.id.gameInfo2, R.id.teamAwayName, R.id.stadiumName).map(id -> text(header, id)).collect(Collectors.toList()));
        // the flags come from the misc value flaggenUrl: black for GER, blue for FRA
        assertTrue(waitFor(() -> flag(header.findViewById(R.id.teamHomeIcon)) == 0xFF000000 && flag(header.findViewById(R.id.teamAwayIcon)) == 0xFF002395));

        TabLayout tabs = ticker.findViewById(R.id.tabLayout);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) labels.add(text(tabs.getTabAt(i).getCustomView(), R.id.text));
        assertEquals(Arrays.asList("Ticker", "Ereignisse", "Aufstellung", "Statistik", "Infos"), labels);

        RecyclerView text = list(fragment(ticker, DfbLiveTextFragment.class));
        assertTrue(waitFor(() -> text.getChildCount() > 0));
        // The newest ticker entry comes first, with minute, event and text in one row.
        assertEquals("61' Wechsel bei Deutschland Schmitt kommt für Fischer.", rows(text).get(0));

        tabs.getTabAt(1).select();
        RecyclerView events = list(fragment(ticker, DfbLiveEventsFragment.class));
        // Seven events, newest first; the second row is the equalising goal.
        assertTrue(waitFor(() -> events.getChildCount() == 7));
        assertEquals(Arrays.asList("61' Wechsel Noah Schmitt kommt für Max Fischer", "55' Tor Tor durch Yanis Chevalier (Frankreich), 1:1"), rows(events).subList(0, 2));

        tabs.getTabAt(2).select();
        View lineup = fragment(ticker, DfbLiveLineupFragment.class).getView();
        // playersContainerHome lists the home players; players holds 22 markers, of which only 11
        // are visible.
        ViewGroup home = lineup.findViewById(R.id.playersContainerHome), field = lineup.findViewById(R.id.players);
        assertEquals(11, home.getChildCount());
        assertEquals("1 Lukas Brandt", String.join(" ", texts(home.getChildAt(0), new ArrayList<>())));
        assertEquals(22, field.getChildCount());
        int shown = 0;
        for (int i = 0; i < field.getChildCount(); i++) shown += field.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        assertEquals(11, shown);

        tabs.getTabAt(3).select();
        RecyclerView stats = list(fragment(ticker, DfbLiveStatsFragment.class));
        // 32 adapter items; waiting for more than two children makes sure the first three rows are
        // laid out before they are read.
        assertTrue(waitFor(() -> stats.getAdapter().getItemCount() == 32 && stats.getChildCount() > 2));
        assertEquals(Arrays.asList("Statistik", "Tore", "Gewonnene Zweikämpfe"), rows(stats).subList(0, 3));

        tabs.getTabAt(4).select();
        View infos = fragment(ticker, DfbLiveInfosFragment.class).getView();
        // The visitor count uses the default locale's grouping, so the expected text is formatted
        // the same way, e.g. "48,500" in an English locale.
        assertEquals(Arrays.asList("Olympiastadion,\n(Berlin, Olympischer Platz 3)", new DecimalFormat("#,##0").format(48500), "Tomasz Nowak"),
                Stream.of(R.id.stadiumName, R.id.visitors, R.id.referee).map(id -> text(infos, id)).collect(Collectors.toList()));
    }

    @Test
    public void womenAndU21TickersLoadTheirOwnFeedsAndSloveniaShowsItsFlag() {
        RecyclerView list = schedule(start());
        // the schedule asks the flag server for Slovenia as SLO (blue), not SVN
        assertTrue(waitFor(() -> flag(row(list, "Slowenien U21").findViewById(R.id.teamHomeFlag)) == 0xFF005DA4));
        // Each entry holds the team to tap, the expected competition title, and home name, score
        // and away name joined by blanks.
        for (String[] match : new String[][] {{"Norwegen", "Frauen-Länderspiele", "Norwegen 0:1 Deutschland"}, {"Tschechien U21", "EM-Qualifikation", "Tschechien U21 1:2 Deutschland U21"}}) {
            View header = ticker(list, match[0]).findViewById(R.id.root);
            assertEquals(match[1], text(header, R.id.gameTitle));
            assertEquals(match[2], text(header, R.id.teamHomeName) + " " + text(header, R.id.gameInfo) + " " + text(header, R.id.teamAwayName));
        }
    }

    /** A copy of the server's data in a temporary folder, for a test to change. */
    private Path copyOfData() throws Exception {
        // Files.walk lists a directory before its contents, so every directory exists before files
        // are copied into it; the walk's root maps to the folder root itself, which
        // createDirectories accepts.
        Path data = tmp.getRoot().toPath();
        try (Stream<Path> files = Files.walk(Path.of("stubs/data"))) {
            for (Path f : (Iterable<Path>) files::iterator) {
                // The relative path is turned into a string so it can be resolved against the
                // temporary folder's path.
                Path to = data.resolve(Path.of("stubs/data").relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(to); else Files.copy(f, to);
            }
        }
        return data;
    }

    @Test
    public void aMatchAddedToTheFeedsShowsItsStartInTheTicker() throws Exception {
        Path data = copyOfData(), live = data.resolve("feeds.example/live");
        // The match folder moves and its id is rewritten in the schedule and match facts, so the
        // ticker can show the start only if it loads the match under the new id 4109.
        Files.move(live.resolve("81/4103"), live.resolve("81/4109"));
        for (Path feed : new Path[] {live.resolve("schedule_m.xml"), live.resolve("81/4109/matchfacts.xml")}) {
            Files.writeString(feed, Files.readString(feed).replace("4103", "4109"));
        }
        ContentServer.start(data);
        View header = ticker(schedule(start()), "Österreich").findViewById(R.id.root);
        // Drops the weekday: the ticker's date field shows just "dd.MM.yyyy, HH:mm Uhr".
        String start = day(4, 20, 45).substring(day(4, 20, 45).indexOf(", ") + 2);
        assertTrue(loaded(() -> start.equals(text(header, R.id.date))));
    }

    @Test
    public void scheduleAndTickerReloadOnTheirTimers() throws Exception {
        Path data = copyOfData();
        ContentServer.start(data);
        RecyclerView list = schedule(start());
        goal(data.resolve("feeds.example/live/schedule_m.xml"));
        // Moves the main looper clock on by 30 seconds so the schedule's reload timer fires and
        // reads the changed file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(waitFor(() -> rows(list).contains("LIVE Deutschland 2:1 (1:0) Frankreich")));

        View header = ticker(list, "Frankreich").findViewById(R.id.root);
        // The ticker first shows the unchanged match facts, 1:1; the second file change brings 2:1
        // after another 30 seconds.
        assertEquals("1:1", text(header, R.id.gameInfo));
        goal(data.resolve("feeds.example/live/81/4102/matchfacts.xml"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(waitFor(() -> "2:1".equals(text(header, R.id.gameInfo))));
    }

    /** The home team of the running men's match scores once more. */
    private static void goal(Path feed) throws Exception {
        String xml = Files.readString(feed);
        // Finds the first ger team after the event 4102 entry, then its score attribute; 19 is the
        // length of <team-stats score=" so score indexes the score's first digit.
        int home = xml.indexOf("team-key=\"ger\"", xml.indexOf("event-key=\"4102\"")), score = xml.indexOf("<team-stats score=\"", home) + 19;
        // Only that one character is replaced by its value plus one: "1" becomes "2", and a 9
        // would become "10".
        Files.writeString(feed, xml.substring(0, score) + (xml.charAt(score) - '0' + 1) + xml.substring(score + 1));
    }

    private static View row(RecyclerView list, String team) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // List.contains compares whole texts, so team must equal one TextView's text exactly,
            // such as "Slowenien U21".
            if (texts(list.getChildAt(i), new ArrayList<>()).contains(team)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + team);
    }
}
