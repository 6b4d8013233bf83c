/*
 * Builds the prediction-game overview, which groups league entries by category heading, and hands
 * it to the shared DfbTippspielData instance when the document ends. startDoc creates the map, and
 * startElement opens either a league list or a single league. endElement fills the open league,
 * appends it when it closes, and files the list under the heading text when the category closes.
 */
package de.valterio.fanclub.parser.xml.tippspiel;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import de.valterio.fanclub.models.tippspiel.DfbTippspielOverview;
import de.valterio.fanclub.providers.DfbTippspielData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DfbTippspielOverviewHandler extends LaolaXMLParserEventHandler {

	private final static String HEADING_TAG = "heading";
	private final static String CATEGORY_TAG = "category";
	private final static String LEAGUES_TAG = "leagues";
	private final static String LEAGUE_TAG = "league";
	private final static String ID_TAG = "id";
	private final static String TITLE_TAG = "title";
	private final static String ONLINE_TAG = "online";
	private final static String PICTURE_TAG = "picture";
	private final static String TEXT_TAG = "text";
	private final static String TABLE_TAG = "table";

	/**
	 * Insertion order is kept, so categories appear in feed order; a repeated heading replaces the
	 * earlier list under the same key.
	 */
	private LinkedHashMap<String, ArrayList<DfbTippspielOverview>> leagues = null;
	private String currentCategory = null;
	private ArrayList<DfbTippspielOverview> currentLeagues = null;
	private DfbTippspielOverview currentLeague = null;

	public DfbTippspielOverviewHandler(Context context, String url, Bundle extras) {
		super(context, url, extras);
	}

	@Override
	public void startDoc() {
		leagues = new LinkedHashMap<String, ArrayList<DfbTippspielOverview>>();
	}

	@Override
	public void endDoc() {
		DfbTippspielData.getInstance().setOverview(leagues);
	}

	@Override
	public void startElement(String element, Map<String, String> attributes) {
		if (element.equals(LEAGUES_TAG)) {
			currentLeagues = new ArrayList<DfbTippspielOverview>();
		} else if (element.equals(LEAGUE_TAG)) {
			currentLeague = new DfbTippspielOverview();
		}
	}

	@Override
	public void endElement(String element, String content) {

		// The heading has to close before its category does, because the category is stored only
		// when both a heading and a league list are pending.
		if (element.equals(HEADING_TAG)) {
			currentCategory = content;
		} else if (element.equals(LEAGUE_TAG) && currentLeagues != null) {
			currentLeagues.add(currentLeague);
			currentLeague = null;
		} else if (element.equals(CATEGORY_TAG) && currentLeagues != null
				&& currentCategory != null) {
			leagues.put(currentCategory, currentLeagues);
			currentCategory = null;
			currentLeagues = null;
		} else if (currentLeague != null) {
			if (element.equals(ID_TAG)) {
				currentLeague.setId(content);
			} else if (element.equals(TITLE_TAG)) {
				currentLeague.setTitle(content);
			} else if (element.equals(ONLINE_TAG)) {
				// Only the text "1", after trimming, marks a league as online; "0" or "yes" give
				// false.
				currentLeague.setOnline(content.trim().equals("1") ? true
						: false);
			} else if (element.equals(PICTURE_TAG)) {
				currentLeague.setPicture(content);
			} else if (element.equals(TEXT_TAG)) {
				currentLeague.setText(content);
			} else if (element.equals(TABLE_TAG)) {
				currentLeague.setStandingUrl(content);
			}
		}
	}
}
