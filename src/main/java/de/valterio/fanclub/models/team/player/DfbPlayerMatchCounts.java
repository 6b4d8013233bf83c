package de.valterio.fanclub.models.team.player;

/**
 * POJO - Siege, Unentschieden und Niederlagen des Spielers
 *
 */
public class DfbPlayerMatchCounts
{
	private int	won;
	private int	even;
	private int	lost;


	public int getWon() {
		return won;
	}

	public int getEven() {
		return even;
	}

	public int getLost() {
		return lost;
	}
}
