/*
 * Models one side of a live match: identity, names, alignment, per-period and total goals,
 * country, squad and coach. The total and penalty scores are clamped so that negative stored
 * values read as 0, while the period and overtime scores come back as stored. getIcon turns the
 * country code into a flag URL through DfbUtils. The squad is built with addPlayer and filtered
 * with getStartPlayers.
 */
package de.valterio.fanclub.models.live;

import de.valterio.fanclub.consts.DfbLiveConsts;
import de.valterio.fanclub.utils.DfbUtils;

import java.util.ArrayList;
import java.util.List;

public class DfbLiveTeam {
    private String teamKey;
    private String teamId;
    private DfbLiveConsts.Alignment alignment;
    private String fullName;
    private String nickname;
    private int score;
    private int period1Score;
    private int period2Score;
    private int overtime1Score;
    private int overtime2Score;
    private int penaltyScore;
    private String countryCode;
    /**
     * Starts as an empty list rather than null, so addPlayer can append without any setup call
     * first.
     */
    private List<DfbLivePlayer> players = new ArrayList<>();
    private DfbLivePerson coach;

    public String getTeamKey() {
        return teamKey;
    }

    public void setTeamKey(String teamKey) {
        this.teamKey = teamKey;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public DfbLiveConsts.Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(DfbLiveConsts.Alignment alignment) {
        this.alignment = alignment;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getScore() {
        // Negative stored totals read as 0, e.g. setScore(-1) then getScore() gives 0; any value
        // of 0 or more passes unchanged.
        return score < 0 ? 0 : score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getPeriod1Score() {
        return period1Score;
    }

    public void setPeriod1Score(int period1Score) {
        this.period1Score = period1Score;
    }

    public int getPeriod2Score() {
        return period2Score;
    }

    public void setPeriod2Score(int period2Score) {
        this.period2Score = period2Score;
    }

    public int getOvertime1Score() {
        return overtime1Score;
    }

    public void setOvertime1Score(int overtime1Score) {
        this.overtime1Score = overtime1Score;
    }

    public int getOvertime2Score() {
        return overtime2Score;
    }

    public void setOvertime2Score(int overtime2Score) {
        this.overtime2Score = overtime2Score;
    }

    public int getPenaltyScore() {
        // Same clamp as getScore: a stored -1 reads as 0.
        return penaltyScore < 0 ? 0 : penaltyScore;
    }

    public void setPenaltyScore(int penaltyScore) {
        this.penaltyScore = penaltyScore;
    }

    public String getCountryCode() {
        // Null becomes the empty string, so callers can use the code without a null check; getIcon
        // reads the raw field instead.
        return countryCode==null?"":countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    //players
    public List<DfbLivePlayer> getPlayers() {
        // Returns the internal list itself, so changes the caller makes to it change this team's
        // squad.
        return players;
    }

    /**
     * Builds a fresh list on each call, keeping only players whose status equals "starter" exactly
     * (case-sensitive), in squad order.
     */
    public List<DfbLivePlayer> getStartPlayers() {
        List<DfbLivePlayer> startPlayers = new ArrayList<>();
        if(players!=null){
            for (DfbLivePlayer dfbLivePlayer : players) {
                if(dfbLivePlayer.getStatus().equals("starter")){
                    startPlayers.add(dfbLivePlayer);
                }
            }
        }
        return startPlayers;
    }

    public void addPlayer(DfbLivePlayer player){
        // Appends without any duplicate check.
        players.add(player);
    }

    public DfbLivePerson getCoach() {
        return coach;
    }

    public void setCoach(DfbLivePerson coach) {
        this.coach = coach;
    }

    //icon
    public String getIcon(){
        // Empty string when the country code is null or empty; otherwise the flag URL that
        // DfbUtils derives from the code.
        String icon = "";
        if(countryCode!=null && !countryCode.isEmpty()){
            icon = DfbUtils.getCountryFlagUrl(countryCode);
        }
        return icon;
    }
}
