/*
 * Shows a live ticker for one match. It picks a content page by league id, builds one tab fragment
 * per sub content key and sends that page's parsing requests with the match and league ids filled
 * in. When a request finishes, the header and the fragments tied to that request type are rebound.
 * A timer started in onResume and stopped in onPause calls refresh when it finishes, and a manual
 * refresh restarts it. The app bar's collapse offset drives the header's fading, scaling and
 * colour, and the stored country codes feed both flag loaders.
 */
package de.valterio.fanclub.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import at.laola1.lib.LaolaApp;
import at.laola1.lib.adapters.LaolaFragmentPagerAdapter;
import at.laola1.lib.config.model.LaolaContentPage;
import at.laola1.lib.config.model.LaolaContentParsingRequest;
import at.laola1.lib.config.utils.LaolaFragmentBuilder;
import at.laola1.lib.fragments.LaolaBaseFragment;
import at.laola1.lib.parsing.dataprocessing.configuration.ILaolaParsingFinishedListener;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.valterio.fanclub.R;
import de.valterio.fanclub.fragments.live.DfbLiveBaseFragment;
import de.valterio.fanclub.fragments.live.DfbLiveEventsFragment;
import de.valterio.fanclub.fragments.live.DfbLiveInfosFragment;
import de.valterio.fanclub.fragments.live.DfbLiveLineupFragment;
import de.valterio.fanclub.fragments.live.DfbLiveStatsFragment;
import de.valterio.fanclub.fragments.live.DfbLiveTextFragment;
import de.valterio.fanclub.listeners.DfbOnTabSelectedListener;
import de.valterio.fanclub.listeners.live.DfbLiveTickerCallback;
import de.valterio.fanclub.models.live.DfbLiveMatch;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.ui.viewholders.live.DfbLiveMatchViewHolder;
import de.valterio.fanclub.ui.views.DfbTimer;
import de.valterio.fanclub.utils.DfbFlagHelper;
import de.valterio.fanclub.utils.DfbUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own parsing listener, app bar offset listener, ticker callback (onRefresh)
 * and timer callback, so every refresh path and every result comes back through this object.
 */
public class DfbLiveTickerActivity extends DfbContentActivity implements ILaolaParsingFinishedListener, AppBarLayout.OnOffsetChangedListener, DfbLiveTickerCallback, DfbTimer.DfbTimerCallback {

    /**
     * Match and league ids come from the intent extras and are what the ###matchId### and
     * ###leagueId### placeholders are replaced with in refresh.
     */
    private String mMatchId;
    private String mLeagueId;
    /**
     * Country codes start from the extras and can be replaced by the parsed match's codes after a
     * type 0 request, so flags loaded later use the newest values.
     */
    private String mHomeCountryCode;
    private String mAwayCountryCode;

    /**
     * A value of 0 means the container's start Y has not been captured yet, so onOffsetChanged
     * records it on its first call.
     */
    private float mGameInfoStartPosition;
    /**
     * Stays null when the league id is not "81", "999" or "998"; createSubFragments and refresh
     * then do nothing.
     */
    private LaolaContentPage mTickerContentPage;
    private LaolaFragmentPagerAdapter mAdapter;
    private ProgressBar mHeaderProgress;
    private TabLayout mTabLayout;
    private DfbLiveMatchViewHolder mHeader;
    private DfbTimer mTimer;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_match_details;
    }

    @Override
    public void buildContent(Bundle extras) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }

        mMatchId = extras.getString("id");
        mLeagueId = extras.getString("league");
        mHomeCountryCode = extras.getString("home");
        mAwayCountryCode = extras.getString("away");
        // The SVN to SLO rewrite runs only when both codes are present; if one is missing, neither
        // is touched.
        if (mHomeCountryCode != null && mAwayCountryCode != null) {
            if (mHomeCountryCode.equals("SVN")) {
                mHomeCountryCode = "SLO";
            }
            if (mAwayCountryCode.equals("SVN")) {
                mAwayCountryCode = "SLO";
            }
        }

        // Each supported league maps to its own content key, for example "999" loads
        // "liveTickerU21".
        switch (mLeagueId) {
            case "81":
                mTickerContentPage = loadContentPageByContentKey("liveTicker");
                break;
            case "999":
                mTickerContentPage = loadContentPageByContentKey("liveTickerU21");
                break;
            case "998":
                mTickerContentPage = loadContentPageByContentKey("liveTickerW");
                break;
        }

        mAdapter = new LaolaFragmentPagerAdapter(this, getSupportFragmentManager());

        mHeaderProgress = findViewById(R.id.progressCircle);
        // Tints the header's loading spinner with the gold brand colour.
        mHeaderProgress.getIndeterminateDrawable().setColorFilter(ActivityCompat.getColor(this, R.color.dfb_gold), PorterDuff.Mode.SRC_ATOP);
        mHeader = new DfbLiveMatchViewHolder(this, findViewById(R.id.root));

        mTimer = findViewById(R.id.timer);
        mTimer.setVisibility(View.VISIBLE);
        // When the timer finishes it calls timerFinished, which reloads the ticker data.
        mTimer.setDuration(30);
        mTimer.setCallback(this);

        AppBarLayout appbarLayout = findViewById(R.id.appBarLayout);
        appbarLayout.addOnOffsetChangedListener(this);

        ViewPager viewPager = findViewById(R.id.viewPager);
        mTabLayout = findViewById(R.id.tabLayout);
        DfbOnTabSelectedListener listener = new DfbOnTabSelectedListener(this, viewPager);


        // The adapter must be attached before setupWithViewPager so the tab layout builds its tabs
        // from this adapter.
        viewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(viewPager);
        mTabLayout.addOnTabSelectedListener(listener);

        // Runs after the tabs are wired to the pager, because it puts custom views on existing
        // tabs by index.
        createSubFragments();

        // this is needed, so that the first tab is correctly highlighted
        if (mTabLayout.getTabCount() > 0) {
            listener.updateTagView(mTabLayout.getTabAt(0), true);
        }

        // The first data load happens here, before onResume starts the timer.
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The timer runs only while the activity is in the foreground.
        mTimer.start();
    }

    @Override
    protected void onPause() {
        mTimer.stop();

        super.onPause();
    }

    private void createSubFragments() {
        if (mTickerContentPage != null) {
            // Each fragment receives the activity's intent extras, so it sees the same match id
            // and team codes.
            ArrayList<LaolaBaseFragment> fragments = LaolaFragmentBuilder.createFragmentsFromContentKeys(this, mTickerContentPage.getSubContentKeys(), getIntent().getExtras());
            mAdapter.setFragments(fragments);

            LayoutInflater inflater = LayoutInflater.from(this);
            // Tab i is assumed to belong to fragments.get(i); the label text comes from that
            // fragment's name.
            for (int i = 0, max = mTabLayout.getTabCount(); i < max; i++) {
                View view = inflater.inflate(R.layout.item_tab_text, null);
                TextView text = view.findViewById(R.id.text);
                text.setText(fragments.get(i).getName());
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(view);
                }
            }
        }
    }

    private void refresh() {
        // With any of these null, nothing is requested and the spinner stays as it was.
        if (mTickerContentPage != null && mMatchId != null && mLeagueId != null) {
            mHeaderProgress.setVisibility(View.VISIBLE);

            // Placeholder tokens mapped to their values; the preprocessor gets this map with every
            // request.
            Map<String, String> vars = new HashMap<>();
            vars.put("###matchId###", mMatchId);
            vars.put("###leagueId###", mLeagueId);

            List<LaolaContentParsingRequest> requests = mTickerContentPage.getParsingRequests();
            if (requests != null) {
                for (LaolaContentParsingRequest request : requests) {
                    // Each request also carries the match id as a parsing extra under "id".
                    request.putParsingExtra("id", mMatchId);
                    ((LaolaApp) getApplicationContext()).getParsingPreprocessor().parseSingleContentParsingRequest(request, vars, this);
                }
            }
        }
    }

    @Override
    public void parsingStarted(String pStrKey, int pRequestType) {
    }

    @Override
    public void parsingFinished(String pBaseUrl, int pRequestType) {
        // A successful result takes the same dispatch path as an error, with the error flag
        // cleared.
        parsingFinished(pRequestType, false);
    }

    @Override
    public void parsingError(Exception pException, String pStrKey, int pRequestType) {
        // The spinner is hidden for a failed request of any type, not only type 0.
        mHeaderProgress.setVisibility(View.GONE);
        parsingFinished(pRequestType, true);
    }

    /**
     * Dispatches by request type: 0 rebinds the header plus the info, event and lineup tabs, 1
     * rebinds the text and info tabs, and 2 rebinds the stats tab. The info tab is rebound on both
     * type 0 and type 1.
     */
    private void parsingFinished(int pRequestType, boolean pHasError) {
        if (mAdapter != null) {
            int count = mAdapter.getCount();

            if (pRequestType == 0) {
                mHeaderProgress.setVisibility(View.GONE);

                // Parsed match data is read from the shared parsing store by match id.
                DfbLiveMatch match = DfbParsingObjectData.getInstance().getLiveMatch(mMatchId);
                // check if we have received any data from the API
                if (match != null) {
                    // get new country codes, just in case
                    if (!match.getHomeTeam().getCountryCode().isEmpty()) {
                        // An empty code from the API keeps the previous value, so a valid code
                        // from the extras is not overwritten.
                        mHomeCountryCode = match.getHomeTeam().getCountryCode();
                    }
                    if (!match.getAwayTeam().getCountryCode().isEmpty()) {
                        mAwayCountryCode = match.getAwayTeam().getCountryCode();
                    }
                } else {
                    // no match data available, so the header is bound in error mode
                    pHasError = true;
                }

                // The header is bound even without match data, with the error flag set so it can
                // show an error state.
                mHeader.bind(match, getIntent().getExtras(), pHasError);

                for (int i = 0; i < count; i++) {
                    Fragment f = mAdapter.getItem(i);
                    if (f instanceof DfbLiveInfosFragment || f instanceof DfbLiveEventsFragment || f instanceof DfbLiveLineupFragment) {
                        ((DfbLiveBaseFragment) f).bind();
                    }
                }

            } else if (pRequestType == 1) {
                for (int i = 0; i < count; i++) {
                    Fragment f = mAdapter.getItem(i);
                    if (f instanceof DfbLiveTextFragment || f instanceof DfbLiveInfosFragment) {
                        ((DfbLiveBaseFragment) f).bind();
                    }
                }

            } else if (pRequestType == 2) {
                for (int i = 0; i < count; i++) {
                    Fragment f = mAdapter.getItem(i);
                    if (f instanceof DfbLiveStatsFragment) {
                        ((DfbLiveBaseFragment) f).bind();
                    }
                }
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Captured once, on the first offset callback, so later moves are measured from the
        // expanded position.
        if (mGameInfoStartPosition == 0.0f) {
            mGameInfoStartPosition = mHeader.gameContainer.getY();
        }

        // we disable our swipe refresh control, if the app bar is not fully expanded
        enableSwipeRefresh(verticalOffset == 0);

        // full ratio from 0 to 1
        float fraction = 0.0f;
        if (verticalOffset != 0) {
            // Fraction of the collapse, from 0 when expanded to 1 when collapsed. For example, an
            // offset of -150 with a scroll range of 300 gives 150 / 300 = 0.5.
            fraction = (-1.0f * verticalOffset) / appBarLayout.getTotalScrollRange();
        }

        // we fade the team names out
        mHeader.teamHomeName.setAlpha(1.0f - fraction);
        mHeader.teamAwayName.setAlpha(1.0f - fraction);
        mHeader.gameInfo2.setAlpha(1.0f - fraction);

        // we let the gameContainer move up
        View toolbar = findViewById(R.id.toolbar);
        float toolbarSpace = toolbar.getHeight();
        float gameInfoOffset = toolbarSpace / 24.0f;
        // The container moves up at half the scroll speed, plus a small toolbar-based shift. For
        // example, a start Y of 200, an offset of -150 and a toolbar of 48 give 200 - 75 + 2 =
        // 127.
        float gameY = mGameInfoStartPosition + verticalOffset / 2.0f + gameInfoOffset;
        mHeader.gameContainer.setY(gameY);

        // The container shrinks from 1.0 to at least 0.5. A fraction of 0.5 gives 0.75, and a
        // fully collapsed bar gives 0.5.
        float scale = Math.max(1.0f - fraction / 2f, 0.5f);
        mHeader.gameContainer.setScaleY(scale);
        mHeader.gameContainer.setScaleX(scale);

        // The inner game info is scaled up by the fraction to offset the container's shrink. A
        // fraction of 0.5 gives 1.25, so its size on screen is 0.75 × 1.25 ≈ 0.94.
        scale = (fraction <= 1.0f ? scale + fraction : scale + 1.0f);
        mHeader.gameInfo.setScaleX(scale);
        mHeader.gameInfo.setScaleY(scale);

        // The grey level grows with the square of the fraction: 0 (black) when expanded, 63 at 0.5
        // and 255 (white) when collapsed. The same colour is used for the score, the navigation
        // icon and the timer.
        int semiTransparent = Math.min((int) (255 * fraction * fraction), 255);
        int color = Color.rgb(semiTransparent, semiTransparent, semiTransparent);
        mHeader.setScoreTextColor(color);
        if (getToolbar() != null && getToolbar().getNavigationIcon() != null) {
            getToolbar().getNavigationIcon().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        if (mTimer != null) {
            mTimer.setColor(color);
        }

        Log.i(getClass().getName(), "fraction " + fraction);
    }

    /**
     * Fragments without a swipe refresh layout are skipped, so only tabs that support
     * pull-to-refresh are toggled.
     */
    private void enableSwipeRefresh(boolean pEnable) {
        if (mAdapter != null) {
            int count = mAdapter.getCount();

            for (int i = 0; i < count; i++) {
                Fragment fragment = mAdapter.getItem(i);
                if (fragment instanceof DfbLiveBaseFragment && ((DfbLiveBaseFragment) fragment).getSwipeRefreshLayout() != null) {
                    if (pEnable) {
                        ((DfbLiveBaseFragment) fragment).enableSwiping();
                    } else {
                        ((DfbLiveBaseFragment) fragment).disableSwiping();
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Restarting the timer means the next automatic refresh is counted from this manual one.
        if (mTimer != null) {
            mTimer.stop();
            mTimer.start();
        }

        refresh();
    }

    @Override
    public void timerFinished() {
        refresh();
    }

    public void loadFlag(ImageView pView, boolean pHome) {
        // Uses the current home or away code, so calls made after a type 0 result may load a
        // different flag.
        DfbFlagHelper.getInstance(this).loadFlag(pView, pHome ? mHomeCountryCode : mAwayCountryCode);
    }

    public void loadEventBackgroundFlag(final ImageView pView, final boolean pHome) {
        final String countryCode = pHome ? mHomeCountryCode : mAwayCountryCode;
        final String url = DfbUtils.getCountryFlagUrl(countryCode);
        // An empty flag URL leaves a transparent background and starts no download.
        if (!url.isEmpty()) {
            // The home flag is pinned to the left edge and the away flag to the right edge.
            pView.setScaleType(pHome ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_END);
            Picasso.get().load(url).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap pBitmap, Picasso.LoadedFrom pLoadedFrom) {
                    int width = pBitmap.getWidth();
                    int height = pBitmap.getHeight();

                    // The downloaded bitmap is copied into a new ARGB bitmap so the gradient can
                    // change its alpha.
                    Bitmap gradient = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(gradient);
                    canvas.drawBitmap(pBitmap, 0, 0, null);

                    // create a new paint object for the gradient
                    Paint paint = new Paint();
                    // DST_IN keeps the flag's pixels scaled by the gradient's alpha. The home flag
                    // stays opaque at x = 0 and fades to transparent at its right edge, while the
                    // away flag fades toward its left edge. Both fade toward the centre of the
                    // header.
                    LinearGradient shader = new LinearGradient(pHome ? width : 0, 0, pHome ? 0 : width, 0, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.REPEAT);
                    paint.setShader(shader);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    // apply the gradient
                    canvas.drawRect(0, 0, width, height, paint);

                    Paint whitePaint = new Paint();
                    whitePaint.setColor(Color.WHITE);
                    whitePaint.setStyle(Paint.Style.FILL);

                    pView.setImageBitmap(gradient);
                }

                @Override
                public void onBitmapFailed(Exception pException, Drawable pDrawable) {
                    // A failed download leaves the view with a transparent background instead of a
                    // flag.
                    pView.setBackgroundResource(android.R.color.transparent);
                }

                @Override
                public void onPrepareLoad(Drawable pDrawable) {

                }
            });
        } else {
            pView.setBackgroundResource(android.R.color.transparent);
        }
    }
}
