/*
 * Holds one member's entry for a tipping-game team view: points, tip counts, three ranks and three
 * names, all filled through setters.
 */
package de.valterio.fanclub.models.tippspiel;

/**
 * POJO - Tippspiel Team Items
 *
 */
public class DfbTippspielTeamMemberItem
{

	/**
	 * The int fields default to 0, so an unset value cannot be told apart from a real 0.
	 */
	private int		points;
	private int		rankInTeam;
	private int		rankComplete;
	private int		rankCompleteLastRank;
	private int		tips;
	private int		tipsCount;
	/**
	 * The String fields stay null until their setters run; no getter substitutes "".
	 */
	private String	teamname;
	private String	username;
	private String	adminname;



	public int getPoints() {
		return points;
	}


	public void setPoints(final int points) {
		this.points = points;
	}


	public int getTips() {
		return tips;
	}


	public void setTips(final int tips) {
		this.tips = tips;
	}


	public String getTeamname() {
		return teamname;
	}


	public void setTeamname(final String teamname) {
		this.teamname = teamname;
	}


	public int getRankInTeam() {
		return rankInTeam;
	}


	/**
	 * No range check: ranks and counts store whatever int is passed, negatives included.
	 */
	public void setRankInTeam(final int rankInTeam) {
		this.rankInTeam = rankInTeam;
	}


	public int getRankComplete() {
		return rankComplete;
	}


	public void setRankComplete(final int rankComplete) {
		this.rankComplete = rankComplete;
	}


	public int getRankCompleteLastRank() {
		return rankCompleteLastRank;
	}


	public void setRankCompleteLastRank(final int rankCompleteLastRank) {
		this.rankCompleteLastRank = rankCompleteLastRank;
	}


	public String getUsername() {
		return username;
	}


	public void setUsername(final String username) {
		this.username = username;
	}


	public int getTipsCount() {
		return tipsCount;
	}


	public void setTipsCount(final int tipsCount) {
		this.tipsCount = tipsCount;
	}


	public String getAdminname() {
		return adminname;
	}


	public void setAdminname(final String adminname) {
		this.adminname = adminname;
	}
}
