/*
 * Adds an incident string to a final result, empty when absent.
 */
package de.valterio.fanclub.models.team;

public class DfbMatchFinalResult extends DfbMatchResult {
  String incident;

  public String getIncident() {
    return incident == null ? "" : incident;
  }
}
