/*
 * Fills a match detail header from a DfbMatchDetails. bind writes the score line and the per-half
 * progress, both teams' names and flags, season, round, a German-formatted kickoff and the venue
 * into views inherited from DfbMatchViewHolder. Score and team parts are split into private
 * helpers that each skip missing data.
 */
package de.valterio.fanclub.ui.viewholders.team;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import at.elralix.misc.LaolaDateParser;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.team.DfbMatchFinalResult;
import de.valterio.fanclub.models.team.DfbMatchResult;
import de.valterio.fanclub.models.team.match.DfbMatchDetails;
import de.valterio.fanclub.models.team.match.DfbMatchTeam;
import de.valterio.fanclub.ui.viewholders.DfbMatchViewHolder;
import de.valterio.fanclub.utils.DfbFlagHelper;

import java.util.Locale;

public class DfbMatchDetailsViewHolder extends DfbMatchViewHolder<DfbMatchDetails>
{
    public TextView round;

    public DfbMatchDetailsViewHolder(Context ctx, View itemView)
    {
        super(ctx, itemView);

        round = (TextView) itemView.findViewById(R.id.gameRound);
    }

    @Override
    public void bind(DfbMatchDetails match)
    {
        // A null match leaves every view unchanged.
        if(match != null)
        {
            bindScore(match);
            bindHome(match.getHome());
            bindAway(match.getAway());
            title.setText(match.getSeasonName());
            round.setText(match.getRoundName());

            final LaolaDateParser parser = LaolaDateParser.getInstance();
            // Converts from "yyyy-MM-dd HH:mm" to the German pattern, so a 19:45 kickoff ends in
            // ", 19:45 Uhr".
            String date = parser.parseDate(match.getDate(),
                    "yyyy-MM-dd HH:mm",
                    "dd.MM.yyyy',' HH:mm 'Uhr'",
                    Locale.UK, Locale.GERMAN);

            // hide time when it's 00:00 ..
            date = date.replace(", 00:00 Uhr", "");
            this.date.setText(date);

            // Venue and town go on two lines; for example, venue "Arena" and town "Berlin" give
            // "Arena", then "(Berlin)" on the next line.
            String stadium = match.getVenue() + "\n" + "(" + match.getTown() + ")";
            this.stadium.setText(stadium);
        }
    }

    private void bindScore(DfbMatchDetails match)
    {
        final DfbMatchFinalResult results = match.getFinalResults();
        final DfbMatchResult firstHalf = match.getFirstHalfResults();
        final DfbMatchResult secondHalf = match.getSecondHalfResults();
        final DfbMatchResult overTime = match.getOverTimeResults();

        // Stays "-:-" without a final result. Otherwise it becomes home:away plus an optional
        // incident after a space; home 2 and away 1 give "2:1".
        String score = "-:-";

        if(results != null)
        {
            score = results.getHome() + ":" + results.getAway();
            if (!results.getIncident().isEmpty())
                score += " " + results.getIncident();
        }

        String gameProgress = "";

        // Halves are nested: the second half is shown only after a first, and overtime only after
        // both. For example, 1:0 then 2:1 gives "(1:0,2:1)", and with no first half the second
        // line is empty.
        if(firstHalf != null)
        {
            gameProgress += "(" + firstHalf.getHome() + ":" + firstHalf.getAway();
            if(secondHalf != null)
            {
                gameProgress += "," + secondHalf.getHome() + ":" + secondHalf.getAway();
                if(overTime != null)
                    gameProgress += "," + overTime.getHome() + ":" + overTime.getAway();
            }
            gameProgress += ")";
        }

        gameInfo.setText(score);
        gameInfo2.setText(gameProgress);
    }

    private void bindHome(DfbMatchTeam home)
    {
        // A null team writes nothing.
        if(home != null)
        {
            // set team name ...
            String team = home.getName();
            teamHomeName.setText(team);

            // load flag ...
            DfbFlagHelper.getInstance(context).loadFlag(teamHomeIcon, home.getCountryCode());
        }
    }

    private void bindAway(DfbMatchTeam away)
    {
        if(away != null)
        {
            // set team name ...
            String team = away.getName();
            teamAwayName.setText(team);

            // load flag ...
            DfbFlagHelper.getInstance(context).loadFlag(teamAwayIcon, away.getCountryCode());
        }
    }
}
