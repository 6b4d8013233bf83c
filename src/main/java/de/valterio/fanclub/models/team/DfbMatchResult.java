/*
 * Holds home and away scores as strings; both getters turn a missing score into an empty string.
 */
package de.valterio.fanclub.models.team;

import com.google.gson.annotations.SerializedName;

public class DfbMatchResult {
  @SerializedName("team_home_score") private String home;
  @SerializedName("team_away_score") private String away;

  public String getHome() {
    return home == null ? "" : home;
  }

  public String getAway() {
    return away == null ? "" : away;
  }
}
