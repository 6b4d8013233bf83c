/*
 * Turns a live match model into display strings: the current score, a bracketed per-period
 * breakdown and a formatted start date. A null match gives "0:0" from getScore and "" from the
 * other two methods. A missing home or away team gives the same results.
 */
package de.valterio.fanclub.utils;

import at.elralix.misc.LaolaDateParser;

import de.valterio.fanclub.consts.DfbLiveConsts;
import de.valterio.fanclub.models.live.DfbLiveBaseMatch;
import de.valterio.fanclub.models.live.DfbLiveTeam;

import java.util.Locale;

public class DfbLiveTickerUtils
{


    public static String getScore( DfbLiveBaseMatch match )
    {
        if ( match != null )
        {
            DfbLiveTeam homeTeam = match.getHomeTeam();
            DfbLiveTeam awayTeam = match.getAwayTeam();

            // A match whose event status is MID and whose live period is PENALTY counts as being
            // in a shootout. Penalties are therefore added during it as well as whenever
            // hasPenaltyShootout is true.
            boolean isPenaltyMatch =
                    match.getEventStatus().equals( DfbLiveConsts.EventStatus.MID.toString() )
                            && match.getLivePeriod().equals( DfbLiveConsts.PeriodScore.PENALTY.toString() );

            if ( homeTeam != null && awayTeam != null )
            {
                int homeScore = homeTeam.getScore();
                int awayScore = awayTeam.getScore();

                if ( match.hasPenaltyShootout() || isPenaltyMatch )
                {
                    // Example: 1:1 after extra time with penalties 4:3 yields "5:4".
                    homeScore += homeTeam.getPenaltyScore();
                    awayScore += awayTeam.getPenaltyScore();
                }

                return homeScore + ":" + awayScore;
            }
        }

        return "0:0";
    }


    /**
     * Scores are cumulative. Without overtime only the first period shows: "(1:0)". With
     * overtime the second period follows, "(1:0,2:1)", and after a penalty shootout the overtime
     * score too, since getScore then adds the penalties: "(1:0,2:1,3:3)". Null input gives "".
     */
    public static String getScoreExtra( DfbLiveBaseMatch match )
    {
        if ( match != null )
        {
            DfbLiveTeam homeTeam = match.getHomeTeam();
            DfbLiveTeam awayTeam = match.getAwayTeam();

            if ( homeTeam != null && awayTeam != null )
            {
                int homeScorePeriod1 = homeTeam.getPeriod1Score();
                int awayScorePeriod1 = awayTeam.getPeriod1Score();
                String scoreOutput = "(" + homeScorePeriod1 + ":" + awayScorePeriod1;

                // The shootout check is nested inside this branch, so a shootout without either
                // overtime flag adds nothing after the first-period score.
                if ( match.hasOvertime1() || match.hasOvertime2() )
                {
                    int homeScorePeriod2 = homeScorePeriod1 + homeTeam.getPeriod2Score();
                    int awayScorePeriod2 = awayScorePeriod1 + awayTeam.getPeriod2Score();

                    scoreOutput += "," + homeScorePeriod2 + ":" + awayScorePeriod2;

                    if ( match.hasPenaltyShootout() )
                    {
                        int homeOvertimeScore = homeTeam.getOvertime1Score() + homeTeam.getOvertime2Score();
                        int awayOvertimeScore = awayTeam.getOvertime1Score() + awayTeam.getOvertime2Score();

                        homeOvertimeScore += homeScorePeriod2;
                        awayOvertimeScore += awayScorePeriod2;

                        scoreOutput += "," + homeOvertimeScore + ":" + awayOvertimeScore;
                    }
                }
                return scoreOutput + ")";
            }

        }

        return "";
    }

    public static String getStartDate( DfbLiveBaseMatch model, String outputPattern )
    {
        if ( model == null )
            return "";

        // Parses getStartDateTime with the PATTERN_IMPIRE_ZONE input pattern and reformats it with
        // the caller's outputPattern, passing Locale.UK and Locale.GERMAN to the parser.
        final LaolaDateParser dateFormatter = LaolaDateParser.getInstance();
        String formattedDate = dateFormatter.parseDate(model.getStartDateTime(),
                LaolaDateParser.LaolaInputDateFormat.PATTERN_IMPIRE_ZONE.getPattern(), outputPattern,
                Locale.UK, Locale.GERMAN );

        return formattedDate.isEmpty() ? "" : formattedDate;
    }


}
