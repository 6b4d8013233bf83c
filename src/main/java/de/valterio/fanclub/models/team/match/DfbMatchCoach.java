package de.valterio.fanclub.models.team.match;

import com.google.gson.annotations.SerializedName;

/**
 * POJO - Trainer
 *
 */
public class DfbMatchCoach
{

	/**
	 * Name des Trainers
	 */
	@SerializedName("coach_name")
	private String	name;

	/**
	 * Id des Trainers
	 */
	@SerializedName("person_id")
	private String	id;


	/**
	 * Liefert den Namen des Trainers.
	 *
	 * @return
	 */
	public String getName() {
		// Null when the JSON has no coach_name; there is no empty-string fallback here.
		return name;
	}


	/**
	 * Liefert die Id des Trainers.
	 *
	 * @return
	 */
	public String getId() {
		// Read from person_id, the same key that players and referees use.
		return id;
	}

}
