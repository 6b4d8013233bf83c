/*
 * Holds a competition's list of filters and its schedule, which the setters replace whole; getters
 * return the stored references, null included.
 */
package de.valterio.fanclub.models.team;

import java.util.List;

public class DfbCompetition {
  private List<DfbFilter> filter;
  private DfbCompetitionSchedule schedule;

  public List<DfbFilter> getFilter() {
    return filter;
  }

  public DfbCompetitionSchedule getSchedule() {
    return schedule;
  }

  public void setFilter(List<DfbFilter> filter) {
    this.filter = filter;
  }

  public void setSchedule(DfbCompetitionSchedule schedule) {
    this.schedule = schedule;
  }
}
