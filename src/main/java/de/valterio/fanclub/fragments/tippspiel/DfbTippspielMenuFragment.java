package de.valterio.fanclub.fragments.tippspiel;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbTippspielActivity;
import de.valterio.fanclub.adapters.tippspiel.DfbTippspielMenuAdapter;
import de.valterio.fanclub.models.tippspiel.DfbTippspielMenu;
import de.valterio.fanclub.utils.DfbTippspielUtils;

import java.util.ArrayList;

/**
 * Drawer menu for the tippspiel screens. setUp must run before toggleDrawer, because with no
 * DrawerLayout, isDrawerOpen is false and openDrawer would be called on null.
 */
public class DfbTippspielMenuFragment extends DfbTippspielBaseFragment {
    private ListView listView = null;
    private DfbTippspielMenuAdapter adapter = null;

    private View mMenuContainerView;

    /**
     * The fragment's main-activity content container view.
     */
    private View mContentContainerView;

    /**
     * Helper component that ties the drawer to the ActionBar.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * The main-activity container view.
     */
    private DrawerLayout mDrawerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new DfbTippspielMenuAdapter(getActivityContext());
    }

    /**
     * Needs onCreate to have created the adapter.
     */
    public void setMenuItems(ArrayList<DfbTippspielMenu> menuItems) {
        adapter.setMenuItems(menuItems);
    }

    public void setUp(int fragmentId, int mainContentContainerId, DrawerLayout drawerLayout) {
        mMenuContainerView = getActivity().findViewById(fragmentId);
        mContentContainerView = getActivity().findViewById(mainContentContainerId);
        mDrawerLayout = drawerLayout;

        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                // Parallax: the content moves left by a tenth of the slide. For example, a width
                // of 1080 at offset 0.5 gives -54 px, and a fully open drawer gives -108 px.
                float slideX = -mContentContainerView.getWidth() * slideOffset;
                slideX = slideX / 10.0f;
                mContentContainerView.setX(slideX);
            }
        };

        // Without this registration neither onDrawerSlide nor the toggle's own handling is ever
        // called.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
    }

    public boolean isDrawerOpen() {
        // Returns false until setUp has supplied a DrawerLayout.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mMenuContainerView);
    }

    public void toggleDrawer() {
        if (isDrawerOpen())
            mDrawerLayout.closeDrawer(mMenuContainerView);
        else
            mDrawerLayout.openDrawer(mMenuContainerView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup baseLayout = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);

        View layout = inflater.inflate(R.layout.fragment_tippspiel_menu, baseLayout, true);
        listView = (ListView) layout.findViewById(R.id.listView);
        listView.setDividerHeight(0);

        return baseLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int padding = getResources().getDimensionPixelSize(R.dimen._10dp);
        // The vertical padding is twice the side padding.
        listView.setPadding(padding, padding*2, padding, padding*2);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ClickListener());
    }

    @Override
    public void onStop() {
        // Hidden here because base onStop drops queued requests, whose callbacks would otherwise
        // have hidden it.
        hideProgress();
        super.onStop();
    }

    /**
     * position must be a valid adapter index.
     */
    public void setSelected(int position, boolean closeDrawer) {
        DfbTippspielMenu item = adapter.getItem(position);
        adapter.setSelected(position);

        // menu id 5 is handled by the activity's team check
        if (item.getMenuId() != 5)
            switchFragment(DfbTippspielUtils.getFragment(getActivityContext(), item.getMenuId()));
        else
            ((DfbTippspielActivity)getActivityContext()).checkIfTeamExists(true);

        // toggleDrawer opens a closed drawer, so pass true only while the drawer is open.
        if (closeDrawer)
            toggleDrawer();
    }

    private class ClickListener implements AdapterView.OnItemClickListener {

        /**
         * Callback method to be invoked when an item in this AdapterView has
         * been clicked.
         * <p/>
         * Implementers can call getItemAtPosition(position) if they need
         * to access the data associated with the selected item.
         *
         * @param parent   The AdapterView where the click happened.
         * @param view     The view within the AdapterView that was clicked (this
         *                 will be a view provided by the adapter)
         * @param position The position of the view in the adapter.
         * @param id       The row id of the item that was clicked.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A click always comes from the open drawer, so it is closed afterwards.
            setSelected(position, true);
        }
    }
}
