/*
 * Builds the navigation drawer's content and connects it to the host activity's DrawerLayout. The
 * host must implement DfbOnMenuClickListener, since onAttach casts the context to it. onCreateView
 * passes the items currently inside their release window to DfbMenuBuilder, and the host later
 * calls setUp to bind the drawer, the action bar toggle and the first-run behavior. A stored
 * preference records whether the user has opened the drawer once, and setUp opens it automatically
 * until then. Login, logout and fan club clicks from the builder go to activity starters, and
 * parsing results refresh the user section.
 */
package de.valterio.fanclub.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import at.laola1.lib.config.model.LaolaMenuItem;
import at.laola1.lib.config.provider.LaolaSystemConfigData;
import at.laola1.lib.fragments.LaolaBaseFragment;
import at.elralix.misc.LaolaDateParser;

import com.google.android.material.appbar.AppBarLayout;

import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.menu.DfbMenuBuilder;
import de.valterio.fanclub.listeners.menu.DfbOnMenuClickListener;
import de.valterio.fanclub.listeners.menu.DfbOnUserClickListener;
import de.valterio.fanclub.utils.DfbActivityHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DfbMenuFragment extends LaolaBaseFragment implements DfbOnUserClickListener {

    /**
     * Preference key for a flag that is read in onCreate and set to true the first time the drawer
     * opens.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    private boolean mUserLearnedDrawer;
    private DfbMenuBuilder mMenuBuilder;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View mContentContainerView;
    private View mMenuContainerView;
    private DfbOnMenuClickListener mMenuClickListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement DfbOnMenuClickListener. The
        // listener is set here because onCreateView later hands it to the builder.
        mMenuClickListener = (DfbOnMenuClickListener)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        AppBarLayout appBarLayout = view.findViewById(R.id.appBarLayout);
        NestedScrollView scrollView = view.findViewById(R.id.scrollView);
        LinearLayout itemContainer = view.findViewById(R.id.container);
        RelativeLayout header = view.findViewById(R.id.header);

        // Passing this as the user click listener routes the login, logout and become-member
        // clicks back to the last three methods of this class.
        mMenuBuilder = new DfbMenuBuilder(getContext(), itemContainer, header, mMenuClickListener, this, scrollView, appBarLayout);
        mMenuBuilder.buildLayout(filterMenuItemsByReleaseDate());

        return view;
    }

    /**
     * Filters all MenuItems by their release period, compared with the current device time
     * @return A list of MenuItems available to user
     */
    private List<LaolaMenuItem> filterMenuItemsByReleaseDate() {
        List<LaolaMenuItem> items = LaolaSystemConfigData.getInstance().getMenuItemsForDrawer();
        List<LaolaMenuItem> releasedItems = new ArrayList<>();

        if (items != null) {
            for (LaolaMenuItem m : items) {
                // Items without a "date" extra are always shown. A dated item is shown only when
                // both bounds parse and the device time lies between them; e.g. start an hour ago
                // and end tomorrow is shown, but an end already passed or a bound that fails to
                // parse hides the item.
                if (m.getExtras() != null && m.getExtras().get("date") != null) {
                    // The pattern includes a zone offset (Z), so both bounds are fixed instants
                    // compared against the device clock.
                    Date startDate = LaolaDateParser.getInstance().createDate(m.getExtras().get("date").get("start"), "yyyy-MM-dd HH:mm:ssZ", Locale.getDefault());
                    Date endDate = LaolaDateParser.getInstance().createDate(m.getExtras().get("date").get("end"), "yyyy-MM-dd HH:mm:ssZ", Locale.getDefault());
                    Date currentDate = new Date();

                    // after and before are strict, so a device time exactly equal to either bound
                    // excludes the item.
                    if (startDate != null && endDate != null &&
                        currentDate.after(startDate) && currentDate.before(endDate)) {
                        releasedItems.add(m);
                    }
                } else
                    releasedItems.add(m);
            }
        }

        return releasedItems;
    }

    public boolean isDrawerOpen() {

        // Returns false until setUp has supplied the drawer layout.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mMenuContainerView);
    }

    /**
     * Expects an attached AppCompatActivity with a support action bar. fragmentId and contentId
     * are view ids looked up in the activity: the drawer panel and the main content.
     */
    public void setUp(int fragmentId, int contentId, DrawerLayout drawerLayout) {

        mMenuContainerView = getActivity().findViewById(fragmentId);
        mContentContainerView = getActivity().findViewById(contentId);
        mDrawerLayout = drawerLayout;

        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                //check if fragment is added to activity
                if (!isAdded()) {
                    return;
                }

                // Refreshes the user section and invalidates the options menu so the action bar
                // matches the closed drawer.
                updateUserView();
                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);


                //check if fragment is added to activity
                if (!isAdded()) {
                    return;
                }

                // Writes the learned flag only on the first open; apply persists it
                // asynchronously.
                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
                }

                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        // On first run the drawer starts open so the user sees the menu; on later launches it
        // stays closed.
        if (!mUserLearnedDrawer) {
            mDrawerLayout.openDrawer(mMenuContainerView);
        }

        // syncState is posted so it runs after the DrawerLayout has settled its open or closed
        // state, keeping the toggle icon in step with it.
        mDrawerLayout.post(() -> mDrawerToggle.syncState());
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    protected ActionBar getActionBar() {

        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // mDrawerToggle is created only in setUp, so this expects setUp to have run before a
        // configuration change arrives.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void parsingFinished(String dataKey, int pid) {
        updateUserView();
    }

    public void toggleDrawer() {

        // Opens or closes the menu panel depending on whether it is open now.
        if (isDrawerOpen()) {
            mDrawerLayout.closeDrawer(mMenuContainerView);
        } else {
            mDrawerLayout.openDrawer(mMenuContainerView);
        }
    }

    public void updateUserView() {
        // mMenuBuilder is null before onCreateView, so updates requested before the view exists do
        // nothing.
        if (mMenuBuilder != null)
            mMenuBuilder.updateMenu();
    }

    public void updateSelectedMenuItem(String itemId) {
        if (mMenuBuilder != null)
            mMenuBuilder.updateSelectedMenuItem(itemId);
    }

    @Override
    public void onLoginClick() {
        DfbActivityHelper.startUserLogin((Activity) getActivityContext());
    }

    @Override
    public void onLogoutClick() {
        // A logout click opens the user data screen, passing null as its second argument.
        DfbActivityHelper.startUserData((Activity) getActivityContext(), null);
    }

    @Override
    public void onBecomeFanClubMember() {
        DfbActivityHelper.startFanClubWebView(getActivityContext());
    }
}
