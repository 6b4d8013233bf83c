/*
 * Plain data holder for one match in the tipping game: the two teams with their ids, names and
 * icon ids, kickoff date and time, the actual result, the user's tip, a joker flag, points and
 * tendency. Getters return stored values unchanged, except the icon-id getters, which turn null
 * into an empty string. The icon-URL helpers build on those getters, so a missing icon id gives an
 * empty URL instead of a broken one.
 */
package de.valterio.fanclub.models.tippspiel;

public class DfbTippspielTipItem {
	private Long    gameId;
	private String  date;
	private String  time;
	private String  teamname1;
	private String  teamname2;
	private String  teamIconId1;
	private String  teamIconId2;
	private Long    teamId1;
	private Long    teamId2;
	/**
	 * The actual result is kept as text, while the user's tip below is numeric. Comparing the two
	 * needs a conversion, and the result may also hold non-numeric text.
	 */
	private String  resultHome;
	private String  resultAway;
	private Integer tipHome;
	private Integer tipAway;
	/**
	 * Boxed types throughout, so any of these may be null when the source data left them out.
	 */
	private Boolean joker;
	private Integer points;
	private String  tendency;

	/**
	 * Null becomes an empty string here, so the URL builders can test isEmpty() without a separate
	 * null check.
	 */
	public String getTeamIconId1() {
		return this.teamIconId1 == null ? "" : this.teamIconId1;
	}

	public void setTeamIconId1(String teamIconId1) {
		this.teamIconId1 = teamIconId1;
	}

	public String getTeamIconId2() {
		return this.teamIconId2 == null ? "" : this.teamIconId2;
	}

	public void setTeamIconId2(String teamIconId2) {
		this.teamIconId2 = teamIconId2;
	}

	public Long getGameId() {
		return gameId;
	}

	public void setGameId(Long gameId) {
		this.gameId = gameId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTeamname1() {
		return teamname1;
	}

	public void setTeamname1(String teamname1) {
		this.teamname1 = teamname1;
	}

	public Long getTeamId1() {
		return teamId1;
	}

	public void setTeamId1(Long teamId1) {
		this.teamId1 = teamId1;
	}

	public String getTeam1IconUrl(String imagePattern) {
		return (imagePattern != null && !getTeamIconId1().isEmpty()) ? imagePattern.replace("@@ID@@", getTeamIconId1()) : "";
	}

	/**
	 * Same substitution as getTeam1IconUrl, but with the away team's icon id.
	 */
	public String getTeam2IconUrl(String imagePattern) {
		return (imagePattern != null && !getTeamIconId2().isEmpty()) ? imagePattern.replace("@@ID@@", getTeamIconId2()) : "";
	}

	public String getTeamname2() {
		return teamname2;
	}

	public void setTeamname2(String teamname2) {
		this.teamname2 = teamname2;
	}

	public Long getTeamId2() {
		return teamId2;
	}

	public void setTeamId2(Long teamId2) {
		this.teamId2 = teamId2;
	}

	public String getResultHome() {
		return resultHome;
	}

	public void setResultHome(String resultHome) {
		this.resultHome = resultHome;
	}

	public String getResultAway() {
		return resultAway;
	}

	public void setResultAway(String resultAway) {
		this.resultAway = resultAway;
	}

	public Integer getTipHome() {
		return tipHome;
	}

	public void setTipHome(Integer tipHome) {
		this.tipHome = tipHome;
	}

	public Integer getTipAway() {
		return tipAway;
	}

	public void setTipAway(Integer tipAway) {
		this.tipAway = tipAway;
	}

	public Boolean getJoker() {
		return joker;
	}

	public void setJoker(Boolean joker) {
		this.joker = joker;
	}

	public Integer getPoints() {
		return points;
	}

	public void setPoints(Integer points) {
		this.points = points;
	}

	public String getTendency() {
		return tendency;
	}

	public void setTendency(String tendency) {
		this.tendency = tendency;
	}


}
