/*
 * Carries a tipping-game statistics result: a list of per-game point entries, two
 * String-to-Integer maps and eight text values. The object only stores what its setters hand it
 * and computes nothing itself. The list and maps are kept by reference, so later changes made by
 * the caller show up here. The text fields start as "", while the list and maps start as null.
 */
package de.valterio.fanclub.models.tippspiel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * POJO - Tippspiel Stats
 *
 */
public class DfbTippspielStatsItem
{

	/**
	 * Statistiken per Spiel
	 */
	private ArrayList<DfbTippspielStatsGameItem>	statsGames;

	/**
	 * Punktequellen
	 */
	private HashMap<String, Integer>				pointsSource;

	/**
	 * Tippquellen
	 */
	private HashMap<String, Integer>				tipsSource;

	/**
	 * Oft ein Tor daneben getippt 
	 */
	private String	einTorDanebenGetippt = "";
	
	/**
	 * Moegliche Platzierung
	 */
	private String	moeglichePlatzierung = "";
	
	/**
	 * Platzierung ohne Joker
	 */
	private String	platzierungOhneJoker = "";
	
	/**
	 * Beste Platzierung
	 */
	private String	bestePlatzierung = "";
	
	/**
	 * Meiste Jokertipps auf
	 */
	private String	meisteJokerAuf = "";
	
	/**
	 * Wenigste Jokertipps auf
	 */
	private String	wenigsteJokerAuf = "";
	
	/**
	 * Beste Runde
	 */
	private String	besteRunde = "";
	
	/**
	 * Schlechteste Runde
	 */
	private String	schlechtesteRunde = "";
	
	
	


	/**
	 * Statistiken per Spiel.
	 *
	 * @return
	 */
	public ArrayList<DfbTippspielStatsGameItem> getStatsGames() {
		// Null until setStatsGames is called; there is no default list.
		return statsGames;
	}


	/**
	 * Statistiken per Spiel.
	 *
	 * @param statsGames
	 */
	public void setStatsGames(final ArrayList<DfbTippspielStatsGameItem> statsGames) {
		// Stores the caller's list itself, not a copy.
		this.statsGames = statsGames;
	}


	/**
	 * Punktequellen.
	 *
	 * @return
	 */
	public HashMap<String, Integer> getPointsSource() {
		// Null until setPointsSource is called; a missing key yields a null Integer, which throws
		// if unboxed to int.
		return pointsSource;
	}


	/**
	 * Punktequellen.
	 *
	 * @param pointsSource
	 */
	public void setPointsSource(final HashMap<String, Integer> pointsSource) {
		this.pointsSource = pointsSource;
	}


	/**
	 * Tippquellen.
	 *
	 * @return
	 */
	public HashMap<String, Integer> getTipsSource() {
		// Follows the same null rules as getPointsSource.
		return tipsSource;
	}


	/**
	 * Tippquellen.
	 *
	 * @param tipsSource
	 */
	public void setTipsSource(final HashMap<String, Integer> tipsSource) {
		this.tipsSource = tipsSource;
	}



	/**
	 * These text getters return "" rather than null unless a setter was given null.
	 */
	public String getEinTorDanebenGetippt() {
		return einTorDanebenGetippt;
	}


	/**
	 * No null check: passing null here makes getEinTorDanebenGetippt return null, and the other
	 * text setters behave the same way.
	 */
	public void setEinTorDanebenGetippt(String einTorDanebenGetippt) {
		this.einTorDanebenGetippt = einTorDanebenGetippt;
	}


	public String getMoeglichePlatzierung() {
		return moeglichePlatzierung;
	}


	public void setMoeglichePlatzierung(String moeglichePlatzierung) {
		this.moeglichePlatzierung = moeglichePlatzierung;
	}


	public String getPlatzierungOhneJoker() {
		return platzierungOhneJoker;
	}


	public void setPlatzierungOhneJoker(String platzierungOhneJoker) {
		this.platzierungOhneJoker = platzierungOhneJoker;
	}


	public String getBestePlatzierung() {
		return bestePlatzierung;
	}


	public void setBestePlatzierung(String bestePlatzierung) {
		this.bestePlatzierung = bestePlatzierung;
	}


	public String getMeisteJokerAuf() {
		return meisteJokerAuf;
	}


	public void setMeisteJokerAuf(String meisteJokerAuf) {
		this.meisteJokerAuf = meisteJokerAuf;
	}


	public String getWenigsteJokerAuf() {
		return wenigsteJokerAuf;
	}


	public void setWenigsteJokerAuf(String wenigsteJokerAuf) {
		this.wenigsteJokerAuf = wenigsteJokerAuf;
	}


	/**
	 * Plain text, not a number, so callers must parse it themselves if they need a round value.
	 */
	public String getBesteRunde() {
		return besteRunde;
	}


	public void setBesteRunde(String besteRunde) {
		this.besteRunde = besteRunde;
	}


	public String getSchlechtesteRunde() {
		return schlechtesteRunde;
	}


	public void setSchlechtesteRunde(String schlechtesteRunde) {
		this.schlechtesteRunde = schlechtesteRunde;
	}

}
