package de.valterio.fanclub.models.quiz;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class DfbHighScore {
  @SerializedName("topScores")
  private List<DfbHighScoreUser> topScoresList;
  private DfbHighScoreUser userScore;

  /**
   * method returns the list of top scores
   *
   * @return a list of top score users
   */
  public List<DfbHighScoreUser> getTopScoresList() {
    // Never null: a missing topScores entry yields an empty list, which is immutable, so callers
    // must not add to it.
    return topScoresList == null ? Collections.emptyList() : topScoresList;
  }

  /**
   * the currently signed in user's highscore
   *
   * @return a DfbHighScoreUser or null
   */
  public DfbHighScoreUser getUserScore() {
    return userScore;
  }

  /**
   * check if the users score is in the list
   *
   * @return true if the users score is in list of users top score
   */
  public boolean isUserInHighScoreList() {
    if (userScore != null) {
      List<DfbHighScoreUser> topScores = getTopScoresList();
      for (int i = 0; i < topScores.size(); i++) {
        // Entries are matched by user id only, so the score values do not have to match.
        if (topScores.get(i).getUser_id().equals(userScore.getUser_id())) {
          return true;
        }
      }
    }
    return false;
  }

}
