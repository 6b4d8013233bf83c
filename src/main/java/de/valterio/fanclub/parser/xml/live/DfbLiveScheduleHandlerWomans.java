/*
 * Builds a match schedule from a streamed sports XML feed, keeping only matches where either
 * team's lower-cased full name contains "deutschland". startElement and endElement share the
 * current event, the home and away team objects, and a set of scope flags (site, home, away,
 * player, associate), so a tag is read according to where it sits. While a home or away section is
 * open, every tag is also routed through fillTeam. A match is committed when its sports-event
 * element closes. endDoc then sorts the kept matches by start time and publishes the schedule
 * under the feed URL in the shared DfbParsingObjectData instance.
 */
package de.valterio.fanclub.parser.xml.live;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;
import at.elralix.misc.LaolaConversion;
import at.elralix.misc.LaolaDateParser;

import de.valterio.fanclub.consts.DfbLiveConsts;
import de.valterio.fanclub.models.live.DfbLiveSchedule;
import de.valterio.fanclub.models.live.DfbLiveScheduleMatch;
import de.valterio.fanclub.models.live.DfbLiveTeam;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DfbLiveScheduleHandlerWomans extends LaolaXMLParserEventHandler {

    private static final String SPORTSEVENT_TAG = "sports-event";
    private static final String EVENTMETADATA_TAG = "event-metadata";
    private static final String TOURNAMENTKEY_ATTR = "tournament-key";
    private static final String TOURNAMENTNAME_ATTR = "tournament-name";
    private static final String TOURNAMENTKEY_METADATA_TAG = "tournament-metadata";
    private static final String ID_ATTR = "id";
    private static final String EVENTKEY_ATTR = "event-key";
    private static final String STARTDATETIME_ATTR = "start-date-time";
    private static final String EVENTSTATUS_ATTR = "event-status";
    private static final String HEATNUMBER_ATTR = "heat-number";
    private static final String LIVEPERIOD_ATTR = "live-period";
    private static final String ROUNDNUMBER_ATTR = "round-number";
    private static final String ROUNDNAME_ATTR = "round-name";
    private static final String ROUNDKEY_ATTR = "round-key";
    private static final String ROUNDSTARTDATETIME_ATTR = "round-start-date-time";
    private static final String ROUNDENDDATETIME_ATTR = "round-end-date-time";
    private static final String DATECOVERAGETYPE_ATTR = "date-coverage-type";

    private static final String TEAMMETADATA_TAG = "team-metadata";
    private static final String TEAMKEY_ATTR = "team-key";
    private static final String ALIGNMENT_ATTR = "alignment";
    private static final String SITE_TAG = "site";
    private static final String SITEKEY_ATTR = "site-key";
    private static final String HOMELOCATION_TAG = "home-location";
    private static final String CITY_ATTR = "city";

    private static final String TEAMSTATS_TAG = "team-stats";
    private static final String ASSOCIATE_TAG = "associate";
    private static final String PLAYER_TAG = "player";
    /**
     * Attribute that carries the score on sub-score tags for the two halves; the overtime and
     * penalty branches of fillTeam read SCORE_ATTR instead.
     */
    private static final String SCORE_ATTR_WOMANS = "value";
    private static final String COUNTRYCODE_ATTR = "dfl-3-letter-code";
    private static final String SITEMETADATA_TAG = "site-metadata";
    private static final String SCORE_ATTR = "score";
    private static final String NAME_TAG = "name";
    private static final String TEAM_TAG = "team";
    private static final String NICKNAME_ATTR = "nickname";
    private static final String FULL_ATTR = "full";
    private static final String PERIODVALUE_ATTR = "period-value";
    private static final String SUBSCORE_TAG = "sub-score";

    /**
     * Created fresh in startDoc and handed to DfbParsingObjectData in endDoc, including when no
     * match passed the filter.
     */
    private DfbLiveSchedule schedule = null;
    /**
     * Match currently being built; it is replaced at each opening sports-event tag.
     */
    private DfbLiveScheduleMatch event = null;
    /**
     * Teams persist across matches; each opening team-metadata tag with a home or away alignment
     * replaces the matching one.
     */
    private DfbLiveTeam homeTeam = null;
    private DfbLiveTeam awayTeam = null;
    /**
     * Scope flags: inSite spans site-metadata up to the closing site tag, inHome and inAway span
     * team-metadata up to the closing team tag, and inPlayer and inAssociate cover player and
     * associate elements.
     */
    private boolean inSite = false;
    private boolean inHome = false;
    private boolean inAway = false;
    private boolean inPlayer = false;
    private boolean inAssociate = false;
    /**
     * Fallback tournament data from a tournament-metadata tag. event-metadata uses it when it
     * lacks its own attributes, so it only applies if that tag comes before the event-metadata.
     */
    private String tournamentKey = "";
    private String tournamentName = "";

    public DfbLiveScheduleHandlerWomans( Context context, String url, Bundle parameter ) {
        super( context, url, parameter );
    }

    @Override
    public void startDoc() {
        schedule = new DfbLiveSchedule();
    }

    @Override
    public void startElement( String tag, Map<String, String> values ) {
        // Player and associate subtrees are kept out of fillTeam, so a player's name or stats tag
        // cannot overwrite the team's own name or scores.
        if ( !inPlayer && !inAssociate ) {
            // Runs before the switch, so the team-metadata tag that opens a team is handled only
            // by the switch. Each later tag reaches fillTeam until the closing team tag clears the
            // flag.
            if ( inHome ) {
                if ( homeTeam != null ) {
                    fillTeam( homeTeam, tag, values );
                }
            } else if ( inAway ) {
                if ( awayTeam != null ) {
                    fillTeam( awayTeam, tag, values );
                }
            }
        }

        switch ( tag ) {
            case SPORTSEVENT_TAG:
                event = new DfbLiveScheduleMatch();
                break;
            // Relies on a sports-event tag having opened first, since event is only created there.
            case HOMELOCATION_TAG:
                event.setSiteCity( values.get( CITY_ATTR ) );
                break;
            case EVENTMETADATA_TAG:
                event.setId( values.get( ID_ATTR ) );
                event.setEventKey( values.get( EVENTKEY_ATTR ) );
                event.setEventStatus( values.get( EVENTSTATUS_ATTR ) );
                event.setStartDateTime( values.get( STARTDATETIME_ATTR ) );
                event.setHeatNumber( values.get( HEATNUMBER_ATTR ) );
                event.setLivePeriod( values.get( LIVEPERIOD_ATTR ) );
                event.setRoundNumber( values.get( ROUNDNUMBER_ATTR ) );
                event.setRoundName( values.get( ROUNDNAME_ATTR ) );
                event.setRoundKey( values.get( ROUNDKEY_ATTR ) );
                event.setRoundStartDateTime( values.get( ROUNDSTARTDATETIME_ATTR ) );
                event.setRoundEndDateTime( values.get( ROUNDENDDATETIME_ATTR ) );

                // Uses containsKey rather than a null check: if the attribute is present, its
                // value wins; otherwise the last tournament-metadata values are used.
                event.setTournamentKey( values.containsKey( TOURNAMENTKEY_ATTR ) ? values.get( TOURNAMENTKEY_ATTR ) : tournamentKey );
                event.setTournamentName( values.containsKey( TOURNAMENTNAME_ATTR ) ? values.get( TOURNAMENTNAME_ATTR ) : tournamentName );
                break;
            case PLAYER_TAG:
                inPlayer = true;
                break;
            case TEAMMETADATA_TAG:
                // Alignment is matched against the constant's toString text. Any other value
                // creates no team and sets no flag, so that team's tags are not collected.
                if ( values.get( ALIGNMENT_ATTR ).equals( DfbLiveConsts.Alignment.HOME.toString() ) ) {
                    homeTeam = new DfbLiveTeam();
                    homeTeam.setTeamKey( values.get( TEAMKEY_ATTR ) );
                    homeTeam.setAlignment( DfbLiveConsts.Alignment.HOME );
                    inHome = true;
                } else if ( values.get( ALIGNMENT_ATTR ).equals( DfbLiveConsts.Alignment.AWAY.toString() ) ) {
                    awayTeam = new DfbLiveTeam();
                    awayTeam.setTeamKey( values.get( TEAMKEY_ATTR ) );
                    awayTeam.setAlignment( DfbLiveConsts.Alignment.AWAY );
                    inAway = true;
                }
                break;
            case NAME_TAG:
                // A name tag inside a team section also went through fillTeam above; here it
                // counts as the venue name only while inSite is set.
                if ( inSite ) {
                    event.setSiteName( values.get( FULL_ATTR ) );
                }
                break;
            // inSite opens here but is cleared by the closing site tag, so any name tag from
            // site-metadata up to the end of site sets the venue name.
            case SITEMETADATA_TAG:
                event.setSiteKey( values.get( SITEKEY_ATTR ) );
                inSite = true;
                break;
            case TOURNAMENTKEY_METADATA_TAG:
                // Overwrites the fallback for every following event-metadata tag that lacks its
                // own tournament attributes.
                tournamentKey = values.get( TOURNAMENTKEY_ATTR );
                tournamentName = values.get( TOURNAMENTNAME_ATTR );
                break;
            case ASSOCIATE_TAG:
                inAssociate = true;
                break;
            default:
                break;
        }
    }

    /**
     * Copies data from one tag inside an open home or away section into the given team; tags other
     * than name, team-stats and sub-score leave it unchanged.
     */
    private void fillTeam( DfbLiveTeam team, String tag, Map<String, String> values ) {
        switch ( tag ) {
            case NAME_TAG:
                team.setFullName( values.get( FULL_ATTR ) );
                team.setNickname( values.get( NICKNAME_ATTR ) );
                team.setCountryCode( values.get( COUNTRYCODE_ATTR ) );
                break;
            case TEAMSTATS_TAG:
                // makeSafeIntegerConversion is passed 0 as its default for a missing or
                // non-numeric score.
                team.setScore( LaolaConversion.makeSafeIntegerConversion( values.get( SCORE_ATTR ), 0 ) );
                break;
            case SUBSCORE_TAG:
                // period-value selects which score slot this tag fills; a value matching none of
                // the PeriodScore constants leaves the team unchanged.
                String periodScore = values.get( PERIODVALUE_ATTR );

                if ( periodScore.equals( DfbLiveConsts.PeriodScore.HALF_1.toString() ) ) {
                    team.setPeriod1Score( LaolaConversion.makeSafeIntegerConversion( values.get( SCORE_ATTR_WOMANS ), 0 ) );
                } else if ( periodScore.equals( DfbLiveConsts.PeriodScore.HALF_2.toString() ) ) {
                    team.setPeriod2Score( LaolaConversion.makeSafeIntegerConversion( values.get( SCORE_ATTR_WOMANS ), 0 ) );
                } else if ( periodScore.equals( DfbLiveConsts.PeriodScore.OVERTIME_1.toString() ) ) {
                    team.setOvertime1Score( LaolaConversion.makeSafeIntegerConversion( values.get( SCORE_ATTR ), 0 ) );
                } else if ( periodScore.equals( DfbLiveConsts.PeriodScore.OVERTIME_2.toString() ) ) {
                    team.setOvertime2Score( LaolaConversion.makeSafeIntegerConversion( values.get( SCORE_ATTR ), 0 ) );
                } else if ( periodScore.equals( DfbLiveConsts.PeriodScore.PENALTY.toString() ) ) {
                    team.setPenaltyScore( LaolaConversion.makeSafeIntegerConversion( values.get( SCORE_ATTR ), 0 ) );
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void endElement( String tag, String value ) {
        switch (tag) {
            case PLAYER_TAG:
                inPlayer = false;
                break;
            case ASSOCIATE_TAG:
                inAssociate = false;
                break;
            case SITE_TAG:
                inSite = false;
                break;
            // Attaches the team of whichever section is open, checking home first; a closing team
            // tag outside either section does nothing.
            case TEAM_TAG:
                if (inHome) {
                    event.setHomeTeam(homeTeam);
                    inHome = false;
                } else if (inAway) {
                    event.setAwayTeam(awayTeam);
                    inAway = false;
                }
                break;
            case SPORTSEVENT_TAG:
                // A match is dropped if no sports-event opened or if either side was never
                // attached by a closing team tag.
                if (event == null) {
                    break;
                }

                DfbLiveTeam hometeam = event.getHomeTeam();
                DfbLiveTeam awayteam = event.getAwayTeam();

                if (hometeam == null || awayteam == null) {
                    break;
                }

                String hometeamname = hometeam.getFullName().toLowerCase();
                String awayteamname = awayteam.getFullName().toLowerCase();

                // A team named Deutschland becomes deutschland here and passes; a match with
                // neither name containing it is discarded.
                if (hometeamname.contains("deutschland") || awayteamname.contains("deutschland")) {
                    schedule.addEvent(event);
                }

                break;
            default:
                break;

        }
    }

    @Override
    public void endDoc() {
        if ( schedule != null ) {
            List<DfbLiveScheduleMatch> allEvents = schedule.getEvents();

            if ( allEvents != null ) {
                // Sorts the schedule's list in place by start time, parsed with the
                // PATTERN_IMPIRE_ZONE pattern and Locale.UK. A time that yields no Date sorts
                // before every parsed one: null against a date gives -1, and two nulls compare
                // equal.
                Collections.sort( allEvents, ( lhs, rhs ) -> {
                    Date lhsDate1 = LaolaDateParser.getInstance().createDate( lhs.getStartDateTime(), LaolaDateParser.LaolaInputDateFormat.PATTERN_IMPIRE_ZONE.getPattern(), Locale.UK );
                    Date rhsDate2 = LaolaDateParser.getInstance().createDate( rhs.getStartDateTime(), LaolaDateParser.LaolaInputDateFormat.PATTERN_IMPIRE_ZONE.getPattern(), Locale.UK );
                    if ( lhsDate1 == null ) {
                        return rhsDate2 == null ? 0 : -1;
                    }
                    if ( rhsDate2 == null ) {
                        return 1;
                    }
                    return lhsDate1.compareTo( rhsDate2 );
                } );
            }
        }

        // Runs after sorting, so the stored schedule is already in start-time order; it is keyed
        // by this handler's URL.
        DfbParsingObjectData.getInstance().setLiveSchedule( this.getUrl(), schedule );
    }

}
