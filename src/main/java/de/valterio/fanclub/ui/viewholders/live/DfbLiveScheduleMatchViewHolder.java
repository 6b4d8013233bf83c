/*
 * Binds one scheduled match into a schedule row: team names and flags, a date line, score and
 * status text, all tinted by the event status. The row's views come from the DfbScheduleViewHolder
 * base. bind stores the match, so a later click passes that same match to the callback. The status
 * decides the final text: live matches turn red and show LIVE, canceled and upcoming ones show a
 * placeholder score, and finished ones keep the computed score.
 */
package de.valterio.fanclub.ui.viewholders.live;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import de.valterio.fanclub.R;
import de.valterio.fanclub.consts.DfbLiveConsts;
import de.valterio.fanclub.listeners.live.DfbLiveScheduleCallback;
import de.valterio.fanclub.models.live.DfbLiveScheduleMatch;
import de.valterio.fanclub.models.live.DfbLiveTeam;
import de.valterio.fanclub.ui.viewholders.DfbScheduleViewHolder;
import de.valterio.fanclub.utils.DfbFlagHelper;
import de.valterio.fanclub.utils.DfbLiveTickerUtils;

public class DfbLiveScheduleMatchViewHolder extends DfbScheduleViewHolder<DfbLiveScheduleMatch> implements View.OnClickListener {

    private DfbLiveScheduleCallback mCallback;
    private DfbLiveScheduleMatch mMatch;

    public DfbLiveScheduleMatchViewHolder(Context context, DfbLiveScheduleCallback callback, View view) {
        super(context, view);
        mCallback = callback;

        // The separator line gets its horizontal padding once here, since bind never changes it.
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen._10dp);
        mLine.setPadding(padding, 0, padding, 0);
    }

    @Override
    public void bind(DfbLiveScheduleMatch match) {
        // Kept for onClick, which reports whichever match was bound last; the holder is reused for
        // different matches.
        mMatch = match;

        String status = mMatch.getEventStatus();
        DfbLiveTeam away = match.getAwayTeam();
        DfbLiveTeam home = match.getHomeTeam();

        // Defaults before the status is checked: empty score texts, the start date formatted as
        // weekday and date with time as info, and black as the color.
        String score = "", scoreExtra = "";
        String info = DfbLiveTickerUtils.getStartDate(match, "EEEE, dd.MM.yyyy, HH:mm 'Uhr'");
        int color = Color.BLACK;

        itemView.setOnClickListener(this);

        // Score and names are read only when both teams are present. Otherwise names are cleared
        // and both flags are loaded with a null code, so a reused row shows no team from an
        // earlier match.
        if(home != null && away != null) {
            score = DfbLiveTickerUtils.getScore(match);
            scoreExtra = DfbLiveTickerUtils.getScoreExtra(match);
            mHomeName.setText(home.getNickname());
            mAwayName.setText(away.getNickname());

            String homeCountryCode = home.getCountryCode();
            String awayCountryCode = away.getCountryCode();

            // The code SVN is replaced by SLO before the flag lookup, and a null code is passed on
            // unchanged.
            if(homeCountryCode != null && homeCountryCode.equals("SVN")) {
                homeCountryCode = "SLO";
            }
            if(awayCountryCode != null && awayCountryCode.equals("SVN")) {
                awayCountryCode = "SLO";
            }

            DfbFlagHelper.getInstance(mContext).loadFlag(mHomeIcon, homeCountryCode);
            DfbFlagHelper.getInstance(mContext).loadFlag(mAwayIcon, awayCountryCode);
        }
        else {
            mHomeName.setText("");
            mAwayName.setText("");
            DfbFlagHelper.getInstance(mContext).loadFlag(mHomeIcon, null);
            DfbFlagHelper.getInstance(mContext).loadFlag(mAwayIcon, null);
        }

        // The status overrides the defaults. MID turns the row red with info LIVE. CANCELED gives
        // -:- and abgesagt. POST keeps the computed score. Any other status gives -:- with no
        // extra text.
        if(status.equals(DfbLiveConsts.EventStatus.MID.toString())) {
            // live
            color = Color.RED;
            info = "LIVE";
        }
        else if(status.equals(DfbLiveConsts.EventStatus.CANCELED.toString())) {
            // abgesagt
            score = "-:-";
            scoreExtra = "abgesagt";
        }
        else if(status.equals(DfbLiveConsts.EventStatus.POST.toString())) {
            // spiel beendet | ergebnis
        }
        else {
            // spiel in zukunft
            score = "-:-";
            scoreExtra = "";
        }

        // One color tints the indicator and all three texts, so a live row is red throughout.
        mIndicator.setVisibility(View.VISIBLE);
        mIndicator.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        mInfo.setTextColor(color);
        mScore.setTextColor(color);
        mScoreExtra.setTextColor(color);

        mInfo.setText(info);
        mScore.setText(score);
        mScoreExtra.setText(scoreExtra);
    }

    @Override
    public void onClick(View v) {
        mCallback.onMatchClicked(mMatch);
    }
}
