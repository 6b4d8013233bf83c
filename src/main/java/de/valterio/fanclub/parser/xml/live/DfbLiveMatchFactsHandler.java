/*
 * Builds one live match model from the event stream of an XML live match-facts feed and stores it
 * in a shared holder under the match id passed in the bundle. The parser calls startDoc, then
 * startElement and endElement for each tag, then endDoc. startElement first routes a tag to
 * whichever open player, coach, official or team context is active, using boolean flags. It then
 * runs a tag-specific switch that reads match metadata, opens new contexts or creates actions.
 * endElement closes those contexts, hanging players and coaches on their team and actions on both
 * the match and the players involved, and endDoc attaches the teams and publishes the match.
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

public class DfbLiveMatchFactsHandler extends LaolaXMLParserEventHandler {

    /**
     * Element and attribute names of the feed; ID_ATTR also serves as the bundle key that the
     * constructor reads the match id from.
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
    private static final String SCORETEAM_ATTR = "score-team";
    private static final String SCORETEAMOPPOSING_ATTR = "score-team-opposing";
    private static final String SOLDOUT_ATTR = "soldout";
    private static final String MINUTES_ATTR = "minutes-elapsed";
    private static final String ATTENDANCE_ATTR = "site-attendance";
    private static final String TOURNAMENTNAME_ATTR = "tournament-name";
    private static final String TOURNAMENTKEY_ATTR = "tournament-key";
    private static final String DIVISIONNAME_ATTR = "division-name";
    private static final String DIVISIONKEY_ATTR = "division-key";
    private static final String ROUNDNAME_ATTR = "round-name";
    private static final String ROUNDKEY_ATTR = "round-key";
    private static final String ROUNDNUMBER_ATTR = "round-number";
    private static final String DATECOVERAGETYPE_ATTR = "date-coverage-type";
    private static final String TEAMKEY_ATTR = "team-key";
    private static final String ASSOCIATEKEY_ATTR = "associate-key";
    private static final String ALIGNMENT_ATTR = "alignment";
    private static final String FULL_ATTR = "full";
    private static final String NICKNAME_ATTR = "nickname";
    private static final String COUNTRY_ATTR = "country";
    private static final String COUNTRYCODE_ATTR = "dfl-3-letter-code";
    private static final String CITY_ATTR = "city";
    private static final String LASTNAME_ATTR = "last";
    private static final String POSITION_ATTR = "position";
    private static final String POSITIONREGULAR_ATTR = "position-regular";
    private static final String PLAYERKEY_ATTR = "player-key";
    private static final String XCOORDINATE_ATTR = "x-coordinate";
    private static final String YCOORDINATE_ATTR = "y-coordinate";
    private static final String YELLOWCARDS_ATTR = "yellow-cards";
    private static final String STATUS_ATTR = "status";
    private static final String NUMBER_ATTR = "uniform-number";
    private static final String TEAMID_ATTR = "team-idref";
    private static final String SPORTSPROPERTY_TAG = "sports-property";
    private static final String FORMALNAME_ATTR = "formal-name";
    private static final String VALUE_ATTR = "value";
    private static final String PLAYERID_ATTR = "player-idref";
    private static final String PERSONORIGINALID_ATTR = "person-original-idref";
    private static final String PERSONREPLACINGID_ATTR = "person-replacing-idref";
    private static final String TIMESTAMP_ATTR = "timestamp";
    private static final String ACTIONTYPE_ATTR = "action-type";
    private static final String PERIODVALUE_ATTR = "period-value";
    private static final String ATTEMPTTYPE_ATTR = "score-attempt-type";
    private static final String AUTOTEXT_ATTR = "auto-text";
    private static final String PENALTYSHOTRESULT_ATTR = "penalty-shot-result";
    private static final String RECIPIENTTYPE_ATTR = "recipient-type";
    private static final String RECIPIENTID_ATTR = "recipient-idref";
    private static final String PENALTYLEVEL_ATTR = "penalty-level";
    private static final String OFFICIALKEY_ATTR = "official-key";
    private static final String OFFICIALMETADATA_TAG = "official-metadata";
    private static final String PLAYERMETADATA_TAG = "player-metadata";
    private static final String ASSOCIATEMETADATA_TAG = "associate-metadata";
    private static final String TEAMMETADATA_TAG = "team-metadata";
    private static final String EVENTMETADATASOCCER_TAG = "event-metadata-soccer";
    private static final String EVENTMETADATA_TAG = "event-metadata";
    private static final String TOURNAMENTMETADATA_TAG = "tournament-metadata";
    private static final String TOURNAMENTDIVISIONMETADATA_TAG = "tournament-division-metadata";
    private static final String TOURNAMENTROUND_TAG = "tournament-round";
    private static final String OFFICIAL_TAG = "official";
    private static final String PLAYER_TAG = "player";
    private static final String TEAMSTATS_TAG = "team-stats";
    private static final String TEAM_TAG = "team";
    private static final String ACTIONSOCCERSCORE_TAG = "action-soccer-score";
    private static final String ACTIONSOCCEROTHER_TAG = "action-soccer-other";
    private static final String ACTIONSOCCERSUBSTITUTION_TAG = "action-soccer-substitution";
    private static final String ACTIONSOCCERASSISTING_TAG = "action-soccer-assisting-player";
    private static final String ACTIONSOCCERPENALTY_TAG = "action-soccer-penalty";
    private static final String ACTIONSOCCERSCOREATTEMPT_TAG = "action-soccer-score-attempt";
    private static final String NAME_TAG = "name";
    private static final String SUBSCORE_TAG = "sub-score";
    private static final String SCORE_ATTR = "score";
    private static final String ASSOCIATE_TAG = "associate";
    private static final String HOMELOCATION_TAG = "home-location";

    /**
     * Objects under construction. player, official, coach and action each hold only the most
     * recently opened element and are replaced when the next one starts, while homeTeam and
     * awayTeam persist until endDoc hands them to the match.
     */
    private DfbLiveMatch match = null;
    private DfbLivePlayer player = null;
    private DfbLiveOfficial official = null;
    private DfbLivePerson coach = null;
    private DfbLiveTeam homeTeam = null;
    private DfbLiveTeam awayTeam = null;
    private DfbLiveAction action = null;

    /**
     * Context flags, set when player, official, associate or team-metadata opens and cleared on
     * the matching close. startElement tests them in the order player, coach, official, home,
     * away, so a player inside the home team gets its metadata instead of the team receiving it.
     */
    private boolean inPlayer = false;
    private boolean inOfficial = false;
    private boolean inCoach = false;
    private boolean inHome = false;
    private boolean inAway = false;

    /**
     * Key under which endDoc stores the result; it keeps its initial value when the bundle is null
     * or has no id entry.
     */
    private String mMatchId = "";

    /**
     * The bundle is optional; only its id entry is read, and only a non-null value replaces the
     * default match id.
     */
    public DfbLiveMatchFactsHandler(Context context, String url, Bundle bundle) {
        super(context, url, bundle);
        if (bundle != null) {
            String s = bundle.getString(ID_ATTR);
            if (s != null) {
                mMatchId = s;
            }
        }
    }

    @Override
    public void startDoc() {
        // startElement and endElement write into this object without a null check, so startDoc
        // must run before any element event.
        match = new DfbLiveMatch();
    }

    @Override
    public void startElement(String localName, Map<String, String> attributes) {

        // Context pass: only the highest-priority open context sees the tag. The general switch
        // below still runs for the same tag afterwards.
        if (inPlayer) {
            if (localName.equals(PLAYERMETADATA_TAG)) {
                player.setId(attributes.get(ID_ATTR));
                player.setKey(attributes.get(PLAYERKEY_ATTR));
                player.setPosition(attributes.get(POSITIONREGULAR_ATTR));
                // Coordinates are converted to integers, while the other player fields are stored
                // as the raw attribute strings.
                player.setxCoordinate(LaolaConversion.makeSafeIntegerConversion(attributes.get(XCOORDINATE_ATTR)));
                player.setyCoordinate(LaolaConversion.makeSafeIntegerConversion(attributes.get(YCOORDINATE_ATTR)));
                player.setYellowCards(attributes.get(YELLOWCARDS_ATTR));
                player.setStatus(attributes.get(STATUS_ATTR));
                player.setNumber(attributes.get(NUMBER_ATTR));
            }
        } else if (inCoach) {
            if (localName.equals(ASSOCIATEMETADATA_TAG)) {
                coach.setId(attributes.get(ID_ATTR));
                coach.setKey(attributes.get(ASSOCIATEKEY_ATTR));
                coach.setPosition(attributes.get(POSITION_ATTR));
            }
        } else if (inOfficial) {
            switch (localName) {
                case OFFICIALMETADATA_TAG:
                    official.setKey(attributes.get(OFFICIALKEY_ATTR));
                    official.setPosition(attributes.get(POSITION_ATTR));
                    break;
                case SPORTSPROPERTY_TAG:
                    // Only the nationality property is kept. formal-name is read without a null
                    // check, so every sports-property inside an official must carry it.
                    if (attributes.get(FORMALNAME_ATTR).equals("nationality")) {
                        official.setNationality(attributes.get(VALUE_ATTR));
                    }
                    break;
                case HOMELOCATION_TAG:
                    official.setHomeCountryCode(attributes.get(COUNTRY_ATTR));
                    official.setHomeCity(attributes.get(CITY_ATTR));
                    break;
            }
        } else if (inHome) {
            // fillTeam runs only after team-metadata has created the object for that side.
            if(homeTeam != null) {
                fillTeam(homeTeam, localName, attributes);
            }
        } else if (inAway) {
            if(awayTeam != null) {
                fillTeam(awayTeam, localName, attributes);
            }
        }

        // Runs for every tag regardless of context. Tags that open a context set their flag only
        // here, after the context pass, so an opening player tag inside a team reaches fillTeam
        // only as an unmatched name.
        switch (localName) {
            case EVENTMETADATA_TAG:
                match.setId(attributes.get(ID_ATTR));
                match.setEventKey(attributes.get(EVENTKEY_ATTR));
                match.setEventStatus(attributes.get(EVENTSTATUS_ATTR));
                match.setStartDateTime(attributes.get(STARTDATETIME_ATTR));
                match.setHeatNumber(attributes.get(HEATNUMBER_ATTR));
                match.setLivePeriod(attributes.get(LIVEPERIOD_ATTR));
                match.setHasOvertime1(attributes.get(HASOVERTIME_ATTR));
                match.setHasOvertime2(attributes.get(HASOVERTIME2_ATTR));
                match.setHasPenaltyShootout(attributes.get(HASPENALTYSHOOTOUT_ATTR));
                match.setSoldout(attributes.get(SOLDOUT_ATTR));
                match.setAttendance(attributes.get(ATTENDANCE_ATTR));
                break;

            case EVENTMETADATASOCCER_TAG:
                match.setMinutes(attributes.get(MINUTES_ATTR));
                break;

            case TOURNAMENTMETADATA_TAG:
                match.setTournamentName(attributes.get(TOURNAMENTNAME_ATTR));
                match.setTournamentKey(attributes.get(TOURNAMENTKEY_ATTR));
                break;

            case TOURNAMENTDIVISIONMETADATA_TAG:
                match.setDivisionName(attributes.get(DIVISIONNAME_ATTR));
                match.setDivisionKey(attributes.get(DIVISIONKEY_ATTR));
                break;

            case TOURNAMENTROUND_TAG:
                match.setRoundNumber(attributes.get(ROUNDNUMBER_ATTR));
                match.setRoundName(attributes.get(ROUNDNAME_ATTR));
                match.setRoundKey(attributes.get(ROUNDKEY_ATTR));
                break;
            // associate opens a coach context; the coach is attached to whichever team side is
            // open when the element closes.
            case ASSOCIATE_TAG:
                coach = new DfbLivePerson();
                inCoach = true;
                break;

            case OFFICIAL_TAG:
                official = new DfbLiveOfficial();
                inOfficial = true;
                break;

            case PLAYER_TAG:
                player = new DfbLivePlayer();
                inPlayer = true;
                break;
            case TEAMMETADATA_TAG:
                // alignment is compared with the toString of the Alignment constants, and equals
                // is called on it, so the attribute must be present. Any other value creates no
                // team and opens no context.
                if (attributes.get(ALIGNMENT_ATTR).equals(DfbLiveConsts.Alignment.HOME.toString())) {
                    homeTeam = new DfbLiveTeam();
                    homeTeam.setTeamKey(attributes.get(TEAMKEY_ATTR));
                    homeTeam.setTeamId(attributes.get(ID_ATTR));
                    homeTeam.setAlignment(DfbLiveConsts.Alignment.HOME);
                    inHome = true;

                } else if (attributes.get(ALIGNMENT_ATTR).equals(DfbLiveConsts.Alignment.AWAY.toString())) {
                    awayTeam = new DfbLiveTeam();
                    awayTeam.setTeamKey(attributes.get(TEAMKEY_ATTR));
                    awayTeam.setTeamId(attributes.get(ID_ATTR));
                    awayTeam.setAlignment(DfbLiveConsts.Alignment.AWAY);
                    inAway = true;
                }
                break;

            // Setting both player ids makes addAction take its substitution branch and give the
            // same action to the incoming and the outgoing player.
            case ACTIONSOCCERSUBSTITUTION_TAG:
                action = new DfbLiveAction();
                action.setType(DfbLiveConsts.LiveActionType.SUB);
                action.setPlayerIdIn(attributes.get(PERSONREPLACINGID_ATTR));
                action.setPlayerIdOut(attributes.get(PERSONORIGINALID_ATTR));
                action.setMinute(attributes.get(MINUTES_ATTR));
                action.setTeamId(attributes.get(TEAMID_ATTR));
                action.setTimestamp(attributes.get(TIMESTAMP_ATTR));
                break;

            case ACTIONSOCCEROTHER_TAG:
                action = new DfbLiveAction();
                action.setPeriodText(attributes.get(AUTOTEXT_ATTR));
                action.setPeriod(attributes.get(PERIODVALUE_ATTR));
                action.setTimestamp(attributes.get(TIMESTAMP_ATTR));
                // action-type must be present, since a switch on null throws. Values other than
                // the three listed leave the type unset, but the action is still recorded when the
                // element closes.
                String type = attributes.get(ACTIONTYPE_ATTR);
                switch (type) {
                    case "event-end":
                        action.setType(DfbLiveConsts.LiveActionType.EVENT_END);
                        break;
                    case "period-start":
                        action.setType(DfbLiveConsts.LiveActionType.PERIOD_START);
                        break;
                    case "period-end":
                        action.setType(DfbLiveConsts.LiveActionType.PERIOD_END);
                        break;
                }
                break;

            case ACTIONSOCCERSCORE_TAG:
                action = new DfbLiveAction();
                action.setPlayerId(attributes.get(PLAYERID_ATTR));
                action.setMinute(attributes.get(MINUTES_ATTR));
                action.setScoreTeam(attributes.get(SCORETEAM_ATTR));
                action.setScoreTeamOpposing(attributes.get(SCORETEAMOPPOSING_ATTR));
                action.setTeamId(attributes.get(TEAMID_ATTR));
                action.setAttemptType(attributes.get(ATTEMPTTYPE_ATTR));
                action.setTimestamp(attributes.get(TIMESTAMP_ATTR));
                // A missing attempt type is switched as an empty string and so counts as a plain
                // goal. For example, own-goal gives OWN_GOAL, penalty gives PENALTY, and an absent
                // attribute gives GOAL.
                switch (attributes.get(ATTEMPTTYPE_ATTR) == null ? "" : attributes.get(ATTEMPTTYPE_ATTR)) {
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

            case ACTIONSOCCERPENALTY_TAG:
                action = new DfbLiveAction();
                // penalty-level is matched against the toString of the card action types. An
                // unmatched level leaves the type unset, but recipient, player, minute and
                // timestamp are still filled.
                if (attributes.get(PENALTYLEVEL_ATTR).equals(DfbLiveConsts.LiveActionType.YELLOW.toString())) {
                    action.setType(DfbLiveConsts.LiveActionType.YELLOW);
                } else if (attributes.get(PENALTYLEVEL_ATTR).equals(DfbLiveConsts.LiveActionType.RED.toString())) {
                    action.setType(DfbLiveConsts.LiveActionType.RED);
                } else if (attributes.get(PENALTYLEVEL_ATTR).equals(DfbLiveConsts.LiveActionType.YELLOW_RED.toString())) {
                    action.setType(DfbLiveConsts.LiveActionType.YELLOW_RED);
                }
                action.setPenaltyRecipientType(attributes.get(RECIPIENTTYPE_ATTR));
                action.setPlayerId(attributes.get(RECIPIENTID_ATTR));
                action.setMinute(attributes.get(MINUTES_ATTR));
                action.setTimestamp(attributes.get(TIMESTAMP_ATTR));
                break;

            case ACTIONSOCCERASSISTING_TAG:
                // Sets the assist on the most recently created action, which is the enclosing
                // score when this element is nested inside it. The assist is ignored when no
                // action has been created yet.
                if (action != null) {
                    action.setAssistId(attributes.get(PLAYERID_ATTR));
                }
                break;

            // Person names go to the open person context, with the same player, coach, official
            // priority. Team names are set by fillTeam during the context pass, where none of
            // these flags is set.
            case NAME_TAG:
                if (inPlayer) {
                    player.setFullName(attributes.get(FULL_ATTR));
                    player.setNickname(attributes.get(NICKNAME_ATTR));
                    player.setLastName(attributes.get(LASTNAME_ATTR));
                } else if (inCoach) {
                    coach.setFullName(attributes.get(FULL_ATTR));
                    coach.setNickname(attributes.get(NICKNAME_ATTR));
                } else if (inOfficial) {
                    official.setFullName(attributes.get(FULL_ATTR));
                    official.setNickname(attributes.get(NICKNAME_ATTR));
                }
                break;
        }
    }

    @Override
    public void endElement(String localName, String chars) {
        switch (localName) {
            case PLAYER_TAG:
                // The finished player joins whichever side is open; with neither side open it is
                // dropped. inPlayer is cleared either way.
                if (inHome) {
                    if(homeTeam != null) {
                        homeTeam.addPlayer(player);
                    }
                } else if (inAway) {
                    if(awayTeam != null) {
                        awayTeam.addPlayer(player);}
                }
                inPlayer = false;
                break;

            case TEAM_TAG:
                // The side flag set at team-metadata stays on until the team element closes, so
                // players and coaches parsed in between are assigned to that side.
                if (inHome) {
                    if(homeTeam != null) {
                        match.setHomeTeam(homeTeam);
                    }
                    inHome = false;
                } else if (inAway) {
                    if(awayTeam != null) {
                        match.setAwayTeam(awayTeam);
                    }
                    inAway = false;
                }
                break;

            case OFFICIAL_TAG:
                // Officials are added to the match, not to a team, whatever team context is open.
                match.addOfficial(official);
                inOfficial = false;
                break;

            case ASSOCIATE_TAG:
                if (inHome) {
                    if(homeTeam != null) {
                        homeTeam.setCoach(coach);
                    }
                } else if (inAway) {
                    if(awayTeam != null) {
                        awayTeam.setCoach(coach);
                    }
                }
                inCoach = false;
                break;

            // Each action goes both to the players it names and to the match's own list, and both
            // hold the same object.
            case ACTIONSOCCERSUBSTITUTION_TAG:
                addAction(action);
                match.addAction(action);
                break;

            case ACTIONSOCCERSCORE_TAG:
                addAction(action);
                match.addAction(action);
                break;

            case ACTIONSOCCERPENALTY_TAG:
                addAction(action);
                match.addAction(action);
                break;

            case ACTIONSOCCEROTHER_TAG:
                addAction(action);
                match.addAction(action);
                break;

        }
    }

    @Override
    public void endDoc() {
        // Sets the teams again so that a side whose team element never closed still reaches the
        // match; a side that was never opened stays null. The result is stored under the bundle
        // id, not the id parsed from event-metadata.
        match.setHomeTeam(homeTeam);
        match.setAwayTeam(awayTeam);
        DfbParsingObjectData.getInstance().setLiveMatch(mMatchId, match);
    }

    /**
     * Reads team-level data for one side. It is called only from the context pass of startElement,
     * while that side is open and no player, coach or official context is.
     */
    private void fillTeam(DfbLiveTeam t, String localName, Map<String, String> attributes) {
        switch (localName) {
            case NAME_TAG:
                t.setFullName(attributes.get(FULL_ATTR));
                t.setNickname(attributes.get(NICKNAME_ATTR));
                t.setCountryCode(attributes.get(COUNTRYCODE_ATTR));
                break;
            case SUBSCORE_TAG:
                // period-value selects which period score is set by comparing it with the
                // PeriodScore constants, so it must be present. For example, a sub-score with the
                // HALF_2 value and score 1 sets the period 2 score to 1; the conversion receives 0
                // as its fallback.
                String value = attributes.get(PERIODVALUE_ATTR);
                if (value.equals(DfbLiveConsts.PeriodScore.HALF_1.toString())) {
                    t.setPeriod1Score(LaolaConversion.makeSafeIntegerConversion(attributes.get(SCORE_ATTR), 0));
                } else if (value.equals(DfbLiveConsts.PeriodScore.HALF_2.toString())) {
                    t.setPeriod2Score(LaolaConversion.makeSafeIntegerConversion(attributes.get(SCORE_ATTR), 0));
                } else if (value.equals(DfbLiveConsts.PeriodScore.OVERTIME_1.toString())) {
                    t.setOvertime1Score(LaolaConversion.makeSafeIntegerConversion(attributes.get(SCORE_ATTR), 0));
                } else if (value.equals(DfbLiveConsts.PeriodScore.OVERTIME_2.toString())) {
                    t.setOvertime2Score(LaolaConversion.makeSafeIntegerConversion(attributes.get(SCORE_ATTR), 0));
                } else if (value.equals(DfbLiveConsts.PeriodScore.PENALTY.toString())) {
                    t.setPenaltyScore(LaolaConversion.makeSafeIntegerConversion(attributes.get(SCORE_ATTR), 0));
                }
                break;

            case TEAMSTATS_TAG:
                // team-stats carries the overall score, converted with 0 as the fallback.
                t.setScore(LaolaConversion.makeSafeIntegerConversion(attributes.get(SCORE_ATTR), 0));
                break;
        }

    }

    // Attaches the action to the matching player of the home team, or else of the away team.
    private void addAction(DfbLiveAction a) {
        // Both team objects must exist here, since their player lists are read without a null
        // check. Each id is searched in the home list first and in the away list only when home
        // has no match.
        if (a.getPlayerIdIn() != null) {
            String playerIn = a.getPlayerIdIn();
            String playerOut = a.getPlayerIdOut();
            if (!checkPlayer(homeTeam.getPlayers(), playerIn, a)) {
                checkPlayer(awayTeam.getPlayers(), playerIn, a);
            }
            if (!checkPlayer(homeTeam.getPlayers(), playerOut, a)) {
                checkPlayer(awayTeam.getPlayers(), playerOut, a);
            }
        } else if (a.getPlayerId() != null) {
            String pId = a.getPlayerId();
            if (!checkPlayer(homeTeam.getPlayers(), pId, a)) {
                checkPlayer(awayTeam.getPlayers(), pId, a);
            }
        }
    }

    /**
     * Adds the action to the first player whose id equals the given id and reports whether one was
     * found. An empty list or a null id gives false. Every player in the list must have a non-null
     * id, since equals is called on it.
     */
    public boolean checkPlayer(List<DfbLivePlayer> playerList, String id, DfbLiveAction action) {
        for (DfbLivePlayer p : playerList) {
            if (p.getId().equals(id)) {
                p.addAction(action);
                return true;
            }
        }
        return false;
    }


}
