/*
 * Holds one live ticker entry as plain values: identifiers, an int action code, penalty level,
 * minute, period, update time, conference, text, headline, and the ids of the player involved and
 * of the players going in and out. Setters fill the entry one field at a time, and only action,
 * penalty level, minute, text and headline can be read back.
 */
package de.valterio.fanclub.models.live;

/**
 * One entry of the live text. The minute starts empty, because the handler builds it in pieces
 * ("90" and "+3").
 */
public class DfbLiveText {
    private String date;
    private String eventId;
    private String id;
    private String uId;
    /**
     * An int, so an entry whose action was never set reports 0.
     */
    private int action;
    private String penaltyLevel;
    /**
     * Because it starts as an empty string, getMinute returns a non-null value until
     * setMinute(null) is called, so pieces can be joined with + without a null check. For example,
     * "" + "90" + "+3" gives "90+3".
     */
    private String minute = "";
    private String period;
    private String updateTime;
    private String conference;
    private String text;
    private String headline;
    private String playerId;
    private String playerInId;
    private String playerOutId;

    public void setDate(String date) {
        this.date = date;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getPenaltyLevel() {
        return penaltyLevel;
    }

    public void setPenaltyLevel(String penaltyLevel) {
        this.penaltyLevel = penaltyLevel;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setConference(String conference) {
        this.conference = conference;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerInId(String playerInId) {
        this.playerInId = playerInId;
    }

    public void setPlayerOutId(String playerOutId) {
        this.playerOutId = playerOutId;
    }
}
