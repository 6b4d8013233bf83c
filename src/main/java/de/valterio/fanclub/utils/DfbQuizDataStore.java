/*
 * Keeps per-quiz progress in the private SharedPreferences file quiz_data, with every key ending
 * in the quiz id. It stores the level (default 1), points and high score (default 0), cumulative
 * joker use per joker id (default 0) and the three latest scores (default -1). Writes go through
 * apply, so in-process reads see them at once while the disk write happens later. resetQuiz
 * returns level, points and jokers 1 to 3 to their start values; removeQuizScoresAndJokers wipes
 * the whole file.
 */
package de.valterio.fanclub.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class DfbQuizDataStore
{

    private final SharedPreferences mSharedPreferences;
    private static DfbQuizDataStore mInstance;


    /**
     * Only the preferences handle is kept, not the context. The first getInstance call decides
     * which context opens the file.
     */
    private DfbQuizDataStore( Context context )
    {
        mSharedPreferences = context.getSharedPreferences( "quiz_data", Context.MODE_PRIVATE );
    }


    public static DfbQuizDataStore getInstance( Context context )
    {
        if ( mInstance == null )
            mInstance = new DfbQuizDataStore( context );
        return mInstance;
    }


    public void saveLevel( int quizId, int level )
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt( "quiz_level_"+quizId, level );
        editor.apply();
    }


    public int getLevel( int quizId )
    {
        return mSharedPreferences.getInt( "quiz_level_"+quizId, 1 );
    }


    public void saveHighScore( int quizId, int score )
    {
        int localSavedHighScore = this.getLocalHighScore( quizId );
        // Only a strictly greater score is stored. With 10 saved, passing 10 or 8 changes nothing,
        // while passing 12 stores 12.
        if( localSavedHighScore < score )
        {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt( "quiz_high_score_"+quizId, score );
            editor.apply();
        }
    }


    public int getLocalHighScore( int quizId )
    {
        return mSharedPreferences.getInt( "quiz_high_score_"+quizId, 0 );
    }


    public void savePoints( int quizId, int points )
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt( "quiz_points_"+quizId, points );
        editor.apply();
    }


    public int getPoints( int quizId )
    {
        return mSharedPreferences.getInt( "quiz_points_"+quizId, 0 );
    }


    public void saveJokerUsed( int quizId, int jokerId, int amount )
    {
        int jokerUsedAmount = getJokerUsed( quizId, jokerId );

        // Adds to the stored count rather than replacing it: 2 stored plus an amount of 1 gives 3,
        // and a negative amount lowers the count.
        jokerUsedAmount += amount;

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt( "quiz_joker_"+jokerId+"_"+quizId, jokerUsedAmount );
        editor.apply();
    }


    public int getJokerUsed( int quizId, int jokerId )
    {
        return mSharedPreferences.getInt( "quiz_joker_"+jokerId+"_"+quizId, 0 );
    }


    public void saveScore( int quizId, int validScore )
    {
        // getScores returns three entries, with missing ones as -1, so indexes 0 and 1 exist even
        // on first use. Example: [5, 3, -1] with a new score of 7 becomes [7, 5, 3], dropping the
        // oldest.
        List<Integer> currentList = getScores( quizId );

        // keep only the three latest scores, newest first
        List<Integer> newList = new ArrayList<>();
        newList.add( validScore );
        newList.add( currentList.get( 0 ) );
        newList.add( currentList.get( 1 ) );

        saveScores( quizId, newList );
    }


    private void saveScores( int quizId, List<Integer> scores )
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt( "quiz_score_1_"+quizId, scores.get( 0 ) );
        editor.putInt( "quiz_score_2_"+quizId, scores.get( 1 ) );
        editor.putInt( "quiz_score_3_"+quizId, scores.get( 2 ) );
        editor.apply();
    }


    /**
     * Clears every key in quiz_data for all quizzes, including levels, points and high scores. It
     * opens the file through the given context under the same name and mode, so it reaches the
     * same store that mSharedPreferences reads.
     */
    public void removeQuizScoresAndJokers( Context context )
    {
        SharedPreferences preferences = context.getSharedPreferences( "quiz_data", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }


    public List<Integer> getScores( int quizId )
    {
        List<Integer> savedScores = new ArrayList<>();

        int score1 = mSharedPreferences.getInt( "quiz_score_1_"+quizId, -1 );
        int score2 = mSharedPreferences.getInt( "quiz_score_2_"+quizId, -1 );
        int score3 = mSharedPreferences.getInt( "quiz_score_3_"+quizId, -1 );

        savedScores.add( score1 );
        savedScores.add( score2 );
        savedScores.add( score3 );

        return savedScores;
    }


    /**
     * Only joker ids 1 to 3 are zeroed; counts saved under other ids are kept.
     */
    private void resetJokers( int quizId )
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt( "quiz_joker_1_"+quizId, 0 );
        editor.putInt( "quiz_joker_2_"+quizId, 0 );
        editor.putInt( "quiz_joker_3_"+quizId, 0 );
        editor.apply();
    }


    /**
     * The high score and the three latest scores are left unchanged.
     */
    public void resetQuiz( int quizId )
    {
        saveLevel( quizId, 1 );
        savePoints( quizId, 0 );
        resetJokers( quizId );
    }

}
