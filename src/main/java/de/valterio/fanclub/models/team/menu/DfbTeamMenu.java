package de.valterio.fanclub.models.team.menu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * POJO - Team Menu
 *
 */
public class DfbTeamMenu
{

	/**
	 * Lineup
	 */
	private String						lineup;

	/**
	 * Details
	 */
	private List<DfbTeamMenuItem>		items;
	
	/**
	 * Lineup Selected
	 */
	@SerializedName("lineup_selected")
	private boolean						lineupSelected;


	/**
	 * Lineup.
	 *
	 * @return
	 */
	public String getLineup() {
		return lineup;
	}


	/**
	 * Unterpunkte.
	 *
	 * @return
	 */
	public List<DfbTeamMenuItem> getItems() {
		// Null, not an empty list, when the items key is absent.
		return items;
	}
	
	
	/**
	 * Lineup Selected true/false.
	 * 
	 * @return
	 */
	public boolean isLineupSelected() {
		// The field is a primitive, so a missing lineup_selected key reads as false.
		return lineupSelected;
	}

}
