package de.valterio.fanclub.models.team.player;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * POJO - Profil eines Spielers
 *
 */
public class DfbPlayerDetails extends DfbPlayer
{

	/**
	 * Bio Bild URL
	 */
	@SerializedName("profile_bio_image_url")
	private String							bioImageUrl;

	/**
	 * Bio Text
	 */
	@SerializedName("profile_bio_text")
	private String							bioText;

	/**
	 * Galerie Url
	 */
	@SerializedName("profile_gallery_url")
	private String							galleryUrl;

	/**
	 * Größe
	 */
	private int								height;

	/**
	 * Gewicht
	 */
	private int								weight;

	/**
	 * Spielezähler
	 */
	@SerializedName("match_counts")
	private DfbPlayerMatchCounts	matchCounts;

	/**
	 * Performance Daten pro Saison
	 */
	@SerializedName("performance_data")
	private List<DfbPlayerPerformanceData>	performanceData;

	/**
	 * Erfolge des Spielers
	 */
	@SerializedName("person_achievements")
	private List<DfbPlayerAchievement>		playerAchievements;

	/**
	 * Erfolge
	 */
	@SerializedName("team_achievements")
	private List<DfbPlayerTeamAchievement>	teamAchievements;



	/**
	 * Größe.
	 *
	 * @return
	 */
	public int getHeight() {
		// Height and weight are primitive ints, so a missing key leaves 0, which cannot be told
		// apart from a delivered 0.
		return height;
	}


	/**
	 * Gewicht.
	 *
	 * @return
	 */
	public int getWeight() {
		return weight;
	}


	/**
	 * Bio Bild URL.
	 *
	 * @return
	 */
	public String getBioImageUrl() {
		return bioImageUrl == null ? "" : bioImageUrl;
	}


	/**
	 * Bio Text.
	 *
	 * @return
	 */
	public String getBioText() {
		return bioText == null ? "" : bioText;
	}


	/**
	 * URL zur Galerie.
	 *
	 * @return
	 */
	public String getGalleryUrl() {
		// Unlike the bio image and bio text, the gallery URL has no "" fallback and may be null.
		return galleryUrl;
	}


	/**
	 * Match Counts.
	 *
	 * @return
	 */
	public DfbPlayerMatchCounts getMatchCounts() {
		return matchCounts;
	}


	/**
	 * Performance Daten des Spielers.
	 *
	 * @return
	 */
	public List<DfbPlayerPerformanceData> getPerformanceData() {
		// Performance data and both achievement lists are null when their keys are absent, not
		// empty.
		return performanceData;
	}


	/**
	 * Erfolge des Spielers
	 *
	 * @return
	 */
	public List<DfbPlayerAchievement> getPlayerAchievements() {
		return playerAchievements;
	}


	/**
	 * Erfolge der Teams des Spielers
	 *
	 * @return
	 */
	public List<DfbPlayerTeamAchievement> getTeamAchievements() {
		return teamAchievements;
	}

}
