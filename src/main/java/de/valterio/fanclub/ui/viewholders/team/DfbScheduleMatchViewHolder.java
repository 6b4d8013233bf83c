/*
 * Binds one row of a match schedule. bind stores the DfbMatch, then fills score, date and both
 * teams into views inherited from DfbScheduleViewHolder. The row is clickable, with its arrow
 * shown, only when a final score has both sides; a tap then hands the stored match to
 * DfbOnMatchClickedListener.
 */
package de.valterio.fanclub.ui.viewholders.team;

import android.content.Context;
import android.view.View;

import at.elralix.misc.LaolaDateParser;

import de.valterio.fanclub.listeners.team.DfbOnMatchClickedListener;
import de.valterio.fanclub.models.team.DfbMatch;
import de.valterio.fanclub.models.team.DfbMatchFinalResult;
import de.valterio.fanclub.models.team.DfbMatchResult;
import de.valterio.fanclub.models.team.DfbTeam;
import de.valterio.fanclub.ui.viewholders.DfbScheduleViewHolder;
import de.valterio.fanclub.utils.DfbFlagHelper;

import java.util.Locale;

public class DfbScheduleMatchViewHolder extends DfbScheduleViewHolder<DfbMatch> implements View.OnClickListener
{
    private DfbMatch mMatch;
    private DfbOnMatchClickedListener mListener;

    public DfbScheduleMatchViewHolder(Context ctx, DfbOnMatchClickedListener listener, View itemView)
    {
        super(ctx, itemView);

        this.mListener = listener;
    }

    @Override
    public void bind(DfbMatch match)
    {
        // bindScore reads mMatch rather than a parameter, so the field must be set first.
        this.mMatch = match;

        bindScore();
        bindDate(match.getDate());
        bindHome(match.getHome());
        bindAway(match.getAway());
    }

    private void bindScore()
    {
        final DfbMatchFinalResult results = mMatch.getFinalResults();
        final DfbMatchResult firstHalf = mMatch.getFirstHalfResults();
        final DfbMatchResult secondHalf = mMatch.getSecondHalfResults();
        final DfbMatchResult overTime = mMatch.getOverTimeResults();

        String score = "-:-";

        // Both home and away must be non-empty; for example, home "2" with an empty away leaves
        // "-:-" and the row unclickable. The listener is set or removed on every bind, so a reused
        // row never keeps the click from its previous match.
        if(results != null && !results.getHome().isEmpty() && !results.getAway().isEmpty())
        {
            // set score ...
            score = results.getHome() + ":" + results.getAway();
            if (!results.getIncident().isEmpty())
                score += " " + results.getIncident();

            // enable click ...
            itemView.setOnClickListener(this);

            // show arrow ...
            mIndicator.setVisibility(View.VISIBLE);
        }
        else
        {
            // disable click ...
            itemView.setOnClickListener(null);

            // hide arrow ...
            mIndicator.setVisibility(View.GONE);
        }

        // Nesting matches the score: "(1:0,2:1)" needs both halves, and overtime is appended only
        // after a second half. No first half leaves the text empty.
        String gameProgress = "";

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

        mScore.setText(score);
        mScoreExtra.setText(gameProgress);
    }

    private void bindDate(final String date)
    {
        final LaolaDateParser parser = LaolaDateParser.getInstance();
        // The first attempt expects a time and gives weekday, date and "HH:mm Uhr". An empty
        // result triggers a retry with "yyyy-MM-dd" that drops the time part.
        String formattedDate = parser.parseDate(date, "yyyy-MM-dd HH:mm:ss", "EEEE',' dd.MM.yyyy',' HH:mm 'Uhr'", Locale.UK, Locale.GERMAN);

        // time info may not be available .. check if empty, if it is, chop off time info ..
        if(formattedDate.isEmpty())
        {
            formattedDate = parser.parseDate(date, "yyyy-MM-dd", "EEEE',' dd.MM.yyyy", Locale.UK, Locale.GERMAN);
            // A null from the retry becomes an empty string before setText.
            if(formattedDate == null)
                formattedDate = "";
        }

        mInfo.setText(formattedDate);
    }

    private void bindHome(DfbTeam home)
    {
        // A null team writes nothing.
        if(home != null)
        {
            // set team name ...
            mHomeName.setText(home.getName());

            // load flag ...
            DfbFlagHelper.getInstance(mContext).loadFlag(mHomeIcon, home.getCountryCode());
        }
    }

    private void bindAway(DfbTeam away)
    {
        if(away != null)
        {
            // set team name ...
            mAwayName.setText(away.getName());

            // load flag ...
            DfbFlagHelper.getInstance(mContext).loadFlag(mAwayIcon, away.getCountryCode());
        }
    }

    @Override
    public void onClick(View view)
    {
        mListener.onMatchClicked(mMatch);
    }
}
