/*
 * Builds one live soccer match model from parser callbacks over a match-facts XML document and
 * stores it in the shared DfbParsingObjectData singleton under the id passed in the Bundle. The
 * base parser calls startDoc, then startElement and endElement for each tag, then endDoc. Boolean
 * flags record which player, coach, official and home or away team element is open, so the same
 * tag (such as name) fills whichever object is current. Person, team and action objects are
 * created when their opening tag arrives and attached when it closes. Each action goes into the
 * match list and onto every player whose id it names, searching the home team before the away
 * team.
 */
package de.valterio.fanclub.parser.xml.live;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;
import at.elralix.misc.LaolaConversion;

import de.valterio.fanclub.consts.DfbLiveConsts.Alignment;
import de.valterio.fanclub.consts.DfbLiveConsts.LiveActionType;
import de.valterio.fanclub.consts.DfbLiveConsts.PeriodScore;
import de.valterio.fanclub.models.live.DfbLiveAction;
import de.valterio.fanclub.models.live.DfbLiveMatch;
import de.valterio.fanclub.models.live.DfbLiveOfficial;
import de.valterio.fanclub.models.live.DfbLivePerson;
import de.valterio.fanclub.models.live.DfbLivePlayer;
import de.valterio.fanclub.models.live.DfbLiveTeam;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import java.util.List;
import java.util.Map;

/**
 * Event handler that keeps all parse state in fields, so one instance suits one document run;
 * startDoc replaces only the match, while team, person, action and flag fields keep whatever the
 * previous run left in them.
 */
public class DfbLiveMatchFactsHandlerU21 extends LaolaXMLParserEventHandler
{
	/**
	 * Created in startDoc, so every startElement branch that writes to the match relies on
	 * startDoc having run first.
	 */
	private DfbLiveMatch match = null;
	/**
	 * Current person objects; each is replaced when its opening tag arrives and handed to a team
	 * or to the match when its closing tag arrives.
	 */
	private DfbLivePlayer player = null;
	private DfbLiveOfficial official = null;
	private DfbLivePerson coach = null;
	
	/**
	 * Created on team-metadata according to its alignment, kept until endDoc, which writes them
	 * into the match a second time.
	 */
	private DfbLiveTeam homeTeam = null;
	private DfbLiveTeam awayTeam = null;
	
	/**
	 * The action most recently opened; endElement for the same action tag attaches this object, so
	 * actions are expected not to nest.
	 */
	private DfbLiveAction action = null;
	
	/**
	 * startElement tests these flags in the order player, coach, official, home, away, so while a
	 * player inside the home team is open only the player branch runs and fillTeam is skipped,
	 * which keeps a player's name tag from overwriting the team name.
	 */
	private boolean inPlayer = false;
	private boolean inOfficial = false;
	private boolean inCoach = false;
	private boolean inHome = false;
	private boolean inAway = false;
	
	/**
	 * Key under which endDoc stores the match; it stays empty when args is null or holds no "id"
	 * entry, and it is independent of the id read from event-metadata.
	 */
	private String mMatchId = "";
	
	// event
	private static final String EVENTMETADATA_TAG = "event-metadata";
	private static final String EVENTMETADATASOCCER_TAG = "event-metadata-soccer";
	
	/**
	 * Also used as the Bundle key in the constructor, not only as an XML attribute name.
	 */
	private static final String ID_ATTR = "id";
	private static final String EVENTKEY_ATTR = "event-key";
	private static final String EVENTSTATUS_ATTR = "event-status";
	private static final String STARTDATETIME_ATTR = "start-date-time";
	private static final String HEATNUMBER_ATTR = "heat-number";
	private static final String LIVEPERIOD_ATTR = "live-period";
	private static final String HASOVERTIME_ATTR = "has-overtime";
	private static final String HASOVERTIME2_ATTR = "has-overtime2";
	private static final String HASPENALTYSHOOTOUT_ATTR = "has-penalty-shootout";
	private static final String SOLDOUT_ATTR = "soldout";
	private static final String ATTENDANCE_ATTR = "site-attendance";
	private static final String MINUTES_ATTR = "minutes-elapsed";
	
	// tournament
	private static final String TOURNAMENTMETADATA_TAG = "tournament-metadata";
	private static final String TOURNAMENTDIVISIONMETADATA_TAG = "tournament-division-metadata";
	
	private static final String TOURNAMENTNAME_ATTR = "tournament-name";
	private static final String TOURNAMENTKEY_ATTR = "tournament-key";
	private static final String DIVISIONNAME_ATTR = "division-name";
	private static final String DIVISIONKEY_ATTR = "division-key";
	
	// tournament round
	private static final String TOURNAMENTROUND_TAG = "tournament-round";
	
	private static final String ROUNDNUMBER_ATTR = "round-number";
	private static final String ROUNDNAME_ATTR = "round-name";
	private static final String ROUNDKEY_ATTR = "round-key";
	
	// properties
	private static final String SPORTSPROPERTY_TAG = "sports-property";
	
	private static final String FORMALNAME_ATTR = "formal-name";
	private static final String VALUE_ATTR = "value";
	private static final String PENALTYSHOTRESULT_ATTR = "penalty-shot-result";
	private static final String PENALTYLEVEL_ATTR = "penalty-level";
	private static final String ACTIONTYPE_ATTR = "action-type";
	private static final String AUTOTEXT_ATTR = "auto-text";
	private static final String PERIODVALUE_ATTR = "period-value";
	
	// actions
	private static final String ACTIONSOCCERSCORE_TAG = "action-soccer-score";
	private static final String ACTIONSOCCERSUBSTITUTION_TAG = "action-soccer-substitution";
	private static final String ACTIONSOCCERSCOREATTEMPT_TAG = "action-soccer-score-attempt";
	private static final String ACTIONSOCCERASSISTING_TAG = "action-soccer-assisting-player";
	private static final String ACTIONSOCCEROTHER_TAG = "action-soccer-other";
	private static final String ACTIONSOCCERPENALTY_TAG = "action-soccer-penalty";
	
	private static final String SCORETEAM_ATTR = "score-team";
	private static final String SCORETEAMOPPOSING_ATTR = "score-team-opposing";
	private static final String TEAMID_ATTR = "team-idref";
	private static final String SCOREATTEMPTTYPE_ATTR = "score-attempt-type";
	private static final String PLAYERID_ATTR = "player-idref";
	private static final String PERSONORIGINALID_ATTR = "person-original-idref";
	private static final String PERSONREPLACINGID_ATTR = "person-replacing-idref";
	private static final String XCOORDINATE_ATTR = "x-coordinate";
	private static final String YCOORDINATE_ATTR = "y-coordinate";
	private static final String POSITIONREGULAR_ATTR = "position-regular";
	private static final String YELLOWCARDS_ATTR = "yellow-cards";
	private static final String STATUS_ATTR = "status";
	private static final String NUMBER_ATTR = "uniform-number";
	private static final String OFFICIALKEY_ATTR = "official-key";
	private static final String SCORE_ATTR = "score";
	private static final String RECIPIENTTYPE_ATTR = "recipient-type";
	private static final String RECIPIENTID_ATTR = "recipient-idref";
	
	// person
	private static final String PLAYERMETADATA_TAG = "player-metadata";
	private static final String OFFICIALMETADATA_TAG = "official-metadata";
	private static final String ASSOCIATEMETADATA_TAG = "associate-metadata";
	
	private static final String PLAYERKEY_ATTR = "player-key";
	private static final String ASSOCIATEKEY_ATTR = "associate-key";
	
	// team
	private static final String TEAM_TAG = "team";
	private static final String TEAMMETADATA_TAG = "team-metadata";
	private static final String TEAMSTATS_TAG = "team-stats";
	private static final String SUBSCORE_TAG = "sub-score";
	
	private static final String COUNTRY_ATTR = "country";
	private static final String DATECOVERAGETYPE_ATTR = "date-coverage-type";
	private static final String COUNTRYCODE_ATTR = "dfl-3-letter-code";
	private static final String HOMELOCATION_TAG = "home-location";
	private static final String CITY_ATTR = "city";
	private static final String TEAMKEY_ATTR = "team-key";
	private static final String ALIGNMENT_ATTR = "alignment";
	
	// associate
	private static final String ASSOCIATE_TAG = "associate";
	private static final String OFFICIAL_TAG = "official";
	private static final String POSITION_ATTR = "position";
	
	// player
	private static final String PLAYER_TAG = "player";
	
	// name
	private static final String NAME_TAG = "name";
	
	private static final String NICKNAME_ATTR = "nickname";
	private static final String FULL_ATTR = "full";
	private static final String LASTNAME_ATTR = "last";
	
	/**
	 * args may be null; only the "id" string is read from it.
	 */
	public DfbLiveMatchFactsHandlerU21(Context context, String url, Bundle args)
	{
		super(context, url, args);
		if (args != null)
		{
			String id = args.getString(ID_ATTR);
			if (id != null)
			{
				this.mMatchId = id;
			}
		}
	}
	
	/**
	 * Gives each document a fresh match object.
	 */
	@Override
	public void startDoc()
	{
		this.match = new DfbLiveMatch();
	}
	
	/**
	 * Works in two stages: first the open-context branch fills the current person or team from
	 * nested tags, then a switch on the tag name runs for every tag whatever the flags, opening
	 * new objects or filling match data.
	 */
	@Override
	public void startElement(String tagName, Map<String, String> attributes)
	{
		if (this.inPlayer)
		{
			if (tagName.equals(PLAYERMETADATA_TAG))
			{
				// Player metadata arrives after the player tag has created this.player and set
				// inPlayer.
				this.player.setId(attributes.get(ID_ATTR));
				this.player.setKey(attributes.get(PLAYERKEY_ATTR));
				this.player.setPosition(attributes.get(POSITIONREGULAR_ATTR));
				this.player.setxCoordinate(LaolaConversion.makeSafeIntegerConversion(attributes
						.get(XCOORDINATE_ATTR)));
				this.player.setyCoordinate(LaolaConversion.makeSafeIntegerConversion(attributes
						.get(YCOORDINATE_ATTR)));
				this.player.setYellowCards(attributes.get(YELLOWCARDS_ATTR));
				this.player.setStatus(attributes.get(STATUS_ATTR));
				this.player.setNumber(attributes.get(NUMBER_ATTR));
			}
		}
		else if (this.inCoach)
		{
			if (tagName.equals(ASSOCIATEMETADATA_TAG))
			{
				this.coach.setId(attributes.get(ID_ATTR));
				this.coach.setKey(attributes.get(ASSOCIATEKEY_ATTR));
				this.coach.setPosition(attributes.get(POSITION_ATTR));
			}
		}
		else if (this.inOfficial)
		{
			switch (tagName)
			{
				case OFFICIALMETADATA_TAG:
					this.official.setKey(attributes.get(OFFICIALKEY_ATTR));
					this.official.setPosition(attributes.get(POSITION_ATTR));
					break;
				case HOMELOCATION_TAG:
					this.official.setHomeCountryCode(attributes.get(COUNTRY_ATTR));
					this.official.setHomeCity(attributes.get(CITY_ATTR));
					break;
				case SPORTSPROPERTY_TAG:
					// Only the "nationality" property is copied; any other sports-property inside
					// an official is ignored.
					if (attributes.get(FORMALNAME_ATTR).equals("nationality"))
					{
						this.official.setNationality(attributes.get(VALUE_ATTR));
					}
					break;			
			}
		}
		else if (this.inHome)
		{
			// Both the flag and the object are checked, because inHome is set in the same branch
			// that creates homeTeam but homeTeam may also hold an older team.
			if (this.homeTeam != null)
			{
				this.fillTeam(this.homeTeam, tagName, attributes);
			}
		} 
		else if (this.inAway)
		{
			if (this.awayTeam != null)
			{
				this.fillTeam(this.awayTeam, tagName, attributes);
			}
		}
		
		// Runs after the context stage, so a tag handled above can be handled here as well, for
		// example name inside a player.
		switch (tagName)
		{
			case ACTIONSOCCERSCORE_TAG:
				this.action = new DfbLiveAction();
				// generate Goal
				this.action.setPlayerId(attributes.get(PLAYERID_ATTR));
				this.action.setMinute(attributes.get(MINUTES_ATTR));
				this.action.setScoreTeam(attributes.get(SCORETEAM_ATTR));
				this.action.setScoreTeamOpposing(attributes.get(SCORETEAMOPPOSING_ATTR));
				this.action.setTeamId(attributes.get(TEAMID_ATTR));
				// The raw attempt type is stored as well as the type mapped from it below.
				this.action.setAttemptType(attributes.get(SCOREATTEMPTTYPE_ATTR));
				// Any value other than penalty or own-goal, or none, counts as a plain goal.
				switch (attributes.get(SCOREATTEMPTTYPE_ATTR) == null ? "" : attributes.get(SCOREATTEMPTTYPE_ATTR))
				{
					case "penalty":
						this.action.setType(LiveActionType.PENALTY);
						break;
					case "own-goal":
						this.action.setType(LiveActionType.OWN_GOAL);
						break;
					default:
						this.action.setType(LiveActionType.GOAL);
						break;
				}
				break;
			case ACTIONSOCCERPENALTY_TAG:
				this.action = new DfbLiveAction();
				//generate yellow-red/red/yellow
				if (attributes.get(PENALTYLEVEL_ATTR).equals(LiveActionType.YELLOW.toString()))
				{
					this.action.setType(LiveActionType.YELLOW);
				}
				else if (attributes.get(PENALTYLEVEL_ATTR).equals(LiveActionType.RED.toString()))
				{
					this.action.setType(LiveActionType.RED);
				}
				else if (attributes.get(PENALTYLEVEL_ATTR).equals(LiveActionType.YELLOW_RED.toString()))
				{
					this.action.setType(LiveActionType.YELLOW_RED);
				}
				this.action.setPenaltyRecipientType(attributes.get(RECIPIENTTYPE_ATTR));
				// The card's recipient id is stored as the player id, so addAction hangs the card
				// on that player just like a goal scorer.
				this.action.setPlayerId(attributes.get(RECIPIENTID_ATTR));
				this.action.setMinute(attributes.get(MINUTES_ATTR));
				break;
			case ACTIONSOCCERSUBSTITUTION_TAG:
				this.action = new DfbLiveAction();
				// generate substitution
				this.action.setType(LiveActionType.SUB);
				this.action.setPlayerIdIn(attributes.get(PERSONREPLACINGID_ATTR));
				this.action.setPlayerIdOut(attributes.get(PERSONORIGINALID_ATTR));
				this.action.setMinute(attributes.get(MINUTES_ATTR));
				this.action.setTeamId(attributes.get(TEAMID_ATTR));
				break;
			case ACTIONSOCCEROTHER_TAG:
				this.action = new DfbLiveAction();
				// generate period-end/period-start/... (e.g. event-end)
				this.action.setPeriodText(attributes.get(AUTOTEXT_ATTR));
				this.action.setPeriod(attributes.get(PERIODVALUE_ATTR));
				// Action types other than these three leave the type unset; the period text and
				// value are kept either way.
				switch (attributes.get(ACTIONTYPE_ATTR))
				{
					case "period-end":
						this.action.setType(LiveActionType.PERIOD_END);
						break;
					case "period-start":
						this.action.setType(LiveActionType.PERIOD_START);
						break;
					case "event-end":
						this.action.setType(LiveActionType.EVENT_END);
						break;
				}
				break;
			// Only the object and flag are set here; its fields come from nested player-metadata
			// and name tags handled while inPlayer is true.
			case PLAYER_TAG:
				this.player = new DfbLivePlayer();
				this.inPlayer = true;
				break;
			case OFFICIAL_TAG:
				this.official = new DfbLiveOfficial();
				this.inOfficial = true;
				break;
			case ASSOCIATE_TAG:
				this.coach = new DfbLivePerson();
				this.inCoach = true;
				break;
			case TEAMMETADATA_TAG:
				// Alignment is matched against the Alignment constants' string form; a value
				// matching neither creates no team and sets no flag, so the tags that follow are
				// not routed to fillTeam.
				if (attributes.get(ALIGNMENT_ATTR).equals(Alignment.HOME.toString()))
				{
					this.homeTeam = new DfbLiveTeam();
					this.homeTeam.setTeamKey(attributes.get(TEAMKEY_ATTR));
					this.homeTeam.setTeamId(attributes.get(ID_ATTR));
					this.homeTeam.setAlignment(Alignment.HOME);
					this.inHome = true;
				}
				else if (attributes.get(ALIGNMENT_ATTR).equals(Alignment.AWAY.toString()))
				{
					this.awayTeam = new DfbLiveTeam();
					this.awayTeam.setTeamKey(attributes.get(TEAMKEY_ATTR));
					this.awayTeam.setTeamId(attributes.get(ID_ATTR));
					this.awayTeam.setAlignment(Alignment.AWAY);
					this.inAway = true;
				}
				break;
			case TOURNAMENTMETADATA_TAG:
				this.match.setTournamentName(attributes.get(TOURNAMENTNAME_ATTR));
				this.match.setTournamentKey(attributes.get(TOURNAMENTKEY_ATTR));
				break;
			case TOURNAMENTDIVISIONMETADATA_TAG:
				this.match.setDivisionName(attributes.get(DIVISIONNAME_ATTR));
				this.match.setDivisionKey(attributes.get(DIVISIONKEY_ATTR));
				break;
			case TOURNAMENTROUND_TAG:
				this.match.setRoundNumber(attributes.get(ROUNDNUMBER_ATTR));
				this.match.setRoundName(attributes.get(ROUNDNAME_ATTR));
				this.match.setRoundKey(attributes.get(ROUNDKEY_ATTR));
				break;
			// A person's name is written to whichever person is open, player first, then coach,
			// then official; a team's own name is handled in fillTeam, and a name outside both is
			// ignored.
			case NAME_TAG:
				if (this.inPlayer)
				{
					this.player.setFullName(attributes.get(FULL_ATTR));
					this.player.setNickname(attributes.get(NICKNAME_ATTR));
					this.player.setLastName(attributes.get(LASTNAME_ATTR));
				}
				else if (this.inCoach)
				{
					this.coach.setFullName(attributes.get(FULL_ATTR));
					this.coach.setNickname(attributes.get(NICKNAME_ATTR));
				}
				else if (this.inOfficial)
				{
					this.official.setFullName(attributes.get(FULL_ATTR));
					this.official.setNickname(attributes.get(NICKNAME_ATTR));
				}
				break;
			case EVENTMETADATA_TAG:
				// This id is stored on the match only; the storage key in endDoc is mMatchId from
				// the Bundle.
				this.match.setId(attributes.get(ID_ATTR));
				this.match.setEventKey(attributes.get(EVENTKEY_ATTR));
				this.match.setEventStatus(attributes.get(EVENTSTATUS_ATTR));
				this.match.setStartDateTime(attributes.get(STARTDATETIME_ATTR));
				this.match.setHeatNumber(attributes.get(HEATNUMBER_ATTR));
				this.match.setLivePeriod(attributes.get(LIVEPERIOD_ATTR));
				this.match.setHasOvertime1(attributes.get(HASOVERTIME_ATTR));
				this.match.setHasOvertime2(attributes.get(HASOVERTIME2_ATTR));
				this.match.setHasPenaltyShootout(attributes.get(HASPENALTYSHOOTOUT_ATTR));
				this.match.setSoldout(attributes.get(SOLDOUT_ATTR));
				this.match.setAttendance(attributes.get(ATTENDANCE_ATTR));
				
				break;
			case EVENTMETADATASOCCER_TAG:
				this.match.setMinutes(attributes.get(MINUTES_ATTR));
				break;
		}
	}
	
	/**
	 * Closing tags are where built objects are attached; value, the element text, is not used.
	 */
	@Override
	public void endElement(String tagName, String value)
	{
		switch (tagName)
		{
			// addAction runs first so the same action object goes to the matching players and then
			// into the match list; all four action tags are handled identically.
			case ACTIONSOCCERSCORE_TAG:
				this.addAction(this.action);
				this.match.addAction(this.action);	
				break;
			case ACTIONSOCCERPENALTY_TAG:
				this.addAction(this.action);
				this.match.addAction(this.action);	
				break;
			case ACTIONSOCCERSUBSTITUTION_TAG:
				this.addAction(this.action);
				this.match.addAction(this.action);	
				break;
			case ACTIONSOCCEROTHER_TAG:
				this.addAction(this.action);
				this.match.addAction(this.action);
				break;
			case PLAYER_TAG:
				// The player goes to whichever team flag is open; a player closed outside a team
				// is dropped, but inPlayer is still cleared.
				if (this.inHome)
				{
					if (this.homeTeam != null)
					{
						this.homeTeam.addPlayer(this.player);
					}
				}
				else if (this.inAway)
				{
					if (this.awayTeam != null)
					{
						this.awayTeam.addPlayer(this.player);
					}
				}
				this.inPlayer = false;
				break;
			case OFFICIAL_TAG:
				// Officials belong to the match, not to a team, so no team flag is consulted.
				this.match.addOfficial(this.official);
				this.inOfficial = false;
				break;
			case ASSOCIATE_TAG:
				// The coach is set on the open team, replacing any coach set earlier for that
				// team.
				if (this.inHome)
				{
					if (this.homeTeam != null)
					{
						this.homeTeam.setCoach(this.coach);
					}
				}
				else if (this.inAway)
				{
					if (this.awayTeam != null)
					{
						this.awayTeam.setCoach(this.coach);
					}
				}
				this.inCoach = false;
				break;
			// Closing a team clears its flag so later tags stop going to fillTeam; the home flag
			// is tested first, so only one flag is cleared per closing tag.
			case TEAM_TAG:
				if (this.inHome)
				{
					if (this.homeTeam != null)
					{
						this.match.setHomeTeam(this.homeTeam);
					}
					this.inHome = false;
				}
				else if (this.inAway)
				{
					if (this.awayTeam != null)
					{
						this.match.setAwayTeam(this.awayTeam);
					}
					this.inAway = false;
				}
				break;
		}
	}
	
	/**
	 * Teams are written again even if already set on the closing team tag; a team that never
	 * appeared is set as null.
	 */
	@Override
	public void endDoc()
	{
		// Set the teams into the Match object
		this.match.setHomeTeam(this.homeTeam);
		this.match.setAwayTeam(this.awayTeam);
	
		// Example: a Bundle with id "123" stores this match under "123", whatever id the
		// event-metadata tag carried.
		DfbParsingObjectData.getInstance().setLiveMatch(this.mMatchId, this.match);
	}
	
	/**
	 * Fills team information into team
	 * @param team
	 * @param tagName
	 * @param attributes
	 */
	private void fillTeam(DfbLiveTeam team, String tagName, Map<String, String> attributes)
	{
		switch (tagName)
		{
			case NAME_TAG:
				team.setFullName(attributes.get(FULL_ATTR));
				// containsKey is used, so the full name is used as the nickname only when the
				// attribute is absent; a present empty nickname is kept as it is.
				team.setNickname(attributes.containsKey(NICKNAME_ATTR)
						? attributes.get(NICKNAME_ATTR) : attributes.get(FULL_ATTR));
				team.setCountryCode(attributes.get(COUNTRYCODE_ATTR));
				break;
			case SUBSCORE_TAG:
				// add information about period-value x with score y
				String period = attributes.get(PERIODVALUE_ATTR);
				
				if (period.equals(PeriodScore.HALF_1.toString()))
				{
					team.setPeriod1Score(LaolaConversion.makeSafeIntegerConversion(attributes
							.get(SCORE_ATTR), 0));
				} 
				else if (period.equals(PeriodScore.HALF_2.toString()))
				{
					team.setPeriod2Score(LaolaConversion.makeSafeIntegerConversion(attributes
							.get(SCORE_ATTR), 0));
				}
				else if (period.equals(PeriodScore.OVERTIME_1.toString()))
				{
					team.setOvertime1Score(LaolaConversion.makeSafeIntegerConversion(attributes
							.get(SCORE_ATTR), 0));
				}
				else if (period.equals(PeriodScore.OVERTIME_2.toString()))
				{
					team.setOvertime2Score(LaolaConversion.makeSafeIntegerConversion(attributes
							.get(SCORE_ATTR), 0));
				}
				else if (period.equals(PeriodScore.PENALTY.toString()))
				{
					team.setPenaltyScore(LaolaConversion.makeSafeIntegerConversion(attributes
							.get(SCORE_ATTR), 0));
				}
				break;
			case TEAMSTATS_TAG:
				// final score of team
				team.setScore(LaolaConversion.makeSafeIntegerConversion(attributes
						.get(SCORE_ATTR), 0));
				break;
		}
	}
	
	/**
	 * Adds action to players
	 * @param action the action
	 */
	private void addAction(DfbLiveAction action)
	{
		if (action.getPlayerIdIn() != null)
		{
			String playerIdIn = action.getPlayerIdIn();
			String playerIdOut = action.getPlayerIdOut();
			
			// Home is searched first and away only if home has no player with that id, so each id
			// attaches the action to at most one player.
			if (!this.checkPlayer(this.homeTeam.getPlayers(), playerIdIn, action))
			{
				this.checkPlayer(this.awayTeam.getPlayers(), playerIdIn, action);
			}
			
			if (!this.checkPlayer(this.homeTeam.getPlayers(), playerIdOut, action))
			{
				this.checkPlayer(this.awayTeam.getPlayers(), playerIdOut, action);
			}
		}
		else if (action.getPlayerId() != null)
		{
			String playerId = action.getPlayerId();
			
			if (!this.checkPlayer(this.homeTeam.getPlayers(), playerId, action))
			{
				this.checkPlayer(this.awayTeam.getPlayers(), playerId, action);
			}
		}
	}
	
	/**
	 * Checks if list contains player object
	 * @param players list of players
	 * @param playerId the player id
	 * @param action the action
	 * @return true if the list contains a player with the id
	 */
	public boolean checkPlayer(List<DfbLivePlayer> players, String playerId, DfbLiveAction action)
	{
		for (DfbLivePlayer player : players)
		{
			if (player.getId().equals(playerId))
			{
				player.addAction(action);
				return true;
			}
		}
		return false;
	}
}
