/*
 * Fills the player profile page: photo, name, birthday, flag, height, weight, a win/draw/loss
 * chart with the total match count, and three optional lists of per-season performance, personal
 * achievements and team achievements. onCreateView caches all views, onViewCreated hides the
 * optional sections before the inherited replay of bind, and bind writes every field from the
 * stored details. Each optional list is cleared and rebuilt on every bind, and its section is made
 * visible only when it has entries. Nothing is written while the fragment has no view.
 */
package de.valterio.fanclub.fragments.team.player;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.elralix.misc.LaolaDateParser;

import com.squareup.picasso.Picasso;

import de.valterio.fanclub.DfbApplication;
import de.valterio.fanclub.R;
import de.valterio.fanclub.models.team.player.DfbPlayerAchievement;
import de.valterio.fanclub.models.team.player.DfbPlayerDetails;
import de.valterio.fanclub.models.team.player.DfbPlayerMatchCounts;
import de.valterio.fanclub.models.team.player.DfbPlayerPerformanceData;
import de.valterio.fanclub.models.team.player.DfbPlayerTeam;
import de.valterio.fanclub.models.team.player.DfbPlayerTeamAchievement;
import de.valterio.fanclub.ui.spans.DfbTypefaceSpan;
import de.valterio.fanclub.ui.views.DfbMatchLinearogramm;
import de.valterio.fanclub.ui.views.DfbMatchogramm;
import de.valterio.fanclub.utils.DfbUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class DfbPlayerProfilFragment extends DfbBasePlayerFragment {

    private DfbMatchogramm mMatchogramm;

    /**
     * Shows the total match count; its text size shrinks as the number gets longer.
     */
    private TextView mMatchCount;
    private ImageView mImage;
    private TextView mBirthday;
    private ImageView mNation;
    private TextView mName;
    private TextView mHeight;
    private TextView mWeight;
    private TextView mWon;
    private TextView mDrawn;
    private TextView mLost;
    private TextView mPerformanceTotal;
    /**
     * Each optional section is a pair: the outer container that is shown or hidden, and the inner
     * one that receives the inflated rows.
     */
    private LinearLayout mPerformanceContainer;
    private LinearLayout mPerformanceDataContainer;
    private LinearLayout mPlayerAchievementsContainer;
    private LinearLayout mPlayerAchievementsDataContainer;
    private LinearLayout mTeamAchievementsContainer;
    private LinearLayout mTeamAchievementsDataContainer;

    //---------------------------------------------------------------------------------------------- [START LIFECYCLE]
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the profile layout into the root from super with attach set to true, so the
        // inflate returns that root and all lookups below search it.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_player_profile, rootView, true);
        mMatchogramm = rootView.findViewById(R.id.matchogramm);
        mMatchCount = rootView.findViewById(R.id.matches);
        mImage = rootView.findViewById(R.id.imageView);
        mNation = rootView.findViewById(R.id.country);
        mBirthday = rootView.findViewById(R.id.birthday);
        mName = rootView.findViewById(R.id.name);
        mHeight = rootView.findViewById(R.id.height);
        mWeight = rootView.findViewById(R.id.weight);
        mWon = rootView.findViewById(R.id.won);
        mDrawn = rootView.findViewById(R.id.drawn);
        mLost = rootView.findViewById(R.id.lost);
        mPerformanceTotal = rootView.findViewById(R.id.performanceTotal);
        mPerformanceContainer = rootView.findViewById(R.id.performanceContainer);
        mPerformanceDataContainer = rootView.findViewById(R.id.performance);
        mPlayerAchievementsContainer = rootView.findViewById(R.id.playerAchievementsContainer);
        mPlayerAchievementsDataContainer = rootView.findViewById(R.id.playerAchievements);
        mTeamAchievementsContainer = rootView.findViewById(R.id.teamAchievementsContainer);
        mTeamAchievementsDataContainer = rootView.findViewById(R.id.teamAchievements);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Hides the three optional sections. Only the fill methods below ever set them visible
        // again, also in the bind that super replays.
        mPerformanceContainer.setVisibility(View.GONE);
        mPlayerAchievementsContainer.setVisibility(View.GONE);
        mTeamAchievementsContainer.setVisibility(View.GONE);
        // Must stay last: super's replayed bind may show sections, and hiding them after it would
        // hide filled ones again.
        super.onViewCreated(view, savedInstanceState);
    }
    //---------------------------------------------------------------------------------------------- [END LIFECYCLE]


    //---------------------------------------------------------------------------------------------- [START LAOLA OVERRIDES]
    //---------------------------------------------------------------------------------------------- [END LAOLA OVERRIDES]


    //---------------------------------------------------------------------------------------------- [START PRIVATE METHODS]
    private float getMatchesTextSize(String matches) {
        // Worked example: if the dimension resolves to 186 px, the base is 186 / 6.2 = 30 px. A
        // one-digit count gives 0.67, raised to 1, so 30 px; two digits give 1.33, so about 22.5
        // px; three digits give 2, so 15 px.
        float normalTextSize = getResources().getDimensionPixelSize(R.dimen._60dp);
        //reduce the text size on grows of the numbers of characters
        float textSizeLengthSpread = (matches.length() / 1.5f) < 1 ? 1 : (matches.length() / 1.5f);
        //get text size per Pixel
        // The caller passes this to setTextSize() as a size in raw pixels.
        return (normalTextSize / 6.2f) / textSizeLengthSpread;
    }

    private void fillPerformanceData(List<DfbPlayerPerformanceData> performanceDataList) {
        // Cleared first so a repeated bind does not append a second copy of the rows.
        mPerformanceDataContainer.removeAllViews();
        // A null list leaves the section and the total text as they were; an empty list keeps the
        // section hidden but still sets the total to 0.
        if (performanceDataList != null){
            int totalMatches = 0;
            // Visibility is only ever set to VISIBLE here; the hiding happens in onViewCreated.
            if (performanceDataList.size() > 0){
                mPerformanceContainer.setVisibility(View.VISIBLE);
            }
            for (DfbPlayerPerformanceData data : performanceDataList) {
                // The total is the sum of matches over all seasons, for example 12 and 8 give 20.
                totalMatches += data.getMatches();
                View performanceView = LayoutInflater.from(getActivityContext()).inflate(R.layout.item_player_performance_data, null);
                TextView season = performanceView.findViewById(R.id.season);
                TextView matches = performanceView.findViewById(R.id.matches);
                DfbMatchLinearogramm match = performanceView.findViewById(R.id.linearogramm);

                season.setText(data.getSeasonName());
                matches.setText(String.valueOf(data.getMatches()));
                // Each row gets its own won, drawn and lost counts for its bar.
                match.setData(data.getWon(), data.getEven(), data.getLost());

                mPerformanceDataContainer.addView(performanceView);
            }
            mPerformanceTotal.setText(String.valueOf(totalMatches));
        }
    }

    private void fillPlayerAchievements(List<DfbPlayerAchievement> achievements) {
        mPlayerAchievementsDataContainer.removeAllViews();
        if (achievements != null && !achievements.isEmpty()){
            mPlayerAchievementsContainer.setVisibility(View.VISIBLE);
            int count = 0;
            for (DfbPlayerAchievement achievement : achievements) {
                String name = achievement.getName();
                String description = achievement.getDescription();
                // Only the last entry gets true: for three entries count runs 0, 1, 2 and only 2
                // >= 2, so only the last row hides its divider line.
                addAchievement(name, description, mPlayerAchievementsDataContainer, count >= achievements.size()-1);
                count++;
            }
        }
    }

    private void fillTeamAchievements(List<DfbPlayerTeamAchievement> achievements) {
        mTeamAchievementsDataContainer.removeAllViews();
        if (achievements != null && !achievements.isEmpty()){
            mTeamAchievementsContainer.setVisibility(View.VISIBLE);
            int count = 0;
            for (DfbPlayerTeamAchievement achievement : achievements) {
                String name = achievement.getName();
                // Team achievements show the season name where player achievements show a
                // description.
                String description = achievement.getSeasonName();
                addAchievement(name, description, mTeamAchievementsDataContainer, count >= achievements.size()-1);
                count++;
            }
        }
    }

    /**
     * Inflated without a parent and added to the end of the given container, so rows appear in
     * list order.
     */
    private void addAchievement(String name, String description, LinearLayout container, boolean lastItem) {
        View view = LayoutInflater.from(getActivityContext()).inflate(R.layout.item_player_achievement, null);
        TextView textView = view.findViewById(R.id.textView);
        // The divider is shown under every row except the last.
        view.findViewById(R.id.line).setVisibility(lastItem ? View.GONE : View.VISIBLE);
        Typeface boldFont = DfbApplication.Companion.get().getDfbFont(2);
        // The text reads "name (description)". The bold span covers just the name characters,
        // from 0 to name.length().
        String fullText = name + " (" + description + ")";
        SpannableString spannable = new SpannableString(fullText);
        spannable.setSpan(new DfbTypefaceSpan("", boldFont), 0, name.length(), 0);
        textView.setText(spannable);
        container.addView(view);
    }
    //---------------------------------------------------------------------------------------------- [END PRIVATE METHODS]


    //---------------------------------------------------------------------------------------------- [START PUBLIC METHODS]
    @Override
    public void bind(DfbPlayerDetails playerDetails) {
        super.bind(playerDetails);

        // Skipped without a view because the view fields are not yet set; the replay from
        // onViewCreated fills them later. A null bind changes nothing.
        if (mPlayerDetails != null && getView() != null) {
            DfbPlayerMatchCounts matchCounts = mPlayerDetails.getMatchCounts();
            // Without match counts the chart, labels and total keep their previous content.
            if (matchCounts != null) {
                int wonMatches = matchCounts.getWon();
                int drawnMatches = matchCounts.getEven();
                int lostMatches = matchCounts.getLost();

                mMatchogramm.setData(wonMatches, drawnMatches, lostMatches);
                // The German labels each follow their count: won, drawn and lost.
                mWon.setText(wonMatches + " gewonnen");
                mDrawn.setText(drawnMatches + " unentschieden");
                mLost.setText(lostMatches + " verloren");

                // Example: 5 won, 2 lost and 3 drawn give "10", two characters, so
                // getMatchesTextSize divides the base size by 1.33.
                String matches = String.valueOf(wonMatches + lostMatches + drawnMatches);
                mMatchCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getMatchesTextSize(matches));
                mMatchCount.setText(matches);
            }
            String imageUrl = mPlayerDetails.getImageUrl();
            // An empty URL skips loading and leaves the previous image in place.
            if (!imageUrl.isEmpty()) {
                Picasso.get().load(imageUrl).noFade().into(mImage);
            }

            // Converts a yyyy-MM-dd birthday to dd.MM.yyyy; when parsing yields an empty string,
            // the raw value is shown unchanged.
            String birthday = LaolaDateParser.getInstance().parseDate(mPlayerDetails.getBirthday(), "yyyy-MM-dd", "dd.MM.yyyy", Locale.UK, Locale.GERMAN);
            mBirthday.setText(birthday.isEmpty() ? mPlayerDetails.getBirthday() : birthday);

            mName.setText(playerDetails.getName());

            DecimalFormat decimalFormat = new DecimalFormat("#,##");
            String heightString = decimalFormat.format(mPlayerDetails.getHeight()) + " m";
            mHeight.setText(heightString);

            String weightString = mPlayerDetails.getWeight() + " kg";
            mWeight.setText(weightString);

            DfbPlayerTeam team = mPlayerDetails.getTeam();
            if (team != null) {
                // The flag is loaded only when a team is present and its country code maps to a
                // non-empty flag URL; otherwise the previous flag stays.
                String countryFlagUrl = DfbUtils.getCountryFlagUrl(team.getCountryCode());
                if (!countryFlagUrl.isEmpty()) {
                    Picasso.get().load(countryFlagUrl).noFade().into(mNation);
                }
            }

            // Each fill call clears its own container first, so repeating bind replaces rows
            // rather than appending them.
            fillPerformanceData(mPlayerDetails.getPerformanceData());
            fillPlayerAchievements(mPlayerDetails.getPlayerAchievements());
            fillTeamAchievements(mPlayerDetails.getTeamAchievements());
        }
    }
    //---------------------------------------------------------------------------------------------- [END PUBLIC METHODS]


    //---------------------------------------------------------------------------------------------- [START INTERFACE CALLBACKS]
    //---------------------------------------------------------------------------------------------- [END INTERFACE CALLBACKS]
}
