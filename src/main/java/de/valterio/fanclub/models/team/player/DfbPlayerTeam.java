package de.valterio.fanclub.models.team.player;

import com.google.gson.annotations.SerializedName;

/**
 * POJO - Verein des Spielers
 *
 */
public class DfbPlayerTeam
{

	/**
	 * Id
	 */
	private String id;

	/**
	 * Name
	 */
	private String name;

	/**
	 * Ländercode
	 */
	@SerializedName("country_code")
	private String countryCode;

	/**
	 * Logo URL
	 */
	@SerializedName("logo_small")
	private String logoUrl;



	/**
	 * Id des Clubs.
	 *
	 * @return
	 */
	public String getId() {
		// Id and name may be null; only the country code and logo URL fall back to "".
		return id;
	}


	/**
	 * Name des Clubs.
	 *
	 * @return
	 */
	public String getName() {
		return name;
	}


	/**
	 * LÄndercode
	 *
	 * @return
	 */
	public String getCountryCode() {
		return countryCode == null ? "" : countryCode;
	}


	/**
	 * Logo URL.
	 *
	 * @return
	 */
	public String getLogoUrl() {
		// Read from logo_small.
		return logoUrl == null ? "" : logoUrl;
	}

}
