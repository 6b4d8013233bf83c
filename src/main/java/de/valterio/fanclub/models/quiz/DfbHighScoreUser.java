/*
 * Holds a high score row's user id, name, score and rank. Name and rank have no setter here, so
 * this class's own methods leave them at null and 0.
 */
package de.valterio.fanclub.models.quiz;

/**
 * One entry of the quiz high score list.
 */
public class DfbHighScoreUser {
    private String user_id;
    private String user_name;
    private int score;
    private int rank;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRank() {
        return rank;
    }
}
