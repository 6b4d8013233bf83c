/*
 * Reads a tip-round XML into a list of tip items, together with the current round and the round
 * count. The tippspiel start element creates the list and reads the round and anzrounds
 * attributes. Each game element opens a new item, its child texts fill it, and its closing tag
 * appends it. startDoc resets nothing, so an attribute absent from a document leaves the value
 * from earlier parsing, or 0.
 */
package de.valterio.fanclub.parser.xml.tippspiel;

import android.content.Context;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import de.valterio.fanclub.models.tippspiel.DfbTippspielTipItem;

import java.util.ArrayList;
import java.util.Map;

public class DfbTippspielTipHandler extends LaolaXMLParserEventHandler {

	private final String TIPPSPIEL_TAG = "tippspiel";

	private final String ROUND_TAG = "round";

	private final String ANZROUND_TAG = "anzrounds";

	private final String GAME_TAG = "game";

	private final String GAMEID_TAG = "gameId";

	private final String DATE_TAG = "date";

	private final String TIME_TAG = "time";

	private final String TEAMNAME1_TAG = "teamname1";

	private final String TEAMID1_TAG = "teamId1";

	private final String TEAMICONID1_TAG = "teamIconId1";

	private final String TEAMNAME2_TAG = "teamname2";

	private final String TEAMID2_TAG = "teamId2";

	private final String TEAMICONID2_TAG = "teamIconId2";

	private final String RESULTAWAY_TAG = "resultAway";

	private final String RESULTHOME_TAG = "resultHome";

	private final String TIPHOME_TAG = "tipHome";

	private final String TIPAWAY_TAG = "tipAway";

	private final String JOKER_TAG = "joker";

	private final String POINTS_TAG = "points";
	
	private final String TENDENCY_TAG = "tendency";

	/**
	 * Current round from the round attribute: 1 when the attribute is present but not an integer,
	 * unchanged when it is absent.
	 */
	private int currentRound;
	/**
	 * Round count from the anzrounds attribute, with the same fallback rules as currentRound.
	 */
	private int maxRounds;

	private ArrayList<DfbTippspielTipItem> tips;
	private DfbTippspielTipItem currentTip;

	public DfbTippspielTipHandler(Context context, String url) {
		super(context, url);
	}

	@Override
	public void startDoc() {
	}

	@Override
	public void startElement(String name, Map<String, String> attribute) {
		if (name.equals(TIPPSPIEL_TAG)) {
			// The list exists only after tippspiel opens; getTips returns null before that.
			this.tips = new ArrayList<DfbTippspielTipItem>();

			if (attribute.containsKey(ROUND_TAG)) {
				try {
					this.currentRound = Integer.parseInt(attribute.get(ROUND_TAG));
				} catch (NumberFormatException e) {
					// Fallback for a non-numeric attribute; for example, round="x" gives 1.
					this.currentRound = 1;
				}
			}

			if (attribute.containsKey(ANZROUND_TAG)) {
				try {
					this.maxRounds = Integer.parseInt(attribute.get(ANZROUND_TAG));
				} catch (NumberFormatException e) {
					this.maxRounds = 1;
				}
			}
		} else if (name.equals(GAME_TAG)) {
			this.currentTip = new DfbTippspielTipItem();
		}
	}

	public void endElement(String name, String chars) {
		// Null or blank text is ignored, so empty children leave the item's defaults. Non-blank
		// text reaches Long.parseLong or Integer.parseInt untrimmed, and those throw on
		// non-numeric input.
		if (chars != null && chars.trim().length() > 0) {
			if (name.equals(GAMEID_TAG)) {
				this.currentTip.setGameId(Long.parseLong(chars));
			} else if (name.equals(DATE_TAG)) {
				this.currentTip.setDate(chars);
			} else if (name.equals(TIME_TAG)) {
				this.currentTip.setTime(chars);
			} else if (name.equals(TEAMNAME1_TAG)) {
				this.currentTip.setTeamname1(chars);
			} else if (name.equals(TEAMID1_TAG)) {
				this.currentTip.setTeamId1(Long.parseLong(chars));
			} else if (name.equals(TEAMICONID1_TAG)) {
				this.currentTip.setTeamIconId1(chars);
			} else if (name.equals(TEAMNAME2_TAG)) {
				this.currentTip.setTeamname2(chars);
			} else if (name.equals(TEAMID2_TAG)) {
				this.currentTip.setTeamId2(Long.parseLong(chars));
			} else if (name.equals(TEAMICONID2_TAG)) {
				this.currentTip.setTeamIconId2(chars);
			} else if (name.equals(RESULTHOME_TAG)) {
				// A negative result is shown as "-": -1 gives "-", while 2 gives "2".
				int res = Integer.parseInt(chars);
				String resStr = "-";
				if (res >= 0) {
					resStr = res + "";
				}
				this.currentTip.setResultHome(resStr);
			} else if (name.equals(RESULTAWAY_TAG)) {
				int res = Integer.parseInt(chars);
				String resStr = "-";
				if (res >= 0) {
					resStr = res + "";
				}
				this.currentTip.setResultAway(resStr);
			} else if (name.equals(TIPHOME_TAG)) {
				this.currentTip.setTipHome(Integer.parseInt(chars));
			} else if (name.equals(TIPAWAY_TAG)) {
				this.currentTip.setTipAway(Integer.parseInt(chars));
			} else if (name.equals(JOKER_TAG)) {
				// Only the exact text "2" marks a joker; any other value, such as "1", sets false.
				this.currentTip.setJoker(chars.equals("2"));
			} else if (name.equals(POINTS_TAG)) {
				this.currentTip.setPoints(Integer.parseInt(chars));
			} else if (name.equals(TENDENCY_TAG)) {
				this.currentTip.setTendency(chars);
			}
		}
		// This sits outside the text check, so a game is appended when it closes even if its own
		// text is blank or it had no usable children.
		if (name.equals(GAME_TAG)) {
			this.tips.add(this.currentTip);
		} else if (name.equals(TIPPSPIEL_TAG)) {
		}
	}

	public ArrayList<DfbTippspielTipItem> getTips() {
		return this.tips;
	}

	public int getCurrentRound() {
		return currentRound;
	}

	public int getMaxRounds() {
		return maxRounds;
	}

	@Override
	public void endDoc() {
	}
}
