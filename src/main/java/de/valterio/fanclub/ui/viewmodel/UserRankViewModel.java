package de.valterio.fanclub.ui.viewmodel;

/**
 * The user's own rank, shown below the top scores when the user is not among them.
 */
public class UserRankViewModel {
    private String user_id;
    private String user_name;
    private String score;
    private String rank;

    public UserRankViewModel(String user_id, String user_name, String score, String rank) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.score = score;
        this.rank = rank;
    }

    public String getUser_name() { return user_name; }

    public String getScore() { return score; }

    public String getRank() { return rank; }
}
