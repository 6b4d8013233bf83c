/*
 * Manages the three jokers of a question screen. Each joker type has an allowed count from
 * DfbQuiz, a stored used count in DfbQuizDataStore under its type key, and an unsaved count in its
 * JokerHolder. Each joker method checks all three before it runs the caller's action. bind
 * refreshes the icons, and save writes the unsaved counts to the store and then zeroes them.
 */
package de.valterio.fanclub.fragments.quiz;

import android.view.View;
import android.widget.ImageView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.quiz.DfbQuiz;
import de.valterio.fanclub.utils.DfbQuizDataStore;

public class JokersHolder {
    /**
     * Keys that separate the joker types in the data store.
     */
    private static final int JOKER_SUPER = 1;
    private static final int JOKER_FIFTY_FIFTY = 2;
    private static final int JOKER_STOP_TIME = 3;

    private final DfbQuizDataStore quizDataStore;

    private final JokerHolder mJoker1;
    private final JokerHolder mJoker2;
    private final JokerHolder mJoker3;

    /**
     * All three jokers get the same click listener, so that listener has to tell them apart by the
     * clicked view.
     */
    public JokersHolder(final DfbQuizDataStore quizDataStore, final View container, final View.OnClickListener onClickEventListener)
    {
        this.quizDataStore = quizDataStore;

        mJoker1  = new JokerHolder(container.findViewById(R.id.joker1), (ImageView) container.findViewById(R.id.joker1_image) , onClickEventListener);
        mJoker2  = new JokerHolder(container.findViewById(R.id.joker2), (ImageView) container.findViewById(R.id.joker2_image) , onClickEventListener);
        mJoker3  = new JokerHolder(container.findViewById(R.id.joker3), (ImageView) container.findViewById(R.id.joker3_image) , onClickEventListener);
    }

    /**
     * Only disables and shows the jokers; icon state needs a later bind.
     */
    void reset()
    {
        mJoker1.reset();
        mJoker2.reset();
        mJoker3.reset();
    }

    public void bind(DfbQuiz quiz)
    {
        final int jokerTotalCount1 = quiz.getJokerSuper();
        final int jokerHasUsed1 = quizDataStore.getJokerUsed(quiz.getId(), JOKER_SUPER);
        mJoker1.bind(jokerTotalCount1, jokerHasUsed1);

        final int jokerTotalCount2 = quiz.getJokerFF();
        final int jokerHasUsed2 = quizDataStore.getJokerUsed(quiz.getId(), JOKER_FIFTY_FIFTY);
        mJoker2.bind(jokerTotalCount2, jokerHasUsed2);

        final int jokerTotalCount3 = quiz.getJokerStop();
        final int jokerHasUsed3 = quizDataStore.getJokerUsed(quiz.getId(), JOKER_STOP_TIME);
        mJoker3.bind(jokerTotalCount3, jokerHasUsed3);
    }

    public void setJokersEnabled(boolean enabled)
    {
        mJoker1.setEnabled(enabled);
        mJoker2.setEnabled(enabled);
        mJoker3.setEnabled(enabled);
    }

    /**
     * Example: an allowed count of 1 with 0 stored and 0 unsaved uses leaves 1, so the use is
     * counted, the action runs, and all three jokers are disabled; a second tap then finds 0 and
     * does nothing.
     */
    public void jokerSuper(DfbQuiz quiz, Runnable runnable){
        final int jokerTotalCount = quiz.getJokerSuper();
        final int jokerHasUsed = quizDataStore.getJokerUsed(quiz.getId(), JOKER_SUPER);
        final int jokerUsedNow = mJoker1.getUsed();
        final boolean show = jokerTotalCount - jokerHasUsed - jokerUsedNow > 0;

        if (show){
            mJoker1.use();
            runnable.run();
            setJokersEnabled(false);
        }
    }

    public void jokerFiftyFifty(DfbQuiz quiz, Runnable runnable){
        final int jokerTotalCount = quiz.getJokerFF();
        final int jokerHasUsed = quizDataStore.getJokerUsed(quiz.getId(), JOKER_FIFTY_FIFTY);
        final int jokerUsedNow = mJoker2.getUsed();
        final boolean show = jokerTotalCount - jokerHasUsed - jokerUsedNow > 0;

        if (show){
            mJoker2.use();
            runnable.run();
            // Unlike the super joker, this disables only the fifty-fifty joker; the other two stay
            // enabled.
            mJoker2.setEnabled(false);
        }
    }

    public void jokerStopTime(DfbQuiz quiz, Runnable runnable){
        final int jokerTotalCount = quiz.getJokerStop();
        final int jokerHasUsed = quizDataStore.getJokerUsed(quiz.getId(), JOKER_STOP_TIME);
        final int jokerUsedNow = mJoker3.getUsed();
        final boolean show = jokerTotalCount - jokerHasUsed - jokerUsedNow > 0;

        if (show){
            mJoker3.use();
            runnable.run();
            // Disables only the stop-time joker; the other jokers stay enabled.
            mJoker3.setEnabled(false);
        }
    }

    /**
     * Writes each joker's unsaved count under its type key, then zeroes that count so the same
     * uses are not written again by a later save.
     */
    public void save(int quizId) {
        quizDataStore.saveJokerUsed(quizId, JOKER_SUPER, mJoker1.getUsed());
        mJoker1.init();

        quizDataStore.saveJokerUsed(quizId, JOKER_FIFTY_FIFTY, mJoker2.getUsed());
        mJoker2.init();

        quizDataStore.saveJokerUsed(quizId, JOKER_STOP_TIME, mJoker3.getUsed());
        mJoker3.init();
    }
}
