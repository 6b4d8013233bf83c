/*
 * Shows match information, namely start date, venue, attendance, officials and the first three
 * live texts, or a placeholder when none of these exist. Venue parts come from the fragment
 * arguments, while the match and texts come from DfbParsingObjectData by match id. bind fills the
 * views from both sources and then picks whether the content or the placeholder is visible.
 */
package de.valterio.fanclub.fragments.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.elralix.misc.LaolaConversion;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.live.DfbLiveMatch;
import de.valterio.fanclub.models.live.DfbLiveOfficial;
import de.valterio.fanclub.models.live.DfbLiveText;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.ui.viewholders.live.DfbLiveTextViewHolder;
import de.valterio.fanclub.utils.DfbLiveTickerUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DfbLiveInfosFragment extends DfbLiveBaseFragment {
    private View mContentContainer;
    private TextView mDate;
    private TextView mStadium;
    private TextView mVisitors;
    private TextView mReferee;
    private TextView mEventsHeader;
    private LinearLayout mEventsContainer;

    private View mNoDataContainer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // The layout goes into the swipe-refresh layout from the base class rather than the root,
        // yet the root is still returned as the fragment view.
        View view = inflater.inflate(R.layout.fragment_match_infos, getSwipeRefreshLayout(), true);
        mContentContainer = view.findViewById(R.id.contentContainer);
        mNoDataContainer = view.findViewById(R.id.noData);
        mDate = view.findViewById(R.id.date);
        mStadium = view.findViewById(R.id.stadiumName);
        mVisitors = view.findViewById(R.id.visitors);
        mReferee = view.findViewById(R.id.referee);
        mEventsHeader = view.findViewById(R.id.eventsHeader);
        mEventsContainer = view.findViewById(R.id.events);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared no-data layout gets the image and text for this tab.
        ImageView imageView = mNoDataContainer.findViewById(R.id.imageView);
        imageView.setImageResource(R.drawable.ic_ticker_spielinformationen);
        TextView textView = mNoDataContainer.findViewById(R.id.textView);
        textView.setText(R.string.ticker_no_data_infos);

        mEventsHeader.setText(R.string.match_details_infos_last_comments);
        mEventsContainer.setPadding(0, 0, 0, 0);
    }

    private void showData(boolean show) {
        // Exactly one of the content and the placeholder is visible at a time.
        mContentContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        mNoDataContainer.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void bind() {
        hideProgress();
        if (mMatchId == null || !mIsViewCreated) {
            return;
        }
        DfbLiveMatch match = DfbParsingObjectData.getInstance().getLiveMatch(mMatchId);
        ArrayList<DfbLiveText> texts = DfbParsingObjectData.getInstance().getLiveTexts(mMatchId);

        boolean hasData = false;
        if (match != null) {
            // The pattern gives weekday, then day.month.year, then hours:minutes followed by the
            // literal word "Uhr".
            mDate.setText(DfbLiveTickerUtils.getStartDate(match, "EEEE',' dd.MM.yyyy',' HH:mm 'Uhr'"));

            // Missing keys fall back to empty strings, so the isEmpty checks below never see null.
            String stadiumName = getArguments().getString("stadium", "");
            String city = getArguments().getString("city", "");
            String street = getArguments().getString("street", "");
            // Any one venue part, a non-empty attendance or at least one official is enough to
            // count as data.
            if (!stadiumName.isEmpty() || !city.isEmpty() || !street.isEmpty()
                    ||
                    !match.getAttendance().isEmpty() || !match.getOfficials().isEmpty()) {
                hasData = true;
            }

            // Without data the text views are not touched, so they keep whatever an earlier bind
            // wrote, hidden behind the placeholder.
            if (hasData) {
                bindGamePlace(city, street, stadiumName);
                bindVisitors(match.getAttendance(), match.getSoldout());
                bindReferees(match.getOfficials());
            }
        }

        // A non-empty text list shows the content even without a match; an empty list keeps
        // the match info as it is.
        if (texts != null) {
            hasData = hasData || !texts.isEmpty();
            bindComments(texts);
        }

        showData(hasData);
    }

    private void bindGamePlace(String city, String street, String stadiumName) {
        // For stadium "Arena", city "Town" and street "Road" the result is "Arena,\n(Town, Road)".
        // With only a street it is "Arena,\n(Road)", and with neither it is just the stadium name.
        String text = stadiumName;

        // add city & street
        if (!city.isEmpty()) {
            text += ",\n(" + city;
            if (!street.isEmpty()) {
                text += ", " + street;
            }
            text += ")";
        } else if (!street.isEmpty()) {
            text += ",\n(" + street + ")";
        }

        mStadium.setText(text);
    }

    private void bindVisitors(String visitors, boolean isSoldOut) {
        String text = visitors;
        if (!visitors.isEmpty()) {
            int visitorCount = LaolaConversion.makeSafeIntegerConversion(visitors);
            // Only a converted count above zero is reformatted; anything else keeps the raw
            // string. For 45000 the pattern groups thousands using the default locale's separator,
            // giving for example "45,000".
            if (visitorCount > 0) {
                DecimalFormat format = new DecimalFormat("#,##0");
                text = format.format(visitorCount);
            }
        }
        // The suffix is added even when the attendance is empty, giving just " (sold out text)".
        if (isSoldOut) {
            String soldOut = getResources().getString(R.string.sold_out);
            text += " (" + soldOut + ")";
        }
        mVisitors.setText(text);
    }

    private void bindReferees(List<DfbLiveOfficial> officials) {
        String text = "";
        // Names are joined one per line with no trailing newline; an empty list leaves the field
        // empty.
        for (DfbLiveOfficial official : officials) {
            if (!text.isEmpty()) {
                text += "\n";
            }
            text += official.getFullName();
        }
        mReferee.setText(text);
    }

    private void bindComments(ArrayList<DfbLiveText> texts) {
        if (texts != null) {
            mEventsContainer.removeAllViews();
            // At most the first three texts, in store order, are shown, and the container is
            // rebuilt on every bind.
            for (int i = 0; i < texts.size() && i < 3; i++) {
                View container = LayoutInflater.from(getActivityContext())
                        .inflate(R.layout.item_live_text, null);
                DfbLiveTextViewHolder viewHolder = new DfbLiveTextViewHolder(container);
                viewHolder.bind(texts.get(i));
                mEventsContainer.addView(viewHolder.itemView);
            }
        }
    }
}
