/*
 * Home screen with a teaser pager on top and a tabbed content pager below. In onViewCreated the
 * content pages are built from the content page's sub-keys, each receiving the root pixel, media
 * id and a deeplink flag. Tabs are then bound to those pages by position, with an icon chosen per
 * key. While the fragment is resumed, a Timer calls refresh() at once and then every reload
 * interval, and each finished parse fills the teaser pager from shared parsed data. Content page
 * selections fire tracking pixels built from the root pixel; teaser clicks pass such a pixel to
 * the screen they open.
 */
package de.valterio.fanclub.fragments.home;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import at.laola1.lib.adapters.LaolaFragmentPagerAdapter;
import at.laola1.lib.config.model.LaolaContentPage;
import at.laola1.lib.config.utils.LaolaFragmentBuilder;
import at.laola1.lib.fragments.LaolaBaseFragment;
import at.elralix.misc.LaolaConversion;

import com.google.android.material.tabs.TabLayout;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbMainActivity;
import de.valterio.fanclub.adapters.home.DfbHomeTeaserAdapter;
import de.valterio.fanclub.fragments.base.DfbBaseFragment;
import de.valterio.fanclub.listeners.DfbSimpleOnPageChangeListener;
import de.valterio.fanclub.listeners.home.DfbHomeTeaserListener;
import de.valterio.fanclub.models.home.DfbHomeTeaser;
import de.valterio.fanclub.models.home.DfbHomeTeaserPage;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.ui.viewpagerindicator.LinePageIndicator;
import de.valterio.fanclub.utils.DfbActivityHelper;
import de.valterio.fanclub.utils.DfbTrackingHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DfbHomeFragment extends DfbBaseFragment implements DfbHomeTeaserListener {

    private ViewPager mTeaserPager;
    private ViewPager mContentPager;
    private LinePageIndicator mTeaserPageIndicator;
    private LaolaFragmentPagerAdapter mContentAdapter;
    private ProgressBar mProgress;
    /**
     * True until the first teaser parse completes; it gates both the spinner and the jump to the
     * entry position, so periodic refreshes neither show the spinner nor move the pager.
     */
    private boolean mFirstParsing = true;
    private DfbHomeTeaserAdapter mTeaserAdapter;
    private TabLayout mContentTabLayout;
    /**
     * Index of the content tab shown at full opacity, updated by the content pager's page change
     * listener.
     */
    private int mSelectedContentPage = 0;
    private Timer mUpdater;
    /**
     * Reload period in seconds; it stays 30 unless the teaser extras give a positive value.
     */
    private int mReloadInterval = 30;

    private Logger LOGGER = Logger.getLogger(DfbHomeFragment.class.getName());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTeaserAdapter = new DfbHomeTeaserAdapter(getActivityContext(), this);
        mContentAdapter =
                new LaolaFragmentPagerAdapter(getActivityContext(), getChildFragmentManager());

        setHasOptionsMenu(true);

        ((DfbMainActivity) getActivity()).showNameLogo();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fan_logo, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup g = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // With attachToRoot true, the base view group is returned, so the lookups below search
        // inside fragment_home as attached to it.
        View v = inflater.inflate(R.layout.fragment_home, g, true);
        mTeaserPager = v.findViewById(R.id.headerPager);
        mContentPager = v.findViewById(R.id.contentPager);
        mTeaserPageIndicator = v.findViewById(R.id.headerIndicator);
        mContentTabLayout = v.findViewById(R.id.tabLayout);

        mProgress = v.findViewById(R.id.progressCircle2);
        // SRC_ATOP tints the spinner drawable gold while keeping its shape.
        mProgress.getIndeterminateDrawable().setColorFilter(ActivityCompat.getColor(getActivityContext(), R.color.dfb_gold), PorterDuff.Mode.SRC_ATOP);

        return g;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContentPager.setAdapter(mContentAdapter);
        // Each content page selection records the index, restyles the tab icons and fires root +
        // "/" + page category, e.g. "home/media" for root "home" and category "media".
        mContentPager.addOnPageChangeListener(
                new DfbSimpleOnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        mSelectedContentPage = position;
                        updateContentTabSelection();

                        Fragment fragment = mContentAdapter.getItem(position);
                        if (fragment instanceof LaolaBaseFragment) {
                            String pixel = mRootPixel + "/" + ((LaolaBaseFragment) fragment)
                                    .getPixelCategory();
                            DfbTrackingHelper.getInstance(getActivityContext())
                                    .firePixel(pixel);
                        }
                    }
                });
        // Order matters: the adapter must hold the fragments before setupWithViewPager builds one
        // tab per page, and the custom tab views must exist before their opacity is set.
        createContentFragments();
        createContentTabLayout();
        updateContentTabSelection();

        mTeaserPager.setAdapter(mTeaserAdapter);
        mTeaserPageIndicator.setViewPager(mTeaserPager);

        // A missing link in the chain, such as no content page, no extras or no "teaser" map,
        // throws; the exception is logged and the default interval is kept.
        try {
            LaolaContentPage cp = getContentPage();

            LinkedHashMap<String, LinkedHashMap<String, String>> extras = cp.getExtras();
            String ri = extras.get("teaser").get("reloadInterval");
            // The current interval is passed as the fallback, and results of zero or less are
            // ignored, so "60" gives 60 seconds while "0" keeps 30.
            int parsedInterval = LaolaConversion.makeSafeIntegerConversion(ri, mReloadInterval);
            if (parsedInterval > 0) {
                mReloadInterval = parsedInterval;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The interval read in onViewCreated takes effect here, from the first resume onwards.
        startUpdater();

        ((DfbMainActivity) getActivity()).showNameLogo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ((DfbMainActivity) getActivity()).removeNameLogo();
    }

    @Override
    public void onPause() {
        super.onPause();

        stopUpdater();
    }

    /**
     * Schedules refresh() on the Timer's own thread with no initial delay, so every resume reloads
     * at once and then once per interval; 30 seconds becomes a 30000 ms period.
     */
    private void startUpdater() {
        if (mUpdater == null) {
            mUpdater = new Timer();
        }
        mUpdater.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                refresh();
            }
        }, 0L, mReloadInterval * 1000L);
    }

    private void stopUpdater() {
        if (mUpdater != null) {
            // A cancelled Timer accepts no new tasks, so the field is cleared and startUpdater
            // builds a new Timer on the next resume.
            mUpdater.cancel();
            mUpdater = null;
        }
    }

    /**
     * This fragment's own arguments must be non-null because media_id is copied from them; each
     * sub-fragment keeps its existing arguments and gains the root pixel, media id and deeplink
     * flag.
     */
    private void createContentFragments() {
        LaolaContentPage cp = getContentPage();
        if (cp != null) {
            List<String> s = cp.getSubContentKeys();
            if (s != null) {
                ArrayList<LaolaBaseFragment> fragments =
                        LaolaFragmentBuilder.createFragmentsFromContentKeys(getActivityContext(), s);
                for (LaolaBaseFragment fragment : fragments) {
                    Bundle arguments = fragment.getArguments();
                    if (arguments == null) {
                        arguments = new Bundle();
                    }
                    arguments.putString("rootPixel", mRootPixel);
                    arguments.putString("media_id",
                            getArguments().getString("media_id"));
                    arguments.putBoolean("deeplink", true);
                    fragment.setArguments(arguments);
                }
                mContentAdapter.setFragments(fragments);
            }
        }
    }

    private void createContentTabLayout() {
        LaolaContentPage cp = getContentPage();
        if (cp != null) {
            List<String> contentKeys = cp.getSubContentKeys();

            if (contentKeys != null) {
                int count = 0;
                LayoutInflater inflater = LayoutInflater.from(getActivityContext());
                // Rebuilds the tabs from the pager adapter, one per page, so tab i corresponds to
                // content key i.
                mContentTabLayout.setupWithViewPager(mContentPager);

                for (String contentKey : contentKeys) {
                    TabLayout.Tab tab = mContentTabLayout.getTabAt(count++);
                    if (tab != null) {

                        // Keys other than the three known ones get a transparent icon.
                        int resId = R.drawable.transparent_drawable;

                        switch (contentKey) {
                            case "homeFanTracker":
                                resId = R.drawable.location;
                                break;
                            case "homeMedia":
                                resId = R.drawable.media;
                                break;
                            case "homeSocial":
                                resId = R.drawable.social;
                                break;
                        }

                        View view = inflater.inflate(R.layout.item_home_content_tab, null);
                        ImageView imageView = view.findViewById(R.id.imageView);
                        imageView.setImageResource(resId);
                        // Every tab starts dimmed; updateContentTabSelection then raises the
                        // selected tab to full opacity.
                        view.setAlpha(0.5f);

                        tab.setCustomView(view);
                    }
                }
            }
        }
    }

    /**
     * Sets the tab at mSelectedContentPage to alpha 1 and every other tab to 0.5; tabs without a
     * custom view are skipped.
     */
    private void updateContentTabSelection() {
        int count = mContentTabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = mContentTabLayout.getTabAt(i);
            if (tab != null) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    customView.setAlpha(mSelectedContentPage == i ? 1f : 0.5f);
                }
            }
        }
    }

    @Override
    public void parsingFinished(String parsedValue, int whichParsing) {

        // Runs on every parse, so the spinner is hidden after each refresh whether or not teaser
        // data arrived.
        hideProgress();

        // The teaser is read from the shared parsing singleton, not from parsedValue.
        DfbHomeTeaser homeTeaser = DfbParsingObjectData.getInstance().getHomeTeaser();
        if (homeTeaser != null) {
            ArrayList<DfbHomeTeaserPage> pages = homeTeaser.getPages();
            mTeaserAdapter.setData(pages);

            if (mFirstParsing) {
                mFirstParsing = false;

                int entryPosition = homeTeaser.getEntryPosition();
                // The entry position counts from 1: an entry position of 2 selects the second
                // teaser, at index 1.
                mTeaserPager.setCurrentItem(entryPosition - 1);
            }

            // The indicator appears only with two or more pages; a null list or a single page
            // hides it.
            boolean isVisibile = pages != null && pages.size() > 1;
            mTeaserPageIndicator.setVisibility(isVisibile ? View.VISIBLE : View.GONE);
            mTeaserPageIndicator.invalidate();
        }
    }

    @Override
    public void parsingError(Exception parserException, String parsedValue, int whichParsing) {

    }

    @Override
    public void showProgress() {
        if (mFirstParsing) {
            // View.post makes the visibility change run on the UI thread, whichever thread calls
            // this.
            mProgress.post(() -> mProgress.setVisibility(View.VISIBLE));
        }
    }

    @Override
    public void hideProgress() {
        mProgress.post(() -> mProgress.setVisibility(View.GONE));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mContentAdapter != null) {
            // Results go to every content page, not only the visible one, so whichever page
            // started the request receives them.
            int count = mContentAdapter.getCount();
            for (int i = 0; i < count; i++) {
                mContentAdapter.getItem(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onTeaserClicked(DfbHomeTeaserPage dfbHomeTeaserPage) {
        if (dfbHomeTeaserPage != null) {
            // Builds the pixel handed on to the opened screen, e.g. "home/teaser/game" for root
            // "home"; types other than "navi" and "game" do nothing.
            String pixel = mRootPixel + "/teaser/" + dfbHomeTeaserPage.getType();
            switch (dfbHomeTeaserPage.getType()) {
                case "navi":
                    openMenu(dfbHomeTeaserPage, pixel);
                    break;
                case "game":
                    openGame(dfbHomeTeaserPage, pixel);
                    break;
            }
        }
    }

    private void openMenu(DfbHomeTeaserPage dfbHomeTeaserPage, String pixel) {
        // The teaser's target serves as the menu key passed to the host activity.
        String menuKey = dfbHomeTeaserPage.getTarget();
        ((DfbMainActivity) getActivityContext()).openMenu(menuKey, pixel);
    }

    private void openGame(DfbHomeTeaserPage dfbHomeTeaserPage, String pixel) {
        DfbActivityHelper.startLiveTickerActivity(getActivityContext(), dfbHomeTeaserPage, pixel);
    }
}
