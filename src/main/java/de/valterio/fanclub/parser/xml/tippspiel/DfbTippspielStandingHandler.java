/*
 * Builds a standings result in two phases, which callers read through getData. While a
 * TeamStandings block is open, each TeamRecord becomes a team with its TeamRef id and text
 * statistics, and when the block closes its teams are added under the group name. After a
 * Competition element has closed outside any block, the uID of each Team element is paired with
 * the next Name text to register that team's display name.
 */
package de.valterio.fanclub.parser.xml.tippspiel;

import android.content.Context;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import de.valterio.fanclub.models.tippspiel.DfbTippspielStandingItem;
import de.valterio.fanclub.models.tippspiel.DfbTippspielStandingTeam;

import java.util.ArrayList;
import java.util.Map;

public class DfbTippspielStandingHandler extends LaolaXMLParserEventHandler {

	private final String TAG_TEAM_STANDING= "TeamStandings";
	private final String TAG_NAME = "Name";
	private final String TAG_TEAM_RECORD = "TeamRecord";
	private final String TAG_AGAINST= "Against";
	private final String TAG_FOR = "For";
	private final String TAG_LOST = "Lost";
	private final String TAG_POINTS = "Points";
	private final String TAG_POSITION = "Position";
	private final String TAG_WON = "Won";
	private final String TAG_DRAWN = "Drawn";
	private final String TAG_TEAM = "Team";
	private final String TAG_COMPETITION = "Competition";
	private final String ATTR_TEAM_REF = "TeamRef";
    private final String ATTR_UID= "uID";
	
	/**
	 * Created fresh in startDoc, so each parse starts with an empty result.
	 */
	private DfbTippspielStandingItem standing = null;
	
	// current values
	private String currentGroup = null;
	private ArrayList<DfbTippspielStandingTeam> currentStanding = null;
	private DfbTippspielStandingTeam currentTeam = null;
	private boolean standingsEnd = false;
	private String currentTeamId = null;
	private String currentTeamName = null;

	public DfbTippspielStandingHandler(Context context, String url) {
		super(context, url);
	}

	@Override
	public void startDoc() {
		standing = new DfbTippspielStandingItem();
	}
	

	@Override
	public void startElement(String element, Map<String, String> attributes) {
		
		if(element.equals(TAG_TEAM_STANDING)) {
			currentStanding = new ArrayList<>();
		}
		
		else
		if(element.equals(TAG_TEAM_RECORD)) {
			currentTeam = new DfbTippspielStandingTeam();
			currentTeam.setTeamId(attributes.get(ATTR_TEAM_REF));
		}
		else
		if(element.equals(TAG_TEAM) && standingsEnd) {
			currentTeamId = attributes.get(ATTR_UID);
		}
	}

	@Override
	public void endElement(String element, String content) {
		
		if(currentStanding != null) {
			
			if(element.equals(TAG_NAME)) {
				// Any Name that closes inside the block, including one inside a team record,
				// replaces the group name; the last one before the block ends wins.
				currentGroup = content;
			}

			if(currentTeam != null) {
			
				if (element.equals(TAG_AGAINST)) {
					currentTeam.setDiffAgainst(content);
				}
				else
				if (element.equals(TAG_FOR)) {
					currentTeam.setDiffFor(content);
				}
				else
				if (element.equals(TAG_WON)) {
					currentTeam.setWon(content);
				}
				else
				if (element.equals(TAG_DRAWN)) {
					currentTeam.setDrawn(content);
				}
				else
				if (element.equals(TAG_LOST)) {
					currentTeam.setLost(content);
				}
				else

				if (element.equals(TAG_POINTS)) {
					currentTeam.setPoints(content);
				}
				else
				if (element.equals(TAG_POSITION)) {
					currentTeam.setPosition(content);
				}
				else
				if (element.equals(TAG_TEAM_RECORD)) {
					currentStanding.add(currentTeam);
					currentTeam = null;
				}
			}
			else
			if (element.equals(TAG_TEAM_STANDING)) {
				// A block without a Name is stored under the empty string.
				if(currentGroup == null) currentGroup = "";
				standing.addStanding(currentGroup, currentStanding);
				currentStanding = null;
				currentGroup = null;

			}
		}
		else
		if(element.equals(TAG_COMPETITION)) {
			// From here on, Team and Name elements outside standings blocks are read as the
			// team-name list.
			standingsEnd = true;
		}
		else
		if(standingsEnd) {
			if(element.equals(TAG_NAME)) {
				currentTeamName = content;
				// Trace: <Team uID="t1"><Name>Club</Name></Team> calls addTeam("t1", "Club"). The
				// id is then cleared, so a second Name without a new Team start is registered with
				// a null id.
				standing.addTeam(currentTeamId, content);
				currentTeamId = null;
				currentTeamName = null;
			}
		}
	}

	@Override
	public void endDoc() {
	}
	
	public DfbTippspielStandingItem getData() {
		return standing;
	}


}
