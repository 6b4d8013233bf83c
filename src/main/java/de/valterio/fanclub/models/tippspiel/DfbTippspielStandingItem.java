/*
 * Builds a standings table keyed by place plus a team-id-to-name lookup, each map created lazily
 * by its add method.
 */
package de.valterio.fanclub.models.tippspiel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * POJO - Tippspiel Tabelle
 *
 */
public class DfbTippspielStandingItem
{

	private HashMap<String, ArrayList<DfbTippspielStandingTeam>>	standings;
	private HashMap<String, String>									teams;



	/**
	 * Returns null until addStanding has been called at least once.
	 */
	public HashMap<String, ArrayList<DfbTippspielStandingTeam>> getStanding() {
		return standings;
	}


	/**
	 * A second row for the same place replaces the earlier one, since HashMap.put overwrites an
	 * existing key.
	 */
	public void addStanding(final String platz, final ArrayList<DfbTippspielStandingTeam> row) {
		if (standings == null) {
			standings = new HashMap<String, ArrayList<DfbTippspielStandingTeam>>();
		}
		standings.put(platz, row);
	}


	public HashMap<String, String> getTeams() {
		return teams;
	}


	/**
	 * Same lazy creation as addStanding; a repeated teamId keeps only the last name.
	 */
	public void addTeam(final String teamId, final String name) {
		if (teams == null) {
			teams = new HashMap<String, String>();
		}
		teams.put(teamId, name);
	}

}
