/*
 * Reads a team highscore XML into a top-10 list and one separate item for the user element.
 * startElement creates the list on top10 and a new item for each rank. A user element creates both
 * a fresh current item and a non-null adminItem marker. endElement fills the current item from
 * child texts and, when rank or user closes, files it. Once user has started, later rank elements
 * neither create nor add items.
 */
package de.valterio.fanclub.parser.xml.tippspiel;

import android.content.Context;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import de.valterio.fanclub.models.tippspiel.DfbTippspielTeamHighscoreItem;

import java.util.ArrayList;
import java.util.Map;

public class DfbTippspielTeamHighscoreHandler extends LaolaXMLParserEventHandler {

	private final String
		TIPPSPIEL_TAG = "tippspiel",
		TOP10_TAG = "top10",
		RANK_TAG = "rank",
		USER_TAG = "user",
		POSITION_TAG = "position",
		OLDPOSITION_TAG = "oldPosition",
		ADMIN_TAG = "admin",
		TEAMNAME_TAG = "teamname",
		POINTS_TAG = "points";

	// XML data fields
	private ArrayList<DfbTippspielTeamHighscoreItem> top10Items;
	/**
	 * The item that child elements write into, shared by rank entries and the user entry.
	 */
	private DfbTippspielTeamHighscoreItem currentItem;
	private DfbTippspielTeamHighscoreItem adminItem;

	public DfbTippspielTeamHighscoreHandler(Context context, String url) {
		super(context, url);
	}

	@Override
	public void startElement(String name, Map<String, String> attribute) {
		if (name.equals(TIPPSPIEL_TAG)) {
		} else if (name.equals(TOP10_TAG)) {
			top10Items = new ArrayList<DfbTippspielTeamHighscoreItem>();
		} else if (name.equals(RANK_TAG) && adminItem == null) {
			currentItem = new DfbTippspielTeamHighscoreItem();
		} else if (name.equals(USER_TAG)) {
			currentItem = new DfbTippspielTeamHighscoreItem();
			adminItem = new DfbTippspielTeamHighscoreItem();
		}
	}

	public void endElement(String name, String chars) {
		if (name.equals(POSITION_TAG)) {
			// Null or blank text falls back to 0: <position/> gives 0 and <position>4</position>
			// gives 4. Non-numeric text still throws.
			String val = "0";
			if (chars != null && chars.trim().length() > 0) {
				val = chars;
			}
			currentItem.setPosition(Integer.parseInt(val));
		} else if (name.equals(OLDPOSITION_TAG)) {
			String val = "0";
			if (chars != null && chars.trim().length() > 0) {
				val = chars;
			}
			currentItem.setOldPosition(Integer.parseInt(val));
		} else if (name.equals(ADMIN_TAG)) {
			currentItem.setAdminname(chars);
		} else if (name.equals(TEAMNAME_TAG)) {
			currentItem.setTeamname(chars);
		} else if (name.equals(POINTS_TAG)) {
			String val = "0";
			if (chars != null && chars.trim().length() > 0) {
				val = chars;
			}
			currentItem.setPoints(Integer.parseInt(val));
		}
		// A rank entry is added only while no user element has started and only when getPosition()
		// is non-null.
		if (name.equals(RANK_TAG) && adminItem == null && currentItem.getPosition() != null) {
			top10Items.add(currentItem);
		} else if (name.equals(USER_TAG) && adminItem != null) {
			// Replaces the placeholder created at user start with the filled current item.
			adminItem = currentItem;
		} else if (name.equals(TIPPSPIEL_TAG)) {

		}
	}

	public ArrayList<DfbTippspielTeamHighscoreItem> getTop10() {
		return this.top10Items;
	}

	public DfbTippspielTeamHighscoreItem getAdmin() {
		return this.adminItem;
	}

	@Override
	public void endDoc() {
	}

	@Override
	public void startDoc() {
	}
}
