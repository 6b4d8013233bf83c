/*
 * Holds one displayed high score row, with rank, user id, name and score all as strings, plus a
 * flag for bold text. Each field has a getter and a setter.
 */
package de.valterio.fanclub.ui.viewmodel;

/**
 * One row of the top scores, as shown.
 */
public class HighScoreRankViewModel {
    private String rank;
    private String user_id;
    private String user_name;
    private String score;
    /**
     * Stays false until setTextBold(true) is called.
     */
    private boolean textBold;

    public String getRank() { return rank; }

    public void setRank(String rank) { this.rank = rank; }

    public String getUser_id() { return user_id; }

    public void setUser_id(String user_id) { this.user_id = user_id; }

    public String getUser_name() { return user_name; }

    public void setUser_name(String user_name) { this.user_name = user_name; }

    public String getScore() { return score; }

    public void setScore(String score) { this.score = score; }

    public boolean isTextBold() { return textBold; }

    public void setTextBold(boolean textBold) { this.textBold = textBold; }
}
