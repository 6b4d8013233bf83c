package de.valterio.fanclub.models.team.player;

import com.google.gson.annotations.SerializedName;

/**
 * POJO - Profil eines Spielers
 *
 */
public class DfbPlayer
{

	/**
	 * ID des Spielers
	 */
	private String				id;

	/**
	 * TAG ID des Spielers
	 */
	@SerializedName("tag_id")
	private String				tagId;

	/**
	 * Voller Name inclusive Nachname
	 */
	private String				name;

	/**
	 * Nur Vorname
	 */
	@SerializedName("first_name")
	private String				firstName;

	/**
	 * Nur Nachname
	 */
	@SerializedName("last_name")
	private String				lastName;

	/**
	 * Geburtstag
	 */
	private String				birthday;

	/**
	 * URL zum Profil
	 */
	@SerializedName("person_profile_uri")
	private String				profilUrl;

	/**
	 * URL zu einem Bild * 2
	 */
	@SerializedName("profile_splash_image_url")
	private String				imageUrl;

	/**
	 * Name der Rolle
	 */
	@SerializedName("role_name")
	private String				roleName;

	/**
	 * Kurze Statistik
	 */
	@SerializedName("short_statistics")
	private DfbPlayerStats		statistics;

	/**
	 * Zugeoregnetes Team
	 */
	@SerializedName("current_league_team")
	private DfbPlayerTeam		team;



	/**
	 * ID des Spielers.
	 *
	 * @return
	 */
	public String getId() {
		return id;
	}


	/**
	 * TAG ID des Spielers.
	 *
	 * @return
	 */
	public String getTagId() {
		// Separate from id and read from tag_id.
		return tagId;
	}


	/**
	 * Voller Name des Spielers.
	 *
	 * @return
	 */
	public String getName() {
		// Read from its own name key. It is not built from firstName and lastName, so the three
		// can disagree.
		return name;
	}


	/**
	 * Vorname.
	 *
	 * @return
	 */
	public String getFirstName() {
		return firstName;
	}


	/**
	 * Nachname.
	 *
	 * @return
	 */
	public String getLastName() {
		return lastName;
	}


	/**
	 * Geburtstag.
	 *
	 * @return
	 */
	public String getBirthday() {
		// Returned as the raw string; no date parsing happens here.
		return birthday;
	}


	/**
	 * URL zum Profil.
	 *
	 * @return
	 */
	public String getProfilUrl() {
		// Filled from person_profile_uri and may be null, unlike getImageUrl, which falls back to
		// "".
		return profilUrl;
	}


	/**
	 * URL zu einem Bild.
	 *
	 * @return
	 */
	public String getImageUrl() {
		return imageUrl == null ? "" : imageUrl;
	}


	/**
	 * Bezeichnung der Rolle.
	 *
	 * @return
	 */
	public String getRoleName() {
		return roleName;
	}


	/**
	 * Statistik f√ºr den Spieler.
	 *
	 * @return
	 */
	public DfbPlayerStats getStatistics() {
		// Null when short_statistics or current_league_team is absent.
		return statistics;
	}


	/**
	 * Team, dem der Spieler zugeordnet ist.
	 *
	 * @return
	 */
	public DfbPlayerTeam getTeam() {
		return team;
	}

}
