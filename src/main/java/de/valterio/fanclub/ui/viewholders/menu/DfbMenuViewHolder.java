/*
 * Renders one navigation menu entry, possibly nested under a parent entry, and animates its
 * sub-menu container open or closed. fillView resolves the title and icon from resource names and
 * dims and locks entries the user may not open. It also highlights the entry whose content key
 * matches the active key and replays the stored expand state. A tap first checks access, then
 * either toggles the sub-menu or reports the item to the listener. Highlighting climbs through
 * mParentViewHolder, so a selected child also lights up its ancestors.
 */
package de.valterio.fanclub.ui.viewholders.menu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import at.laola1.lib.config.model.LaolaMenuItem;

import com.google.android.material.appbar.AppBarLayout;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.menu.DfbOnMenuClickListener;
import de.valterio.fanclub.models.user.DfbUser;
import de.valterio.fanclub.utils.DfbUserHelper;
import de.valterio.fanclub.utils.DfbUtils;

public class DfbMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;
    private DfbOnMenuClickListener mListener;
    private LaolaMenuItem mMenuItem;

    private View mContainer;
    private ImageView mImage;
    private TextView mText;

    private LinearLayout mSubMenuItemContainer;

    private View mIndicator;
    private ImageView mLock;
    /**
     * Null for a top-level entry. When set, the title keeps its casing and highlighting climbs to
     * the parent.
     */
    private DfbMenuViewHolder mParentViewHolder;

    /**
     * Kept across rebinds: fillView calls expand or collapse from this flag whenever the item has
     * a sub-menu.
     */
    public boolean mIsExpanded = false;
    public boolean mHasSubMenu = false;

    public DfbMenuViewHolder(Context context, DfbMenuViewHolder parent,
                             View itemView, DfbOnMenuClickListener listener,
                             NestedScrollView scrollView, AppBarLayout appBarLayout) {
        super(itemView);

        mContext = context;
        mParentViewHolder = parent;

        itemView.setOnClickListener(this);

        mListener = listener;
        mContainer = itemView.findViewById(R.id.container);
        mLock = itemView.findViewById(R.id.lock);
        mImage = itemView.findViewById(R.id.image);
        mText = itemView.findViewById(R.id.label);
        mIndicator = itemView.findViewById(R.id.indicator);
        mSubMenuItemContainer = itemView.findViewById(R.id.subMenuItemsContainer);
        // Pivot at the top edge so the scaleY animation grows and shrinks the sub-menu downward
        // from there.
        mSubMenuItemContainer.setPivotY(0);

    }

    /**
     * Rebinds the stored item, so fillView must have run once before, or mMenuItem is null.
     */
    public void updateView(String actualKey) {
        fillView(mMenuItem, actualKey);
    }

    public void fillView(LaolaMenuItem menuItem, String actualKey) {
        mMenuItem = menuItem;

        if (menuItem.getTitleKey() != null) {

            String title;
            // The title key is used as a string resource name. getIdentifier returns 0 when no
            // such resource exists, and then the raw key itself is shown.
            int stringId = mContext.getResources().getIdentifier(mMenuItem.getTitleKey(), "string", mContext.getPackageName());

            if (stringId == 0) {
                title = mMenuItem.getTitleKey();
            } else {
                title = mContext.getResources().getString(stringId);
            }

            if (mParentViewHolder == null) {
                title = title.toUpperCase();
            }

            mText.setText(title);

            mImage.setImageResource(getIconResId());
        }


        // Reset first because a reused holder may carry lock and dimming from another item; the
        // checks below can only add them.
        mLock.setVisibility(View.GONE);
        mContainer.setAlpha(1);

        // Logged out means locked and at half alpha. Logged in means locked only if premium is
        // required and the user is not a fan club member.
        if (mMenuItem.isRequiredLogin() || mMenuItem.isRequiredPremium()) {
            DfbUser user = DfbUserHelper.getInstance().getUser();

            if (DfbUserHelper.getInstance().isUserLoggedIn()) {
                if (mMenuItem.isRequiredPremium()) {
                    if (user.isFanclubMember()) {
                        mLock.setVisibility(View.GONE);
                    } else {
                        mLock.setVisibility(View.VISIBLE);
                        mContainer.setAlpha(0.5f);
                    }
                } else {
                    mLock.setVisibility(View.GONE);
                }
            } else {
                mLock.setVisibility(View.VISIBLE);
                mContainer.setAlpha(0.5f);
            }
        }

        // The item's content key must be non-null; a null actualKey simply dehighlights.
        if (menuItem.getContentKey().equals(actualKey)) {
            highlightItem();
        } else {
            dehighlightItem();
        }

        // Only a non-empty submenu counts. Items without one skip the expand state and run no
        // animation.
        mHasSubMenu = false;
        if (menuItem.getSubmenu() != null && menuItem.getSubmenu().size() > 0) {
            mHasSubMenu = true;

            if (mIsExpanded) {
                expand();
            } else {
                collapse();
            }
        }
    }

    public void addSubMenuItem(View menuItemView) {
        mSubMenuItemContainer.addView(menuItemView);
    }

    /**
     * Each ancestor highlights itself and then has its indicator hidden by its child, so only the
     * entry that was originally called shows an indicator.
     */
    public void highlightItem() {
        if (mParentViewHolder != null) {
            mParentViewHolder.highlightItem();
            mParentViewHolder.mIndicator.setVisibility(View.GONE);
        }

        mIndicator.setVisibility(View.VISIBLE);

        mText.setTextColor(mContext.getResources().getColor(R.color.white));
        mImage.setColorFilter(mContext.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
    }

    public void dehighlightItem() {
        mIndicator.setVisibility(View.GONE);

        mText.setTextColor(mContext.getResources().getColor(R.color.dfb_middle_gray));
        mImage.setColorFilter(mContext.getResources().getColor(R.color.dfb_middle_gray), PorterDuff.Mode.SRC_ATOP);
    }

    public String getMenuItemKey() {
        return mMenuItem.getContentKey();
    }

    @Override
    public void onClick(View v) {
        // Entries the user may not open ignore taps entirely, including sub-menu toggles.
        if (!DfbUtils.hasUserAccess(mContext, mMenuItem)) {
            return;
        }

        if (mHasSubMenu) {
            if (mIsExpanded) {
                collapse();
            } else {
                expand();
            }
        } else {
            mListener.onMenuClick(mMenuItem, true);
        }
    }

    public void expandParent() {
        if (mParentViewHolder != null) {
            mParentViewHolder.expand();
        }
    }

    public void collapseParent() {
        if (mParentViewHolder != null) {
            mParentViewHolder.collapse();
        }
    }

    /**
     * Animates from the container's current laid-out height down to zero and restores the entry's
     * own icon. It also dehighlights the entry, even if it is the active one.
     */
    public void collapse() {
        mImage.setRotation(0);

        startCollapseAnimation(mSubMenuItemContainer.getHeight());

        mIsExpanded = false;

        mImage.setImageResource(getIconResId());

        dehighlightItem();
    }

    public void expand() {
        mSubMenuItemContainer.setVisibility(View.VISIBLE);

        // UNSPECIFIED specs measure the container's full natural height, which becomes the expand
        // target even while its layout height is still smaller.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mSubMenuItemContainer.measure(widthSpec, heightSpec);

        startExpandableAnimation(mSubMenuItemContainer.getMeasuredHeight());

        mIsExpanded = true;

        mImage.setImageResource(R.drawable.arrow);
        mImage.setRotation(180);

        // highlightItem shows the indicator, so it is hidden again right afterwards.
        highlightItem();

        mIndicator.setVisibility(View.GONE);
    }

    private int getIconResId() {
        // Resolves the icon key as a drawable name and falls back to a transparent drawable when
        // none matches.
        int stringId = mContext.getResources().getIdentifier(mMenuItem.getIconKey(), "drawable", mContext.getPackageName());

        if (stringId != 0) {
            return stringId;
        }

        return R.drawable.transparent_drawable;
    }

    private void startExpandableAnimation(float finalHeight) {
        ValueAnimator rotateAnimator = getRotateAnimator(0, 90);
        ValueAnimator alphaAnimator = getAlphaAnimator(0, 1);
        ValueAnimator animatorY = getScaleAnimator(0, 1);

        // Layout height follows the same fraction as the scale, so at half of a 400px target the
        // container is set to 200px and content below moves with it.
        animatorY.addUpdateListener(animation -> updateSubListHeight(finalHeight * animation.getAnimatedFraction()));

        startAnimation(new DecelerateInterpolator(), rotateAnimator, animatorY, alphaAnimator);
    }

    private void startCollapseAnimation(float startHeight) {
        ValueAnimator rotateAnimator = getRotateAnimator(90, 0);
        ValueAnimator alphaAnimator = getAlphaAnimator(1, 0);
        ValueAnimator animatorY = getScaleAnimator(1, 0);
        // Height shrinks from the start value; at fraction 0.25 a 400px container is set to 300px,
        // and it ends at 0.
        animatorY.addUpdateListener(animation -> updateSubListHeight(startHeight * (1 - animation.getAnimatedFraction())));

        startAnimation(new AccelerateInterpolator(), rotateAnimator, animatorY, alphaAnimator);
    }

    private void updateSubListHeight(float animatedValue) {
        setSubListHeight((int) animatedValue);
    }

    private void setSubListHeight(int height) {
        // The cast requires the container's parent to be a RelativeLayout, or it throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSubMenuItemContainer.getLayoutParams();
        layoutParams.height = height;

        mSubMenuItemContainer.setLayoutParams(layoutParams);
    }

    private ValueAnimator getRotateAnimator(float startAngle, float finalAngle) {
        return ObjectAnimator.ofFloat(mIndicator, "rotation", startAngle, finalAngle);
    }

    private ValueAnimator getAlphaAnimator(float startValue, float finalValue) {
        return ObjectAnimator.ofFloat(mSubMenuItemContainer, "alpha", startValue, finalValue);
    }

    private ValueAnimator getScaleAnimator(float startHeight, float finalHeight) {
        return ObjectAnimator.ofFloat(mSubMenuItemContainer, "scaleY", startHeight, finalHeight);
    }

    /**
     * All given animators run together over 300 ms with one interpolator: decelerate when
     * expanding, accelerate when collapsing.
     */
    private void startAnimation(TimeInterpolator interpolator, Animator... animations) {
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.setInterpolator(interpolator);
        set.playTogether(animations);
        set.start();
    }
}
