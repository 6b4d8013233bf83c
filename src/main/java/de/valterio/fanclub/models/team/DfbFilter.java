/*
 * Pairs a filter's name with its URI string; both may be null.
 */
package de.valterio.fanclub.models.team;

public class DfbFilter {
  private String name;
  private String uri;

  public String getName() {
    return name;
  }

  public String getUri() {
    return uri;
  }
}
