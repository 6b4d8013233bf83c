/*
 * One table row for a team, with rank, team name, small logo, matches, win, draw, lost, goals,
 * difference, points and country code, all kept as strings. Only getTeamIcon replaces null with an
 * empty string; every other getter may return null.
 */
package de.valterio.fanclub.models.team;

import com.google.gson.annotations.SerializedName;

public class DfbStanding {
  /**
   * Rank and every count below are strings, so sorting or arithmetic needs parsing first.
   */
  private String rank;
  @SerializedName("team_name") private String teamName;
  @SerializedName("logo_small") private String teamIcon;
  private String matches;
  private String win;
  private String draw;
  private String lost;
  private String goals;
  private String difference;
  private String points;
  @SerializedName("team_country_code") private String countryCode;

  public String getRank() {
    return rank;
  }

  public String getTeamName() {
    return teamName;
  }

  public String getTeamIcon() {
    return teamIcon == null ? "" : teamIcon;
  }

  public String getMatches() {
    return matches;
  }

  public String getWin() {
    return win;
  }

  public String getDraw() {
    return draw;
  }

  public String getLost() {
    return lost;
  }

  public String getGoals() {
    return goals;
  }

  public String getDifference() {
    return difference;
  }

  public String getPoints() {
    return points;
  }

  public String getCountryCode() {
    return countryCode;
  }
}
