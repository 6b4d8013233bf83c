/*
 * Shows one competition as a collapsing header with an optional teaser image above a tab strip and
 * pager, with one tab per filter the competition feed returns. refresh starts a parse of the
 * secured competition URL. When parsingFinished gets the parsed DfbCompetition from
 * DfbParsingObjectData, it builds one DfbCompetitionScheduleFragment per filter, labels the tabs
 * and preselects the tab whose name matches the competition's schedule name. The app bar offset
 * listener enables pull-to-refresh in the child pages only while the header is fully expanded. The
 * options menu shows an icon that opens the team drawer.
 */
package de.valterio.fanclub.fragments.team;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import at.laola1.lib.adapters.LaolaFragmentPagerAdapter;
import at.laola1.lib.config.model.LaolaContentParsingInfo;
import at.laola1.lib.fragments.LaolaBaseFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbMainActivity;
import de.valterio.fanclub.fragments.base.DfbBaseFragment;
import de.valterio.fanclub.listeners.DfbOnTabSelectedListener;
import de.valterio.fanclub.models.team.DfbCompetition;
import de.valterio.fanclub.models.team.DfbFilter;
import de.valterio.fanclub.parser.json.team.DfbCompetitionHandler;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.utils.DfbYumUrlBuilder;

import java.util.ArrayList;
import java.util.List;

public class DfbCompetitionFragment extends DfbBaseFragment implements AppBarLayout.OnOffsetChangedListener {

    private ImageView mTeaser;
    private AppBarLayout mAppBarLayout;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private LaolaFragmentPagerAdapter mAdapter;

    private String mTeaserUrl;
    private String mUrl;
    private String mTitle;
    private String mIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DfbMainActivity) getActivityContext()).enableTeamDrawer();
        setHasOptionsMenu(true);

        // The adapter is created once per fragment instance and starts empty; its pages arrive
        // only in parsingFinished.
        mAdapter = new LaolaFragmentPagerAdapter(getActivityContext(), getChildFragmentManager());

        // An arguments bundle carrying url, icon, teaser and title is required. mUrl feeds refresh
        // and mIcon picks the menu icon.
        mUrl = getArguments().getString("url");
        mIcon = getArguments().getString("icon");
        mTeaserUrl = getArguments().getString("teaser");
        mTitle = getArguments().getString("title");

        ((DfbMainActivity) getActivityContext()).setToolbarTitle(mTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The competition layout is inflated into the base fragment's root view and attached, and
        // that root is returned, so the base view stays the outer view.
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_competition, rootView, true);

        mAppBarLayout = view.findViewById(R.id.appBarLayout);
        mTeaser = view.findViewById(R.id.teaser);
        mViewPager = view.findViewById(R.id.viewPager);
        mTabLayout = view.findViewById(R.id.tabLayout);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null or empty teaser URL leaves the teaser view without an image.
        if (mTeaserUrl != null && !mTeaserUrl.isEmpty()) {
            Picasso.get().load(mTeaserUrl).into(mTeaser);
        }

        mAppBarLayout.addOnOffsetChangedListener(this);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // Parsing starts only after the pager and tabs are wired, since parsingFinished fills the
        // adapter and reads the tab count.
        refresh();
    }

    @Override
    public void refresh() {
        // The raw URL from the arguments is passed through DfbYumUrlBuilder on each refresh. The
        // parse uses file type 2, UTF-8, a 60 second timeout and DfbCompetitionHandler, and
        // parsingFinished looks the result up by the URL it receives.
        String url = DfbYumUrlBuilder.getUrlWithSecurityParams(mUrl);
        LaolaContentParsingInfo spi = new LaolaContentParsingInfo();
        spi.setUrl(url);
        spi.setFileType(2);
        spi.setEncoding("UTF-8");
        spi.setHandlerClass(DfbCompetitionHandler.class.getName());
        spi.setTimeout(60000);
        parseSingleParsingInfo(spi, null);
    }

    @Override
    public void parsingFinished(String url, int order) {
        // Results that arrive while the fragment is not visible are dropped, so no views are
        // touched then.
        if (!isVisible()) {
            return;
        }

        hideProgress();
        DfbCompetition competition = DfbParsingObjectData.getInstance().getCompetition(url);

        if (competition != null) {
            // Without a schedule, the name stays empty and matches only a filter whose name is
            // also empty.
            String name = "";
            if (competition.getSchedule() != null) {
                name = competition.getSchedule().getName();
            }

            // The filter list must be non-null. Each filter becomes a schedule page that receives
            // its URI, its name and the root pixel.
            List<DfbFilter> filters = competition.getFilter();
            ArrayList<LaolaBaseFragment> fragments = new ArrayList<>();
            for (DfbFilter filter : filters) {
                Bundle arguments = new Bundle();
                arguments.putString("url", filter.getUri());
                arguments.putString("name", filter.getName());
                arguments.putString("rootPixel", mRootPixel);
                DfbCompetitionScheduleFragment scheduleFragment = new DfbCompetitionScheduleFragment();
                scheduleFragment.setArguments(arguments);
                fragments.add(scheduleFragment);
            }
            mAdapter.setFragments(fragments);

            // selectedTab counts filters until one's name equals the schedule name; with filters
            // A, B, C and name "B" it stops at 1. If none matches, it ends equal to the number of
            // filters, one past the last tab.
            int selectedTab = 0;

            for (DfbFilter filter : filters) {
                if (name.equals(filter.getName())) {
                    break;
                }
                selectedTab++;
            }

            // The tab count comes from setupWithViewPager after the adapter changed, and each tab
            // index also indexes filters, so both lists must keep the same length. Each tab gets a
            // custom text view showing its filter name.
            for (int tabIndex = 0, tabCount = mTabLayout.getTabCount() ; tabIndex < tabCount; tabIndex++) {
                View tabView = LayoutInflater.from(getActivityContext()).inflate(R.layout.item_tab_text, null);
                TextView text = tabView.findViewById(R.id.text);

                text.setText(filters.get(tabIndex).getName());
                mTabLayout.getTabAt(tabIndex).setCustomView(tabView);
            }

            // The preselected tab is marked before the listener is registered, and then the pager
            // moves to that tab.
            DfbOnTabSelectedListener tabSelectedListener = new DfbOnTabSelectedListener(getContext(), mViewPager);
            tabSelectedListener.updateTagView(mTabLayout.getTabAt(selectedTab), true);
            mTabLayout.setOnTabSelectedListener(tabSelectedListener);

            mViewPager.setCurrentItem(selectedTab);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.team, menu);
        MenuItem item = menu.findItem(R.id.team);

        // Posted so the lookup runs after the menu is in place. findViewById can still return
        // null, which the check tolerates, and otherwise the team view's long-click listener is
        // cleared.
        new Handler().post(() -> {
            View v = ((Activity) getActivityContext()).findViewById(R.id.team);
            if (v != null) {
                v.setOnLongClickListener(null);
            }
        });

        // The drawable is tinted white with SRC_ATOP before it becomes the menu icon.
        Drawable icon = getResources().getDrawable(getIconResId());
        if (icon != null) {
            icon.setColorFilter(getActivityContext().getResources().getColor(R.color.white),
                    PorterDuff.Mode.SRC_ATOP);
            item.setIcon(icon);
        }
    }

    @DrawableRes
    private int getIconResId() {
        // Looks up the drawable "ic_action_" + mIcon by name in the app package, so mIcon "star"
        // gives ic_action_star. getIdentifier returns 0 when no such drawable exists, and a
        // transparent drawable is used then.
        int resId = getActivityContext().getResources().getIdentifier("ic_action_" + mIcon,
                "drawable", getActivityContext().getPackageName());

        if (resId == 0) {
            resId = R.drawable.transparent_drawable;
        }
        return resId;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.team) {
            ((DfbMainActivity) getActivityContext()).openTeamDrawer();
        }
        // Returning false leaves the selection open to other handlers, even for the team item.
        return false;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Each page's SwipeRefreshLayout is enabled only at offset 0, that is while the app bar is
        // fully expanded, and is disabled at any other offset.
        int count = mAdapter.getCount();

        for (int position = 0; position < count; position++) {
            Fragment item = mAdapter.getItem(position);

            if (item instanceof DfbCompetitionScheduleFragment) {
                SwipeRefreshLayout layout = ((DfbCompetitionScheduleFragment) item).getSwipeRefreshLayout();

                // A page whose view is not created yet has no layout and is skipped.
                if (layout != null) {
                    layout.setEnabled(verticalOffset == 0);
                }
            }
        }
    }
}
