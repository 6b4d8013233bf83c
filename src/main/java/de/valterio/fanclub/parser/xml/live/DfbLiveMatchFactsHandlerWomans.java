/*
 * Builds one DfbLiveMatch from an XML match-facts feed as the parser reports element events, then
 * stores it in the shared DfbParsingObjectData instance under the match id taken from the Bundle.
 * startElement creates teams, players, coaches, officials and actions as their opening tags
 * arrive, and uses the in* flags to send nested metadata and name elements to whichever object is
 * currently open. endElement attaches each finished object to its team or to the match, and links
 * every finished action both to the match and to the players it names. That linking looks players
 * up in the home and away rosters, so both teams and their players must have been parsed before
 * any action element closes. endDoc sets the two teams on the match once more and publishes the
 * result.
 */
package de.valterio.fanclub.parser.xml.live;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;
import at.elralix.misc.LaolaConversion;

import de.valterio.fanclub.consts.DfbLiveConsts;
import de.valterio.fanclub.models.live.DfbLiveAction;
import de.valterio.fanclub.models.live.DfbLiveMatch;
import de.valterio.fanclub.models.live.DfbLiveOfficial;
import de.valterio.fanclub.models.live.DfbLivePerson;
import de.valterio.fanclub.models.live.DfbLivePlayer;
import de.valterio.fanclub.models.live.DfbLiveTeam;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import java.util.List;
import java.util.Map;

public class DfbLiveMatchFactsHandlerWomans extends LaolaXMLParserEventHandler {


    /**
     * Element names matched in startElement, endElement and fillTeam; they are static final String
     * constants so they can serve as switch case labels.
     */
    private static final String ACTIONSOCCEROTHER_TAG = "action-soccer-other";
    private static final String EVENTMETADATA_TAG = "event-metadata";
    private static final String TEAM_TAG = "team";
    private static final String TEAMMETADATA_TAG = "team-metadata";
    private static final String TOURNAMENTMETADATA_TAG = "tournament-metadata";
    private static final String TOURNAMENTROUND_TAG = "tournament-round";
    private static final String TEAMSTATS_TAG = "team-stats";
    private static final String SUBSCORE_TAG = "sub-score";
    private static final String PLAYER_TAG = "player";
    private static final String PLAYERMETADATA_TAG = "player-metadata";
    private static final String ACTIONSOCCERPENALTY_TAG = "action-soccer-penalty";
    private static final String OFFICIAL_TAG = "official";
    private static final String OFFICIALMETADATA_TAG = "official-metadata";
    private static final String ASSOCIATE_TAG = "associate";
    private static final String ASSOCIATEMETADATA_TAG = "associate-metadata";
    private static final String NAME_TAG = "name";
    private static final String ACTIONSOCCERSUBSTITUTION_TAG = "action-soccer-substitution";
    private static final String ACTIONSOCCERSCORE_TAG = "action-soccer-score";
    private static final String ACTIONSOCCERSCOREATTEMPT_TAG = "action-soccer-score-attempt";
    private static final String ACTIONSOCCERASSISTING_TAG = "action-soccer-assisting-player";
    /**
     * Attribute names looked up in the attribute map of an element; an attribute that is not
     * present comes back as null from Map.get and is passed on to the setters as null.
     */
    private static final String EVENTKEY_ATTR = "event-key";
    private static final String ID_ATTR = "id";
    private static final String EVENTSTATUS_ATTR = "event-status";
    private static final String STARTDATETIME_ATTR = "start-date-time";
    private static final String LIVEPERIOD_ATTR = "live-period";
    private static final String HASOVERTIME_ATTR = "has-overtime";
    private static final String HASOVERTIME2_ATTR = "has-overtime2";
    private static final String HASPENALTYSHOOTOUT_ATTR = "has-penalty-shootout";
    private static final String SOLDOUT_ATTR = "soldout";
    private static final String ATTENDANCE_ATTR = "site-attendance";
    private static final String TOURNAMENTNAME_ATTR = "tournament-name";
    private static final String TOURNAMENTKEY_ATTR = "tournament-key";
    private static final String DATECOVERAGETYPE_ATTR = "date-coverage-type";
    private static final String SCORE_ATTR = "score";
    private static final String VALUE_ATTR = "value";
    private static final String PERIODVALUE_ATTR = "period-value";
    private static final String TEAMKEY_ATTR = "team-key";
    private static final String ALIGNMENT_ATTR = "alignment";
    private static final String COUNTRYCODE_ATTR = "dfl-3-letter-code";
    private static final String PLAYERKEY_ATTR = "player-key";
    private static final String POSITION_ATTR = "position";
    private static final String POSITIONREGULAR_ATTR = "position-regular";
    private static final String YELLOWCARDS_ATTR = "yellow-cards";
    private static final String STATUS_ATTR = "status";
    private static final String NUMBER_ATTR = "uniform-number";
    private static final String FULL_ATTR = "full";
    private static final String LASTNAME_ATTR = "last";
    private static final String NICKNAME_ATTR = "nickname";
    private static final String PENALTYLEVEL_ATTR = "penalty-level";
    private static final String RECIPIENTTYPE_ATTR = "recipient-type";
    private static final String RECIPIENTID_ATTR = "recipient-idref";
    private static final String MINUTES_ATTR = "minutes-elapsed";
    private static final String AUTOTEXT_ATTR = "auto-text";
    private static final String OFFICIALKEY_ATTR = "official-key";
    private static final String ASSOCIATEKEY_ATTR = "associate-key";
    private static final String PERSONORIGINALID_ATTR = "person-original-idref";
    private static final String PERSONREPLACINGID_ATTR = "person-replacing-idref";
    private static final String TEAMID_ATTR = "team-idref";
    private static final String ACTIONTYPE_ATTR = "action-type";
    private static final String SCORETEAM_ATTR = "score-team";
    private static final String SCORETEAMOPPOSING_ATTR = "score-team-opposing";
    private static final String SCOREATTEMPTTYPE_ATTR = "score-attempt-type";
    private static final String PENALTYSHOTRESULT_ATTR = "penalty-shot-result";
    private static final String PLAYERID_ATTR = "player-idref";


    /**
     * Created fresh in startDoc; every other field below keeps whatever the previous document left
     * in it, so only the match is reset between parses.
     */
    private DfbLiveMatch match = null;

    /**
     * The object whose element is currently open; each opening player, official or associate tag
     * replaces it, and the matching closing tag hands it to a team or the match.
     */
    private DfbLivePlayer player = null;
    private DfbLiveOfficial official = null;
    private DfbLivePerson coach = null;
    private DfbLiveTeam homeTeam = null;
    private DfbLiveTeam awayTeam = null;
    /**
     * Holds the most recently opened action, so an assisting-player element nested inside a score
     * element sets its assist on that score.
     */
    private DfbLiveAction action = null;

    /**
     * Nesting flags. The player, coach and official flags are set by the opening tag and cleared
     * by the closing tag, while inHome or inAway stays true for the whole team element so that
     * players and coaches closing inside it know which team they belong to.
     */
    private boolean inPlayer = false;
    private boolean inOfficial = false;
    private boolean inCoach = false;
    private boolean inHome = false;
    private boolean inAway = false;

    /**
     * Key under which endDoc stores the parsed match; it stays empty when the Bundle is null or
     * has no "id" entry.
     */
    private String mMatchId = "";

    public DfbLiveMatchFactsHandlerWomans(Context pContext, String pUrl, Bundle pExtra) {
        super(pContext, pUrl, pExtra);
        if (pExtra != null) {
            String matchId = pExtra.getString("id");
            if (matchId != null) {
                mMatchId = matchId;
            }
        }
    }

    @Override
    public void startDoc() {
        this.match = new DfbLiveMatch();
    }

    @Override
    public void startElement(String pElementName, Map<String, String> pAttributes) {
        // Only the first flag that is true in this order is used, so a name element inside a
        // player of the home team goes to the player and not to fillTeam; team-level names are
        // reached only when no person element is open.
        if (inPlayer) {
            if (pElementName.equals(PLAYERMETADATA_TAG)) {
                player.setId(pAttributes.get(ID_ATTR));
                player.setKey(pAttributes.get(PLAYERKEY_ATTR));
                player.setPosition(pAttributes.get(POSITIONREGULAR_ATTR));
                player.setYellowCards(pAttributes.get(YELLOWCARDS_ATTR));
                player.setStatus(pAttributes.get(STATUS_ATTR));
                player.setNumber(pAttributes.get(NUMBER_ATTR));
            }
        } else if (inCoach) {
            if (pElementName.equals(ASSOCIATEMETADATA_TAG)) {
                coach.setId(pAttributes.get(ID_ATTR));
                coach.setKey(pAttributes.get(ASSOCIATEKEY_ATTR));
                coach.setPosition(pAttributes.get(POSITION_ATTR));
            }
        } else if (inOfficial) {
            switch (pElementName) {
                case OFFICIALMETADATA_TAG:
                    official.setKey(pAttributes.get(OFFICIALKEY_ATTR));
                    official.setPosition(pAttributes.get(POSITION_ATTR));
                    break;
            }
        } else if (inHome) {
            if (homeTeam != null) {
                fillTeam(homeTeam, pElementName, pAttributes);
            }
        } else if (inAway) {
            if (awayTeam != null) {
                fillTeam(awayTeam, pElementName, pAttributes);
            }
        }

        // Runs for every element whatever the flags are, after the routing above; this is where
        // new objects are created and flags are raised.
        switch (pElementName) {
            case ACTIONSOCCEROTHER_TAG:
                action = new DfbLiveAction();
                action.setPeriodText(pAttributes.get(AUTOTEXT_ATTR));
                action.setPeriod(pAttributes.get(PERIODVALUE_ATTR));
                String actionType = pAttributes.get(ACTIONTYPE_ATTR);
                // Only the three listed action-type values set a type; any other value leaves the
                // new action without one.
                switch (actionType) {
                    case "period-end":
                        action.setType(DfbLiveConsts.LiveActionType.PERIOD_END);
                        break;
                    case "period-start":
                        action.setType(DfbLiveConsts.LiveActionType.PERIOD_START);
                        break;
                    case "event-end":
                        action.setType(DfbLiveConsts.LiveActionType.EVENT_END);
                        break;
                }
                break;
            case ACTIONSOCCERPENALTY_TAG:
                action = new DfbLiveAction();
                // penalty-level is compared with the string form of the LiveActionType constants;
                // a level that matches none of the three leaves the type unset, while recipient
                // and minute are still copied.
                if (pAttributes.get(PENALTYLEVEL_ATTR).equals(DfbLiveConsts.LiveActionType.YELLOW.toString())) {
                    action.setType(DfbLiveConsts.LiveActionType.YELLOW);
                } else if (pAttributes.get(PENALTYLEVEL_ATTR).equals(DfbLiveConsts.LiveActionType.RED.toString())) {
                    action.setType(DfbLiveConsts.LiveActionType.RED);
                } else if (pAttributes.get(PENALTYLEVEL_ATTR).equals(DfbLiveConsts.LiveActionType.YELLOW_RED.toString())) {
                    action.setType(DfbLiveConsts.LiveActionType.YELLOW_RED);
                }
                action.setPenaltyRecipientType(pAttributes.get(RECIPIENTTYPE_ATTR));
                action.setPlayerId(pAttributes.get(RECIPIENTID_ATTR));
                action.setMinute(pAttributes.get(MINUTES_ATTR));
                break;
            case ACTIONSOCCERSCORE_TAG:
                action = new DfbLiveAction();
                action.setPlayerId(pAttributes.get(PLAYERID_ATTR));
                action.setMinute(pAttributes.get(MINUTES_ATTR));
                action.setScoreTeam(pAttributes.get(SCORETEAM_ATTR));
                action.setScoreTeamOpposing(pAttributes.get(SCORETEAMOPPOSING_ATTR));
                action.setTeamId(pAttributes.get(TEAMID_ATTR));
                action.setAttemptType(pAttributes.get(SCOREATTEMPTTYPE_ATTR));

                // A missing score-attempt-type becomes the empty string and falls through to GOAL;
                // for example "penalty" gives PENALTY, "own-goal" gives OWN_GOAL, and anything
                // else, such as "header", gives GOAL.
                switch (pAttributes.get(SCOREATTEMPTTYPE_ATTR) != null ? pAttributes.get(SCOREATTEMPTTYPE_ATTR) : "") {
                    case "penalty":
                        action.setType(DfbLiveConsts.LiveActionType.PENALTY);
                        break;
                    case "own-goal":
                        action.setType(DfbLiveConsts.LiveActionType.OWN_GOAL);
                        break;
                    default:
                        action.setType(DfbLiveConsts.LiveActionType.GOAL);
                        break;
                }

                break;
            // All event attributes are stored as the raw strings from the feed, with no conversion
            // or validation.
            case EVENTMETADATA_TAG:
                match.setId(pAttributes.get(ID_ATTR));
                match.setEventKey(pAttributes.get(EVENTKEY_ATTR));
                match.setEventStatus(pAttributes.get(EVENTSTATUS_ATTR));
                match.setStartDateTime(pAttributes.get(STARTDATETIME_ATTR));
                match.setLivePeriod(pAttributes.get(LIVEPERIOD_ATTR));
                match.setHasOvertime1(pAttributes.get(HASOVERTIME_ATTR));
                match.setHasOvertime2(pAttributes.get(HASOVERTIME2_ATTR));
                match.setHasPenaltyShootout(pAttributes.get(HASPENALTYSHOOTOUT_ATTR));
                match.setSoldout(pAttributes.get(SOLDOUT_ATTR));
                match.setAttendance(pAttributes.get(ATTENDANCE_ATTR));
                break;
            // The player is filled later by player-metadata and name elements and is added to a
            // team only when the player tag closes.
            case PLAYER_TAG:
                player = new DfbLivePlayer();
                inPlayer = true;
                break;
            case OFFICIAL_TAG:
                official = new DfbLiveOfficial();
                inOfficial = true;
                break;
            case NAME_TAG:
                if (inPlayer) {
                    player.setFullName(pAttributes.get(FULL_ATTR));
                    player.setNickname(pAttributes.get(NICKNAME_ATTR));
                    player.setLastName(pAttributes.get(LASTNAME_ATTR));
                } else if (inCoach) {
                    coach.setFullName(pAttributes.get(FULL_ATTR));
                    coach.setNickname(pAttributes.get(NICKNAME_ATTR));
                } else if (inOfficial) {
                    official.setFullName(pAttributes.get(FULL_ATTR));
                    official.setNickname(pAttributes.get(NICKNAME_ATTR));
                }
                break;
            case ACTIONSOCCERSUBSTITUTION_TAG:
                action = new DfbLiveAction();
                action.setType(DfbLiveConsts.LiveActionType.SUB);
                // The replacing player comes in and the original player goes out. addAction
                // attaches the action to both players either way.
                action.setPlayerIdIn(pAttributes.get(PERSONREPLACINGID_ATTR));
                action.setPlayerIdOut(pAttributes.get(PERSONORIGINALID_ATTR));
                action.setMinute(pAttributes.get(MINUTES_ATTR));
                action.setTeamId(pAttributes.get(TEAMID_ATTR));
                break;
            case TOURNAMENTMETADATA_TAG:
                // Match titel mitgeben
                match.setTournamentName(pAttributes.get(TOURNAMENTNAME_ATTR));
                match.setTournamentKey(pAttributes.get(TOURNAMENTKEY_ATTR));
                break;

            // An associate element is always treated as the team's coach.
            case ASSOCIATE_TAG:
                coach = new DfbLivePerson();
                inCoach = true;

                break;
            case TEAMMETADATA_TAG:
                // The team object is created here at its metadata element, not at the team tag,
                // and the flag raised here routes the following name, team-stats and sub-score
                // elements into fillTeam; an alignment that is neither home nor away creates no
                // team and raises no flag.
                if (pAttributes.get(ALIGNMENT_ATTR).equals(DfbLiveConsts.Alignment.HOME.toString())) {
                    homeTeam = new DfbLiveTeam();
                    homeTeam.setTeamKey(pAttributes.get(TEAMKEY_ATTR));
                    homeTeam.setTeamId(pAttributes.get(ID_ATTR));
                    homeTeam.setAlignment(DfbLiveConsts.Alignment.HOME);
                    inHome = true;
                } else if (pAttributes.get(ALIGNMENT_ATTR).equals(DfbLiveConsts.Alignment.AWAY.toString())) {
                    awayTeam = new DfbLiveTeam();
                    awayTeam.setTeamKey(pAttributes.get(TEAMKEY_ATTR));
                    awayTeam.setTeamId(pAttributes.get(ID_ATTR));
                    awayTeam.setAlignment(DfbLiveConsts.Alignment.AWAY);
                    inAway = true;
                }
                break;
            case ACTIONSOCCERASSISTING_TAG:
                // The guard skips the assist when no action has been opened yet in this handler.
                if (action != null) action.setAssistId(pAttributes.get(PLAYERID_ATTR));
                break;
        }
    }

    @Override
    public void endElement(String pElementName, String pText) {
        // Each action type is linked to its players first and then added to the match when its
        // element closes, by which point all nested elements such as the assist have been applied.
        switch (pElementName) {
            case ACTIONSOCCERSUBSTITUTION_TAG:
                addAction(action);
                match.addAction(action);
                break;
            // The coach goes to whichever team flag is still set; it is dropped when the associate
            // is outside both teams.
            case ASSOCIATE_TAG:
                if (inHome) {
                    if (homeTeam != null) homeTeam.setCoach(coach);
                } else if (inAway) {
                    if (awayTeam != null) awayTeam.setCoach(coach);
                }
                inCoach = false;
                break;
            case ACTIONSOCCERPENALTY_TAG:
                addAction(action);
                match.addAction(action);
                break;
            // The player joins the team whose element is still open; the team flags are cleared
            // only at the closing team tag, which comes after its players.
            case PLAYER_TAG:
                if (inHome) {
                    if (homeTeam != null) homeTeam.addPlayer(player);
                } else if (inAway) {
                    if (awayTeam != null) awayTeam.addPlayer(player);
                }
                inPlayer = false;
                break;
            case ACTIONSOCCERSCORE_TAG:
                addAction(action);
                match.addAction(action);
                break;
            // Clearing the flag here stops later elements from being routed into this team's
            // fillTeam.
            case TEAM_TAG:
                if (inHome) {
                    if (homeTeam != null) match.setHomeTeam(homeTeam);
                    inHome = false;
                } else if (inAway) {
                    if (awayTeam != null) match.setAwayTeam(awayTeam);
                    inAway = false;
                }
                break;
            // Officials belong to the match as a whole and are never attached to a team.
            case OFFICIAL_TAG:
                match.addOfficial(official);
                inOfficial = false;
                break;
            case ACTIONSOCCEROTHER_TAG:
                addAction(action);
                match.addAction(action);
                break;
        }
    }

    @Override
    public void endDoc() {
        // Repeats the assignment done at each closing team tag, so a team that was parsed still
        // reaches the match; a team that never appeared is set as null.
        match.setHomeTeam(homeTeam);
        match.setAwayTeam(awayTeam);
        DfbParsingObjectData.getInstance().setLiveMatch(mMatchId, match);

    }

    /**
     * Applies team-level elements to the given team; the caller chooses home or away from the open
     * flag, and element names not handled here are ignored.
     */
    private void fillTeam(DfbLiveTeam pTeam, String pElementName, Map<String, String> pAttributes) {
        switch (pElementName) {
            case NAME_TAG:
                pTeam.setFullName(pAttributes.get(FULL_ATTR));
                // containsKey is used rather than a null check, so a nickname attribute present
                // with an empty value is kept as empty; only a missing nickname falls back to the
                // full name, e.g. full="Team A" without nickname gives nickname "Team A".
                pTeam.setNickname(pAttributes.containsKey(NICKNAME_ATTR)
                        ? pAttributes.get(NICKNAME_ATTR) : pAttributes.get(FULL_ATTR));
                pTeam.setCountryCode(pAttributes.get(COUNTRYCODE_ATTR));
                break;
            case TEAMSTATS_TAG:
                // 0 is passed as the fallback value for the score conversion.
                pTeam.setScore(LaolaConversion.makeSafeIntegerConversion(pAttributes.get(SCORE_ATTR), 0));
                break;
            case SUBSCORE_TAG:
                // period-value picks which score field receives the value, compared with the
                // string form of the PeriodScore constants; a value matching none of them leaves
                // every field unchanged.
                String subScoreType = pAttributes.get(PERIODVALUE_ATTR);
                if (subScoreType.equals(DfbLiveConsts.PeriodScore.HALF_1.toString()))
                    pTeam.setPeriod1Score(LaolaConversion.makeSafeIntegerConversion(pAttributes.get(SCORE_ATTR), 0));
                else if (subScoreType.equals(DfbLiveConsts.PeriodScore.HALF_2.toString()))
                    pTeam.setPeriod2Score(LaolaConversion.makeSafeIntegerConversion(pAttributes.get(SCORE_ATTR), 0));
                else if (subScoreType.equals(DfbLiveConsts.PeriodScore.OVERTIME_1.toString()))
                    pTeam.setOvertime1Score(LaolaConversion.makeSafeIntegerConversion(pAttributes.get(SCORE_ATTR), 0));
                else if (subScoreType.equals(DfbLiveConsts.PeriodScore.OVERTIME_2.toString()))
                    pTeam.setOvertime2Score(LaolaConversion.makeSafeIntegerConversion(pAttributes.get(SCORE_ATTR), 0));
                else if (subScoreType.equals(DfbLiveConsts.PeriodScore.PENALTY.toString()))
                    pTeam.setPenaltyScore(LaolaConversion.makeSafeIntegerConversion(pAttributes.get(SCORE_ATTR), 0));
                break;
        }
    }

    /**
     * Attaches the action to the players it names, searching the home roster first and the away
     * roster only when the player is not found there. A non-null incoming player id marks a
     * substitution, and then both the incoming and outgoing player receive the same action;
     * otherwise the single player id is used, which penalties fill from recipient-idref and scores
     * from player-idref. Period and event actions carry neither id and so reach only the match.
     * homeTeam and awayTeam are dereferenced here, so both must already be set when an action
     * closes.
     */
    private void addAction(DfbLiveAction action) {
        if (action.getPlayerIdIn() != null) {
            String playerInId = action.getPlayerIdIn();
            String playerOutId = action.getPlayerIdOut();
            if (!checkPlayer(homeTeam.getPlayers(), playerInId, action)) {
                checkPlayer(awayTeam.getPlayers(), playerInId, action);
            }
            if (!checkPlayer(homeTeam.getPlayers(), playerOutId, action)) {
                checkPlayer(awayTeam.getPlayers(), playerOutId, action);
            }
        } else if (action.getPlayerId() != null) {
            String playerId = action.getPlayerId();
            if (!checkPlayer(homeTeam.getPlayers(), playerId, action)) {
                checkPlayer(awayTeam.getPlayers(), playerId, action);
            }
        }
    }

    /**
     * Linear search that gives the action to the first player whose id equals the given id and
     * reports whether one was found; each player's getId() must return a non-null value for the
     * comparison.
     */
    public boolean checkPlayer(List<DfbLivePlayer> pPlayers, String pPlayerId, DfbLiveAction pAction) {
        for (DfbLivePlayer playerItem : pPlayers) {
            if (playerItem.getId().equals(pPlayerId)) {
                playerItem.addAction(pAction);
                return true;
            }
        }
        return false;
    }

}
