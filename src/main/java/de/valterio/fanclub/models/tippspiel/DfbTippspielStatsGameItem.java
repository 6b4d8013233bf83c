package de.valterio.fanclub.models.tippspiel;

/**
 * POJO - Tippspiel Statistik - Spiel und Punkte Info
 *
 */
public class DfbTippspielStatsGameItem
{

	/**
	 * Id des Teams.
	 */
	private String	teamId			= null;

	/**
	 * Id des Team-Icons
	 */
	private String	teamIconId		= null;

	/**
	 * Name des Teams
	 */
	private String	teamName		= null;

	/**
	 * Punkte mit Joker
	 */
	private int		pointsWithJoker;

	/**
	 * Punkte ohne Joker
	 */
	private int		pointsWithoutJoker;



	/**
	 * Id des Teams.
	 *
	 * @return
	 */
	public String getTeamId() {
		return teamId;
	}


	/**
	 * Id des Teams setzen.
	 *
	 * @param teamId
	 */
	public void setTeamId(final String teamId) {
		this.teamId = teamId;
	}


	/**
	 * Id des Team - Icons.
	 *
	 * @return
	 */
	public String getTeamIconId() {
		// Only the icon id falls back to ""; getTeamId and getTeamName return null until they are
		// set.
		return teamIconId == null ? "" : teamIconId;
	}


	/**
	 * Id des Team - Icons.
	 *
	 * @param teamIconId
	 */
	public void setTeamIconId(final String teamIconId) {
		this.teamIconId = teamIconId;
	}


	/**
	 * Liefert den Namen des Teams.
	 *
	 * @return
	 */
	public String getTeamName() {
		return teamName;
	}


	/**
	 * Team Name setzen.
	 *
	 * @param teamName
	 */
	public void setTeamName(final String teamName) {
		this.teamName = teamName;
	}


	/**
	 * Punkte mit Joker.
	 *
	 * @return
	 */
	public int getPointsWithJoker() {
		// Primitive ints start at 0, so an item that was never given points reads as 0 points.
		return pointsWithJoker;
	}


	/**
	 * Anzahl Punkte mit Joker setzen.
	 *
	 * @param pointsWithJoker
	 */
	public void setPointsWithJoker(final int pointsWithJoker) {
		// Points with and without joker are stored independently; neither setter updates the
		// other.
		this.pointsWithJoker = pointsWithJoker;
	}


	/**
	 * Punkte ohne Joker.
	 *
	 * @return
	 */
	public int getPointsWithoutJoker() {
		return pointsWithoutJoker;
	}


	/**
	 * Anzahl Punkte ohne Joker setzen.
	 *
	 * @param pointsWithoutJoker
	 */
	public void setPointsWithoutJoker(final int pointsWithoutJoker) {
		this.pointsWithoutJoker = pointsWithoutJoker;
	}

}
