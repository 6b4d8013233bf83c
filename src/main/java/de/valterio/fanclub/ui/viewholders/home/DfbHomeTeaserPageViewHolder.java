/*
 * Binds one home teaser page into the shared match layout inherited from DfbMatchViewHolder. bind
 * shows an optional background image and, only for pages of type "game", the teams, kick-off date,
 * stadium and a status-dependent block. That block is either a countdown (bindPre) or a score line
 * (bindScore). bindScore reads the page stored by bind, so it only works after bind has run. Taps
 * forward that stored page to the teaser listener.
 */
package de.valterio.fanclub.ui.viewholders.home;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import at.elralix.misc.LaolaDateParser;

import com.squareup.picasso.Picasso;

import de.valterio.fanclub.consts.DfbLiveConsts;
import de.valterio.fanclub.listeners.home.DfbHomeTeaserListener;
import de.valterio.fanclub.models.home.DfbHomeTeaserPage;
import de.valterio.fanclub.models.home.DfbHomeTeaserScore;
import de.valterio.fanclub.models.home.DfbHomeTeaserTeam;
import de.valterio.fanclub.ui.viewholders.DfbMatchViewHolder;
import de.valterio.fanclub.utils.DfbFlagHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Period;

public class DfbHomeTeaserPageViewHolder extends DfbMatchViewHolder<DfbHomeTeaserPage> implements View.OnClickListener {

    private DfbHomeTeaserPage page;
    private DfbHomeTeaserListener listener;

    public DfbHomeTeaserPageViewHolder(Context context, DfbHomeTeaserListener listener) {
        super(context);
        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(DfbHomeTeaserPage match) {
        // Stored first because bindScore and onClick read this field instead of taking the page as
        // a parameter.
        page = match;
        if (match.getImage() != null && !match.getImage().isEmpty()) {
            background.setVisibility(View.VISIBLE);
            Picasso.get().load(match.getImage()).into(background);
        } else {
            background.setVisibility(View.GONE);
        }
        // getType must not be null here, or equals throws; any type other than "game" hides the
        // match block and shows only the background.
        if (match.getType().equals("game")) {
            gameContainer.setVisibility(View.VISIBLE);
            countdownContainer.setVisibility(View.GONE);
            gameInfo2.setVisibility(View.VISIBLE);
            gameInfo.setTextBold();

            title.setText(match.getTitle());

            DfbHomeTeaserTeam home = match.getTeamHome();
            DfbHomeTeaserTeam away = match.getTeamAway();
            if (home != null) {
                DfbFlagHelper.getInstance(context).loadFlag(teamHomeIcon, home.getCountryCode());
                teamHomeName.setText(home.getName());
            }
            if (away != null) {
                DfbFlagHelper.getInstance(context).loadFlag(teamAwayIcon, away.getCountryCode());
                teamAwayName.setText(away.getName());
            }

            // The start time is parsed with the library's zone pattern in the UK locale; a null
            // result skips both the countdown and the date line.
            Date startDate = LaolaDateParser.getInstance().createDate(match.getStartDateTime(), LaolaDateParser.LaolaInputDateFormat.PATTERN_IMPIRE_ZONE.getPattern(), Locale.UK);
            Date now = Calendar.getInstance().getTime();

            String status = match.getStatus();
            // Status chooses between a countdown (PRE), a red live score (MID) and a black final
            // score (POST); any other status leaves these views as the layout or a previous bind
            // left them.
            if (DfbLiveConsts.EventStatus.PRE.toString().equals(status)) {
                bindPre(startDate, now);
            } else if (DfbLiveConsts.EventStatus.MID.toString().equals(status)) {
                bindScore(true);
            } else if (DfbLiveConsts.EventStatus.POST.toString().equals(status)) {
                bindScore(false);
            }

            if (startDate != null) {
                // Formats the kick-off in German style, e.g. 14.06.2024, 21:00 Uhr.
                String dateText = LaolaDateParser.getInstance().formatDateAsString(startDate, "dd.MM.yyyy',' HH:mm 'Uhr'", Locale.GERMAN);
                date.setText(dateText);
            }

            stadium.setText(match.getStadium());
        } else {
            gameContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the second info line and fills the day/hour/minute countdown from now until kick-off.
     */
    private void bindPre(Date date, Date now) {
        if (date == null) {
            return;
        }

        gameInfo2.setVisibility(View.GONE);

        long timeToStart = date.getTime();
        long timeNow = now.getTime();
        // Days come from Days.daysBetween, while hours and minutes come from the Period's own
        // fields, so they are the remainder after whole days. For example, 1 day 2 h 30 min ahead
        // gives d=1, h=2, m=30.
        Period time = new Period(new DateTime(timeNow), new DateTime(timeToStart));

        Days days = Days.daysBetween(new DateTime(timeNow), new DateTime(timeToStart));

        int d = days.getDays();
        int h = time.getHours();
        int m = time.getMinutes();

        CharSequence info;
        // When all three parts are zero or negative, meaning less than a minute to go or already
        // past, the countdown is hidden and a "few seconds" text is shown instead.
        if (d <= 0 && h <= 0 && m <= 0) {
            countdownContainer.setVisibility(View.GONE);
            info = "Anstoss in\nwenigen Sekunden";
        } else {
            countdownContainer.setVisibility(View.VISIBLE);
            info = "Anstoß in";
            // Reached when at least one part is positive. Days and hours are clamped to zero, so
            // partly negative values never show in those two fields.
            if (d < 0) {
                d = 0;
            }

            if (h < 0) {
                h = 0;
            }

            countdownDay.setText(String.valueOf(d));
            countdownHour.setText(String.valueOf(h));
            countdownMinute.setText(String.valueOf(m));
        }
        gameInfo.setTextNormal();
        gameInfo.setText(info.toString().toUpperCase());
    }

    /**
     * Builds "home:away" strings for the result, half time, full time (half-time plus full-time
     * goals), after extra time (adding both overtime periods) and penalties. A missing team or
     * score contributes 0 on that side.
     */
    private void bindScore(boolean isRunning) {
        DfbHomeTeaserTeam home = page.getTeamHome();
        DfbHomeTeaserTeam away = page.getTeamAway();

        String score = "0:";
        String scoreHalf = "0:";
        String scoreFull = "0:";
        String scoreOvertime = "0:";
        String scorePenalty = "0:";
        if (home != null && home.getScore() != null) {
            DfbHomeTeaserScore teaserScore = home.getScore();
            score = teaserScore.getResult() + ":";
            scoreHalf = teaserScore.getHalftimeGoals() + ":";
            scoreFull = (teaserScore.getHalftimeGoals() + teaserScore.getFulltimeGoals()) + ":";
            scoreOvertime = teaserScore.getHalftimeGoals()
                    + teaserScore.getFulltimeGoals()
                    + teaserScore.getOvertime1Goals()
                    + teaserScore.getOvertime2Goals() + ":";
            scorePenalty = teaserScore.getPenaltyGoals() + ":";
        }

        if (away != null && away.getScore() != null) {
            DfbHomeTeaserScore teaserScore = away.getScore();
            score += teaserScore.getResult();
            scoreHalf += teaserScore.getHalftimeGoals();
            scoreFull += (teaserScore.getHalftimeGoals() + teaserScore.getFulltimeGoals());
            scoreOvertime += (teaserScore.getHalftimeGoals()
                    + teaserScore.getFulltimeGoals()
                    + teaserScore.getOvertime1Goals()
                    + teaserScore.getOvertime2Goals());
            scorePenalty += teaserScore.getPenaltyGoals();
        } else {
            score += "0";
            scoreHalf += "0";
            scoreFull += "0";
            scoreOvertime += "0";
            scorePenalty += "0";
        }
        // Example: half time 1:0, full time 2:2, overtime totals 3:3 and penalties 4:3. With
        // overtime this gives "3:3 n.V." (the result value plus the marker) and details
        // "(1:0,2:2)". With penalties as well, it gives "4:3 i.E." and details "(1:0,2:2,3:3)".
        String details = "(" + scoreHalf;
        if (page.hasOvertime()) {
            score += " n.V.";
            details += "," + scoreFull;
            if (page.hasPenalty()) {
                score = scorePenalty + " i.E.";
                details += "," + scoreOvertime;
            }
        }
        details += ")";

        gameInfo.setText(score);
        gameInfo.setTextSize(30);
        gameInfo2.setText(details);

        // A running match is drawn in red, a finished one in black.
        gameInfo.setTextColor(isRunning ? Color.RED : Color.BLACK);
        gameInfo2.setTextColor(isRunning ? Color.RED : Color.BLACK);
    }

    @Override
    public void onClick(View v) {
        listener.onTeaserClicked(page);
    }
}
