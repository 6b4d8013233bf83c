/*
 * Turns a tip-game statistics XML response into one DfbTippspielStatsItem. startDoc reads three
 * localized keys from string resources and creates the item. startElement opens the points map,
 * the tips map and the per-team game list, and fills the points map from attributes. endElement
 * fills tip counts, summary stats and game fields from element text. endDoc attaches the maps and
 * the list to the item, which getStatsItem returns.
 */
package de.valterio.fanclub.parser.xml.tippspiel;

import android.content.Context;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.tippspiel.DfbTippspielStatsGameItem;
import de.valterio.fanclub.models.tippspiel.DfbTippspielStatsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DfbTippspielStatsMoreHandler extends LaolaXMLParserEventHandler {
	/**
	 * XML element and attribute names, matched with equals, so matching is case-sensitive.
	 */
	private static String
			obtainedPoints_tag = "obtainedPoints",
			allocatedTips_tag  = "allocatedTips",
			punkte_tag  = "punkte",
			p_tag       = "p",
			count_tag   = "count",
			home_tag    = "home",
			away_tag    = "away",
			undecided_tag = "undecided",
			oneGoal_tag   = "oneGoal",
			possibleRank_tag = "possibleRank",
			rankWithoutJoker_tag = "rankWithoutJoker",
			bestRank_tag = "bestRank",
			mostJokerOn_tag = "mostJokerOn",
			leastJokerOn_tag = "leastJokerOn",
			bestRound_tag = "bestRound",
			worstRound_tag = "worstRound",
			pointsFromTeam_tag = "pointsFromTeam",
			game_tag = "game",
			teamId_tag = "teamId",
			teamIconId_tag = "teamIconId",
			teamName_tag = "teamName",
			pointsWithJoker_tag = "pointsWithJoker",
			pointsWithoutJoker_tag = "pointsWithoutJoker";

	/**
	 * Maps the p attribute of each punkte element to its count; it is created on obtainedPoints
	 * and stays null at endDoc if that element never appears.
	 */
	private HashMap<String, Integer> pointsSource;
	/**
	 * Tip counts keyed by the three localized strings rather than by tag names, so the key text
	 * depends on the active resource configuration.
	 */
	private HashMap<String, Integer> tipsSource;

	private String pointsHome, pointsAway, pointsDrawn; // strings used as keys for stats

	private DfbTippspielStatsItem statsItem;

	private ArrayList<DfbTippspielStatsGameItem> statsGameItems;
	private DfbTippspielStatsGameItem currentStatsGame;

	public DfbTippspielStatsMoreHandler(Context context, String url) {
		super(context, url);
	}

	@Override
	public void startDoc() {
		pointsHome = getContext().getResources().getString(R.string.tippspiel_home);
		pointsAway = getContext().getResources().getString(R.string.tippspiel_away);
		pointsDrawn= getContext().getResources().getString(R.string.tippspiel_drawn);

		// A fresh item is made per document, but the maps and the game list are not reset here;
		// they hold whatever the last opening element created.
		statsItem = new DfbTippspielStatsItem();
	}

	@Override
	public void endDoc() {
		statsItem.setPointsSource(pointsSource);
		statsItem.setTipsSource(tipsSource);

		statsItem.setStatsGames(statsGameItems);
	}

	@Override
	public void startElement(String name, Map<String, String> attribute) {
		if (name.equals(obtainedPoints_tag)) {
			pointsSource = new HashMap<String, Integer>();
		} else if (name.equals(allocatedTips_tag)) {
			tipsSource = new HashMap<String, Integer>();
		} else if (name.equals(punkte_tag)) {
			// Both attributes are required, and a missing or non-numeric count makes
			// Integer.parseInt throw. For example, <punkte p="3" count="7"/> puts "3" -> 7, and a
			// repeated p overwrites the earlier count. obtainedPoints must have opened first,
			// otherwise pointsSource is null.
			String pointKey = attribute.get(p_tag);
			Integer count = Integer.parseInt(attribute.get(count_tag));
			pointsSource.put(pointKey, count);
		} else if (name.equals(pointsFromTeam_tag)) {
			statsGameItems = new ArrayList<DfbTippspielStatsGameItem>();
		} else if (name.equals(game_tag)) {
			currentStatsGame = new DfbTippspielStatsGameItem();
		}
	}

	public void endElement(String name, String chars) {
		// Whitespace-only text is skipped, so empty stats elements leave the item's defaults.
		// Non-blank text is used untrimmed, so numeric fields must hold a bare integer.
		if (chars.trim().length() <= 0) {
			return;
		}
		if (name.equals(home_tag)) {
			// home, away and undecided write into tipsSource, which exists only once allocatedTips
			// has opened.
			tipsSource.put(pointsHome, Integer.parseInt(chars));
		} else if (name.equals(away_tag)) {
			tipsSource.put(pointsAway, Integer.parseInt(chars));
		} else if (name.equals(undecided_tag)) {
			tipsSource.put(pointsDrawn, Integer.parseInt(chars));
		} else if (name.equals(oneGoal_tag)) {
			// The summary stats below are stored as raw strings without parsing.
			statsItem.setEinTorDanebenGetippt(chars);
		} else if (name.equals(possibleRank_tag)) {
			statsItem.setMoeglichePlatzierung(chars);
		} else if (name.equals(rankWithoutJoker_tag)) {
			statsItem.setPlatzierungOhneJoker(chars);
		} else if (name.equals(bestRank_tag)) {
			statsItem.setBestePlatzierung(chars);
		} else if (name.equals(mostJokerOn_tag)) {
			statsItem.setMeisteJokerAuf(chars);
		} else if (name.equals(leastJokerOn_tag)) {
			statsItem.setWenigsteJokerAuf(chars);
		} else if (name.equals(bestRound_tag)) {
			statsItem.setBesteRunde(chars);
		} else if (name.equals(worstRound_tag)) {
			statsItem.setSchlechtesteRunde(chars);
		} else if (name.equals(teamId_tag)){
			// Team fields write into the game opened by the most recent game element.
			currentStatsGame.setTeamId(chars);
		} else if (name.equals(teamIconId_tag)){
			currentStatsGame.setTeamIconId(chars);
		} else if (name.equals(teamName_tag)) {
			currentStatsGame.setTeamName(chars);
		} else if (name.equals(pointsWithJoker_tag)) {
			currentStatsGame.setPointsWithJoker(Integer.parseInt(chars));
		} else if (name.equals(pointsWithoutJoker_tag)) {
			currentStatsGame.setPointsWithoutJoker(Integer.parseInt(chars));
			// pointsWithoutJoker closes a game and is the only place a game is added. A game
			// lacking this element, or having it empty, is dropped, and one with it twice is added
			// twice.
			statsGameItems.add(currentStatsGame);
		}
	}

	public DfbTippspielStatsItem getStatsItem() {
		return this.statsItem;
	}

}
