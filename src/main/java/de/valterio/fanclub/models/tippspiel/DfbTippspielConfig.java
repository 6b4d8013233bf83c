package de.valterio.fanclub.models.tippspiel;

/**
 * POJO - Tippspiel Konfiguration
 *
 */
public class DfbTippspielConfig
{

	/**
	 * Haupt URL
	 */
	private String	mainUrl;

	/**
	 * Bild URL
	 */
	private String	imageUrl;

	/**
	 * Tabellen URL
	 */
	private String	standingUrl;

	/**
	 * Ligen URL
	 */
	private String	leaguesUrl;

	/**
	 * Tipp-Spiel URL
	 */
	private String	tipsUrl;

	/**
	 * Highscore URL
	 */
	private String	highscoreUrl;

	/**
	 * Team Highscore URL
	 */
	private String	teamHighscoreUrl;

	/**
	 * Fanclub Highscore URL
	 */
	private String	fanclubHighscoreUrl;

	/**
	 * URL zum Gr√ºnden eines Teams
	 */
	private String	teamFoundUrl;

	/**
	 * URL zum Beitreten eines Teams
	 */
	private String	teamJoinUrl;

	/**
	 * URL zur Abfrage, ob es das Team in der Saison schon gibt
	 */
	private String	teamExistsUrl;

	/**
	 * URL zum abfragen der aktuellen Teammitglieder
	 */
	private String	teamMembersUrl;

	/**
	 * URL zum abfragen der aktuellen Teamkommentare
	 */
	private String	teamCommentsUrl;

	/**
	 * URL zum speichern eines neuen Teamkommentar
	 */
	private String	teamNewCommentUrl;

	/**
	 * URL zum einladen eines neuen Mitglieds in der Team
	 */
	private String	teamInviteUrl;

	/**
	 * URL zum verlassen einer Team
	 */
	private String	teamLeaveUrl;

	/**
	 * URL zum speichern eines neuen Tipps
	 */
	private String	tipSaveUrl;

	/**
	 * Settings - Get URL
	 */
	private String	settingsGetUrl;

	/**
	 * Settings - Set URL
	 */
	private String	settingsSetUrl;

	/**
	 * URL fuer Regeln
	 */
	private String	rulesUrl;

	/**
	 * URL fuer Hilfe
	 */
	private String	helpUrl;

	/**
	 * URL fuer Fanclub
	 */
	private String	fanclubUrl;

	/**
	 * URL fuer die Statistik
	 */
	private String	statsMetaUrl;

	/**
	 * Url um die Details fuer ein Tipp nachzuladen
	 */
	private String	statsMoreUrl;



	/**
	 * Hauptseiten URL.
	 *
	 * @return
	 */
	public String getMainUrl() {
		// No getter here substitutes a default, and the class has no setters or constructor. Every
		// URL therefore stays null unless the fields are filled by reflection, so check for null
		// before using one.
		return mainUrl;
	}


	/**
	 * Bild URL.
	 *
	 * @return
	 */
	public String getImageUrl() {
		return imageUrl;
	}


	/**
	 * Tabellen-Url.
	 *
	 * @return
	 */
	public String getStandingUrl() {
		// Each URL is stored on its own; none is built from mainUrl or from another field.
		return standingUrl;
	}


	/**
	 * Liga Tabellen im Tippspiel-Bereich URL.
	 *
	 * @return
	 */
	public String getLeaguesUrl() {
		return leaguesUrl;
	}


	/**
	 * Tippen URL.
	 *
	 * @return
	 */
	public String getTipsUrl() {
		return tipsUrl;
	}


	/**
	 * Highscore URL.
	 *
	 * @return
	 */
	public String getHighscoreUrl() {
		return highscoreUrl;
	}


	/**
	 * Team Highscore URL.
	 *
	 * @return
	 */
	public String getTeamHighscoreUrl() {
		return teamHighscoreUrl;
	}


	/**
	 * Fanclub Highscore URL.
	 *
	 * @return
	 */
	public String getFanclubHighscoreUrl() {
		return fanclubHighscoreUrl;
	}


	/**
	 * Gruenden eines Teams.
	 *
	 * @return
	 */
	public String getTeamFoundUrl() {
		return teamFoundUrl;
	}


	/**
	 * Teambeitritt.
	 *
	 * @return
	 */
	public String getTeamJoinUrl() {
		return teamJoinUrl;
	}


	/**
	 * Liefert die URL zum abfragen, ob ein Team in der aktuellen Saison existiert.
	 *
	 * @return
	 */
	public String getTeamExistsUrl() {
		return teamExistsUrl;
	}


	/**
	 * Liefert die URL zum abfragen der aktuellen Team Mitglieder.
	 *
	 * @return
	 */
	public String getTeamMembersUrl() {
		return teamMembersUrl;
	}


	/**
	 * URL zum abfragen der neusten Team Kommentare.
	 *
	 * @return
	 */
	public String getTeamCommentsUrl() {
		return teamCommentsUrl;
	}


	/**
	 * Liefert die URL zum speichern eines neuen Team Kommentars.
	 *
	 * @return
	 */
	public String getTeamNewCommentUrl() {
		return teamNewCommentUrl;
	}


	/**
	 * URL zum einladen eines neuen Team Mitglieds.
	 *
	 * @return
	 */
	public String getTeamInviteUrl() {
		return teamInviteUrl;
	}


	/**
	 * Liefert URL zum austeigen aus einer Team.
	 *
	 * @return
	 */
	public String getTeamLeaveUrl() {
		return teamLeaveUrl;
	}


	/**
	 * URL zum speichern eines neuen Tipps.
	 *
	 * @return
	 */
	public String getTipSaveUrl() {
		return tipSaveUrl;
	}


	/**
	 * URL um Einstellungen anzufragen.
	 *
	 * @return
	 */
	public String getSettingsGetUrl() {
		// settingsGetUrl and settingsSetUrl are separate fields, so reading settings and saving
		// them use different URLs.
		return settingsGetUrl;
	}


	/**
	 * URL um Einstellungen zu speichern.
	 *
	 * @return
	 */
	public String getSettingsSetUrl() {
		return settingsSetUrl;
	}


	/**
	 * URL fuer die Regeln.
	 *
	 * @return
	 */
	public String getRulesUrl() {
		return rulesUrl;
	}


	/**
	 * URL fuer die Hilfe.
	 *
	 * @return
	 */
	public String getHelpUrl() {
		return helpUrl;
	}


	/**
	 * URL fuer den Fanclub.
	 *
	 * @return
	 */
	public String getFanclubUrl() {
		return fanclubUrl;
	}


	/**
	 * URL fuer die Meta-Daten der Statistik
	 *
	 * @return
	 */
	public String getStatsMetaUrl() {
		// statsMetaUrl and statsMoreUrl are independent; one may be set while the other is null.
		return statsMetaUrl;
	}


	/**
	 * URL um die Details fuer ein Tipp nachzuladen
	 *
	 * @return
	 */
	public String getStatsMoreUrl() {
		return statsMoreUrl;
	}

}
