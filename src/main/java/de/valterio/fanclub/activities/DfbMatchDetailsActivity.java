/*
 * Shows the details of one match. buildContent reads the match URL, sets up a tabbed ViewPager
 * whose pages come from the sub content keys of the "matchDetails" content page, and then starts
 * an asynchronous parse of that URL through the application's parsing preprocessor. When parsing
 * finishes, the parsed match is looked up by the returned key and its event list is reversed in
 * place. The same object is then bound to the header view holder and to every page that is a
 * DfbSubMatchFragment. Separately, the activity follows the app bar offset and animates the
 * header: the team names fade, the game container moves up and shrinks, and the game info text
 * grows and turns from black to white.
 */
package de.valterio.fanclub.activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import at.laola1.lib.LaolaApp;
import at.laola1.lib.adapters.LaolaFragmentPagerAdapter;
import at.laola1.lib.config.model.LaolaContentParsingInfo;
import at.laola1.lib.config.utils.LaolaFragmentBuilder;
import at.laola1.lib.fragments.LaolaBaseFragment;
import at.laola1.lib.parsing.dataprocessing.configuration.ILaolaParsingFinishedListener;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import de.valterio.fanclub.R;
import de.valterio.fanclub.fragments.team.match.DfbSubMatchFragment;
import de.valterio.fanclub.listeners.DfbOnTabSelectedListener;
import de.valterio.fanclub.models.team.match.DfbMatchDetails;
import de.valterio.fanclub.models.team.match.DfbMatchEvent;
import de.valterio.fanclub.parser.json.team.DfbMatchHandler;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.ui.viewholders.team.DfbMatchDetailsViewHolder;
import de.valterio.fanclub.utils.DfbYumUrlBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DfbMatchDetailsActivity extends DfbContentActivity implements ILaolaParsingFinishedListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Taken from the "url" argument and passed through DfbYumUrlBuilder before each load.
     */
    private String mMatchUrl;

    private LaolaFragmentPagerAdapter mAdapter;
    private ProgressBar mProgress;
    private TabLayout mTabLayout;
    private DfbMatchDetailsViewHolder mHeader;

    /**
     * The game container's Y position, captured on the first offset callback while this field is
     * still 0; every later position is computed from it.
     */
    private float mGameInfoStartPosition;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_match_details;
    }

    @Override
    public void buildContent(Bundle arguments) {
        // The arguments must hold "url"; nothing here checks for its absence.
        mMatchUrl = arguments.getString("url");

        mAdapter = new LaolaFragmentPagerAdapter(this, getSupportFragmentManager());
        mProgress = (ProgressBar) findViewById(R.id.progressCircle);
        mProgress.getIndeterminateDrawable().setColorFilter(ActivityCompat.getColor(this, R.color.dfb_gold), PorterDuff.Mode.SRC_ATOP);

        mHeader = new DfbMatchDetailsViewHolder(this, findViewById(R.id.root));

        AppBarLayout appBar = (AppBarLayout) findViewById(R.id.appBarLayout);
        appBar.addOnOffsetChangedListener(this);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        DfbOnTabSelectedListener tabSelectedListener = new DfbOnTabSelectedListener(this, viewPager);

        // The adapter has to be on the pager before setupWithViewPager links the tabs to it;
        // createSubFragments then reads the tab count to decorate each tab.
        viewPager.setAdapter(mAdapter);

        mTabLayout.setupWithViewPager(viewPager);
        mTabLayout.setOnTabSelectedListener(tabSelectedListener);

        createSubFragments();

        // The tab listener is attached after the tabs exist, so the already selected first tab is
        // styled by hand.
        TabLayout.Tab actualTab = mTabLayout.getTabAt(0);
        tabSelectedListener.updateTagView(actualTab, true);

        // Loading starts last, so the header and the pages exist by the time parsingFinished binds
        // them.
        loadMatchDetails();
    }

    private void createSubFragments() {
        // The fragments are built from the content keys of the configured "matchDetails" page, and
        // their order becomes the tab order.
        ArrayList<LaolaBaseFragment> fragments = LaolaFragmentBuilder.createFragmentsFromContentKeys(this,
                this.loadContentPageByContentKey("matchDetails").getSubContentKeys());

        mAdapter.setFragments(fragments);

        int tabCount = mTabLayout.getTabCount();

        LayoutInflater inflater = LayoutInflater.from(this);
        View tabView;
        TextView tabViewText;
        // Tab i is labelled with the name of fragment i, so there must be at least as many
        // fragments as tabs.
        for (int i = 0; i < tabCount; i++) {
            tabView = inflater.inflate(R.layout.item_tab_text, null);
            tabViewText = (TextView) tabView.findViewById(R.id.text);

            tabViewText.setText(fragments.get(i).getName());

            mTabLayout.getTabAt(i).setCustomView(tabView);
        }
    }

    private void loadMatchDetails() {
        mProgress.setVisibility(View.VISIBLE);

        // The handler class name tells the preprocessor which parser builds the model; the timeout
        // is 60000 ms, i.e. 60 seconds.
        LaolaContentParsingInfo contentPage = new LaolaContentParsingInfo();
        contentPage.setUrl(DfbYumUrlBuilder.getUrlWithSecurityParams(mMatchUrl));
        contentPage.setEncoding("UTF-8");
        contentPage.setFileType(2);
        contentPage.setTimeout(60000);
        contentPage.setHandlerClass(DfbMatchHandler.class.getName());

        LaolaApp app = (LaolaApp) getApplicationContext();
        // This activity is the listener and receives the parsingStarted, parsingFinished and
        // parsingError callbacks.
        app.getParsingPreprocessor().parseSingleContentParsingInfo(contentPage, null, this);
    }

    @Override
    public void parsingStarted(String s, int i) {

    }

    @Override
    public void parsingFinished(String s, int i) {
        // The spinner is hidden first, whatever the result.
        mProgress.setVisibility(View.GONE);

        // The key s locates the parsed object in the shared singleton. The match may be null; the
        // header and the pages are still bound with that null.
        DfbMatchDetails match = DfbParsingObjectData.getInstance().getMatchDetails(s);
        if (match != null) {
            List<DfbMatchEvent> events = match.getEvents();
            if (events != null) {
                // The list is reversed in place, so the stored model itself keeps the reversed
                // order afterwards.
                Collections.reverse(events);
            }
        }

        mHeader.bind(match);

        Fragment fragment;
        // Only pages that are DfbSubMatchFragment receive the match; other pages are skipped.
        for (int j = 0, size = mAdapter.getCount(); j < size; j++) {
            fragment = mAdapter.getItem(j);
            if (fragment instanceof DfbSubMatchFragment) {
                ((DfbSubMatchFragment) fragment).bind(match);
            }
        }

    }

    @Override
    public void parsingError(Exception e, String s, int i) {
        // On error only the spinner is hidden; the header and the pages stay unbound.
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (mGameInfoStartPosition == 0) {
            mGameInfoStartPosition = mHeader.gameContainer.getY();
        }

        float ratio = 0f;

        if (i != 0) {
            // The offset as a fraction of the full scroll range. With range 450, i = -225 gives
            // 0.5 and full collapse gives 1.
            ratio = (-1f * i) / appBarLayout.getTotalScrollRange();
        }

        // Fully expanded (ratio 0) gives alpha 1, and full collapse (ratio 1) makes these views
        // invisible.
        mHeader.teamHomeName.setAlpha(1 - ratio);
        mHeader.teamAwayName.setAlpha(1 - ratio);
        mHeader.gameInfo2.setAlpha(1 - ratio);

        float toolbarHeight = findViewById(R.id.toolbar).getHeight();

        // While collapsing, i is negative, so the container moves up by half the scroll. For
        // example, a start of 300, i = -200 and a toolbar of 168 give 300 - 100 + 7 = 207.
        float y = mGameInfoStartPosition + (i / 2f) + (toolbarHeight / 24);
        mHeader.gameContainer.setY(y);

        // Scale runs from 1 down to 0.5 as ratio goes from 0 to 1; the clamp keeps it at 0.5 or
        // above.
        float scale = 1 - (ratio / 2f);
        if (scale < 0.5f) {
            scale = 0.5f;
        }

        mHeader.gameContainer.setScaleY(scale);
        mHeader.gameContainer.setScaleX(scale);
        // Game info scales by scale + ratio. Ratio 0.5 gives 0.75 + 0.5 = 1.25, and full collapse
        // gives 0.5 + 1 = 1.5.
        mHeader.gameInfo.setScaleX(ratio <= 1.0f ? scale + (ratio) : scale + 1.0f);
        mHeader.gameInfo.setScaleY(ratio <= 1.0f ? scale + (ratio) : scale + 1.0f);

        // The grey level is 255 * ratio squared: ratio 0 gives black, ratio 0.5 gives 63, and full
        // collapse gives 255 (white).
        int color = Math.min((int) (255 * ratio * ratio), 255);
        color = Color.rgb(color, color, color);
        mHeader.gameInfo.setTextColor(color);

        // The navigation icon gets the same grey, but only when the toolbar and its icon exist.
        if (getToolbar() != null && getToolbar().getNavigationIcon() != null) {
            getToolbar().getNavigationIcon().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        Log.i(getClass().getName(), "fraction " + ratio);
    }
}
