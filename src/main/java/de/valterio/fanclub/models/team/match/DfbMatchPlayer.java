package de.valterio.fanclub.models.team.match;

import com.google.gson.annotations.SerializedName;

/**
 * POJO - Spieler
 *
 */
public class DfbMatchPlayer
{

	/**
	 * Name des Spielers
	 */
	@SerializedName("player_name")
	private String	name;

	/**
	 * Id des Spielers
	 */
	@SerializedName("person_id")
	private String	id;

	/**
	 * Nummer
	 */
	private String	shirtnumber;



	/**
	 * Trikot Nummer des Spielers.
	 *
	 * @return
	 */
	public String getShirtnumber() {
		// Kept as text, as delivered, and not parsed. It is null when the key is absent.
		return shirtnumber;
	}


	/**
	 * Liefert den Namen des Spielers.
	 *
	 * @return
	 */
	public String getName() {
		return name;
	}


	/**
	 * Liefert die Id des Spielers.
	 *
	 * @return
	 */
	public String getId() {
		// Uses the same person_id key as coaches and referees.
		return id;
	}

}
