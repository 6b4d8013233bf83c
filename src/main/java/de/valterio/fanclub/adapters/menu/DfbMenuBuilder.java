/*
 * Builds a vertical navigation menu from a list of menu items and keeps its selection highlight in
 * step with the shown content. buildLayout resets the holder list and picks the first item's
 * content key as selected. fillContainer then refreshes the user header and inflates one row per
 * top-level item, with its child rows nested inside it. Every row, top-level or child, is recorded
 * in one flat holder list, which updateSelectedMenuItem and updateMenu walk later. buildLayout
 * must run before updateMenu or updateSelectedMenuItem, because the holder list is only created
 * there.
 */
package de.valterio.fanclub.adapters.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import at.laola1.lib.config.model.LaolaMenuItem;

import com.google.android.material.appbar.AppBarLayout;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.menu.DfbOnMenuClickListener;
import de.valterio.fanclub.listeners.menu.DfbOnUserClickListener;
import de.valterio.fanclub.ui.viewholders.menu.DfbMenuUserViewHolder;
import de.valterio.fanclub.ui.viewholders.menu.DfbMenuViewHolder;
import de.valterio.fanclub.utils.DfbUserHelper;

import java.util.ArrayList;
import java.util.List;

public class DfbMenuBuilder {

    private Context                         mContext;
    private LinearLayout                    mContainer;
    private NestedScrollView                mScrollView;
    private AppBarLayout                    mAppBarLayout;
    private RelativeLayout                  mUserContainer;
    private DfbOnMenuClickListener          mOnMenuClickListener;
    private DfbOnUserClickListener          mOnUserClickListener;
    /**
     * Content key of the highlighted item; it is kept across rebuilds when the new list is null or
     * empty.
     */
    private String                          mSelectedMenuKey;
    private List<LaolaMenuItem>             mMenuItems;
    /**
     * Flat list of all row holders. Each parent's children come before the parent itself, because
     * fillSubContainer runs before the parent is added.
     */
    private List<DfbMenuViewHolder>         mMenuViewHolders;

    public DfbMenuBuilder(Context context, LinearLayout container, RelativeLayout userContainer,
                          DfbOnMenuClickListener onMenuClickListener, DfbOnUserClickListener onUserClickListener,
                          NestedScrollView scrollView, AppBarLayout appBarLayout) {

        mContext = context;
        mAppBarLayout = appBarLayout;
        mScrollView = scrollView;
        mContainer = container;
        mUserContainer = userContainer;
        mOnMenuClickListener = onMenuClickListener;
        mOnUserClickListener = onUserClickListener;
    }

    public void buildLayout(final List<LaolaMenuItem> menuItems) {
        mMenuViewHolders = new ArrayList<>();
        mMenuItems = menuItems;
        // A null or empty list leaves the previous selection in place and produces an empty menu.
        if (menuItems != null && !menuItems.isEmpty()) {
            mSelectedMenuKey = menuItems.get(0).getContentKey();
        }
        fillContainer();
    }

    private void fillContainer() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mContainer.removeAllViews();

        // On a fresh build this runs before any rows exist, since buildLayout just emptied the
        // holder list, so here it only rebuilds the user header. The initial highlight comes from
        // fillView receiving the selected key.
        updateMenu();

        if (mMenuItems != null) {
            for (int i = 0; i < mMenuItems.size(); i++) {
                LaolaMenuItem menuItem = mMenuItems.get(i);
                View menuView = getMenuView(inflater, menuItem);
                mContainer.addView(menuView);
            }
        }
    }

    private View getUserView(LayoutInflater inflater) {
        boolean isUserLoggedIn = DfbUserHelper.getInstance().isUserLoggedIn();
        // The layout is chosen by the login state at call time, so the header only changes when
        // updateMenu runs again.
        View menuUserView = inflater.inflate(isUserLoggedIn ? R.layout.item_menu_user_logged_in : R.layout.item_menu_user_logged_out, null);
        DfbMenuUserViewHolder menuUserViewHolder = new DfbMenuUserViewHolder(menuUserView, isUserLoggedIn, mOnUserClickListener);
        menuUserViewHolder.fillView(mContext, false);
        menuUserView.setTag(menuUserViewHolder);
        return menuUserView;
    }

    private View getMenuView(LayoutInflater inflater, final LaolaMenuItem mi) {
        View menuView = inflater.inflate(R.layout.item_menu, null);
        // A null parent marks a top-level row; child rows get their parent's holder instead (see
        // fillSubContainer).
        DfbMenuViewHolder menuViewHolder = new DfbMenuViewHolder(mContext, null, menuView, mOnMenuClickListener, mScrollView, mAppBarLayout);
        menuViewHolder.fillView(mi, mSelectedMenuKey);
        fillSubContainer(mi.getSubmenu(), menuViewHolder);
        mMenuViewHolders.add(menuViewHolder);
        menuView.setTag(menuViewHolder);
        return menuView;
    }

    private void fillSubContainer(List<? extends LaolaMenuItem> subMenuItems, DfbMenuViewHolder menuViewHolder) {
        if (subMenuItems != null) {
            for (final LaolaMenuItem mi : subMenuItems) {
                View menuView = LayoutInflater.from(mContext).inflate(R.layout.item_menu, null);
                DfbMenuViewHolder menuViewHolder1 = new DfbMenuViewHolder(mContext, menuViewHolder,
                        menuView, mOnMenuClickListener, mScrollView, mAppBarLayout);
                // Children receive no selected key, so none starts highlighted. Selecting one
                // later goes through updateSelectedMenuItem, which also expands its parent.
                menuViewHolder1.fillView(mi, null);
                mMenuViewHolders.add(menuViewHolder1);
                // Child views are placed inside the parent row, not in mContainer.
                menuViewHolder.addSubMenuItem(menuView);
            }
        }
    }

    public void updateSelectedMenuItem(String contentKey) {
        mSelectedMenuKey = contentKey;
        for (final DfbMenuViewHolder viewHolder : mMenuViewHolders) {
            // Matching is by exact, case-sensitive key equality against every holder, top-level
            // and child alike.
            if (viewHolder.getMenuItemKey().equals(contentKey)) {
                viewHolder.highlightItem();
                viewHolder.expandParent();
            } else if (!viewHolder.mHasSubMenu && !viewHolder.mIsExpanded) {
                viewHolder.dehighlightItem();
            }
        }
    }

    public void updateMenu() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View userView = getUserView(inflater);

        mUserContainer.removeAllViews();
        mUserContainer.addView(userView);

        // Refreshes each existing row against the current key, then reapplies highlight and parent
        // expansion below.
        for (final DfbMenuViewHolder viewHolder : mMenuViewHolders) {
            viewHolder.updateView(mSelectedMenuKey);
        }

        updateSelectedMenuItem(mSelectedMenuKey);
    }
}
