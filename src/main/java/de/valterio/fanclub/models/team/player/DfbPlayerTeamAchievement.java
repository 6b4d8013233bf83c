package de.valterio.fanclub.models.team.player;

import com.google.gson.annotations.SerializedName;

/**
 * POJO - Team Erfolg
 *
 */
public class DfbPlayerTeamAchievement
{

	/**
	 * Name
	 */
	private String	name;

	/**
	 * Saison
	 */
	@SerializedName("season_name")
	private String	seasonName;



	/**
	 * Name des Erfolgs.
	 *
	 * @return
	 */
	public String getName() {
		// Both values may be null when their keys are absent.
		return name;
	}


	/**
	 * Name der Saison.
	 *
	 * @return
	 */
	public String getSeasonName() {
		return seasonName;
	}
}
