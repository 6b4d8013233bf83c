package de.valterio.fanclub.adapters.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import at.elralix.misc.LaolaDateParser;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.team.DfbOnMatchClickedListener;
import de.valterio.fanclub.models.team.DfbCompetitionSchedule;
import de.valterio.fanclub.models.team.DfbMatch;
import de.valterio.fanclub.models.team.DfbSchedule;
import de.valterio.fanclub.models.team.DfbStanding;
import de.valterio.fanclub.ui.viewholders.team.DfbHeaderViewHolder;
import de.valterio.fanclub.ui.viewholders.team.DfbScheduleMatchViewHolder;
import de.valterio.fanclub.ui.viewholders.team.DfbStandingViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter class for holding schedule entries in schedule tab (Spielplan)
 */
public class DfbScheduleAdapter extends RecyclerView.Adapter
{

    /**
     * Context Object of the current Fragment / Activity
     */
    private Context mContext;

    /**
     * List of header, match and standing entries of the schedule
     */
    private List<Object> mItems;

    /**
     * Callback interface for pushing events to the calling fragment
     */
    private DfbOnMatchClickedListener mListener;

    /**
     * Static identifier for standing header view header item
     */
    private final static int TYPE_STANDING_HEADER = 2;

    /**
     * Static identifier for standing entry view header item
     */
    private final static int TYPE_STANDING = 3;

    /**
     * Static identifier for match entry view header item
     */
    private final static int TYPE_MATCH = 1;

    /**
     * Static identifier for list header view header item
     */
    private final static int TYPE_HEADER = 0;

    /**
     * Constructor
     *
     * @param context  Context Object of the current Fragment / Activity
     * @param listener Callback interface for pushing events to the calling fragment
     */
    public DfbScheduleAdapter(Context context, DfbOnMatchClickedListener listener)
    {
        // set fields
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * Sets and updates schedule list with match and standing items
     *
     * @param schedule Schedule containing matches and standings
     */
    public void setData(DfbSchedule schedule)
    {
        // set Data for RecyclerView
        this.mItems = new ArrayList<>();
        // A null schedule clears the list, and the notify below still runs so old rows disappear.
        if (schedule != null)
        {
            // check if schedule is instance of DfbCompetitionSchedule
            if (schedule instanceof DfbCompetitionSchedule)
            {
                // add list header to the mList
                mItems.add(getMatchesHeader(((DfbCompetitionSchedule) schedule).getStart(), ((DfbCompetitionSchedule) schedule).getEnd()));
            }

            // add all matches from the schedule in the list
            List<DfbMatch> matches = schedule.getMatches();
            // Matches keep the order given by the schedule.
            if (matches != null)
                for (DfbMatch match : matches)
                    mItems.add(match);

            // add all standing entries from the schedule in the list
            List<DfbStanding> standings = schedule.getStandings();
            // The headline and the header marker are added whenever standings are non-null, so an
            // empty list still shows "TABELLE" and the column header with no rows. The Integer
            // marker is the only non-String, non-model item in mItems.
            if (standings != null)
            {

                // add headline
                mItems.add("TABELLE");

                // add header
                mItems.add(TYPE_STANDING_HEADER);

                // add standings
                for (DfbStanding standing : standings)
                    mItems.add(standing);
            }
        }

        // notify list about changed data
        notifyDataSetChanged();
    }

    /**
     * Generates the list header for the match data
     *
     * @param startDate start date of displayed matches range
     * @param endDate   end date of displayed matches range
     *
     * @return date range string of the displayed matches
     */
    private String getMatchesHeader(String startDate, String endDate)
    {
        // parse start and end date
        String start = LaolaDateParser.getInstance().parseDate(startDate, "yyyy-MM-dd", "dd.MM.yyyy", Locale.UK, Locale.GERMAN);
        // Both dates are converted from yyyy-MM-dd to dd.MM.yyyy, so the header reads "dd.MM.yyyy
        // - dd.MM.yyyy".
        String end = LaolaDateParser.getInstance().parseDate(endDate, "yyyy-MM-dd", "dd.MM.yyyy", Locale.UK, Locale.GERMAN);

        // return date range string
        return start + " - " + end;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // generate view holder depending on view type
        LayoutInflater inflater = LayoutInflater.from(mContext);

        if (viewType == TYPE_HEADER)
        {
            View view = inflater.inflate(R.layout.item_list_header, null);
            return new DfbHeaderViewHolder(view);
        }
        else if (viewType == TYPE_MATCH)
        {
            View view = inflater.inflate(R.layout.item_schedule_match, null);
            return new DfbScheduleMatchViewHolder(mContext, mListener, view);
        }
        else if (viewType == TYPE_STANDING)
        {
            View view = inflater.inflate(R.layout.item_standings_row, null);
            return new DfbStandingViewHolder(mContext, view);
        }
        else if (viewType == TYPE_STANDING_HEADER)
        {
            View view = inflater.inflate(R.layout.item_standings_header, null);
            // The standing header reuses the standing holder with the header layout, and it is
            // bound with null.
            return new DfbStandingViewHolder(mContext, view);
        }
        else
            return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // bind entry to viewholder
        int type = getItemViewType(position);
        // Each cast relies on the mapping in getItemViewType. Both the date range and "TABELLE"
        // are Strings and bind as TYPE_HEADER.
        if (type == TYPE_HEADER)
            ((DfbHeaderViewHolder) holder).bind((String) mItems.get(position));
        else if (type == TYPE_MATCH)
            ((DfbScheduleMatchViewHolder) holder).bind((DfbMatch) mItems.get(position));
        else if (type == TYPE_STANDING_HEADER)
            ((DfbStandingViewHolder) holder).bind(null);
        else if (type == TYPE_STANDING)
            ((DfbStandingViewHolder) holder).bind((DfbStanding) mItems.get(position));
    }

    /**
     * This returns 0 before the first setData call.
     */
    @Override
    public int getItemCount()
    {
        // return number of items in list
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        // check for list type (match, standing or header)
        Object o = mItems.get(position);
        // Any object that is not a match, a standing or the Integer 2 falls through to TYPE_HEADER
        // and is cast to String in onBindViewHolder. mItems must therefore hold only these four
        // kinds of item.
        if (o instanceof DfbMatch)
            return TYPE_MATCH;
        else if (o instanceof DfbStanding)
            return TYPE_STANDING;
        else if (o instanceof Integer && ((Integer) o) == TYPE_STANDING_HEADER)
            return TYPE_STANDING_HEADER;
        else
            return TYPE_HEADER;
    }

}
