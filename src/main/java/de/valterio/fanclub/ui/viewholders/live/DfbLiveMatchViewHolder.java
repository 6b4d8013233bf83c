/*
 * Binds the live-ticker match header: team names and flags, tournament, kick-off date, stadium and
 * a score or placeholder. The Bundle overload first applies stadium and city text and, for cached
 * past matches, prefilled names and date, then delegates to bind(DfbLiveMatch). The score colour
 * is kept as a base value and recomputed on each bind, so a running match turns red. The context
 * must be a DfbLiveTickerActivity, since flags are loaded through it.
 */
package de.valterio.fanclub.ui.viewholders.live;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import at.laola1.lib.LaolaApp;
import at.elralix.misc.LaolaDateParser;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbLiveTickerActivity;
import de.valterio.fanclub.consts.DfbLiveConsts;
import de.valterio.fanclub.models.live.DfbLiveMatch;
import de.valterio.fanclub.models.live.DfbLiveTeam;
import de.valterio.fanclub.ui.viewholders.DfbMatchViewHolder;
import de.valterio.fanclub.utils.DfbLiveTickerUtils;

import java.util.Date;
import java.util.Locale;

public class DfbLiveMatchViewHolder extends DfbMatchViewHolder<DfbLiveMatch> {

    public TextView round;
    private DfbLiveMatch match;
    /**
     * Base score colour, taken from the layout at construction and replaced by setScoreTextColor.
     */
    private int scoreTextColor;

    public DfbLiveMatchViewHolder(Context context, View itemView) {
        super(context, itemView);
        round = (TextView) itemView.findViewById(R.id.gameRound);
        scoreTextColor = gameInfo.getCurrentTextColor();
    }

    /**
     * Reads "stadium", "city", "homeName", "awayName" and "date" (epoch millis) from the bundle;
     * missing stadium and city default to empty.
     */
    public void bind(DfbLiveMatch match, Bundle bundle, boolean cached) {
        String stadiumText = bundle.getString("stadium", "");
        String city = bundle.getString("city", "");
        String home = bundle.getString("homeName");
        String away = bundle.getString("awayName");
        long date = bundle.getLong("date");

        long now = ((LaolaApp) context.getApplicationContext()).getServerTimestamp();
        // For cached data whose kick-off already lies before the server time, names, date, flags
        // and a "- : -" score are shown from the bundle first. bind(match) below then overwrites
        // them when match is not null.
        if (cached && date > 0 && date < now) {
            teamHomeName.setText(home);
            teamAwayName.setText(away);
            String dateText = LaolaDateParser.getInstance().formatDateAsString(new Date(date), "dd.MM.yyyy',' HH:mm 'Uhr'", Locale.getDefault());
            this.date.setText(dateText);
            gameInfo.setText("- : -");
            ((DfbLiveTickerActivity) context).loadFlag(this.teamHomeIcon, true);
            ((DfbLiveTickerActivity) context).loadFlag(this.teamAwayIcon, false);
        }

        // A city is appended on its own line, e.g. "Arena" and "Berlin" give "Arena\n(Berlin)".
        if (!city.isEmpty()) {
            stadiumText += "\n(" + city + ")";
        }
        stadium.setText(stadiumText);
        bind(match);
    }

    @Override
    public void bind(DfbLiveMatch match) {
        this.match = match;
        if (match != null) {
            DfbLiveTeam home = match.getHomeTeam();
            DfbLiveTeam away = match.getAwayTeam();
            bindHome(home);
            bindAway(away);

            if (home != null && away != null) {
                // A score is shown only for a status longer than one character that is not PRE.
                // Otherwise the placeholder is shown at size 30; nothing changes here unless both
                // teams exist.
                if (match.getEventStatus() != null && match.getEventStatus().length() > 1 && !match.getEventStatus().equals(DfbLiveConsts.EventStatus.PRE.toString())) {
                    gameInfo.setText(DfbLiveTickerUtils.getScore(match));
                    gameInfo2.setText(DfbLiveTickerUtils.getScoreExtra(match));
                } else {
                    gameInfo.setText("- : -");
                    gameInfo.setTextSize(30);
                }
            }

            title.setText(match.getTournamentName());
            round.setText("");
            date.setText(DfbLiveTickerUtils.getStartDate(match, "dd.MM.yyyy',' HH:mm 'Uhr'"));

            // Re-applies the base color so that a running match (MID) turns red.
            setScoreTextColor(scoreTextColor);
        }
    }

    private void bindHome(DfbLiveTeam home) {
        if (home != null) {
            String name = home.getNickname();
            teamHomeName.setText(name);

            ((DfbLiveTickerActivity) context).loadFlag(this.teamHomeIcon, true);
        }
    }

    private void bindAway(DfbLiveTeam away) {
        if (away != null) {
            String name = away.getNickname();
            teamAwayName.setText(name);

            ((DfbLiveTickerActivity) context).loadFlag(this.teamAwayIcon, false);
        }
    }

    /**
     * The stored base stays unchanged while a MID match is drawn red, so a later bind after the
     * status changes restores the base colour.
     */
    public void setScoreTextColor(int textColor) {
        scoreTextColor = textColor;
        if (match != null && DfbLiveConsts.EventStatus.MID.toString().equals(match.getEventStatus())) {
            textColor = Color.RED;
        }
        gameInfo.setTextColor(textColor);
        gameInfo2.setTextColor(textColor);
    }
}
