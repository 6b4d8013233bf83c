/*
 * Shows a team menu in an end-side drawer and reports the user's choices to the hosting activity.
 * refresh picks a config key and header logo for the current team type and asks the base fragment
 * to parse that menu feed. parsingFinished reads the parsed menu back from the shared parsing
 * store, rebuilds the rows with nested sub-item rows, and then passes the lineup to the activity
 * callback without a tap. The activity must implement DfbTeamMenuCallback, setUp must supply the
 * DrawerLayout before any drawer method runs, and setPixel must come before the menu is built
 * because each row holder receives the pixel when it is constructed.
 */
package de.valterio.fanclub.fragments.team;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import at.laola1.lib.config.model.LaolaContentParsingInfo;
import at.laola1.lib.config.provider.LaolaSystemConfigData;

import de.valterio.fanclub.R;
import de.valterio.fanclub.consts.DfbTeamConsts;
import de.valterio.fanclub.fragments.base.DfbBaseFragment;
import de.valterio.fanclub.listeners.team.DfbTeamMenuCallback;
import de.valterio.fanclub.models.team.menu.DfbTeamMenu;
import de.valterio.fanclub.models.team.menu.DfbTeamMenuItem;
import de.valterio.fanclub.parser.json.team.DfbMenuHandler;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.ui.viewholders.team.DfbTeamMenuViewHolder;

import java.util.List;

public class DfbTeamMenuFragment extends DfbBaseFragment
{
    private DrawerLayout mDrawerLayout;
    private DfbTeamMenuCallback mCallback;
    private DfbTeamMenu mTeamMenu;
    private LinearLayout mItemsContainer;
    private View mSquad;
    private ImageView mTeamLogo;

    private DfbTeamConsts.TYPE mType;
    private String mRootPixel;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast throws ClassCastException when the hosting activity does not implement
        // DfbTeamMenuCallback, so any host must implement it.
        mCallback = (DfbTeamMenuCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // With attachToRoot true, inflate returns rootView itself, so the lookups below search the
        // whole root.
        View view = inflater.inflate(R.layout.fragment_team_menu, rootView, true);

        mItemsContainer = view.findViewById(R.id.container);
        mSquad = view.findViewById(R.id.team);
        mTeamLogo = view.findViewById(R.id.header);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // A click before parsingFinished has stored a menu is ignored, because mTeamMenu is still
        // null then.
        mSquad.setOnClickListener(click -> {
            if (mTeamMenu != null)
            {
                mCallback.onTeamSquadClick(mTeamMenu.getLineup(), mType, mRootPixel);
            }
        });
    }

    @Override
    public void parsingFinished(String configId, int expectedId)
    {
        hideProgress();

        // The menu is looked up by the config id of the finished parse and may be null, which
        // buildMenu and openSelectedItem both tolerate.
        mTeamMenu = DfbParsingObjectData.getInstance().getTeamMenu(configId);

        buildMenu();
        // The squad opens right after the rows are built, so the lineup appears as soon as the
        // menu has loaded.
        openSelectedItem();
    }

    public void buildMenu()
    {
        // The container is cleared before the null check, so a reload that yields no menu also
        // removes the old rows, and a repeated load does not stack duplicates.
        mItemsContainer.removeAllViews();

        if (mTeamMenu == null || mTeamMenu.getItems() == null)
        {
            return;
        }

        for (DfbTeamMenuItem item : mTeamMenu.getItems())
        {
            // A null parent marks a top-level row, while sub-item holders below receive this
            // holder as their parent.
            DfbTeamMenuViewHolder viewHolder = new DfbTeamMenuViewHolder(getActivityContext(), null, mCallback, mRootPixel);
            viewHolder.bind(item);

            if (item.getSubitems() != null)
            {
                for (DfbTeamMenuItem subItem : item.getSubitems())
                {
                    /* Set parent icon on sub items. */
                    subItem.setIcon(item.getIcon());

                    // Sub rows go into the parent row's view, and only top-level rows are added to
                    // mItemsContainer.
                    DfbTeamMenuViewHolder subViewHolder = new DfbTeamMenuViewHolder(getActivityContext(), viewHolder, mCallback, mRootPixel);
                    subViewHolder.bind(subItem);

                    viewHolder.addSubMenuItem(subViewHolder.getView());
                }
            }

            mItemsContainer.addView(viewHolder.getView());
        }
    }

    /**
     * Clears the selected flag on every top-level item and sub-item in the model only, without
     * rebuilding any row views.
     */
    public void removeSelection()
    {
        if (mTeamMenu == null)
        {
            return;
        }

        List<DfbTeamMenuItem> items = mTeamMenu.getItems();
        if (items == null)
        {
            return;
        }

        for (int i = 0; i < items.size(); i++)
        {
            DfbTeamMenuItem currentItem = items.get(i);
            currentItem.setSelected(false);

            List<DfbTeamMenuItem> subItems = currentItem.getSubitems();
            if (subItems == null)
            {
                continue;
            }

            for (int j = 0; j < subItems.size(); j++)
            {
                DfbTeamMenuItem currentSubItem = subItems.get(j);
                if (currentSubItem.isSelected())
                {
                    currentSubItem.setSelected(false);
                }
            }
        }
    }

    /* Opens the squad of the loaded team menu. */
    private void openSelectedItem()
    {
        if (mTeamMenu != null)
        {
            mCallback.onTeamSquadClick(mTeamMenu.getLineup(), mType, mRootPixel);
        }

    }

    /**
     * Acts only when the menu reports its lineup as selected, and then sends the selected item
     * found in the tree with false as the last callback argument.
     */
    private void openSelectedItem(DfbTeamMenu menu)
    {
        if (menu != null && menu.isLineupSelected())
        {
            DfbTeamMenuItem selectedItem = null;

            List<DfbTeamMenuItem> items = menu.getItems();
            if (items != null)
            {
                selectedItem = iterateOverItems(selectedItem, items);
            }

            if (selectedItem != null)
            {
                mCallback.onTeamMenuClick(selectedItem, mRootPixel, false);
            }
        }
    }

    /**
     * The inner break ends only the sub-item scan, and the outer loop keeps going, so a later
     * selected item can replace an earlier match. For example, if sub-item 1 of item 0 is selected
     * and item 2 is selected, the result is item 2. When nothing is selected, the passed-in value
     * is returned unchanged.
     */
    private DfbTeamMenuItem iterateOverItems(DfbTeamMenuItem selectedItem, List<DfbTeamMenuItem> items)
    {
        for (int i = 0; i < items.size(); i++)
        {
            DfbTeamMenuItem currentItem = items.get(i);
            if (currentItem.isSelected())
            {
                selectedItem = currentItem;
                break;
            }

            List<DfbTeamMenuItem> subItems = currentItem.getSubitems();
            if (subItems == null)
            {
                continue;
            }

            for (int j = 0; j < subItems.size(); j++)
            {
                DfbTeamMenuItem currentSubItem = subItems.get(j);
                if (currentSubItem.isSelected())
                {
                    selectedItem = currentSubItem;
                    break;
                }
            }
        }

        return selectedItem;
    }

    public void setUp(DrawerLayout drawerLayout)
    {
        mDrawerLayout = drawerLayout;
    }

    public void enable()
    {
        // Unlocking lets the user open the end drawer by swiping.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
    }

    public void disable()
    {
        // LOCK_MODE_LOCKED_CLOSED closes the end drawer and keeps it from being swiped open.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
    }

    public void openDrawer()
    {
        mDrawerLayout.openDrawer(Gravity.END);
    }

    public void closeDrawer()
    {
        mDrawerLayout.closeDrawer(Gravity.END);
    }

    public void setType(DfbTeamConsts.TYPE type)
    {
        mType = type;
        // Loading starts immediately and refresh writes to mTeamLogo, so the view must already
        // exist.
        refresh();
    }

    @Override
    public void refresh()
    {
        if (mType == null)
        {
            return;
        }

        // id stays empty for any type without a case below, which skips loading at the check
        // further down.
        String id = "";

        switch (mType)
        {
            case TEAM_M:
                id = LaolaSystemConfigData.getInstance().getMiscValueByKey("menuTeamM");

                mTeamLogo.setImageResource(R.drawable.team_m_logo);
                break;

            case TEAM_F:
                id = LaolaSystemConfigData.getInstance().getMiscValueByKey("menuTeamF");

                mTeamLogo.setImageResource(R.drawable.team_f_logo);
                break;

            case TEAM_M_21:
                id = LaolaSystemConfigData.getInstance().getMiscValueByKey("menuTeamM21");

                mTeamLogo.setImageResource(R.drawable.team_u21_logo);
                break;
        }

        // An empty config value means no menu URL, so nothing is parsed and the old menu stays.
        if (!id.isEmpty())
        {
            LaolaContentParsingInfo pInfo = new LaolaContentParsingInfo();
            pInfo.setUrl(id);
            pInfo.setFileType(2);
            pInfo.setEncoding("UTF-8");
            pInfo.setHandlerClass(DfbMenuHandler.class.getName());
            pInfo.setTimeout(30000);

            // The result is read back in parsingFinished through its config id.
            parseSingleParsingInfo(pInfo, null);
        }
    }

    public void setPixel(String rootPixel)
    {
        mRootPixel = rootPixel;
    }
}
