/*
 * Holds one team's row of a tipping game standings table, with a getter and setter for each field.
 * Every value, including won, drawn, lost, points and position, is a String, so sorting or adding
 * them needs parsing first. A plain string sort, for example, puts "10" before "9".
 */
package de.valterio.fanclub.models.tippspiel;

/**
 * POJO - Tippspiel Tabellenzeile eines Teams
 *
 */
public class DfbTippspielStandingTeam
{
	private String	teamId;
	/**
	 * Both diff values are kept exactly as given, and no difference is computed from them here.
	 */
	private String	diffAgainst;
	private String	diffFor;
	private String	won;
	private String	drawn;
	private String	lost;
	private String	points;
	private String	position;


	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getDiffAgainst() {
		return diffAgainst;
	}

	public void setDiffAgainst(String diffAgainst) {
		this.diffAgainst = diffAgainst;
	}

	public String getDiffFor() {
		return diffFor;
	}

	public void setDiffFor(String diffFor) {
		this.diffFor = diffFor;
	}

	public String getWon() {
		return won;
	}

	public void setWon(String won) {
		this.won = won;
	}

	public String getDrawn() {
		return drawn;
	}

	public void setDrawn(String drawn) {
		this.drawn = drawn;
	}

	public String getLost() {
		return lost;
	}

	public void setLost(String lost) {
		this.lost = lost;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
