/*
 * Robolectric tests that start the whole app through AppHarness, open one drawer entry and check
 * the screen behind it. They cover the social wall with its account filter, the dictionary with
 * its language swap, prefix search and word dialog, and the contact form's mail intent. Lists fill
 * asynchronously, so `rows` polls with `waitFor` until the RecyclerView has laid out exactly the
 * expected number of rows before reading their texts. `tap` clicks the rows whose subtree holds a
 * text. The tall screen from @Config lets every row of these short lists be laid out at once.
 */
package de.valterio.fanclub.social;

import static de.valterio.fanclub.AppHarness.clickMenuItem;
import static de.valterio.fanclub.AppHarness.idle;
import static de.valterio.fanclub.AppHarness.nextStartedActivity;
import static de.valterio.fanclub.AppHarness.start;
import static de.valterio.fanclub.AppHarness.waitFor;
import static de.valterio.fanclub.media.MediaScreens.findText;
import static de.valterio.fanclub.media.MediaScreens.fragment;
import static de.valterio.fanclub.media.MediaScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.AppHarness;
import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbMainActivity;
import de.valterio.fanclub.fragments.DfbSocialFragmentNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The social wall, the dictionary and the contact form, each from the drawer of the started app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SocialJobsTest {

    /**
     * JUnit calls this before every test method, so each test starts after `AppHarness.setUp` has
     * run.
     */
    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    /** The R.id.text of each shown row, once the list shows count rows. */
    private static List<String> rows(RecyclerView list, int count) {
        // All four conditions must hold together: no pending layout, an adapter, an adapter count
        // equal to `count`, and as many laid-out children. A RecyclerView only creates children
        // for rows that fit on screen, so the child count can reach `count` only because the
        // screen in @Config is tall.
        if (!waitFor(() -> !list.isLayoutRequested() && list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count)) {
            // When `waitFor` gives up, the message reports how many rows were shown against how
            // many were expected.
            throw new AssertionError("list shows " + list.getChildCount() + " of " + count + " rows");
        }
        List<String> texts = new ArrayList<>();
        // Children are read in layout order. Every row layout is expected to contain an R.id.text
        // view; a row without one would fail here with a NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
        return texts;
    }

    private static void tap(RecyclerView list, String text) {
        // Every child whose subtree `findText` matches is clicked, not just the first one. If no
        // child matches, nothing is clicked and no error is raised.
        for (int i = 0; i < list.getChildCount(); i++) if (findText(list.getChildAt(i), text) != null) list.getChildAt(i).performClick();
    }

    @Test
    public void socialWallShowsThePostsOfTheAccountsSentAndTheFilterReloadsThem() {
        DfbMainActivity main = start();
        clickMenuItem(main, "social");
        // The wall's list is taken from the fragment itself rather than by view id.
        RecyclerView list = fragment(main, DfbSocialFragmentNew.class).getRecyclerView();
        // the body names the accounts to leave out (5001, not in the filter); a post without text or media is hidden
        assertEquals(Arrays.asList("Abschlusstraining im Stadion: alle an Bord!", "Tore im Video: der Sieg gegen Schweden.",
                "Der Kader für die beiden Länderspiele im November steht fest. Drei Neulinge sind dabei, alle Namen gibt es in der App.",
                "Die U21 startet in die EM-Qualifikation."), rows(list, 4));
        // The first row's R.id.title carries the account's display name above the post text.
        assertEquals("FanClubTeam", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // Tapping a post opens it outside the app. `started()` returns the intent the click
        // launched, which is an ACTION_VIEW with the post's link.
        list.getChildAt(0).performClick();
        Intent post = started();
        assertEquals(Intent.ACTION_VIEW, post.getAction());
        assertEquals(Uri.parse("https://twitter.com/FanClubTeam/status/1860000000000000101"), post.getData());

        // The toolbar's filter item opens an AlertDialog listing the accounts, one toggleable
        // entry each.
        shadowOf(main).clickMenuItem(R.id.filter);
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        View rows = filter.getWindow().getDecorView();
        // In this dialog the section headed by R.id.facebookHeader is hidden.
        assertEquals(View.GONE, rows.findViewById(R.id.facebookHeader).getVisibility());
        // Tapping the account's name toggles it. The change is only stored once the positive
        // button is pressed.
        findText(rows, "FanClubFrauen").performClick();
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the saving and the reload that follows it run before the preferences and the list
        // are checked.
        idle();
        // After the tap, the stored set under social_filter holds exactly one account id.
        assertEquals(Collections.singleton("102"), main.getSharedPreferences("de.valterio.fanclub", Context.MODE_PRIVATE)
                .getStringSet("social_filter", null));
        // switched off, FanClubFrauen's post goes
        assertEquals("Der Kader für die beiden Länderspiele im November steht fest. Drei Neulinge sind dabei, alle Namen gibt es in der App.", rows(list, 3).get(1));
    }

    @Test
    public void dictionarySwapsLanguagesSearchesByPrefixAndPlaysTheWord() {
        DfbMainActivity main = start();
        clickMenuItem(main, "dictionary");
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The dictionary opens with German words in the list.
        assertEquals(Arrays.asList("Spielfeld", "Spiel", "Personen"), rows(list, 3));

        // The language button swaps the two labels, so FR now comes first and DE second.
        main.findViewById(R.id.language).performClick();
        assertEquals("FR", ((TextView) main.findViewById(R.id.language1)).getText().toString());
        assertEquals("DE", ((TextView) main.findViewById(R.id.language2)).getText().toString());
        // Gives the list time to reload in the new source language before its rows are read.
        idle();
        assertEquals(Arrays.asList("Terrain", "Jeu", "Personnes"), rows(list, 3));

        SearchView search = main.findViewById(R.id.searchView);
        // Passing false filters as the text changes, without submitting the query. Jeu stays first
        // in this result and in every filtered result below.
        search.setQuery("co", false);
        // "Drapeau de coin" holds "co" but does not start with it
        assertEquals(Arrays.asList("Jeu", "Coup d'envoi", "Corner", "Coup franc"), rows(list, 4));

        // Upper-case HORS still matches Hors-jeu, so the prefix match ignores case.
        search.setQuery("HORS", false);
        assertEquals(Arrays.asList("Jeu", "Hors-jeu"), rows(list, 2));
        DataSource audio = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("https://feeds.example/dictionary/audio/abseits.wav"));
        // Registering the data source with ShadowMediaPlayer lets the player prepare and start it.
        // MediaInfo takes a duration of 500 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(audio, new ShadowMediaPlayer.MediaInfo(500, 0));
        tap(list, "Hors-jeu");
        // Tapping a row opens a dialog that pairs the word in both languages, R.id.word1 and
        // R.id.word2.
        Dialog word = ShadowDialog.getLatestDialog();
        assertEquals("Hors-jeu", ((TextView) word.findViewById(R.id.word1)).getText().toString());
        assertEquals("Abseits", ((TextView) word.findViewById(R.id.word2)).getText().toString());
        idle();
        word.findViewById(R.id.audio).performClick();
        // The dialog's player is read from its field mMediaPlayer by reflection, because no
        // accessor exposes it.
        MediaPlayer player = ReflectionHelpers.getField(word, "mMediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // The player was started with exactly the registered source, so its audio URL is derived
        // from the word.
        assertEquals(audio, shadowOf(player).getDataSource());

        // The word dialog is closed before searching again, so the next dialog is a fresh one for
        // Corner.
        word.dismiss();
        search.setQuery("cor", false);
        assertEquals(Arrays.asList("Jeu", "Corner"), rows(list, 2));
        tap(list, "Corner");
        // Unlike the dialog for Hors-jeu, the dialog for Corner hides its R.id.container.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.container).getVisibility());
    }

    @Test
    public void contactSendsTheMailToTheConfiguredAddressAndAnEmptyTextOnlyShowsTheHint() {
        DfbMainActivity main = start();
        clickMenuItem(main, "contact");
        EditText text = main.findViewById(R.id.edit);
        // The text holds only blanks and a newline, so the form treats it as empty.
        text.setText("  \n ");
        main.findViewById(R.id.send).performClick();
        // An empty message shows the alert titled Keine Nachricht, and no mail app is started.
        assertEquals("Keine Nachricht", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(nextStartedActivity());

        text.setText("Wann beginnt der Ticketverkauf?");
        main.findViewById(R.id.send).performClick();
        // The mail is offered through a chooser. The actual SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The message/rfc822 type limits the chooser to apps that handle email.
        assertEquals("message/rfc822", mail.getType());
        assertEquals(Arrays.asList("kontakt@fanclub.example"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("Anfrage aus der Fan-Club-App", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body is the typed text, then four newlines, then device details, and it ends with
        // the app's version name and code.
        assertTrue(body, body.startsWith("Wann beginnt der Ticketverkauf?\n\n\n\nDevice: ") && body.endsWith("APP Version: 1.5.5 (VersionCode: 155)"));
    }
}
