/*
 * Keeps a team's score parts (result, halftime, fulltime, two overtimes and penalty) as strings
 * and hands each out as an int.
 */
package de.valterio.fanclub.models.home;

import at.elralix.misc.LaolaConversion;

public class DfbHomeTeaserScore {
    private String result;
    private String halftime;
    private String fulltime;
    private String overtime1;
    private String overtime2;
    private String penalty;

    /**
     * Each getter converts on every call through LaolaConversion.makeSafeIntegerConversion,
     * passing 0 as the default. The string fields themselves are never changed.
     */
    public int getResult() {
        return LaolaConversion.makeSafeIntegerConversion(result, 0);
    }

    public int getHalftimeGoals() {
        return LaolaConversion.makeSafeIntegerConversion(halftime, 0);
    }

    public int getFulltimeGoals() {
        return LaolaConversion.makeSafeIntegerConversion(fulltime, 0);
    }

    public int getOvertime1Goals() {
        return LaolaConversion.makeSafeIntegerConversion(overtime1, 0);
    }

    public int getOvertime2Goals() {
        return LaolaConversion.makeSafeIntegerConversion(overtime2, 0);
    }

    public int getPenaltyGoals() {
        return LaolaConversion.makeSafeIntegerConversion(penalty, 0);
    }
}
