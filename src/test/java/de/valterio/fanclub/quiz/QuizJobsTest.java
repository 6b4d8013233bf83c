/*
 * Exercises the quiz from the drawer overview through the start screen and the game to the end
 * dialog, checking levels, points, jokers and highscores through the app's quiz singletons and the
 * stored preferences. setUp clears the static instances of DfbQuizData and DfbQuizDataStore by
 * reflection, so each test builds them afresh; some tests then seed the quiz_data preferences
 * before opening a quiz. The helpers chain together: openQuiz goes from the launcher through the
 * drawer, startGame adds the start button, and answer and next drive one question at a time by
 * comparing answer texts with the question's first feed answer. Views are found by their shown
 * text and clicked through the nearest ancestor that has a click listener.
 */
package de.valterio.fanclub.quiz;

import static de.valterio.fanclub.AppHarness.FAN;
import static de.valterio.fanclub.AppHarness.clickMenuItem;
import static de.valterio.fanclub.AppHarness.logIn;
import static de.valterio.fanclub.AppHarness.nextStartedActivity;
import static de.valterio.fanclub.AppHarness.start;
import static de.valterio.fanclub.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.AppHarness;
import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbQuizActivity;
import de.valterio.fanclub.activities.DfbWebViewActivity;
import de.valterio.fanclub.consts.DfbQuizConsts;
import de.valterio.fanclub.models.quiz.DfbQuizQuestion;
import de.valterio.fanclub.providers.DfbQuizData;
import de.valterio.fanclub.ui.views.DfbQuizTimer;
import de.valterio.fanclub.utils.DfbQuizDataStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Quiz overview, start screen, game with jokers and score post, end dialog. */
@RunWith(RobolectricTestRunner.class)
public class QuizJobsTest {

    @Before
    public void setUp() throws Exception {
        // The harness setup runs first, and only then are the quiz singletons cleared, so no quiz
        // data from an earlier test survives.
        AppHarness.setUp();
        reset(DfbQuizData.class, "instance");
        reset(DfbQuizDataStore.class, "mInstance");
    }

    /**
     * Nulls a static field through reflection. An instance field would make set(null, null) throw
     * a NullPointerException, and a renamed field throws NoSuchFieldException.
     */
    private static void reset(Class<?> singleton, String field) throws Exception {
        java.lang.reflect.Field instance = singleton.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void overviewListsQuizzesOfEncodedConfigAndOpensStartScreen() {
        Activity main = start();
        clickMenuItem(main, "quiz");
        // waitForText returns the first shown view with exactly this text, waiting until the
        // overview has loaded its tiles.
        View tile = waitForText(main, "Frauen-Nationalteam");
        assertNotNull(waitForText(main, "Die Mannschaft"));
        assertNotNull(waitForText(main, "WM-Geschichte"));
        click(tile);
        // click already lets pending work run, so the started intent is read at once without
        // waiting.
        Intent intent = nextStartedActivity();
        assertEquals(DfbQuizActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(DfbQuizConsts.ENTRY_POINT.START, intent.getSerializableExtra("entry"));
        // Tapping the tile stores its quiz in the config singleton; the Frauen-Nationalteam tile
        // is quiz 3.
        assertEquals(3, DfbQuizData.getInstance().getConfig().getSelectedQuiz().getId());
    }

    @Test
    public void startScreenContinuesStoredLevelAndShowsHighscoresWithUserRankAndRules() {
        logIn(FAN, false);
        // Keys end in the quiz id, and WM-Geschichte is quiz 2: level 2 and 17 points are stored
        // for it, and quiz_score_1_2 holds 23, which then appears in the first score cell.
        prefs().edit().putInt("quiz_level_2", 2).putInt("quiz_points_2", 17).putInt("quiz_score_1_2", 23).apply();
        Activity quiz = openQuiz("WM-Geschichte");
        assertEquals("WM-Geschichte", AppHarness.toolbarTitle(quiz));
        // With a stored level, the start button offers to continue, naming the stored level over
        // the quiz's two levels.
        assertEquals("Spiel fortfahren (Level: 2 / 2)", ((TextView) quiz.findViewById(R.id.start)).getText().toString());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.newQuiz).getVisibility());
        assertEquals("23", ((TextView) quiz.findViewById(R.id.score1)).getText().toString());
        // ten best from the feed, then the dots and the user's own row with the rank the server gives
        assertNotNull(waitForText(quiz, "Lena_09"));
        // highscoreRow scrolls to the end of the list, where the user's own row follows the dots;
        // the rank sits in the same row as the name cell, so it is read through the name's parent.
        View own = highscoreRow(quiz, "MaxFan");
        assertEquals("11", ((TextView) ((ViewGroup) own.getParent()).findViewById(R.id.singleRankNumber)).getText().toString());

        // The FAQ menu item opens the rules page in the app's web view screen with its address in
        // the url extra.
        shadowOf(quiz).clickMenuItem(R.id.faq);
        Intent rules = nextStartedActivity();
        assertEquals(DfbWebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("https://feeds.example/quiz/rules.html", rules.getStringExtra("url"));

        click(quiz.findViewById(R.id.start));
        Activity game = openStarted();
        waitForQuestion(game);
        // Continuing starts at the stored level, so the round counter reads 2/2 and the first
        // question shown belongs to that level.
        assertEquals("2/2", ((TextView) game.findViewById(R.id.round)).getText().toString());
        assertEquals("Wer war Kapitän beim Titel 1974?", questionText(game));
    }

    @Test
    public void gameScoresTwoLevelsAndPostsTheNewHighscoreThatTheFeedThenShows() {
        logIn(FAN, false);
        Activity game = startGame("Die Mannschaft");
        assertEquals("1/2", ((TextView) game.findViewById(R.id.round)).getText().toString());
        assertEquals("1/3", ((TextView) game.findViewById(R.id.question)).getText().toString());
        Dialog end = null;
        // Answers right until an end dialog appears, moving to the next question while none has;
        // ShadowDialog.getLatestDialog stays null until a dialog is shown, and the loop gives up
        // after five answers.
        for (int answered = 0; end == null; answered++) {
            assertTrue("too many questions", answered < 5);
            answer(game, true);
            end = ShadowDialog.getLatestDialog();
            if (end == null) next(game);
        }
        int points = DfbQuizDataStore.getInstance(game).getPoints(1);
        // The points must exceed 3 * 15 = 45.
        assertTrue(points > 3 * 15);
        assertEquals("Erreichte Punkte: " + points, ((TextView) end.findViewById(R.id.points)).getText().toString());
        assertTrue(((TextView) end.findViewById(R.id.message)).getText().toString().startsWith("Gratuliere: Sie haben 1. Platz erreicht."));
        // After both levels the stored level has moved on to 3, one past the last.
        assertEquals(3, DfbQuizDataStore.getInstance(game).getLevel(1));

        // Polls the live highscore feed until it mentions userScore, so the background score post
        // has landed before the start screen is opened again.
        assertTrue(waitFor(() -> feed("https://feeds.example/quiz/highscore.json?quiz_id=1&user_id=1").contains("userScore")));
        Activity again = openQuiz("Die Mannschaft");
        View own = highscoreRow(again, "MaxFan");
        // The user's own row now shows exactly the points just reached.
        assertEquals(String.valueOf(points), ((TextView) ((ViewGroup) own.getParent()).findViewById(R.id.highScore)).getText().toString());
    }

    @Test
    public void endDialogSaysNotImprovedAndNewGameRestartsTheQuiz() {
        logIn(FAN, false);
        // A stored high score of 999 for quiz 3 makes sure the result of this game is no
        // improvement.
        prefs().edit().putInt("quiz_high_score_3", 999).apply();
        Activity game = startGame("Frauen-Nationalteam");
        answer(game, false);
        next(game);
        answer(game, false);
        // This quiz asks two questions per level, so the second wrong answer ends the game with
        // zero points.
        Dialog end = ShadowDialog.getLatestDialog();
        assertEquals("Erreichte Punkte: 0", ((TextView) end.findViewById(R.id.points)).getText().toString());
        assertEquals("Sie haben sich leider nicht verbessert.", ((TextView) end.findViewById(R.id.message)).getText().toString());
        // The zero result is still stored as the first score of quiz 3.
        assertEquals(0, (int) DfbQuizDataStore.getInstance(game).getScores(3).get(0));

        click(end.findViewById(R.id.newQuiz));
        // A new game closes the dialog and shows the first of two questions again; the test polls
        // until all three hold.
        assertTrue(waitFor(() -> !end.isShowing() && "1/2".equals(((TextView) game.findViewById(R.id.question)).getText().toString())
                && !questionText(game).isEmpty()));
        // Restarting sets the stored level back to 1.
        assertEquals(1, DfbQuizDataStore.getInstance(game).getLevel(3));
    }

    // --- rules behind the screens above

    @Test
    public void loggedOutPlayerGetsNoRankMessageAndNoScorePosted() {
        // No logIn here: the game is played logged out.
        Activity game = startGame("Frauen-Nationalteam");
        answer(game, true);
        next(game);
        answer(game, true);
        Dialog end = ShadowDialog.getLatestDialog();
        // Without a login the rank message is hidden, though the points are still stored locally.
        assertEquals(View.GONE, end.findViewById(R.id.message).getVisibility());
        assertTrue(DfbQuizDataStore.getInstance(game).getPoints(3) > 0);
        openQuiz("Frauen-Nationalteam");
        // After the start screen loads again, the highscore holds no top scores, since nothing was
        // posted.
        assertTrue(DfbQuizData.getInstance().getHighScore().getTopScoresList().isEmpty());
    }

    @Test
    public void jokersHideTwoWrongAnswersAnswerRightForDoublePointsAndAreUsedUp() {
        Activity game = startGame("WM-Geschichte");
        // The fifty-fifty joker must hide exactly two answer rows, and neither may hold the right
        // answer, which is the feed's answer A.
        click(game.findViewById(R.id.joker2));
        int hidden = 0;
        for (TextView answer : answers(game)) {
            if (((View) answer.getParent()).getVisibility() == View.INVISIBLE) {
                hidden++;
                assertTrue(!answer.getText().toString().equals(question(game).getAnswerA()));
            }
        }
        assertEquals(2, hidden);
        // The super joker answers the question, which shows the next button; the score must reach
        // at least 2 * 14 = 28.
        click(game.findViewById(R.id.joker1));
        assertTrue(game.findViewById(R.id.next).getVisibility() == View.VISIBLE);
        String score = ((TextView) game.findViewById(R.id.score)).getText().toString();
        assertTrue(score, Integer.parseInt(score) >= 2 * 14);
        next(game);
        click(game.findViewById(R.id.joker1)); // the one super joker is used up: the question stays open
        assertTrue(game.findViewById(R.id.answer1).isEnabled());
        DfbQuizTimer timer = game.findViewById(R.id.timer);
        // The timer joker stops the clock: three seconds of idle main looper leave the remaining
        // time unchanged.
        click(game.findViewById(R.id.joker3));
        long left = timer.getTimeInMilli();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(left, timer.getTimeInMilli());
        click(game.findViewById(R.id.joker2)); // this quiz has two fifty-fifty jokers: the second use counts too
        assertEquals(2, answers(game).stream().filter(answer -> ((View) answer.getParent()).getVisibility() == View.INVISIBLE).count());
        answer(game, true);
        // For quiz 2, joker 1 counts one use and joker 2 counts two.
        assertEquals(1, DfbQuizDataStore.getInstance(game).getJokerUsed(2, 1));
        assertEquals(2, DfbQuizDataStore.getInstance(game).getJokerUsed(2, 2));
    }

    // --- helpers

    /** Waits on the background score post: the feed as the server gives it now. */
    private static String feed(String url) {
        // Reads the whole response body as UTF-8; any IOException yields an empty string, which
        // the polling caller treats as not yet posted.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    private static SharedPreferences prefs() {
        // The tests seed this preferences file, and values written to it show up on the start
        // screen, as the second test checks.
        return RuntimeEnvironment.getApplication().getSharedPreferences("quiz_data", Context.MODE_PRIVATE);
    }

    /** From the launcher through the drawer's quiz overview to the start screen of the quiz with this title. */
    private static Activity openQuiz(String title) {
        Activity main = start();
        clickMenuItem(main, "quiz");
        click(waitForText(main, title));
        Activity quiz = openStarted();
        // The start screen is ready only once the highscore is loaded and the start button exists;
        // callers rely on both.
        assertTrue(waitFor(() -> DfbQuizData.getInstance().getHighScore() != null && quiz.findViewById(R.id.start) != null));
        return quiz;
    }

    private static Activity startGame(String title) {
        Activity quiz = openQuiz(title);
        click(quiz.findViewById(R.id.start));
        Activity game = openStarted();
        waitForQuestion(game);
        return game;
    }

    private static Activity openStarted() {
        // The intent is consumed, and AppHarness.open creates the activity it names.
        Intent intent = nextStartedActivity();
        assertNotNull("no activity started", intent);
        return AppHarness.open(intent);
    }

    private static void waitForQuestion(Activity game) {
        // A question counts as ready when its text is not empty and the first answer accepts taps.
        assertTrue("no question shown", waitFor(() -> !questionText(game).isEmpty() && ((TextView) game.findViewById(R.id.answer1)).isEnabled()));
    }

    private static String questionText(Activity game) {
        // Two views share the id question: game.findViewById returns the counter, such as 1/3,
        // while the question text is the one inside contentContainer. An empty string stands in
        // while that view is absent.
        TextView question = (TextView) ((ViewGroup) game.findViewById(R.id.contentContainer)).findViewById(R.id.question);
        return question == null ? "" : question.getText().toString();
    }

    private static DfbQuizQuestion question(Activity game) {
        // Matches the shown text against the loaded questions; get throws if no question has that
        // text.
        return DfbQuizData.getInstance().getQuestions().stream().filter(q -> q.getQuestion().equals(questionText(game))).findFirst().get();
    }

    private static List<TextView> answers(Activity game) {
        List<TextView> answers = new ArrayList<>();
        for (int id : new int[] {R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4}) answers.add(game.findViewById(id));
        return answers;
    }

    /** Taps the right answer (the feed's first) or a wrong one. */
    private static void answer(Activity game, boolean right) {
        for (TextView answer : answers(game)) {
            // With right true, this taps the answer whose text equals answer A; with false, it
            // taps the first answer that differs.
            if (answer.getText().toString().equals(question(game).getAnswerA()) == right) {
                click(answer);
                return;
            }
        }
        throw new AssertionError("no such answer");
    }

    private static void next(Activity game) {
        // The old text is kept so the wait ends only once a different question is shown, not while
        // the answered one is still on screen.
        String before = questionText(game);
        click(game.findViewById(R.id.next));
        waitForQuestion(game);
        assertTrue(waitFor(() -> !questionText(game).equals(before)));
    }

    private static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        waitFor(() -> true);
    }

    private static View waitForText(Activity activity, String text) {
        View[] found = new View[1];
        // The one-element array carries the view out of the lambda; it stays null if waitFor gives
        // up.
        waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /** The name cell of the highscore row showing this name, the list scrolled to its end. */
    private static View highscoreRow(Activity quiz, String name) {
        RecyclerView list = quiz.findViewById(R.id.highscoreRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Scrolling to the last item makes the rows at the end of the list laid out and shown, so
        // find can reach the user's row there.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return waitForText(quiz, name);
    }

    private static View find(View view, String text) {
        // Unlike MediaScreens.findText, only shown TextViews match.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
