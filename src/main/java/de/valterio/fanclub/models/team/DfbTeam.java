/*
 * Holds a team's name and country code, with getters only. The Gson annotation maps the JSON key
 * country_code onto countryCode.
 */
package de.valterio.fanclub.models.team;

import com.google.gson.annotations.SerializedName;

/**
 * POJO - Team eines Spiels
 *
 */
public class DfbTeam
{

	/**
	 * Name
	 */
	private String name;

	/**
	 * Ländercode
	 */
	@SerializedName("country_code")
	private String countryCode;


	public String getName() {
		return name;
	}


	public String getCountryCode() {
		return countryCode;
	}
}
