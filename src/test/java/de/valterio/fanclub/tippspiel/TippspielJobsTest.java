/*
 * Robolectric tests for the prediction game: the drawer's overview of games, the nickname dialog,
 * then each screen reached from the game's own drawer (tips, round picker, highscores, standings,
 * tip team, statistics, settings, rules). Most tests go through `openGame`, which logs in the
 * harness's FAN account, opens the overview, scrolls to a teaser and opens the started
 * DfbTippspielActivity, waiting until its round label shows. `menu` then picks drawer entries by
 * title. The other helpers find views by exact shown text and climb to the clickable row or
 * ancestor. Server answers come from the stub server classes, and `setUp` resets the Tippspiel
 * stub before each test as well as the harness.
 */
package de.valterio.fanclub.tippspiel;

import static de.valterio.fanclub.AppHarness.FAN;
import static de.valterio.fanclub.AppHarness.clickMenuItem;
import static de.valterio.fanclub.AppHarness.logIn;
import static de.valterio.fanclub.AppHarness.nextStartedActivity;
import static de.valterio.fanclub.AppHarness.start;
import static de.valterio.fanclub.AppHarness.toolbarTitle;
import static de.valterio.fanclub.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import de.valterio.fanclub.AppHarness;
import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbTippspielActivity;
import de.valterio.fanclub.fragments.tippspiel.DfbTippspielNewTeamFragment;
import de.valterio.fanclub.fragments.tippspiel.DfbTippspielTeamFragment;
import de.valterio.fanclub.fragments.tippspiel.DfbTippspielTipFragment;
import de.valterio.fanclub.models.tippspiel.DfbTippspielMenu;
import de.valterio.fanclub.utils.DfbUserHelper;

import fanclub.stubs.server.ContentServer;
import fanclub.stubs.server.Tippspiel;
import fanclub.stubs.start.FanclubStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The prediction game from the drawer's overview through each screen of its own menu. */
@RunWith(RobolectricTestRunner.class)
public class TippspielJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
        // Several tests below save tips, teams, comments and settings through the Tippspiel stub,
        // so it is reset as well as the harness before each test.
        Tippspiel.reset();
    }

    @Test
    public void overviewListsGamesByCategoryAndOpensTheGameForTheUser() {
        logIn(FAN, false);
        Activity main = start();
        clickMenuItem(main, "tippspiel");
        // The overview groups its teasers under category headers such as Männer. Later teasers may
        // lie below the screen, hence `scrollTo`.
        assertNotNull(waitForText(main, "Männer"));
        assertNotNull(scrollTo(main, "Frauen-EM 2029: Jetzt mittippen"));
        click(scrollTo(main, "WM 2030: Tippe alle Gruppenspiele"));
        Intent game = nextStartedActivity();
        assertEquals(DfbTippspielActivity.class.getName(), game.getComponent().getClassName());
        // The game is started with the user's nickname as username, the user id, the game's id and
        // the URL of its standings feed.
        assertEquals("MaxFan", game.getStringExtra("username"));
        assertEquals("1", game.getStringExtra("userId"));
        assertEquals("wm2030", game.getStringExtra("tippspielId"));
        assertEquals("https://feeds.example/tippspiel/wm2030/standing.xml", game.getStringExtra("standingUrl"));
    }

    @Test
    public void userWithoutNicknameSavesOneThroughTheDialogSeeingTheServersErrors() {
        JsonObject account = new JsonObject();
        account.addProperty("email", "neu@fanclub.example");
        account.addProperty("password", "Fanclub1");
        account.addProperty("first_name", "Nina");
        // Adding the account to the stub server before `logIn` creates a user who has a first name
        // but no nickname.
        ContentServer.accounts().add(account);
        logIn("neu@fanclub.example", false);
        Activity main = start();
        clickMenuItem(main, "tippspiel");
        click(waitForText(main, "WM 2030: Tippe alle Gruppenspiele"));
        // Without a nickname, tapping a game starts nothing and shows the nickname dialog instead.
        assertNull(nextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Um das Tippspiel zu nutzen, müssen Sie einen Nicknamen eintragen", text(dialog.findViewById(R.id.message)));

        TextView error = dialog.findViewById(R.id.errorInfo);
        saveNickname(dialog, "MaxFan");
        // A nickname that is already taken keeps the dialog open and shows the server's message in
        // R.id.errorInfo.
        assertTrue(waitFor(() -> "Dieser Nickname ist bereits vergeben.".equals(text(error))));
        saveNickname(dialog, "Nina_Tippt");
        // A free nickname closes the dialog, shows a toast and is stored on the user in
        // DfbUserHelper. The next start of the game passes that nickname.
        assertTrue(waitFor(() -> !dialog.isShowing()));
        assertEquals(main.getString(R.string.ft_username_changed_successful), ShadowToast.getTextOfLatestToast());
        assertEquals("Nina_Tippt", DfbUserHelper.getInstance().getUser().getNickname());
        click(waitForText(main, "WM 2030: Tippe alle Gruppenspiele"));
        assertEquals("Nina_Tippt", nextStartedActivity().getStringExtra("username"));
    }

    @Test
    public void tipsShowTheCurrentRoundAndSaveATipWithJokerOnlyBeforeKickOff() {
        Activity game = openGame("WM 2030: Tippe alle Gruppenspiele");
        assertEquals("Tipps", toolbarTitle(game));
        // The round label shows the number and a dot, followed by a trailing space.
        assertEquals("2. ", text(game.findViewById(R.id.round)));
        assertNotNull(waitForText(game, "Italien"));
        assertEquals("1 : 0", cell(game, "Spanien", R.id.score));
        // This match has already started, so tapping it opens no tip dialog.
        click(row(game, "Spanien")); // kicked off yesterday
        assertNull(ShadowDialog.getLatestDialog());

        click(row(game, "Italien"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("2.Runde", text(dialog.findViewById(R.id.round)));
        // R.id.t1 shows a percentage for the match.
        assertEquals("41%", text(dialog.findViewById(R.id.t1)));
        // Both tips start at 0. Tip 1 goes 0, 1, 2. Tip 2 goes 0, 1, 0, 0, 1: a minus at 0 keeps
        // 0, so the dialog ends at 2 : 1. The last click sets the joker.
        for (int id : new int[] {R.id.tip1_plus, R.id.tip1_plus, R.id.tip2_plus, R.id.tip2_minus, R.id.tip2_minus, R.id.tip2_plus, R.id.favorite}) {
            dialog.findViewById(id).performClick();
        }
        assertEquals("2 : 1", text(dialog.findViewById(R.id.tips)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Saving is asynchronous. The row shows the two tips in R.id.input1 and R.id.input2 once
        // the server has accepted them.
        assertTrue(waitFor(() -> "2".equals(cell(game, "Italien", R.id.input1))));
        assertEquals("Dein Tipp wurde gespeichert.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", cell(game, "Italien", R.id.input2));
        // The saved joker shows as the fav_on drawable on the row.
        assertEquals(R.drawable.fav_on, shadowOf(((ImageView) row(game, "Italien").findViewById(R.id.favorite)).getDrawable()).getCreatedFromResId());

        click(game.findViewById(R.id.right));
        // The right arrow loads the next round. The wait also requires the Italien row, so the
        // check runs only after the rows were replaced.
        assertTrue(waitFor(() -> "3. ".equals(text(game.findViewById(R.id.round))) && row(game, "Italien") != null));
        click(game.findViewById(R.id.right)); // the last round wraps to the first
        assertTrue(waitFor(() -> "1. ".equals(text(game.findViewById(R.id.round))) && row(game, "Frankreich") != null));
        // The first round is shown again after the wrap, with its own rows and scores.
        assertEquals("2 : 1", cell(game, "Frankreich", R.id.score));
    }

    @Test
    public void roundPickerLoadsThePickedRoundAndClosesWhenTheScreenIsRecreated() {
        Activity game = openGame("WM 2030: Tippe alle Gruppenspiele");
        // Tapping the round area opens a dialog with a NumberPicker of rounds.
        click(game.findViewById(R.id.extra_container));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker)).setValue(3);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "3. ".equals(text(game.findViewById(R.id.round)))));

        click(game.findViewById(R.id.extra_container));
        // The controller of the activity in front is read from the static field sFront of
        // FanclubStart by reflection, so it can be recreated like a rotation.
        ActivityController<? extends Activity> screen = ReflectionHelpers.getStaticField(FanclubStart.class, "sFront");
        screen.recreate(); // e.g. turned while the picker is open: the system re-creates the dialog, which has no listener
        // After recreation, the picker dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fanClubHighscoreListsTheBestAndTheUsersRowInTheFooter() {
        Activity game = openGame("WM 2030: Tippe alle Gruppenspiele");
        menu(game, "Gesamtwertung");
        assertEquals("Gesamtwertung", toolbarTitle(game));
        // The ranking rows come from the server, so the test waits for a known nickname.
        assertNotNull(waitForText(game, "Lena_09"));
        View footer = game.findViewById(R.id.footer);
        // A footer pins the user's own row below the list, so the user's place is visible without
        // scrolling.
        assertTrue(waitFor(() -> footer.getVisibility() == View.VISIBLE));
        assertEquals("4.", text(footer.findViewById(R.id.rang)));
        // R.id.extra shows a second place in brackets next to the rank.
        assertEquals("(6.)", text(footer.findViewById(R.id.extra)));
        assertEquals("MaxFan", text(footer.findViewById(R.id.user)));
        // The user belongs to no tip team, so the team column shows a dash.
        assertEquals("-", text(footer.findViewById(R.id.team)));
    }

    @Test
    public void teamHighscoreListsTeamsWithAdminsAndNoRowForAUserWithoutTeam() {
        Activity game = openGame("WM 2030: Tippe alle Gruppenspiele");
        menu(game, "Teamwertung");
        View flanken = waitForText(game, "Die Flankengötter");
        // Each team row shows its admin's nickname in R.id.admin, in the same row as the team
        // name.
        assertEquals("Lena_09", text(((View) flanken.getParent()).findViewById(R.id.admin)));
        assertNotNull(waitForText(game, "Bürokicker"));
        // The user has no team, so the team ranking has no footer.
        assertEquals(View.GONE, game.findViewById(R.id.footer).getVisibility());
    }

    @Test
    public void standingsShowTheGroupsOfTheGamesTable() {
        Activity game = openGame("WM 2030: Tippe alle Gruppenspiele");
        menu(game, "Tabelle");
        assertNotNull(waitForText(game, "Gruppe B"));
        // The row is the parent of the team's name. Its R.id.extra shows won/drawn/lost, followed
        // by goal difference and points.
        View germany = (View) waitForText(game, "Deutschland").getParent();
        assertEquals("2/0/0", text(germany.findViewById(R.id.extra)));
        assertEquals("2", text(germany.findViewById(R.id.diff)));
        assertEquals("6", text(germany.findViewById(R.id.points)));
    }

    @Test
    public void joiningATeamNeedsItsPasswordAndThenShowsMembersAndComments() {
        Activity game = openGame("WM 2030: Tippe alle Gruppenspiele");
        menu(game, "Tipp-Team");
        // A user without a team gets the form to join or found one.
        assertTrue(waitFor(() -> shown(game) instanceof DfbTippspielNewTeamFragment));
        teamForm(game, "Stammtisch Nord", "falsch", R.id.join);
        // A wrong password only shows a toast, and the form stays.
        assertTrue(waitFor(() -> "Das Passwort ist falsch.".equals(ShadowToast.getTextOfLatestToast())));
        teamForm(game, "Stammtisch Nord", "nord7", R.id.join);
        // After joining, the team screen shows the comment count in capitals, the team name and
        // its password.
        assertTrue(waitFor(() -> teamShown(game)));
        assertEquals("2 KOMMENTARE", text(game.findViewById(R.id.comments)));
        assertEquals("Stammtisch Nord", text(game.findViewById(R.id.team)));
        assertEquals("PW: nord7", text(game.findViewById(R.id.password)));
        assertNotNull(waitForText(game, "Kalle_K"));
        assertNotNull(waitForText(game, "Das 2:1 gegen Frankreich hatte ich genau so getippt!"));
        // The user's own entry among the members is drawn in a highlight colour from the
        // resources.
        assertEquals(game.getColor(R.color.coca_cola_red), ((TextView) waitForText(game, "MaxFan")).getCurrentTextColor());

        menu(game, "Teamwertung");
        View footer = game.findViewById(R.id.footer);
        assertTrue(waitFor(() -> footer.getVisibility() == View.VISIBLE));
        // After joining, the team ranking shows a footer with the team's own rank and name.
        assertEquals("3.", text(footer.findViewById(R.id.rang)));
        assertEquals("Stammtisch Nord", text(footer.findViewById(R.id.user)));
    }

    @Test
    public void foundedTeamTakesCommentsAndInvitesAndLeavingClosesTheGame() {
        Activity game = openGame("WM 2030: Tippe alle Gruppenspiele");
        menu(game, "Tipp-Team");
        assertTrue(waitFor(() -> shown(game) instanceof DfbTippspielNewTeamFragment));
        teamForm(game, "Bürokicker", "x", R.id.found);
        // A team name that is already taken is refused with a toast.
        assertTrue(waitFor(() -> "Dieser Teamname ist bereits vergeben.".equals(ShadowToast.getTextOfLatestToast())));
        // An empty password is accepted, and the team screen then shows Kein Passwort.
        teamForm(game, "Die Abseitsfalle", "", R.id.found);
        assertTrue(waitFor(() -> teamShown(game)));
        assertEquals("0 KOMMENTARE", text(game.findViewById(R.id.comments)));
        assertEquals("Kein Passwort", text(game.findViewById(R.id.password)));

        ((TextView) game.findViewById(R.id.comment)).setText("  Auf geht's, Abseitsfalle!  ");
        click(game.findViewById(R.id.send));
        assertTrue(waitFor(() -> "1 KOMMENTAR".equals(text(game.findViewById(R.id.comments)))));
        assertNotNull(waitForText(game, "Auf geht's, Abseitsfalle!"));

        // The first address has no @ and is refused. The second one is accepted. Each attempt
        // opens a new invite dialog.
        for (String mail : new String[] {"kein-mail", "tina@fanclub.example"}) {
            click(game.findViewById(R.id.invite));
            AlertDialog invite = (AlertDialog) ShadowDialog.getLatestDialog();
            ((TextView) invite.findViewById(R.id.email)).setText(mail);
            ((TextView) invite.findViewById(R.id.comment)).setText("Tipp mit uns!");
            invite.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The test picks the expected toast by whether its own input holds an @.
            String expected = mail.contains("@") ? "Einladung erfolgreich" : "Bitte gib eine gültige E-Mail-Adresse ein.";
            assertTrue(waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast())));
        }

        // Leaving the team closes the whole game activity, not just the team screen.
        click(game.findViewById(R.id.leave));
        assertTrue(waitFor(game::isFinishing));
    }

    @Test
    public void statsShowRanksJokersAndTeamPoints() {
        Activity game = openGame("WM 2030: Tippe alle Gruppenspiele");
        menu(game, "Statistik");
        assertTrue(waitFor(() -> game.findViewById(R.id.container) != null && game.findViewById(R.id.container).isShown()));
        // The places are shown as a number followed by a second number in brackets, for the whole
        // game and within the team.
        assertEquals("11(14)", text(game.findViewById(R.id.currentPlaceHome)));
        assertEquals("2(3)", text(game.findViewById(R.id.currentPlaceTeam)));
        // Teams with the most and the fewest jokers are each listed as one comma-separated line.
        assertEquals("Deutschland, England", text(game.findViewById(R.id.textview_statistic_meiste_joker_auf)));
        assertEquals("Österreich, Schweiz, Niederlande", text(game.findViewById(R.id.textview_statistic_wenigste_joker_auf)));
        assertEquals(View.VISIBLE, game.findViewById(R.id.pieChartContainer).getVisibility());
        ViewGroup teams = game.findViewById(R.id.teamStats);
        // One row per team in R.id.teamStats, three here, with Deutschland first.
        assertEquals(3, teams.getChildCount());
        assertEquals("Deutschland", text(teams.getChildAt(0).findViewById(R.id.team)));
        assertEquals("8", text(teams.getChildAt(0).findViewById(R.id.points)));
        click(game.findViewById(R.id.statistic_button_ohne_joker));
        // The without-joker button recomputes the team points in place, from 8 to 4 for the first
        // row.
        assertEquals("4", text(teams.getChildAt(0).findViewById(R.id.points)));
    }

    @Test
    public void settingsKeepTheReminderTheUserSwitchesOn() {
        Activity game = openGame("WM 2030: Tippe alle Gruppenspiele");
        menu(game, "Einstellungen");
        assertTrue(waitFor(() -> game.findViewById(R.id.container) != null && game.findViewById(R.id.container).isShown()));
        assertEquals("fan@fanclub.example", text(game.findViewById(R.id.email)));
        // The reminder details stay hidden while the reminder switch is off.
        assertEquals(View.GONE, game.findViewById(R.id.extra_container).getVisibility());
        ((CompoundButton) game.findViewById(R.id.switch1)).setChecked(true);
        pause(); // each change is sent at once: let it arrive before the next
        // Each change is sent at once, so the day is set only after the switch change has had time
        // to arrive.
        game.findViewById(R.id.day3).performClick();
        pause();

        // Going to another entry and back rebuilds the settings screen from the stored values,
        // which shows that both changes were kept.
        menu(game, "Regeln");
        menu(game, "Einstellungen");
        assertTrue(waitFor(() -> game.findViewById(R.id.container) != null && game.findViewById(R.id.container).isShown()));
        assertTrue(((CompoundButton) game.findViewById(R.id.switch1)).isChecked());
        assertTrue(((CompoundButton) game.findViewById(R.id.day3)).isChecked());
        // With the reminder on, its day options in R.id.extra_container become visible.
        assertEquals(View.VISIBLE, game.findViewById(R.id.extra_container).getVisibility());
    }

    @Test
    public void rulesAndTeamHelpOpenTheGamesWebPages() {
        Activity game = openGame("WM 2030: Tippe alle Gruppenspiele");
        menu(game, "Regeln");
        assertEquals("Regeln", toolbarTitle(game));
        // The rules are a web page loaded into R.id.webview.
        assertEquals("https://feeds.example/tippspiel/rules.html", shadowOf((WebView) game.findViewById(R.id.webview)).getLastLoadedUrl());
        menu(game, "Tipp-Team");
        assertTrue(waitFor(() -> shown(game) instanceof DfbTippspielNewTeamFragment));
        // The team form's help button opens another web page in the same screen, titled Hilfe.
        click(game.findViewById(R.id.help));
        AppHarness.idle();
        assertEquals("Hilfe", toolbarTitle(game));
        assertEquals("https://feeds.example/tippspiel/help.html", shadowOf((WebView) game.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    // --- rules behind the screens above

    @Test
    public void loggedOutUserCannotOpenTheGame() {
        Activity main = start();
        clickMenuItem(main, "tippspiel");
        // Without a login, the drawer entry only shows the required_login toast, and the game
        // overview is not shown.
        assertEquals(main.getString(R.string.required_login), ShadowToast.getTextOfLatestToast());
        assertFalse("tippspiel".equals(AppHarness.shownContent((FragmentActivity) main)));
    }

    @Test
    public void gameWithOneMatchAndNoTableHidesJokerAndStandingsAndHasNoStatsYet() {
        Activity game = openGame("Frauen-EM 2029: Jetzt mittippen");
        click(row(game, "Norwegen"));
        // A game with a single match hides the joker button by making it INVISIBLE, so the layout
        // keeps its space.
        assertEquals(View.INVISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.favorite).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();
        // The drawer has no Tabelle entry for a game without a table. Every entry is checked by
        // its title.
        for (int i = 0; i < menuList(game).getCount(); i++) assertFalse("Tabelle".equals(((DfbTippspielMenu) menuList(game).getItemAtPosition(i)).getText()));

        menu(game, "Statistik");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog none = (AlertDialog) ShadowDialog.getLatestDialog();
        // Without statistics, a dialog says so instead of showing the statistics screen.
        assertEquals("Noch keine Statistik vorhanden.", shadowOf(none).getMessage().toString());
        none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog falls back to the tips screen.
        assertTrue(waitFor(() -> shown(game) instanceof DfbTippspielTipFragment));
    }

    // --- helpers

    /** From the launcher through the drawer's overview (logged in) into the game whose teaser shows this text, its round loaded. */
    private static Activity openGame(String teaser) {
        // Logs in the FAN account with the second argument false, the same way every test in this
        // class calls `logIn`.
        logIn(FAN, false);
        Activity main = start();
        clickMenuItem(main, "tippspiel");
        click(scrollTo(main, teaser));
        Activity game = AppHarness.open(nextStartedActivity());
        // A non-empty round label means the game's current round has loaded, so tests can look up
        // rows right away.
        assertTrue("no round shown", waitFor(() -> game.findViewById(R.id.round) != null && !text(game.findViewById(R.id.round)).isEmpty()));
        return game;
    }

    /** Opens the game's drawer by its toolbar button and taps the entry with this title. */
    private static void menu(Activity game, String title) {
        // R.id.menu serves as the toolbar item id here and as the drawer fragment's id on the next
        // lines.
        shadowOf(game).clickMenuItem(R.id.menu);
        DrawerLayout drawer = game.findViewById(R.id.drawerLayout);
        View menu = ((FragmentActivity) game).getSupportFragmentManager().findFragmentById(R.id.menu).getView();
        // The drawer is opened on the fragment's view, so the wait checks that view.
        waitFor(() -> drawer.isDrawerOpen(menu));
        ListView list = menu.findViewById(R.id.listView);
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(((DfbTippspielMenu) list.getItemAtPosition(i)).getText())) {
                // The item view is built from the adapter, because the ListView may not have a
                // child for that position. The id passed is the position.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                // Waits for the drawer to close, so the next step sees the chosen screen and not
                // the drawer.
                waitFor(() -> !drawer.isDrawerOpen(menu));
                return;
            }
        }
        // Reached only when no entry's title equals the given text exactly.
        throw new AssertionError("no menu entry " + title);
    }

    private static ListView menuList(Activity game) {
        return ((FragmentActivity) game).getSupportFragmentManager().findFragmentById(R.id.menu).getView().findViewById(R.id.listView);
    }

    private static Fragment shown(Activity game) {
        // Idles first, so the fragment committed by the last click is the one found.
        AppHarness.idle();
        return ((FragmentActivity) game).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static boolean teamShown(Activity game) {
        // The type alone is not enough: R.id.container is only shown once the team's data has
        // loaded.
        return shown(game) instanceof DfbTippspielTeamFragment && game.findViewById(R.id.container).isShown();
    }

    private static void teamForm(Activity game, String name, String password, int button) {
        ((TextView) game.findViewById(R.id.team)).setText(name);
        ((TextView) game.findViewById(R.id.password)).setText(password);
        // `click` also idles, so the request the button starts has begun when this returns.
        click(game.findViewById(button));
    }

    private static void saveNickname(Dialog dialog, String nickname) {
        ((TextView) dialog.findViewById(R.id.nickName)).setText(nickname);
        dialog.findViewById(R.id.editDataSave).performClick();
    }

    /** The tip row of the game with this team (null if not shown). */
    private static View row(Activity game, String team) {
        // Returns null when the team's name is not shown.
        View name = find(game.getWindow().getDecorView(), team);
        while (name != null && !(name.getParent() instanceof RecyclerView)) name = (View) name.getParent();
        return name;
    }

    /** The overview's teaser with this text, scrolled into view. */
    private static View scrollTo(Activity main, String text) {
        // Looks only in the overview list inside R.id.contentContainer.
        RecyclerView list = main.findViewById(R.id.contentContainer).findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        View[] found = new View[1];
        // Scrolls to one position after another, stopping at the first position where the text
        // becomes shown. Returns null if no position shows it.
        for (int i = 0; found[0] == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // The lambda stores each search result in the array, because a lambda cannot assign a
            // local variable. The second argument 300 bounds each wait.
            FanclubStart.idleUntil(() -> (found[0] = find(main.getWindow().getDecorView(), text)) != null, 300);
        }
        return found[0];
    }

    private static String cell(Activity game, String team, int id) {
        View row = row(game, team);
        // A missing row gives an empty string instead of throwing, so polling conditions can call
        // this before the row exists.
        return row == null ? "" : text(row.findViewById(id));
    }

    private static String text(View view) {
        // Anything that is not a TextView, including null, reads as empty.
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    private static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // Idles after the click, so any follow-up the click posted has run before the test goes
        // on.
        AppHarness.idle();
    }

    private static void pause() {
        // Waits at least 700 ms of wall-clock time, polling through `waitFor`, so sent changes can
        // reach the stub server.
        long until = System.currentTimeMillis() + 700;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    private static View waitForText(Activity activity, String text) {
        View[] found = new View[1];
        // If the text never shows, this returns null, and the callers' assertNotNull reports it.
        waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    private static View find(View view, String text) {
        // Returns the first shown TextView whose text matches exactly, depth first. The match is
        // case-sensitive, unlike the team tests' tap.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
