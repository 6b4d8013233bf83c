/*
 * Builds a DfbLiveSchedule from a live-schedule XML feed and keeps only matches whose home or away
 * full name contains "deutschland". Match attributes are collected in startElement, and team names
 * and scores are routed to fillTeam while a home or away block is open. endElement attaches each
 * finished team to the match and filters the match on close. endDoc orders the kept matches by
 * start time and stores them in DfbParsingObjectData keyed by this handler's URL. Unlike
 * DfbLiveScheduleHandler, a team without a nickname attribute takes its full name as nickname.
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

public class DfbLiveScheduleHandlerU21 extends LaolaXMLParserEventHandler {
    /**
     * Element names and attribute keys read from the feed; some _TAG entries are listed among the
     * attributes but are compared against element names.
     */
    private final static String SPORTSEVENT_TAG = "sports-event";
    private final static String EVENTMETADATA_TAG = "event-metadata";
    private final static String HOMELOCATION_TAG = "home-location";
    private final static String SITEMETADATA_TAG = "site-metadata";
    private final static String TOURNAMENTKEY_METADATA_TAG = "tournament-metadata";
    private final static String TEAMMETADATA_TAG = "team-metadata";

    private final static String ID_ATTR = "id";
    private final static String EVENTKEY_ATTR = "event-key";
    private final static String SITEKEY_ATTR = "site-key";
    private final static String NAME_TAG = "name";
    private final static String CITY_ATTR = "city";
    private final static String STREET_ATTR = "street";
    private final static String ALIGNMENT_ATTR = "alignment";
    private final static String FULL_ATTR = "full";
    private final static String NICKNAME_ATTR = "nickname";
    private final static String COUNTRYCODE_ATTR = "dfl-3-letter-code";
    private final static String TEAMKEY_ATTR = "team-key";
    private final static String SCORE_ATTR = "score";
    private final static String PERIODVALUE_ATTR = "period-value";
    private final static String TEAMSTATS_TAG = "team-stats";
    private final static String SUBSCORE_TAG = "sub-score";
    private final static String STARTDATETIME_ATTR = "start-date-time";
    private final static String EVENTSTATUS_ATTR = "event-status";
    private final static String ROUNDNUMBER_ATTR = "round-number";
    private final static String LIVEPERIOD_ATTR = "live-period";
    private final static String HASOVERTIME_ATTR = "has-overtime";
    private final static String HASOVERTIME2_ATTR = "has-overtime2";
    private final static String HASPENALTYSHOOTOUT_ATTR = "has-penalty-shootout";
    private final static String HEATNUMBER_ATTR = "heat-number";
    private final static String ROUNDNAME_ATTR = "round-name";
    private final static String ROUNDKEY_ATTR = "round-key";
    private final static String ROUNDSTARTDATETIME_ATTR = "round-start-date-time";
    private final static String ROUNDENDDATETIME_ATTR = "round-end-date-time";
    private final static String DATECOVERAGETYPE_ATTR = "date-coverage-type";
    private final static String TOURNAMENTKEY_ATTR = "tournament-key";
    private final static String TOURNAMENTNAME_ATTR = "tournament-name";
    private final static String ASSOCIATE_TAG = "associate";
    private final static String PLAYER_TAG = "player";
    private final static String TEAM_TAG = "team";
    private final static String SITE_TAG = "site";

    private final static String SCORE_ATTR_WOMANS = "value";

    /**
     * event is the match opened by the latest sports-event. homeTeam and awayTeam are filled
     * during their team blocks and moved onto event only when a team element closes.
     */
    private DfbLiveSchedule schedule = null;
    private DfbLiveScheduleMatch event = null;
    private DfbLiveTeam homeTeam = null;
    private DfbLiveTeam awayTeam = null;
    /**
     * Each flag marks an open element and is cleared on that element's close. inPlayer and
     * inAssociate shield the team from name and score elements that belong to people.
     */
    private boolean inSite = false, inHome = false, inAway = false, inPlayer = false, inAssociate =false;
    /**
     * Cached from the last tournament-metadata and used when event-metadata omits the tournament
     * attributes. Both start empty and persist across matches.
     */
    private String tournamentKey = "", tournamentName = "";

    public DfbLiveScheduleHandlerU21(Context context, String url, Bundle extras) {
        super(context, url, extras);
    }

    @Override
    public void startDoc(){
        // Only the schedule is reset per document; the flags and cached tournament values are left
        // as they were.
        schedule = new DfbLiveSchedule();
    }

    @Override
    public void startElement(String tag, Map<String, String> attributeMap) {
        // Routing happens before the switch. The team-metadata that opens a block is therefore not
        // passed to fillTeam, since its flag is set only in the switch below.
        if (!inPlayer && !inAssociate){
            if (inHome && homeTeam != null){
                fillTeam(homeTeam, tag, attributeMap);
            }
            else if (inAway && awayTeam != null){
                fillTeam(awayTeam, tag, attributeMap);
            }
        }

        switch (tag){
            case SPORTSEVENT_TAG:
                // The following cases write into this match and rely on a sports-event already
                // being open.
                event = new DfbLiveScheduleMatch();
                break;
            case HOMELOCATION_TAG:
                event.setSiteCity(attributeMap.get(CITY_ATTR));
                event.setSiteStreet(attributeMap.get(STREET_ATTR));
                break;
            case EVENTMETADATA_TAG:
                event.setId(attributeMap.get(ID_ATTR));
                event.setEventKey(attributeMap.get(EVENTKEY_ATTR));
                event.setEventStatus(attributeMap.get(EVENTSTATUS_ATTR));
                event.setStartDateTime(attributeMap.get(STARTDATETIME_ATTR));
                event.setHeatNumber(attributeMap.get(HEATNUMBER_ATTR));
                event.setLivePeriod(attributeMap.get(LIVEPERIOD_ATTR));
                event.setHasOvertime1(attributeMap.get(HASOVERTIME_ATTR));
                event.setHasOvertime2(attributeMap.get(HASOVERTIME2_ATTR));
                event.setHasPenaltyShootout(attributeMap.get(HASPENALTYSHOOTOUT_ATTR));
                event.setRoundNumber(attributeMap.get(ROUNDNUMBER_ATTR));
                event.setRoundName(attributeMap.get(ROUNDNAME_ATTR));
                event.setRoundKey(attributeMap.get(ROUNDKEY_ATTR));
                event.setRoundStartDateTime(attributeMap.get(ROUNDSTARTDATETIME_ATTR));
                event.setRoundEndDateTime(attributeMap.get(ROUNDENDDATETIME_ATTR));
                // Attributes on the event take precedence. When the tournament-name key is absent,
                // the name cached from an earlier tournament-metadata is used instead, or an empty
                // string if none came before.
                event.setTournamentKey(attributeMap.containsKey(TOURNAMENTKEY_ATTR)
                        ? attributeMap.get(TOURNAMENTKEY_ATTR) : tournamentKey);
                event.setTournamentName(attributeMap.containsKey(TOURNAMENTNAME_ATTR)
                        ? attributeMap.get(TOURNAMENTNAME_ATTR) : tournamentName);
                break;
            case ASSOCIATE_TAG:
                inAssociate = true;
                break;
            case SITEMETADATA_TAG:
                event.setSiteKey(attributeMap.get(SITEKEY_ATTR));
                // Marks that name elements now describe the site, until the closing site tag.
                inSite = true;
                break;
            case TOURNAMENTKEY_METADATA_TAG:
                tournamentKey = attributeMap.get(TOURNAMENTKEY_ATTR);
                tournamentName = attributeMap.get(TOURNAMENTNAME_ATTR);
                break;
            case TEAMMETADATA_TAG:
                // Alignment is matched against the enum's string form. An alignment equal to
                // neither leaves both flags false, so that team's data is skipped.
                if (attributeMap.get(ALIGNMENT_ATTR).equals(DfbLiveConsts.Alignment.HOME.toString())){
                    homeTeam = new DfbLiveTeam();
                    homeTeam.setTeamKey(attributeMap.get(TEAMKEY_ATTR));
                    homeTeam.setAlignment(DfbLiveConsts.Alignment.HOME);
                    inHome = true;
                }
                else if (attributeMap.get(ALIGNMENT_ATTR).equals(DfbLiveConsts.Alignment.AWAY.toString())){
                    awayTeam = new DfbLiveTeam();
                    awayTeam.setTeamKey(attributeMap.get(TEAMKEY_ATTR));
                    awayTeam.setAlignment(DfbLiveConsts.Alignment.AWAY);
                    inAway = true;
                }
                break;
            case NAME_TAG:
                // The site name comes only from the full attribute.
                if (inSite)
                    event.setSiteName(attributeMap.get(FULL_ATTR));
                break;
            case PLAYER_TAG:
                inPlayer = true;
                break;
        }
    }

    @Override
    public void endElement(String tag, String text) {
        switch (tag){
            case SPORTSEVENT_TAG:
                // The locals shadow the fields and return the teams attached on team close. The
                // match is kept when both teams exist and either lowercased full name contains
                // "deutschland". For example, "Deutschland" and "Italien" keeps the match, while
                // two other names drop it.
                if (event != null){
                    DfbLiveTeam homeTeam = event.getHomeTeam();
                    DfbLiveTeam awayTeam = event.getAwayTeam();

                    if (homeTeam != null && awayTeam != null){
                        String homeName = homeTeam.getFullName().toLowerCase();
                        String awayName = awayTeam.getFullName().toLowerCase();

                        if (homeName.contains("deutschland") || awayName.contains("deutschland")) {
                            schedule.addEvent(event);
                        }
                    }
                }
                break;
            case SITE_TAG:
                inSite = false;
                break;
            case TEAM_TAG:
                // On team close the block's team is attached to the match and the block is left,
                // with home checked first.
                if (inHome) {
                    event.setHomeTeam(homeTeam);
                    inHome = false;
                }
                else if (inAway){
                    event.setAwayTeam(awayTeam);
                    inAway = false;
                }
                break;
            case PLAYER_TAG:
                inPlayer = false;
                break;
            case ASSOCIATE_TAG:
                inAssociate = false;
                break;
        }
    }

    @Override
    public void endDoc(){
        // Both start strings are parsed on every comparison with the zone pattern and the UK
        // locale. Matches whose date parses to null come first, and two null dates compare equal.
        // For example, a dated match compared with an undated one returns 1.
        if (schedule != null) {
            List<DfbLiveScheduleMatch> events = schedule.getEvents();

            if (events != null) {
                Collections.sort(events, (e1, e2) -> {
                    Date d1 = LaolaDateParser.getInstance().createDate(e1.getStartDateTime(),
                            LaolaDateParser.LaolaInputDateFormat.PATTERN_IMPIRE_ZONE.getPattern(), Locale.UK);

                    Date d2 = LaolaDateParser.getInstance().createDate(e2.getStartDateTime(),
                            LaolaDateParser.LaolaInputDateFormat.PATTERN_IMPIRE_ZONE.getPattern(), Locale.UK);

                    if (d1 == null)
                        return (d2 == null) ? 0 : -1;
                    if (d2 == null)
                        return 1;

                    return d1.compareTo(d2);
                });
            }
        }

        // This also runs when schedule is null, which stores null under this URL.
        DfbParsingObjectData.getInstance().setLiveSchedule(getUrl(), schedule);
    }

    /**
     * Fills a team with data.
     * @param team Team object which should be filled.
     * @param tag Current tag.
     * @param attributeMap Current attribute map.
     */
    private void fillTeam(DfbLiveTeam team, String tag, Map<String, String> attributeMap){
        // startElement reaches this only inside a team block and outside player and associate
        // elements. A later element of the same kind overwrites values set by an earlier one.
        switch (tag){
            case NAME_TAG:
                team.setFullName(attributeMap.get(FULL_ATTR));
                // The nickname attribute is used when present. Otherwise the nickname falls back
                // to the full name.
                team.setNickname(attributeMap.containsKey(NICKNAME_ATTR)
                        ? attributeMap.get(NICKNAME_ATTR) : attributeMap.get(FULL_ATTR));
                team.setCountryCode(attributeMap.get(COUNTRYCODE_ATTR));
                break;
            case TEAMSTATS_TAG:
                // The total score comes from the score attribute of team-stats, with 0 passed as
                // the conversion's fallback value.
                team.setScore(LaolaConversion.makeSafeIntegerConversion(attributeMap.get(SCORE_ATTR), 0));
                break;
            case SUBSCORE_TAG:
                // period-value chooses among the five PeriodScore constants. For example, a value
                // equal to PENALTY's string stores the score as the penalty score. Any other value
                // is ignored.
                String periodAttr = attributeMap.get(PERIODVALUE_ATTR);
                if (periodAttr.equals(DfbLiveConsts.PeriodScore.HALF_1.toString()))
                    team.setPeriod1Score(LaolaConversion.makeSafeIntegerConversion(
                            attributeMap.get(SCORE_ATTR), 0));
                else if (periodAttr.equals(DfbLiveConsts.PeriodScore.HALF_2.toString()))
                    team.setPeriod2Score(LaolaConversion.makeSafeIntegerConversion(
                            attributeMap.get(SCORE_ATTR), 0));
                else if (periodAttr.equals(DfbLiveConsts.PeriodScore.OVERTIME_1.toString()))
                    team.setOvertime1Score(LaolaConversion.makeSafeIntegerConversion(
                            attributeMap.get(SCORE_ATTR), 0));
                else if (periodAttr.equals(DfbLiveConsts.PeriodScore.OVERTIME_2.toString()))
                    team.setOvertime2Score(LaolaConversion.makeSafeIntegerConversion(
                            attributeMap.get(SCORE_ATTR), 0));
                else if (periodAttr.equals(DfbLiveConsts.PeriodScore.PENALTY.toString()))
                    team.setPenaltyScore(LaolaConversion.makeSafeIntegerConversion(
                            attributeMap.get(SCORE_ATTR), 0));
                break;
        }
    }
}
