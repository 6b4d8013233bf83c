package de.valterio.fanclub.models.team.match;

import com.google.gson.annotations.SerializedName;

import de.valterio.fanclub.models.team.DfbMatchFinalResult;
import de.valterio.fanclub.models.team.DfbMatchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * POJO - Spieldetail - Hauptobjekt
 *
 */
public class DfbMatchDetails
{

	/**
	 * Id des Spiels
	 */
	@SerializedName("match_id")
	private String				id;

	/**
	 * Name der Saison
	 */
	private String							seasonName;

	/**
	 * Datum
	 */
	@SerializedName("match_date")
	private String							date;

	/**
	 * Ist das Spiel ausverkauft?
	 */
	@SerializedName("sold_out")
	boolean									soldOut;

	/**
	 * Name der Runde
	 */
	@SerializedName("round_name")
	private String							roundName;

	/**
	 * Name des Stadiums
	 */
	private String							venue;

	/**
	 * Name der Stadt
	 */
	private String							town;

	/**
	 * Land
	 */
	private String							country;

	/**
	 * Besucherzahl, Zuschauerzahl
	 */
	private String							visitors;

	/**
	 * Teamdetail des Heimteams
	 */
	@SerializedName("team_home")
	private DfbMatchTeam					home;

	/**
	 * Teamdetail des Auswärtsteams
	 */
	@SerializedName("team_away")
	private DfbMatchTeam					away;

	/**
	 * Endergebnis
	 */
	@SerializedName("final_results")
	private DfbMatchFinalResult				finalResults;

	/**
	 * Ergebnis erste Halbzeit
	 */
	@SerializedName("firsthalf_results")
	private DfbMatchResult					firstHalfResults;

	/**
	 * Ergebnis zweite Halbzeit
	 */
	@SerializedName("secondhalf_results")
	private DfbMatchResult					secondHalfResults;

	/**
	 * Ergebnis Verlängerung
	 */
	@SerializedName("overtime_results")
	private DfbMatchResult					overTimeResults;

	/**
	 * Spielereignisse
	 */
	@SerializedName("match_progress_events")
	private List<DfbMatchEvent>				events;

	/**
	 * Schiedsrichter
	 */
	private List<DfbMatchReferee>			referees;

	/**
	 * Elfmeterschießen
	 */
	@SerializedName("pso_events")
	private List<DfbMatchEvent>				eventsPenalty;



	/**
	 * Name der Saison
	 */
	public String getSeasonName() {
		// This field has no @SerializedName, so its JSON key follows the Gson field naming policy.
		// The setter lets callers fill it after parsing.
		return seasonName;
	}


	/**
	 * Name der Saison
	 */
	public void setSeasonName(String seasonName) {
		this.seasonName = seasonName;
	}


	/**
	 * Id des Spiels.
	 *
	 * @return
	 */
	public String getId() {
		return id;
	}


	/**
	 * Datum des Spiels.
	 *
	 * @return
	 */
	public String getDate() {
		// Never returns null: a missing match_date becomes "", so callers test for empty, not for
		// null.
		return date == null ? "" : date;
	}


	/**
	 * Ausverkauft?
	 *
	 * @return
	 */
	public boolean isSoldOut() {
		// The field is a primitive, so an absent sold_out key leaves it false, which cannot be
		// told apart from an explicit false.
		return soldOut;
	}


	/**
	 * Liefert den Namen der Runde.
	 *
	 * @return
	 */
	public String getRoundName() {
		return roundName;
	}


	/**
	 * Liefert den Namen des Stadiums.
	 *
	 * @return
	 */
	public String getVenue() {
		return venue == null ? "" : venue;
	}


	/**
	 * Liefert die Stadt.
	 *
	 * @return
	 */
	public String getTown() {
		return town == null ? "" : town;
	}


	/**
	 * Liefert das Land.
	 *
	 * @return
	 */
	public String getCountry() {
		return country == null ? "" : country;
	}


	/**
	 * Liefert die Zuschauerzahl.
	 *
	 * @return
	 */
	public String getVisitors() {
		// Unlike the other getters, this one writes "" back into the field, so after the first
		// call visitors is no longer null.
		if (visitors == null) {
			visitors = "";
		}
		return visitors;
	}


	/**
	 * Info zum Heim-Team.
	 *
	 * @return
	 */
	public DfbMatchTeam getHome() {
		// Home, away and all result getters return null when their key is absent; no fallback
		// object is created.
		return home;
	}


	/**
	 * Info zum Auswärtsteam.
	 *
	 * @return
	 */
	public DfbMatchTeam getAway() {
		return away;
	}


	/**
	 * Infos zum Endergebnis.
	 *
	 * @return
	 */
	public DfbMatchFinalResult getFinalResults() {
		return finalResults;
	}


	/**
	 * Infos zum Ergebnis in der ersten Halbzeit.
	 *
	 * @return
	 */
	public DfbMatchResult getFirstHalfResults() {
		return firstHalfResults;
	}


	/**
	 * Inro zum Ergebnis in der zweiten Halbzeit.
	 *
	 * @return
	 */
	public DfbMatchResult getSecondHalfResults() {
		return secondHalfResults;
	}


	/**
	 * Infos zum Ergebnis in der Verlängerung.
	 *
	 * @return
	 */
	public DfbMatchResult getOverTimeResults() {
		return overTimeResults;
	}


	/**
	 * Liste mit den Ereignissen.
	 *
	 * @return
	 */
	public List<DfbMatchEvent> getEvents() {
		// Null until the JSON supplies match_progress_events or addEvent or setEvents is called.
		return events;
	}


	/**
	 * Events setzen.
	 *
	 * @param events
	 */
	public void setEvents(final List<DfbMatchEvent> events) {
		// Stores the given list itself, so later changes by the caller show up here. A null list
		// is accepted.
		this.events = events;
	}


	/**
	 * Liste mit den Schiedsrichtern.
	 *
	 * @return
	 */
	public List<DfbMatchReferee> getReferees() {
		return referees;
	}


	/**
	 * Liste mit den Elfmeterschießen Ereignissen.
	 *
	 * @return
	 */
	public List<DfbMatchEvent> getEventsPenalty() {
		// Penalty shoot-out events stay in their own list; addEvent never adds to it.
		return eventsPenalty;
	}


	/**
	 * Neuens Event zur Liste hinzufügen.
	 *
	 * @param event
	 */
	public void addEvent(final DfbMatchEvent event) {
		// Creates the list on first use, so events can still be appended when the JSON had no
		// match_progress_events key.
		if (events == null) {
			events = new ArrayList<DfbMatchEvent>();
		}
		events.add(event);
	}

}
