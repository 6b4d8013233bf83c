/*
 * Holds one home teaser page: display data such as image, title, date and stadium, plus match data
 * with status, overtime and penalty flags and the home and away teams. Several getters replace
 * null with a default value.
 */
package de.valterio.fanclub.models.home;

import com.google.gson.annotations.SerializedName;

import de.valterio.fanclub.consts.DfbLiveConsts;

public class DfbHomeTeaserPage {
    private String type;
    private String image;
    private String target;
    private String title;
    private String date;
    /**
     * Gson reads this from the hyphenated JSON key start-date-time.
     */
    @SerializedName("start-date-time")
    private String startDateTime;
    private String stadium;
    private String status;

    private String leagueid;

    private boolean hasOvertime;
    private boolean hasOvertime2;
    private boolean hasPenalty;

    private String id;

    private DfbHomeTeaserTeam teamHome;
    private DfbHomeTeaserTeam teamAway;

    public String getType() {
        // Null becomes an empty string, so callers can compare the type without a null check.
        return type == null ? "" : type;
    }

    public String getImage() {
        return image != null ? image.replace("http://", "https://") : image;
    }

    public String getTarget() {
        return target == null ? "" : target;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getStadium() {
        return stadium;
    }

    public String getStatus() {
        // A missing status defaults to the string form of the PRE event status.
        return status == null ? DfbLiveConsts.EventStatus.PRE.toString() : status;
    }

    public boolean hasOvertime() {
        return hasOvertime;
    }

    public String getId() {
        return id;
    }

    public boolean hasOvertime2() {
        return hasOvertime2;
    }

    public boolean hasPenalty() {
        return hasPenalty;
    }

    public DfbHomeTeaserTeam getTeamHome() {
        return teamHome;
    }

    public DfbHomeTeaserTeam getTeamAway() {
        return teamAway;
    }

    public String getLeagueId()
    {
        // As with type and target, a missing league ID reads as an empty string.
        return leagueid == null ? "" : leagueid;
    }
}
