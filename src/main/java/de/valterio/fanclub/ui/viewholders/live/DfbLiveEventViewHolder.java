/*
 * Renders one live-ticker event (cards, goals, substitutions, period whistles) as a timeline row.
 * bind formats the minute, looks up the involved players by id in the supplied list, and picks a
 * headline, body text and icons by action type. It fills player, team and score placeholders in
 * string resources. The divider line is hidden for the last row.
 */
package de.valterio.fanclub.ui.viewholders.live;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.consts.DfbLiveConsts;
import de.valterio.fanclub.models.live.DfbLiveAction;
import de.valterio.fanclub.models.live.DfbLivePlayer;
import de.valterio.fanclub.models.live.DfbLiveTeam;

import java.util.List;

public class DfbLiveEventViewHolder extends RecyclerView.ViewHolder {

    public View mLine;
    private Context mContext;
    private TextView mTitle;
    private TextView mText;
    private TextView mMinute;
    private ImageView mActionIcon;
    private ImageView mMinuteIcon;
    private ImageView mBackground;

    public DfbLiveEventViewHolder(Context context, View view) {
        super(view);

        mContext = context;
        mTitle = (TextView) view.findViewById(R.id.gameActionHeadline);
        mText = (TextView) view.findViewById(R.id.gameActionText);
        mMinute = (TextView) view.findViewById(R.id.minute);
        mActionIcon = (ImageView) view.findViewById(R.id.gameActionIcon);
        mMinuteIcon = (ImageView) view.findViewById(R.id.minuteImage);
        mLine = view.findViewById(R.id.line);
        mBackground = (ImageView) view.findViewById(R.id.background);
    }

    public void bind(DfbLiveAction action, List<DfbLivePlayer> players, DfbLiveTeam home, DfbLiveTeam away, boolean isLast) {
        // The connecting line is hidden on the last event so the timeline does not run past its
        // end.
        mLine.setVisibility(isLast ? View.GONE : View.VISIBLE);

        String minute = action.getMinute();
        // Stoppage time is marked per part, e.g. "45+2" becomes "45'+2'" and "12" becomes "12'".
        // The penalty marker "i.E." and an empty minute are shown unchanged.
        if (!minute.equals("i.E.") && !minute.isEmpty()) {
            minute = action.getMinute().replace("+", "'+") + "'";
        }
        mMinute.setText(minute);

        String headline = "";
        String body = "";
        // icon is the whistle next to the minute, and 0 hides it. actionIcon defaults to a
        // transparent drawable, so the action icon slot stays visible but blank unless a case
        // changes it.
        int icon = 0;
        int actionIcon = R.drawable.transparent_drawable;

        // Each lookup returns null when its id is null or not found, and every case that needs a
        // player checks for that and then leaves the body empty.
        DfbLivePlayer player = getPlayer(players, action.getPlayerId());
        DfbLivePlayer playerIn = getPlayer(players, action.getPlayerIdIn());
        DfbLivePlayer playerOut = getPlayer(players, action.getPlayerIdOut());

        DfbLiveConsts.LiveActionType type = action.getType();
        // With a null type, only the line and minute are updated; title, text and icons keep
        // whatever this recycled row last showed.
        if (type != null) {
            switch (type) {
                case YELLOW:
                    actionIcon = R.drawable.ic_gelbe_karte;
                    headline = mContext.getString(R.string.live_action_yellow_title);
                    if (player != null) {
                        body = mContext.getString(R.string.live_action_yellow_text).replace("###player###", player.getFullName());
                    }
                    break;
                case YELLOW_RED:
                    actionIcon = R.drawable.ic_gelbrote_karte;
                    headline = mContext.getString(R.string.live_action_yellow_red_title);
                    if (player != null) {
                        body = mContext.getString(R.string.live_action_yellow_red_text).replace("###player###", player.getFullName());
                    }
                    break;
                case RED:
                    actionIcon = R.drawable.ic_rote_karte;
                    headline = mContext.getString(R.string.live_action_red_title);
                    if (player != null) {
                        body = mContext.getString(R.string.live_action_red_text).replace("###player###", player.getFullName());
                    }
                    break;
                case PENALTY:
                // PENALTY falls through to GOAL and differs only by the "Elfmeter!" prefix added
                // to the body.
                case GOAL:
                    actionIcon = R.drawable.ic_tor;
                    headline = mContext.getString(R.string.live_action_goal_title);
                    if (player != null
                            && home != null
                            && away != null) {
                        // The score is always written home:away. If the acting team is the away
                        // team with scoreTeam 2 and scoreTeamOpposing 1, isHome is false and the
                        // text is "1:2".
                        boolean isHome = home.getTeamId().equals(action.getTeamId());
                        String score = isHome ? action.getScoreTeam() + ":" + action.getScoreTeamOpposing() : action.getScoreTeamOpposing() + ":" + action.getScoreTeam();
                        String nickname = isHome ? home.getNickname() : away.getNickname();
                        body = mContext.getString(R.string.live_action_goal_text).replace("###player###", player.getFullName())
                                .replace("###team###", nickname).replace("###score###", score);
                        if (type == DfbLiveConsts.LiveActionType.PENALTY) {
                            body = "Elfmeter!\n" + body;
                        }
                    }
                    break;
                case OWN_GOAL:
                    actionIcon = R.drawable.ic_eigentor;
                    headline = mContext.getString(R.string.live_action_own_goal_title);
                    if (player != null
                            && home != null
                            && away != null) {
                        boolean isHome = home.getTeamId().equals(action.getTeamId());
                        // Same home:away ordering as for goals, but the own-goal text has no team
                        // placeholder.
                        String score = isHome ? action.getScoreTeam() + ":" + action.getScoreTeamOpposing() : action.getScoreTeamOpposing() + ":" + action.getScoreTeam();
                        body = mContext.getString(R.string.live_action_own_goal_text).replace("###player###", player.getFullName())
                                .replace("###score###", score);
                    }
                    break;
                case SUB:
                    actionIcon = R.drawable.ic_wechsel;
                    headline = mContext.getString(R.string.live_action_sub_title);
                    if (playerIn != null && playerOut != null) {
                        body = mContext.getString(R.string.live_action_sub_text)
                                .replace("###playerIn###", playerIn.getFullName())
                                .replace("###playerOut###", playerOut.getFullName());
                    }
                    break;
                case PERIOD_START:
                case PERIOD_END:
                case EVENT_END:
                    headline = action.getPeriodText();
                    icon = R.drawable.ic_pfeife;
                    // Period events replace the action icon with the whistle beside the minute,
                    // and the headline comes from the action's own period text.
                    actionIcon = 0;
                    break;
                default:
                    break;
            }
            mText.setText(body);
            // An empty headline, as for a default type or an empty period text, hides the title
            // row. Otherwise the headline is parsed as HTML so markup in it renders.
            if (headline.isEmpty()) {
                mTitle.setVisibility(View.GONE);
            } else {
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setText(Html.fromHtml(headline));
            }
            if (actionIcon == 0) {
                mActionIcon.setVisibility(View.GONE);
            } else {
                mActionIcon.setVisibility(View.VISIBLE);
                mActionIcon.setImageResource(actionIcon);
            }
            if (icon == 0) {
                mMinuteIcon.setVisibility(View.GONE);
            } else {
                mMinuteIcon.setVisibility(View.VISIBLE);
                mMinuteIcon.setImageResource(icon);
            }
        }
    }

    /**
     * Linear search returning the first player whose id matches; a null id or null list yields
     * null.
     */
    private DfbLivePlayer getPlayer(List<DfbLivePlayer> players, String playerId) {
        if (playerId == null || players == null) {
            return null;
        }
        for (DfbLivePlayer player : players) {
            if (player.getId().equals(playerId)) {
                return player;
            }
        }
        return null;
    }
}
