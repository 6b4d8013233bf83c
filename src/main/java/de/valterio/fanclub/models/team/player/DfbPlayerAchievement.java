/*
 * Holds an achievement's name and description, both readable through getters only, with no setters
 * here.
 */
package de.valterio.fanclub.models.team.player;

/**
 * POJO - Erfolg des Spielers
 *
 */
public class DfbPlayerAchievement
{
	private String	name;
	private String	description;


	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
