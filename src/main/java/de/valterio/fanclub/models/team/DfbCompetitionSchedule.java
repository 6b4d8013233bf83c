/*
 * Extends DfbSchedule with a competition's start and end date strings.
 */
package de.valterio.fanclub.models.team;

import com.google.gson.annotations.SerializedName;

public class DfbCompetitionSchedule extends DfbSchedule {
  /**
   * Filled from the JSON keys start_date and end_date.
   */
  @SerializedName("start_date") private String start;
  @SerializedName("end_date") private String end;

  public String getStart() {
    return start;
  }

  public String getEnd() {
    return end;
  }
}
