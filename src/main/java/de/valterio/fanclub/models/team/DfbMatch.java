/*
 * Models one match: home and away teams, date, schema URI and result sets for the final score,
 * each half and overtime, all mapped from snake_case JSON keys through Gson. Only getDate swaps a
 * missing value for an empty string; every other getter may return null.
 */
package de.valterio.fanclub.models.team;

import com.google.gson.annotations.SerializedName;

public class DfbMatch {
  @SerializedName("team_home") private DfbTeam home;
  @SerializedName("team_away") private DfbTeam away;

  @SerializedName("match_date") private String date;
  @SerializedName("match_schema_uri") private String url;

  @SerializedName("final_results") private DfbMatchFinalResult finalResults;
  @SerializedName("firsthalf_results") private DfbMatchResult firstHalfResults;
  @SerializedName("secondhalf_results") private DfbMatchResult secondHalfResults;
  @SerializedName("overtime_results") private DfbMatchResult overTimeResults;

  public String getUrl() {
    return url;
  }

  /**
   * An empty string instead of null lets callers format or compare the date without a null check.
   */
  public String getDate() {
    return date == null ? "" : date;
  }

  public DfbTeam getHome() {
    return home;
  }

  public DfbTeam getAway() {
    return away;
  }

  public DfbMatchFinalResult getFinalResults() {
    return finalResults;
  }

  public DfbMatchResult getFirstHalfResults() {
    return firstHalfResults;
  }

  public DfbMatchResult getSecondHalfResults() {
    return secondHalfResults;
  }

  public DfbMatchResult getOverTimeResults() {
    return overTimeResults;
  }
}
