/*
 * Reads a prediction-game highscore feed into a top-ten list and a separate entry for the current
 * user, which callers read through getTop10 and getUser. startElement creates a fresh item at each
 * rank or user element. endElement fills the open item from its child elements and files it when
 * the rank or user element closes. Child values are normalised: a blank position becomes 0, a
 * blank team name becomes "-", and negative points become 0.
 */
package de.valterio.fanclub.parser.xml.tippspiel;

import android.content.Context;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;
import at.elralix.misc.LaolaConversion;

import de.valterio.fanclub.models.tippspiel.DfbTippspielHighscoreItem;

import java.util.ArrayList;
import java.util.Map;

public class DfbTippspielHighscoreHandler extends LaolaXMLParserEventHandler {

	private final String TIPPSPIEL_TAG = "tippspiel";
	private final String TOP10_TAG = "top10";
	private final String RANK_TAG = "rank";
	private final String USER_TAG = "user";
	private final String POSITION_TAG = "position";
	private final String OLDPOSITION_TAG = "oldPosition";
	private final String USERNAME_TAG = "username";
	private final String TEAMNAME_TAG = "teamname";
	private final String POINTS_TAG = "points";

	private DfbTippspielHighscoreItem currentItem;
	private DfbTippspielHighscoreItem userItem;

	/**
	 * Stays null when the feed has no top10 element, so getTop10 then returns null.
	 */
	private ArrayList<DfbTippspielHighscoreItem> top10Items;

	public DfbTippspielHighscoreHandler(Context context, String url) {
		super(context, url);
	}

	@Override
	public void endDoc() {
	}

	@Override
	public void startDoc() {

	}

	@Override
	public void startElement(String element, Map<String, String> attributes) {
		if (!element.equals(TIPPSPIEL_TAG)) {
			if (element.equals(TOP10_TAG)) {
				this.top10Items = new ArrayList<DfbTippspielHighscoreItem>();
			} else if (element.equals(RANK_TAG)) {
				currentItem = new DfbTippspielHighscoreItem();
			} else if (element.equals(USER_TAG)) {
				currentItem = new DfbTippspielHighscoreItem();
				// Setting userItem here also marks that the user section has started, so rank
				// elements that close after this point are no longer added to the top ten.
				userItem = new DfbTippspielHighscoreItem();
			}
		}
	}

	@Override
	public void endElement(String element, String content) {
		if (element.equals(POSITION_TAG)) {
			if (content == null || content.trim().length() <= 0)
				content = "0";
			currentItem.setPosition(LaolaConversion
					.makeSafeIntegerConversion(content));
		} else if (element.equals(OLDPOSITION_TAG)) {
			if (content == null || content.trim().length() <= 0)
				content = "0";
			currentItem.setOldPosition(LaolaConversion
					.makeSafeIntegerConversion(content));
		} else if (element.equals(USERNAME_TAG)) {
			// The username is stored as given, including null or blank text.
			currentItem.setUsername(content);
		} else if (element.equals(TEAMNAME_TAG)) {
			// TODO: or better show as default: no team entered?
			if (content == null || content.trim().length() <= 0)
				content = "-";
			currentItem.setTeamname(content);
		} else if (element.equals(POINTS_TAG)) {
			int points = LaolaConversion.makeSafeIntegerConversion(content);
			// Points are clamped at zero, so -3 is stored as 0.
			currentItem.setPoints(points < 0 ? 0 : points);
		}

		// Store the finished item in the top 10 list or as the user item
		if (element.equals(RANK_TAG) && userItem == null)
			top10Items.add(currentItem);
		else if (element.equals(USER_TAG) && userItem != null)
			userItem = currentItem;
		else if (element.equals(TIPPSPIEL_TAG))
		;

	}

	public ArrayList<DfbTippspielHighscoreItem> getTop10() {
		return top10Items;
	}

	public DfbTippspielHighscoreItem getUser() {
		return userItem;
	}
}
