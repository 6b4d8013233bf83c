/*
 * Groups a named schedule's matches and standings; getters return the stored references unchanged,
 * so any may be null.
 */
package de.valterio.fanclub.models.team;

import java.util.List;

public class DfbSchedule {
  private String name;
  private List<DfbMatch> matches;
  private List<DfbStanding> standings;

  public String getName() {
    return name;
  }

  public List<DfbMatch> getMatches() {
    return matches;
  }

  public List<DfbStanding> getStandings() {
    return standings;
  }
}
