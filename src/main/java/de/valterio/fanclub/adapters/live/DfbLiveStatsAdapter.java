/*
 * Turns one match's home and away statistics into a flat RecyclerView list of section headers,
 * line rows and circle rows. setData checks that both teams are present, rebuilds the list through
 * buildItemsList and refreshes the view. getItemViewType then picks a view type from the class of
 * each list entry, and onCreateViewHolder and onBindViewHolder turn that type into the matching
 * view holder. The mDataSet and mShowNoData flags are shared by setData, getItemCount and
 * getItemViewType, so an empty result after a setData call shows a single placeholder row instead
 * of a blank list.
 */
package de.valterio.fanclub.adapters.live;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.live.DfbLiveStats;
import de.valterio.fanclub.models.live.DfbLiveStatsTeam;
import de.valterio.fanclub.models.live.stats.DfbLiveStatsCircle;
import de.valterio.fanclub.models.live.stats.DfbLiveStatsLine;
import de.valterio.fanclub.ui.viewholders.DfbNoDataAvailableViewHolder;
import de.valterio.fanclub.ui.viewholders.live.DfbLiveNoDataViewHolder;
import de.valterio.fanclub.ui.viewholders.live.DfbLiveStatsCircleViewHolder;
import de.valterio.fanclub.ui.viewholders.live.DfbLiveStatsHeaderViewHolder;
import de.valterio.fanclub.ui.viewholders.live.DfbLiveStatsLineViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DfbLiveStatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative so it cannot collide with the content types 0 to 2; returned for every position
     * while the placeholder row is active.
     */
    private static final int TYPE_NO_DATA = -1;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_LINE = 1;
    private static final int TYPE_CIRCLE = 2;

    /**
     * Mixed list where String entries are section headers and DfbLiveStatsLine and
     * DfbLiveStatsCircle entries are stat rows; the list order is the display order.
     */
    private List<Object> mItems;
    private Context mContext;
    /**
     * mDataSet records that setData ran at least once; mShowNoData is raised by getItemCount and
     * read by getItemViewType, so the count has to be asked for before the view types, which is
     * the order RecyclerView uses.
     */
    private boolean mDataSet, mShowNoData;

    public DfbLiveStatsAdapter(Context context) {
        mContext = context;
        mItems = new ArrayList<>();
    }

    /**
     * The list is rebuilt only when both teams are present. With a null liveStats or a missing
     * team, the previous rows stay and no refresh is sent, but mDataSet is still set, so a list
     * that was never filled shows the placeholder on the next count.
     */
    public void setData(DfbLiveStats liveStats) {
        mDataSet = true;
        // Cleared before any rebuild so getItemViewType reads real entries again after an earlier
        // empty state.
        mShowNoData = false;
        if(liveStats != null) {
            DfbLiveStatsTeam home = liveStats.getHome();
            DfbLiveStatsTeam away = liveStats.getAway();
            if(home != null && away != null) {
                buildItemsList(home, away);
                notifyDataSetChanged();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType; the parent is not passed on, and the holders build
        // their views from the context alone.
        if(viewType == TYPE_HEADER) {
            return new DfbLiveStatsHeaderViewHolder(mContext);
        } else if(viewType == TYPE_LINE) {
            return new DfbLiveStatsLineViewHolder(mContext);
        } else if(viewType == TYPE_CIRCLE) {
            return new DfbLiveStatsCircleViewHolder(mContext);
        } else if(viewType == TYPE_NO_DATA) {
            // The placeholder text and icon are fixed here and do not depend on the stats.
            return new DfbLiveNoDataViewHolder(mContext, "Zum Spielbeginn befinden sich hier Statistiken zum Spiel.", R.drawable.ic_ticker_statistik);
        }
        // Reached only for a view type this adapter never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatching by holder class keeps each cast on mItems in step with the type chosen in
        // getItemViewType; for example, a header holder always receives a String entry.
        if(holder instanceof DfbLiveStatsHeaderViewHolder) {
            ((DfbLiveStatsHeaderViewHolder)holder).bind((String) mItems.get(position));
        } else if(holder instanceof DfbLiveStatsLineViewHolder) {
            ((DfbLiveStatsLineViewHolder)holder).bind((DfbLiveStatsLine) mItems.get(position));
        } else if(holder instanceof DfbLiveStatsCircleViewHolder) {
            ((DfbLiveStatsCircleViewHolder)holder).bind((DfbLiveStatsCircle) mItems.get(position));
        } else if(holder instanceof DfbNoDataAvailableViewHolder) {
            ((DfbNoDataAvailableViewHolder)holder).bind();
        }
    }

    @Override
    public int getItemCount() {
        // Before any setData the list is empty and mDataSet is false, so there are 0 rows. After a
        // setData whose teams were missing, size 0 becomes 1 and the placeholder is flagged. After
        // a full rebuild the count is 32.
        int size = mItems.size();
        // Once data was set but nothing is available, a single placeholder row is shown
        if(size == 0 && mDataSet) {
            mShowNoData = true;
            size = 1;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // While the placeholder is shown, mItems is empty, so position 0 must not be looked up.
        if(!mShowNoData) {
            Object o = mItems.get(position);
            if(o instanceof String) {
                return TYPE_HEADER;
            } else if(o instanceof DfbLiveStatsLine) {
                return TYPE_LINE;
            } else if(o instanceof DfbLiveStatsCircle) {
                return TYPE_CIRCLE;
            }
        }
        // Also the fallback for an entry of any other class.
        return TYPE_NO_DATA;
    }

    /**
     * Adds 32 entries: four header strings (stats, offensive, defensive, fouls), each followed by
     * the rows of its section. Position 0 is the stats header and position 1 the score line, so
     * moving an add moves that row on screen.
     */
    private void buildItemsList(DfbLiveStatsTeam home, DfbLiveStatsTeam away) {
        Resources resources = mContext.getResources();
        // Clearing first makes repeated setData calls replace the rows instead of appending to
        // them.
        mItems.clear();
        mItems.add(resources.getString(R.string.live_stats_stats));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_score), home.getScore(), away.getScore()));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_duels_won), home.getDuelsWon(), away.getDuelsWon()));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_duels_lost), home.getDuelsLost(), away.getDuelsLost()));
        // Circle rows take the percentage getters, while line rows take the absolute counts.
        mItems.add(new DfbLiveStatsCircle(resources.getString(R.string.live_stats_duels_won_percentage), home.getDuelsWonPercentage(), away.getDuelsWonPercentage()));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_passes_completed), home.getPassesCompleted(), away.getPassesCompleted()));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_passes_failed), home.getPassesFailed(), away.getPassesFailed()));
        mItems.add(new DfbLiveStatsCircle(resources.getString(R.string.live_stats_passes_completitions_percentage), home.getPassesCompletitionsPercentage(), away.getPassesCompletitionsPercentage()));
        mItems.add(new DfbLiveStatsCircle(resources.getString(R.string.live_stats_passes_failed_percentage), home.getPassesFailedPercentage(), away.getPassesFailedPercentage()));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_balls_touched), home.getBallsTouched(), away.getBallsTouched()));
        // The extra true argument appears on the last row before each following header (here,
        // before the offensive header) and on no row of the final fouls section.
        mItems.add(new DfbLiveStatsCircle(resources.getString(R.string.live_stats_balls_touched_percentage), home.getBallsTouchedPercentage(), away.getBallsTouchedPercentage(), true));
        mItems.add(resources.getString(R.string.live_stats_offensive));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_shots_total), home.getShotsTotal(), away.getShotsTotal()));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_shots_on_goal_total), home.getShotsOnGoalTotal(), away.getShotsOnGoalTotal()));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_offsides), home.getOffsides(), away.getOffsides()));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_corner), home.getCornerKicks(), away.getCornerKicks()));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_corner_left), home.getCornerKicksLeft(), away.getCornerKicksLeft()));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_corner_right), home.getCornerKicksRight(), away.getCornerKicksRight()));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_shots_total_outside_box), home.getShotsTotalOutsideBox(), away.getShotsTotalOutsideBox()));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_shots_total_inside_box), home.getShotsTotalInsideBox(), away.getShotsTotalInsideBox()));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_shots_total_header), home.getShotsTotalHeader(), away.getShotsTotalHeader()));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_crosses), home.getCrosses(), away.getCrosses()));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_crosses_left), home.getCrossesLeft(), away.getCrossesLeft()));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_crosses_right), home.getCrossesRight(), away.getCrossesRight(), true));
        mItems.add(resources.getString(R.string.live_stats_defensive));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_saves), home.getSaves(), away.getSaves(), true));
        mItems.add(resources.getString(R.string.live_stats_fouls));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_fouls_committed), home.getFoulsCommitted(), away.getFoulsCommitted()));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_yellow_cards), home.getYellowCards(), away.getYellowCards()));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_red_cards), home.getRedCards(), away.getRedCards()));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_yellow_red_cards), home.getYellowRedCards(), away.getYellowRedCards()));
        mItems.add(new DfbLiveStatsLine(resources.getString(R.string.live_stats_handballs), home.getHandballs(), away.getHandballs()));
    }


}
