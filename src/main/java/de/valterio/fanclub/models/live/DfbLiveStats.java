/*
 * Pairs one match ID with home and away team statistics. None of them has a default, so each
 * getter returns null until its setter runs.
 */
package de.valterio.fanclub.models.live;

public class DfbLiveStats {
    private String matchId;

    private DfbLiveStatsTeam home;
    private DfbLiveStatsTeam away;

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public DfbLiveStatsTeam getHome() {
        return home;
    }

    public void setHome(DfbLiveStatsTeam home) {
        this.home = home;
    }

    public DfbLiveStatsTeam getAway() {
        return away;
    }

    public void setAway(DfbLiveStatsTeam away) {
        this.away = away;
    }
}
