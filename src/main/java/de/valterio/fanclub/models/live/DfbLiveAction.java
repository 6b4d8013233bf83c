/*
 * Records one live match event through plain getters and setters: its type, team, players, minute,
 * period, score pair and timestamp. Only minute and timestamp are altered on the way in or out.
 */
package de.valterio.fanclub.models.live;

import de.valterio.fanclub.consts.DfbLiveConsts;

public class DfbLiveAction {
    /**
     * Unlike the other fields, the type is an enum from DfbLiveConsts rather than a string.
     */
    private DfbLiveConsts.LiveActionType type;

    private String teamId;
    private String playerId;
    private String minute;
    private String period;
    private String playerIdIn;
    private String playerIdOut;
    private String assistId;
    /**
     * Both scores are kept as strings exactly as set; nothing here parses or checks them.
     */
    private String scoreTeam;
    private String scoreTeamOpposing;
    private String timestamp;
    private String periodText;
    private String attemptType;
    private String penaltyRecipientType;

    public DfbLiveConsts.LiveActionType getType() {
        return type;
    }

    public void setType(DfbLiveConsts.LiveActionType type) {
        this.type = type;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getMinute() {
        // A missing minute is returned as an empty string, so it can be shown or concatenated
        // directly.
        return minute == null ? "" : minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getAttemptType() {
        return attemptType;
    }

    public void setAttemptType(String attemptType) {
        this.attemptType = attemptType;
    }

    public String getPlayerIdIn() {
        return playerIdIn;
    }

    public void setPlayerIdIn(String playerIdIn) {
        this.playerIdIn = playerIdIn;
    }

    public String getPlayerIdOut() {
        return playerIdOut;
    }

    public void setPlayerIdOut(String playerIdOut) {
        this.playerIdOut = playerIdOut;
    }

    public String getAssistId() {
        return assistId;
    }

    public void setAssistId(String assistId) {
        this.assistId = assistId;
    }

    public String getScoreTeam() {
        return scoreTeam;
    }

    public void setScoreTeam(String scoreTeam) {
        this.scoreTeam = scoreTeam;
    }

    public String getScoreTeamOpposing() {
        return scoreTeamOpposing;
    }

    public void setScoreTeamOpposing(String scoreTeamOpposing) {
        this.scoreTeamOpposing = scoreTeamOpposing;
    }

    public String getPeriodText() {
        return periodText;
    }

    public void setPeriodText(String periodText) {
        this.periodText = periodText;
    }

    public String getPenaltyRecipientType() {
        return penaltyRecipientType;
    }

    public void setPenaltyRecipientType(String penaltyRecipientType) {
        this.penaltyRecipientType = penaltyRecipientType;
    }

    /**
     * Returns null until setTimestamp has been called.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        // Cuts the value at its first dot, dropping any fractional part: 12:30:45.250 becomes
        // 12:30:45, and a value without a dot is stored as given. The argument must not be null,
        // because contains would throw a NullPointerException.
        this.timestamp = timestamp.contains(".") ? timestamp.substring(0, timestamp.indexOf(".")) : timestamp;
    }
}
