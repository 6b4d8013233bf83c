/*
 * Holds one team highscore row: position, former position, admin name, team name and points. The
 * positions are boxed Integers set through int setters, so a caller that unboxes getPosition or
 * getOldPosition into an int gets a NullPointerException while the value is unset. Points is a
 * plain int and reads 0 when unset.
 */
package de.valterio.fanclub.models.tippspiel;

/**
 * POJO - Tippspiel Team Highscore Eintrag; the positions stay null until set.
 *
 */
public class DfbTippspielTeamHighscoreItem
{
	private Integer	position;
	private Integer	oldPosition;
	private String	adminname;
	private String	teamname;
	private int		points;


	public Integer getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Integer getOldPosition() {
		return oldPosition;
	}

	public void setOldPosition(int oldPosition) {
		this.oldPosition = oldPosition;
	}

	public String getAdminname() {
		return adminname;
	}

	public void setAdminname(String adminname) {
		this.adminname = adminname;
	}

	public String getTeamname() {
		return teamname;
	}

	public void setTeamname(String teamname) {
		this.teamname = teamname;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}
}
