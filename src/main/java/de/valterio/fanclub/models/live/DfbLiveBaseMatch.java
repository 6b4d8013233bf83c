/*
 * Models a live match's shared data: identifiers, status, start time, period, overtime and
 * shootout flags, round and tournament details, and the two teams. Several string getters turn
 * null into an empty string, and the three flag getters turn stored strings into booleans.
 * getAllPlayers merges both squads, and getGermanTeamId picks the team whose full name contains
 * deutschland.
 */
package de.valterio.fanclub.models.live;

import java.util.ArrayList;
import java.util.List;

public class DfbLiveBaseMatch {
    private String id;
    private String eventKey;
    private String eventStatus;
    private String startDateTime;
    private String livePeriod;

    /**
     * These flags stay as raw strings. Their getters report true only for exactly "1", so null,
     * "0", "true" and " 1" all read as false.
     */
    private String hasOvertime;
    private String hasOvertime2;
    private String hasPenaltyShootout;

    private String heatNumber;
    private String roundNumber;
    private String roundName;
    private String roundKey;
    private String tournamentKey;
    private String tournamentName;


    /**
     * Either team may be null; getAllPlayers and getGermanTeamId check for that before use.
     */
    private DfbLiveTeam homeTeam;
    private DfbLiveTeam awayTeam;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventKey() {
        // Null reads as an empty string, so callers may call equals or isEmpty directly. The same
        // holds for status, start time, live period and tournament key, but not for ID, heat,
        // round or tournament name.
        return eventKey == null ? "" : eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public String getEventStatus() {
        return eventStatus == null ? "" : eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getStartDateTime() {
        return startDateTime == null ? "" : startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getHeatNumber() {
        return heatNumber;
    }

    public void setHeatNumber(String heatNumber) {
        this.heatNumber = heatNumber;
    }

    public String getLivePeriod() {
        return livePeriod == null ? "" : livePeriod;
    }

    public void setLivePeriod(String livePeriod) {
        this.livePeriod = livePeriod;
    }

    public boolean hasOvertime1() {
        return hasOvertime != null && hasOvertime.equals("1");
    }

    public void setHasOvertime1(String hasOvertime) {
        this.hasOvertime = hasOvertime;
    }

    public boolean hasOvertime2() {
        return hasOvertime2 != null && hasOvertime2.equals("1");
    }

    public void setHasOvertime2(String hasOvertime2) {
        this.hasOvertime2 = hasOvertime2;
    }

    public boolean hasPenaltyShootout() {
        return hasPenaltyShootout != null && hasPenaltyShootout.equals("1");
    }

    public void setHasPenaltyShootout(String hasPenaltyShootout) {
        this.hasPenaltyShootout = hasPenaltyShootout;
    }

    public String getRoundNumber() {
        return roundNumber;
    }

    public void setRoundNumber(String roundNumber) {
        this.roundNumber = roundNumber;
    }

    public String getRoundName() {
        return roundName;
    }

    public void setRoundName(String roundName) {
        this.roundName = roundName;
    }

    public String getRoundKey() {
        return roundKey;
    }

    public void setRoundKey(String roundKey) {
        this.roundKey = roundKey;
    }

    public String getTournamentKey() {
        return tournamentKey == null ? "" : tournamentKey;
    }

    public void setTournamentKey(String tournamentKey) {
        this.tournamentKey = tournamentKey;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public DfbLiveTeam getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(DfbLiveTeam homeTeam) {
        this.homeTeam = homeTeam;
    }

    public DfbLiveTeam getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(DfbLiveTeam awayTeam) {
        this.awayTeam = awayTeam;
    }

    /**
     * Builds a fresh list with home players first, then away players, skipping any team that is
     * null or has no player list. For example, 11 home players and a null away team give a list of
     * 11. The list is new on every call, so adding to or removing from it leaves the teams' own
     * lists untouched.
     */
    public List<DfbLivePlayer> getAllPlayers() {
        List<DfbLivePlayer> players = new ArrayList<>();

        if (homeTeam != null && homeTeam.getPlayers() != null) {
            players.addAll(homeTeam.getPlayers());
        }

        if (awayTeam != null && awayTeam.getPlayers() != null) {
            players.addAll(awayTeam.getPlayers());
        }

        return players;
    }

    /**
     * Checks the home team first, and the away team only if no key was found yet. It matches
     * deutschland anywhere in the lowercased full name, so a name like Deutschland U21 matches.
     * Any exception, such as one from a null full name, is swallowed and the key found so far is
     * returned. A failure during the home check therefore skips the away check and yields null.
     */
    public String getGermanTeamId() {
        String teamId = null;

        try {
            if (homeTeam != null && homeTeam.getFullName().toLowerCase().contains("deutschland")) {
                teamId = homeTeam.getTeamKey();
            }

            if (teamId == null && awayTeam != null && awayTeam.getFullName().toLowerCase().contains("deutschland")) {
                teamId = awayTeam.getTeamKey();
            }
        } catch (Exception ignore) {}

        return teamId;
    }

}
