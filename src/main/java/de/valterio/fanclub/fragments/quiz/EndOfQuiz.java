/*
 * Builds the end-of-quiz message for a logged-in player, and an empty string for guests. The
 * static newScoreIsSet flag chooses between a congratulation that names the player's place and a
 * plain "no improvement" text. The place is found by adding the new score to the shared top list,
 * sorting it highest first, and taking the position of the matching score.
 */
package de.valterio.fanclub.fragments.quiz;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.quiz.DfbHighScoreUser;
import de.valterio.fanclub.providers.DfbQuizData;
import de.valterio.fanclub.utils.DfbUserHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EndOfQuiz {

    /**
     * Static, so one value is shared by all instances; it must be set before getScoreOnList is
     * called for the message to match the result.
     */
    static boolean newScoreIsSet;



    /**
     * Adds the player's entry to the passed list itself and then sorts it. Collections.sort is
     * stable, and the loop keeps the last matching position. Example: scores 90, 80, 70 and a user
     * score of 80 sort to 90, 80, 80, 70, and the rank is 3.
     */
    private int sortTopCores(int userScore, List<DfbHighScoreUser> topScorers, Context context) {

       DfbHighScoreUser userHighscore = new DfbHighScoreUser();
       userHighscore.setScore(userScore);
       userHighscore.setUser_id(DfbUserHelper.getInstance().getUser().getId());

       topScorers.add(userHighscore);

        Collections.sort(topScorers, new HighScoreComparator());

        int rank = 0;

        for (int i=0; i< topScorers.size(); i++)
            if (topScorers.get(i).getScore() == userScore) {
                rank = i+1;
            }
        return rank;
    }

    private CharSequence checkUserBeatOwnScore(int totalScore, Context context) {
        if(newScoreIsSet) {
               String endMessage = context.getResources().getString(R.string.quiz_score_end_message);
               // Depends on the high score data already parsed into DfbQuizData; that data's top
               // list is changed by the ranking step.
               String score = "Gratuliere: Sie haben "+sortTopCores(totalScore, DfbQuizData.getInstance().getHighScore().getTopScoresList(), context)+". Platz erreicht.\n\n";
                    SpannableString gratText = new SpannableString(score+endMessage);
                    // The bold span ends one character early, so the second trailing newline of
                    // the place sentence is left unstyled.
                    gratText.setSpan(new StyleSpan(Typeface.BOLD), 0, score.length() - 1, 0);
                    gratText.setSpan(new StyleSpan(Typeface.NORMAL), score.length(), gratText.length() - 1, 0);
                    return gratText;

        }
        else {

            SpannableString badText = new SpannableString("Sie haben sich leider nicht verbessert.");
            badText.setSpan(new StyleSpan(Typeface.NORMAL), 0, badText.length() - 1, 0);
            return badText;
        }
    }





    CharSequence getScoreOnList(int totalScore, Context context) {
        return DfbUserHelper.getInstance().isUserLoggedIn() ? checkUserBeatOwnScore(totalScore, context) : "";
    }

    private class HighScoreComparator implements Comparator<DfbHighScoreUser>{
        @Override
        public int compare(DfbHighScoreUser higscore1, DfbHighScoreUser higscore2) {
                // The arguments are swapped so that higher scores sort first.
                return Integer.compare(higscore2.getScore(), higscore1.getScore());
         }
    }
}
