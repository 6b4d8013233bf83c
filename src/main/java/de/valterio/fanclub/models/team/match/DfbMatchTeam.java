/*
 * Adds tactics, coaches and the player lineup to the inherited team data; Gson reads the lineup
 * from the JSON key player_lineup.
 */
package de.valterio.fanclub.models.team.match;

import com.google.gson.annotations.SerializedName;

import de.valterio.fanclub.models.team.DfbTeam;

import java.util.List;

/**
 * POJO - Spielteam Detail
 *
 */
public class DfbMatchTeam extends DfbTeam
{

	/**
	 * Taktik
	 */
	private String				tactics;

	/**
	 * Trainer
	 */
	private List<DfbMatchCoach>	coaches;

	/**
	 * Spieler
	 */
	@SerializedName("player_lineup")
	private List<DfbMatchPlayer> players;


	/**
	 * Liefert die Taktik.
	 *
	 * @return
	 */
	public String getTactics() {
		// Missing tactics yield "", while the two lists below stay null when the data lacks them.
		return tactics == null ? "" : tactics;
	}


	/**
	 * Trainer.
	 *
	 * @return
	 */
	public List<DfbMatchCoach> getCoaches() {
		return coaches;
	}


	/**
	 * Spieler.
	 *
	 * @return
	 */
	public List<DfbMatchPlayer> getPlayers() {
		return players;
	}

}
