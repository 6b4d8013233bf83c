package de.valterio.fanclub.models.team.player;

import com.google.gson.annotations.SerializedName;

/**
 * POJO - Spielerstatistik per Saison
 *
 */
public class DfbPlayerPerformanceData
{

	/**
	 * Saison Name
	 */
	@SerializedName("season_name")
	private String	seasonName;

	/**
	 * Saison Start
	 */
	@SerializedName("season_start_date")
	private String	seasonStart;

	/**
	 * Saison Ende
	 */
	@SerializedName("season_end_date")
	private String	seasonEnd;

	/**
	 * Spiele
	 */
	private int		matches;

	/**
	 * Tore
	 */
	private int		goals;

	/**
	 * Gelbe Karten
	 */
	private int		yellow;

	/**
	 * Gelb-Rote Karten
	 */
	@SerializedName("yellow_red")
	private int		yellowRed;

	/**
	 * Rote Karten
	 */
	private int		red;

	/**
	 * Verloren
	 */
	private int		lost;

	/**
	 * Unentschieden
	 */
	private int		even;

	/**
	 * Gewonnen
	 */
	private int		won;



	/**
	 * Name der Saison.
	 *
	 * @return
	 */
	public String getSeasonName() {
		return seasonName;
	}


	/**
	 * Saison Start.
	 *
	 * @return
	 */
	public String getSeasonStart() {
		// Season start and end stay raw strings from season_start_date and season_end_date; parse
		// them before comparing.
		return seasonStart;
	}


	/**
	 * Saison Ende.
	 *
	 * @return
	 */
	public String getSeasonEnd() {
		return seasonEnd;
	}


	/**
	 * Spiele.
	 *
	 * @return
	 */
	public int getMatches() {
		// All counters are primitive ints, so a missing key reads as 0.
		return matches;
	}


	/**
	 * Tore.
	 *
	 * @return
	 */
	public int getGoals() {
		return goals;
	}


	/**
	 * Gelbe Karten.
	 *
	 * @return
	 */
	public int getYellow() {
		return yellow;
	}


	/**
	 * Gelb-Rote Karten.
	 *
	 * @return
	 */
	public int getYellowRed() {
		// Yellow-red cards are counted apart from yellow and red cards; nothing here adds them
		// together.
		return yellowRed;
	}


	/**
	 * Rote Karten.
	 *
	 * @return
	 */
	public int getRed() {
		return red;
	}


	/**
	 * Anzahl verlorener Spiele.
	 *
	 * @return
	 */
	public int getLost() {
		return lost;
	}


	/**
	 * Anzahl unentschiedener Spiele.
	 *
	 * @return
	 */
	public int getEven() {
		return even;
	}


	/**
	 * Gewonnene Spiele.
	 *
	 * @return
	 */
	public int getWon() {
		return won;
	}

}
