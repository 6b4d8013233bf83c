package de.valterio.fanclub.models.quiz;

public class DfbDots {

  /**
   * Always ten dots; no setter exists, so this value never changes.
   */
  private String dots = "..........";

  /**
   * get the dots string
   *
   * @return the dots string
   */
  public String getDots() {
    return dots;
  }

}
