/*
 * Fills a match info panel with the date, the venue, the attendance, the referees and the first
 * three match events. Like the events list, bind always passes the details to the base class but
 * writes views only after they exist, and onViewCreated rebinds with the inherited details.
 */
package de.valterio.fanclub.fragments.team.match;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.elralix.misc.LaolaConversion;
import at.elralix.misc.LaolaDateParser;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.team.match.DfbMatchDetails;
import de.valterio.fanclub.models.team.match.DfbMatchEvent;
import de.valterio.fanclub.models.team.match.DfbMatchReferee;
import de.valterio.fanclub.ui.viewholders.team.DfbMatchEventViewHolder;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class DfbInfosFragment extends DfbSubMatchFragment
{
    private TextView mDate;
    private TextView mStadium;
    private TextView mVisitors;
    private TextView mReferee;
    private LinearLayout mEventsContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_match_infos, rootView, true);

        View contentContainer = view.findViewById(R.id.contentContainer);
        // The content container is forced visible here, whatever its initial state in the layout.
        contentContainer.setVisibility(View.VISIBLE);

        mDate = view.findViewById(R.id.date);
        mStadium = view.findViewById(R.id.stadiumName);
        mVisitors = view.findViewById(R.id.visitors);
        mReferee = view.findViewById(R.id.referee);
        mEventsContainer = view.findViewById(R.id.events);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        bind(mMatchDetails);
    }

    @Override
    public void bind(DfbMatchDetails matchDetails)
    {
        super.bind(matchDetails);

        if (matchDetails == null || !mIsViewCreated)
        {
            return;
        }

        bindDate(matchDetails.getDate());

        bindGamePlace(matchDetails.getTown(), matchDetails.getCountry(), matchDetails.getVenue());

        bindVisitors(matchDetails.getVisitors(), matchDetails.isSoldOut());

        bindReferees(matchDetails.getReferees());

        bindEvents(matchDetails.getEvents());
    }

    private void bindDate(String date)
    {
        // The result is a German weekday form, and midnight times drop their suffix. For example,
        // "2021-06-15 21:00" becomes "Dienstag, 15.06.2021, 21:00 Uhr", while "2021-06-15 00:00"
        // becomes "Dienstag, 15.06.2021".
        String parsedDate = LaolaDateParser.getInstance()
                .parseDate(date, "yyyy-MM-dd HH:mm", "EEEE',' dd.MM.yyyy',' HH:mm 'Uhr'", Locale.UK, Locale.GERMAN)
                .replace(", 00:00 Uhr", "");

        // When parsing yields nothing, the raw input is shown instead.
        if (parsedDate.isEmpty())
        {
            parsedDate = date;
        }

        mDate.setText(parsedDate);
    }

    /**
     * The arguments arrive as town, country, venue. For example, "Arena", "Munich", "Germany"
     * gives "Arena,\n(Munich, Germany)". Without a city this gives "Arena,\n(Germany)", and with
     * neither city nor country it gives just "Arena".
     */
    private void bindGamePlace(String city, String country, String stadium)
    {
        String place;
        if (!city.isEmpty())
        {
            place = stadium + ",\n(" + city;

            if (!country.isEmpty())
            {
                place += ", " + country;
            }

            place += ")";
        }
        else
        {
            place = stadium;

            if (!country.isEmpty())
            {
                place += ",\n(" + country + ")";
            }
        }

        mStadium.setText(place);
    }

    private void bindVisitors(String visitors, boolean soldOut)
    {
        String visitorsString;

        if (!visitors.isEmpty())
        {
            // A count above zero is regrouped with the default locale's separator, so "75000"
            // becomes "75,000" under an English locale. Otherwise the raw string is kept.
            int intVisitors = LaolaConversion.makeSafeIntegerConversion(visitors);

            if (intVisitors > 0)
            {
                DecimalFormat formatter = new DecimalFormat("#,##0");
                visitors = formatter.format(intVisitors);
            }
        }

        if (soldOut)
        {
            // The sold-out label is appended even when visitors is empty, which gives " (label)".
            visitorsString = visitors + " (" + getResources().getString(R.string.sold_out) + ")";
        }
        else
        {
            visitorsString = visitors;
        }

        mVisitors.setText(visitorsString);
    }

    private void bindReferees(List<DfbMatchReferee> referees)
    {
        String refereeNames = "";

        if(referees != null)
            for (DfbMatchReferee referee : referees)
            {
                // Adding the newline only before later names keeps a single name free of
                // separators. A null list leaves the field empty.
                if (!refereeNames.isEmpty())
                {
                    refereeNames += "\n";
                }

                refereeNames += referee.getName();
            }

        mReferee.setText(refereeNames);
    }

    private void bindEvents(List<DfbMatchEvent> events)
    {
        // A null list leaves the previous event rows in place, while an empty list clears them.
        if (events == null)
        {
            return;
        }

        mEventsContainer.removeAllViews();

        // Only the first three events are shown, and the second bind argument is true only for the
        // third row.
        for (int i = 0; i < events.size() && i < 3; i++)
        {
            LayoutInflater inflater = LayoutInflater.from(getActivityContext());
            View view = inflater.inflate(R.layout.item_live_telegram_action, null);

            DfbMatchEventViewHolder viewHolder = new DfbMatchEventViewHolder(view);
            viewHolder.bind(events.get(i), i >= 2);

            mEventsContainer.addView(viewHolder.itemView);
        }
    }
}
