/*
 * Hosts the Tippspiel screens: a drawer menu fragment on the side and a content container that
 * holds one fragment at a time. buildContent reads the game and user ids from its bundle, wires
 * the menu fragment to the drawer, and loads the config from DfbTippspielData. It then starts the
 * team check, builds the menu, and shows the tip fragment. checkIfTeamExists fills a URL template
 * from the config, requests XML, and stores the returned team id; when asked, it also moves from a
 * loading fragment to the team screen, or back to tips on failure. Fragments read the stored ids
 * through the public getters.
 */
package de.valterio.fanclub.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import at.laola1.lib.parsing.dataprocessing.LaolaVolleyDataProcessor;
import at.laola1.lib.parsing.dataprocessing.filetypes.xml.ILaolaXMLParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import de.valterio.fanclub.R;
import de.valterio.fanclub.fragments.DfbEmptyLoadingFragment;
import de.valterio.fanclub.fragments.tippspiel.DfbTippspielMenuFragment;
import de.valterio.fanclub.fragments.tippspiel.DfbTippspielTipFragment;
import de.valterio.fanclub.models.tippspiel.DfbTippspielConfig;
import de.valterio.fanclub.models.tippspiel.DfbTippspielMenu;
import de.valterio.fanclub.parser.xml.tippspiel.DfbTippspielFeedbackHandler;
import de.valterio.fanclub.providers.DfbTippspielData;
import de.valterio.fanclub.utils.DfbTippspielUtils;

import java.util.ArrayList;

public class DfbTippspielActivity extends DfbContentActivity
{
    /**
     * Only assigned in switchFragment, and only for DfbTippspielTipFragment instances, so it is
     * either null or a tip fragment.
     */
    private Fragment mCurrentFragment;

    private DfbTippspielMenuFragment mMenuFragment;
    private DfbTippspielConfig config;
    private String tippspielId;
    private String username;
    private String userId;
    private String tippspielName;
    private String standingUrl;
    /**
     * Set from the team check response; it stays 0 until a response has been parsed and keeps its
     * old value on errors.
     */
    private int teamId;

    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_tippspiel;
    }

    @Override
    public void buildContent(Bundle savedInstanceState)
    {
        super.buildContent(savedInstanceState);

        // Values come from the bundle passed to buildContent; an absent standingUrl hides the
        // standing menu entry.
        tippspielId = savedInstanceState.getString("tippspielId");
        username = savedInstanceState.getString("username");
        userId = savedInstanceState.getString("userId");
        tippspielName = savedInstanceState.getString("tippspielName");
        standingUrl = savedInstanceState.getString("standingUrl");

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mMenuFragment = (DfbTippspielMenuFragment)getSupportFragmentManager().findFragmentById(R.id.menu);
        // The menu fragment must exist in the layout under R.id.menu; createMenuItems,
        // selectMenuItem and the options menu all use it after this point.
        mMenuFragment.setUp(R.id.menu, R.id.contentContainer, drawerLayout);

        // Must be loaded before checkIfTeamExists, which builds its URL from this config.
        config = DfbTippspielData.getInstance().getConfig();

        // Called without the loading screen, so it only updates teamId when the response arrives
        // and leaves the visible fragment alone.
        checkIfTeamExists();
        createMenuItems();

        DfbTippspielTipFragment fragment = new DfbTippspielTipFragment();
        // The tip fragment is the start screen and matches menu position 0.
        switchFragment(fragment);
    }

    public void checkIfTeamExists()
    {
        checkIfTeamExists(false);
    }

    public void checkIfTeamExists(final boolean startTeamFrag)
    {
        try
        {
            // A loading fragment covers the content while the team check is running.
            if(startTeamFrag)
                switchFragment(new DfbEmptyLoadingFragment());

            // The @@USERNAME@@ placeholder receives userId, not username. A null userId or
            // tippspielId makes replace throw, which is handled below.
            String url = config.getMainUrl() + config.getTeamExistsUrl().replace("@@USERNAME@@", userId).replace("@@TIPPSPIELID@@", tippspielId).replace("@@SECURITYTOKEN@@", DfbTippspielUtils.getTippspielSecurityToken(userId));
            LaolaVolleyDataProcessor processor = new LaolaVolleyDataProcessor(this);
            processor.addXMLRequest(url, new DfbTippspielFeedbackHandler(this, url), new ILaolaXMLParseListener()
            {
                @Override
                public void onXMLParsingFinished(LaolaXMLParserEventHandler parser)
                {
                    // The feedback handler parses the response; its getTippgemeinschaftId value
                    // becomes teamId, which getTeamId hands out.
                    teamId = ((DfbTippspielFeedbackHandler) parser).getTippgemeinschaftId();

                    if(startTeamFrag) {
                        // 5 = team menu entry
                        Fragment fragment = DfbTippspielUtils.getFragment(DfbTippspielActivity.this, 5);
                        switchFragment(fragment);
                    }
                }

                // On parse errors teamId keeps its previous value, and with startTeamFrag
                // the loading fragment is replaced by the tip fragment.
                @Override
                public void onXMLParsingError(Exception e, LaolaXMLParserEventHandler parser)
                {
                    if(startTeamFrag)
                        showTipsAfterTeamCheckFailed();
                }
            });
            // The request added above only runs once the queue is processed.
            processor.processQueue();
        }
        catch(Exception ex)
        {
            // Exceptions while building the URL land here; with startTeamFrag false they are
            // silent and teamId is unchanged.
            if(startTeamFrag)
                showTipsAfterTeamCheckFailed();
        }

    }

    private void showTipsAfterTeamCheckFailed()
    {
        switchFragment(new DfbTippspielTipFragment());
        // Position 0 is the tips entry, the first item built in createMenuItems.
        selectMenuItem(0, false);
    }

    public void switchFragment(Fragment fragment)
    {
        if(fragment != null)
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentContainer, fragment);
            if (fragment instanceof DfbTippspielTipFragment)
                mCurrentFragment = fragment;
            // The toolbar title is taken from the fragment that was just committed.
            transaction.commit();

            setToolbarTitle(DfbTippspielUtils.getFragmentTitle(this, fragment));
        }
    }

    private void createMenuItems()
    {
        ArrayList<DfbTippspielMenu> listViewMenu = new ArrayList<DfbTippspielMenu>();

        // The first argument is an entry id, not a position. Example: the team entry has id 5, the
        // value passed to DfbTippspielUtils.getFragment for the team screen, but it sits at
        // position 4 with the standing entry and at position 3 without it.
        listViewMenu.add(new DfbTippspielMenu(-1, R.drawable.tippspiel_tip_icon, getResources().getString(R.string.tippspiel_tips)));
        listViewMenu.add(new DfbTippspielMenu(2, R.drawable.tippspiel_score_icon, getResources().getString(R.string.tippspiel_menu_highscore)));
        listViewMenu.add(new DfbTippspielMenu(1, R.drawable.tippspiel_teamscore_icon, getResources().getString(R.string.tippspiel_menu_teamhighscore)));
        
        // The standing entry is added only for a non-empty standingUrl, which shifts every later
        // entry by one position.
        if(this.standingUrl != null && !this.standingUrl.isEmpty())
            listViewMenu.add(new DfbTippspielMenu(3, R.drawable.tippspiel_standing_icon, getResources().getString(R.string.tippspiel_menu_standing)));
        
        listViewMenu.add(new DfbTippspielMenu(5, R.drawable.tippspiel_team_icon, getResources().getString(R.string.tippspiel_menu_team)));
        listViewMenu.add(new DfbTippspielMenu(4, R.drawable.tippspiel_stats_icon, getResources().getString(R.string.tippspiel_menu_stats)));
        listViewMenu.add(new DfbTippspielMenu(6, R.drawable.tippspiel_settings_icon, getResources().getString(R.string.tippspiel_menu_settings)));
        listViewMenu.add(new DfbTippspielMenu(7, R.drawable.tippspiel_rules_icon, getResources().getString(R.string.tippspiel_menu_rules)));
        listViewMenu.add(new DfbTippspielMenu(8, R.drawable.tippspiel_help_icon, getResources().getString(R.string.tippspiel_menu_help)));
        
        // The positions used by selectMenuItem refer to the order of this list.
        mMenuFragment.setMenuItems(listViewMenu);
    }

    public String getTippspielId()
    {
        return tippspielId;
    }
    
    public String getUsername()
    {
        return username;
    }
    
    public String getUserId_2()
    {
        return userId;
    }

    public String getStandingUrl() { return standingUrl; }
    
    public int getTeamId()
    {
        return teamId;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // The menu is cleared before inflating because this runs each time the menu is prepared;
        // without it the items would be added again.
        menu.clear();
        getMenuInflater().inflate(R.menu.tippspiel, menu);
        menu.findItem(R.id.menu).setVisible(true);

        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case R.id.menu:
            {
                // The drawer is opened or closed by the menu fragment, which set up the drawer in
                // buildContent.
                mMenuFragment.toggleDrawer();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public void onBackPressed()
    {
        if(mCurrentFragment != null && !(mCurrentFragment instanceof DfbTippspielTipFragment))
            selectMenuItem(0, false);
        // The default back handling always runs, whether or not the selection was reset.
        super.onBackPressed();
    }
    
    public void selectMenuItem(int position, boolean reset)
    {
        // Position indexes the list built in createMenuItems; the reset flag is passed through
        // unchanged.
        mMenuFragment.setSelected(position, reset);
    }
}
