/*
 * Reads a prediction-game statistics feed that has a personal section (tipStatistic) and a team
 * section (teamStatistics) with the same child elements. startElement switches isTeam at the start
 * of each section. endElement writes each rank, points or history value into the personal or team
 * field that the flag selects. Callers read the values through the getters after parsing.
 */
package de.valterio.fanclub.parser.xml.tippspiel;

import android.content.Context;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DfbTippspielStatsMainHandler extends LaolaXMLParserEventHandler {

	private static String rankHistory_tag = "rankHistory";
	private static String currentrank_tag = "currentrank";
	private static String currentRank_tag = "currentRank";
	private static String lastRank_tag = "lastRank";
	private static String currentPoints_tag = "currentPoints";
	private static String pointsInRound_tag = "pointsInRound";
	private static String rankThisRound_tag = "rankThisRound";
	
	private static String tipStatistic_tag = "tipStatistic";
	private static String teamStatistics_tag = "teamStatistics";
	

	private int currentRank;
	private int lastRank;
	private int currentPoints;
	private int pointsInRound;
	private int rankThisRound;
	
	private int currentRankTeam;
	private int lastRankTeam;
	private int currentPointsTeam;
	private int pointsInRoundTeam;
	private int rankThisRoundTeam;
	
	/**
	 * Starts false, so values that appear before either section starts are stored as personal
	 * values.
	 */
	private boolean isTeam;
	
	private List<Number> rankHistory;
	private List<Number> rankHistoryTeam;

	public DfbTippspielStatsMainHandler(Context context, String url) {
		super(context, url);
	}

	@Override
	public void startElement(String element, Map<String, String> attributes) {
		
		if (element.equals(tipStatistic_tag)) {
			rankHistory = new ArrayList<Number>();
			// Each section start resets its history to an empty list, which a later rankHistory
			// element then replaces.
			isTeam = false;
		} else if (element.equals(teamStatistics_tag)) {
			rankHistoryTeam = new ArrayList<Number>();
			isTeam = true;
		}

	}

	@Override
	public void endElement(String element, String content) {

		content = content.trim();
		// Blank text is read as 0, so an empty lastRank element sets lastRank to 0 instead of
		// throwing; any other non-numeric text makes Integer.parseInt throw NumberFormatException.
		if (content == null || content.length()==0) content="0" ;
		if (element.equals(currentrank_tag) || element.equals(currentRank_tag)) {
			if (isTeam) {
				currentRankTeam = Integer.parseInt(content);
			} else {
				currentRank = Integer.parseInt(content);
			}
		} else if (element.equals(lastRank_tag)) {
			if (isTeam) {
				lastRankTeam = Integer.parseInt(content);
			} else {
				lastRank = Integer.parseInt(content);
			}
		} else if (element.equals(currentPoints_tag)) {
			if (isTeam) {
				currentPointsTeam = Integer.parseInt(content);
			} else {
				currentPoints = Integer.parseInt(content);
			}
		} else if (element.equals(pointsInRound_tag)) {
			if (isTeam) {
				pointsInRoundTeam = Integer.parseInt(content);
			} else {
				pointsInRound = Integer.parseInt(content);
			}
		} else if (element.equals(rankThisRound_tag)) {
			if (isTeam) {
				rankThisRoundTeam = Integer.parseInt(content);
			} else {
				rankThisRound = Integer.parseInt(content);
			}
		} else if (element.equals(rankHistory_tag)) {

			// comma-separated list of ranks
			List<String> rankStr = Arrays.asList(content.split(","));
			// Trace: "3,5,2" gives [3, 5, 2] and a blank element gives [0]. Items are not trimmed,
			// so each must be a bare integer.
			List<Number> rankNum = new ArrayList<Number>();

			for (int i = 0; i < rankStr.size(); i++) {
				rankNum.add(Integer.parseInt(rankStr.get(i)));
			}

			if (isTeam) {
				rankHistoryTeam = rankNum;
			} else {
				rankHistory = rankNum;
			}
		}

	}

	public int getCurrentRank() {
		return currentRank;
	}

	public int getLastRank() {
		return lastRank;
	}

	public int getCurrentPoints() {
		return currentPoints;
	}

	public int getPointsInRound() {
		return pointsInRound;
	}

	public int getRankThisRound() {
		return rankThisRound;
	}

	/**
	 * Null if no tipStatistic section was seen, and the team history getter is likewise null
	 * without a teamStatistics section. The number getters default to 0.
	 */
	public List<Number> getRankHistory() {
		return rankHistory;
	}

	public int getCurrentRankTeam() {
		return currentRankTeam;
	}

	public int getLastRankTeam() {
		return lastRankTeam;
	}

	public int getCurrentPointsTeam() {
		return currentPointsTeam;
	}

	public int getPointsInRoundTeam() {
		return pointsInRoundTeam;
	}

	public int getRankThisRoundTeam() {
		return rankThisRoundTeam;
	}

	public List<Number> getRankHistoryTeam() {
		return rankHistoryTeam;
	}

	@Override
	public void endDoc() {
	}

	@Override
	public void startDoc() {
	}

}
