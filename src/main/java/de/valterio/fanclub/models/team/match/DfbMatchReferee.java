package de.valterio.fanclub.models.team.match;

import com.google.gson.annotations.SerializedName;

/**
 * POJO - Schiedsrichter
 *
 */
public class DfbMatchReferee
{

	/**
	 * Name
	 */
	@SerializedName("referee_name")
	private String	name;

	/**
	 * Position code
	 */
	private String	position;

	/**
	 * Position Name
	 */
	@SerializedName("position_name")
	private String	positionName;

	/**
	 * Id
	 */
	@SerializedName("person_id")
	private String	id;

	/**
	 * Liefert den Positions-Code des Schiedsrichters.
	 *
	 * @return
	 */
	public String getPosition() {
		// This is the raw code from the position key; positionName holds the name separately.
		// Either may be null.
		return position;
	}

	/**
	 * Liefert den Positions-Namen des Schiedsrichters.
	 *
	 * @return
	 */
	public String getPositionName() {
		return positionName;
	}


	/**
	 * Liefert den Namen des Schiedsrichters.
	 *
	 * @return
	 */
	public String getName() {
		return name;
	}


	/**
	 * Liefert die Id des Schiedsrichters.
	 *
	 * @return
	 */
	public String getId() {
		// No getter in this class substitutes "" for a missing value.
		return id;
	}

}
