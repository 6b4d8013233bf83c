/*
 * Holds one highscore row of the tipping game: current and former position, user name, team name
 * and points, each with a getter and a setter.
 */
package de.valterio.fanclub.models.tippspiel;

/**
 * POJO - Tippspiel Highscore Eintrag
 *
 */
public class DfbTippspielHighscoreItem
{
	private int		position;
	private int		oldPosition;
	private String	username;
	private String	teamname;
	private int		points;


	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getOldPosition() {
		return oldPosition;
	}

	public void setOldPosition(int oldPosition) {
		this.oldPosition = oldPosition;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTeamname() {
		return teamname;
	}

	public void setTeamname(String teamname) {
		this.teamname = teamname;
	}

	/**
	 * Boxes the int field, so it never returns null; an item whose points were never set gives 0.
	 */
	public Integer getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}
}
