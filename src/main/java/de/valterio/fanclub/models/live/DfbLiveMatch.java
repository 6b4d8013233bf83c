/*
 * Extends the base live match with attendance, a sell-out flag, minutes, division data, a list of
 * actions and a list of officials. It derives the tournament name from the division when one is
 * set.
 */
package de.valterio.fanclub.models.live;

import java.util.ArrayList;
import java.util.List;

public class DfbLiveMatch extends DfbLiveBaseMatch {
    private String attendance;
    private String soldout;
    private String minutes;

    private String divisionName;
    private String divisionKey;

    /**
     * The list is created eagerly, so addAction never meets null. getActions hands out this same
     * list, so changes made by a caller show up in the match.
     */
    private List<DfbLiveAction> actions = new ArrayList<>();

    /**
     * The list is created lazily by both getOfficials and addOfficial, so getOfficials never
     * returns null.
     */
    private List<DfbLiveOfficial> officials;

    public String getAttendance() {
        return attendance == null ? "" : attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public boolean getSoldout() {
        // True only when the stored string is exactly "1".
        return soldout != null && soldout.equals("1");
    }

    public void setSoldout(String soldout) {
        this.soldout = soldout;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public List<DfbLiveAction> getActions() {
        return actions;
    }

    public void addAction(DfbLiveAction action) {
        this.actions.add(action);
    }

    public String getDivisionName() {
        return divisionName == null ? "" : divisionName;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    public String getDivisionKey() {
        return divisionKey == null ? "" : divisionKey;
    }

    public void setDivisionKey(String divisionKey) {
        this.divisionKey = divisionKey;
    }

    public List<DfbLiveOfficial> getOfficials() {
        if (officials == null) {
            officials = new ArrayList<>();
        }

        return officials;
    }

    public void addOfficial(DfbLiveOfficial official) {
        if (officials == null) {
            officials = new ArrayList<>();
        }

        officials.add(official);
    }

    @Override
    public String getTournamentName() {
        // Division keys 40 and 41 always give Länderspiel. Otherwise a non-empty division name
        // wins, and only when there is neither does the base tournament name, possibly null, come
        // back. For example, key 12 with an empty name falls through to the base value.
        if (getDivisionKey().equals("40") || getDivisionKey().equals("41")) {
            return "Länderspiel";
        } else if (!getDivisionName().isEmpty()) {
            return getDivisionName();
        } else {
            return super.getTournamentName();
        }
    }
}
