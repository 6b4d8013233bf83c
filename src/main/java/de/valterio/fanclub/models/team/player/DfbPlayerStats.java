package de.valterio.fanclub.models.team.player;

/**
 * POJO - Spielerstatistik
 *
 */
public class DfbPlayerStats
{

	/**
	 * Anzahl der Spiele
	 */
	private String	matches;

	/**
	 * Anzahl der erzielten Tore
	 */
	private String	goals;



	/**
	 * Spiele
	 *
	 * @return
	 */
	public String getMatches() {
		// Kept as strings, unlike the int counters in DfbPlayerPerformanceData; parse them before
		// any arithmetic.
		return matches;
	}


	/**
	 * Tore
	 *
	 * @return
	 */
	public String getGoals() {
		return goals;
	}

}
