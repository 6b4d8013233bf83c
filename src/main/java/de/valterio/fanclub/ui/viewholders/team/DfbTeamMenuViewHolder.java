/*
 * Builds one entry of a nested, expandable team menu, inflating its own row view and linking to
 * the holder of its parent entry, or to none for a top-level entry. bind fills the row from a menu
 * item and marks entries that have sub-items, and the caller places child rows into the parent's
 * sub-menu container via addSubMenuItem. A click on an entry with sub-items toggles that container
 * with a combined height, scale, fade and indicator-rotation animation; a click on any other entry
 * is passed to the callback. Highlighting climbs the parent chain, so a selected child also marks
 * each ancestor as open.
 */
package de.valterio.fanclub.ui.viewholders.team;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.team.DfbTeamMenuCallback;
import de.valterio.fanclub.models.team.menu.DfbTeamMenuItem;

public class DfbTeamMenuViewHolder implements View.OnClickListener {
    private Context mContext;
    private View mView;
    private ImageView mImage;
    private View mIndicator;
    private TextView mText;
    public LinearLayout mSubMenuItemContainer;
    private DfbTeamMenuItem mMenuItem;
    /**
     * Set to true by a selected child's bind and toggled by onClick; it picks whether the next
     * click collapses or expands.
     */
    public boolean mIsExpanded = false;
    /**
     * Only ever set to true, in bind, and read by onClick to choose between toggling the sub-menu
     * and reporting the click.
     */
    public boolean mHasSubMenu = false;

    /**
     * Null for a top-level entry; this decides the uppercase title, the hidden icon on sub-entries
     * and how far highlighting climbs.
     */
    private DfbTeamMenuViewHolder mParentViewHolder;
    private String mRootPixel;
    private DfbTeamMenuCallback mCallback;

    public DfbTeamMenuViewHolder(Context context, DfbTeamMenuViewHolder parentViewHolder, DfbTeamMenuCallback callback, String rootPixel) {
        mContext = context;
        mParentViewHolder = parentViewHolder;
        mRootPixel = rootPixel;
        mView = LayoutInflater.from(context).inflate(R.layout.item_menu, null);
        mCallback = callback;

        mImage = mView.findViewById(R.id.image);
        mText = mView.findViewById(R.id.label);
        mIndicator = mView.findViewById(R.id.indicator);

        mSubMenuItemContainer = mView.findViewById(R.id.subMenuItemsContainer);
        // A top pivot makes the scaleY animation grow and shrink the sub-menu from its top edge
        // rather than its middle.
        mSubMenuItemContainer.setPivotY(0);

        mView.setOnClickListener(this);
    }

    public void bind(DfbTeamMenuItem menuItem) {
        mMenuItem = menuItem;

        String text = menuItem.getTitle();

        // Top-level titles are shown uppercased; sub-entries hide their icon with INVISIBLE, which
        // keeps its space so labels stay aligned.
        if (mParentViewHolder == null) {
            text = text.toUpperCase();
        } else {
            mImage.setVisibility(View.INVISIBLE);
        }

        mText.setText(text);

        // Must run after mMenuItem is assigned, because getIconResId reads the icon name from it.
        mImage.setImageResource(getIconResId());

        if (menuItem.isSelected()) {
            highlightItem();

            // A selected child opens its parent without animation, so the selection is visible as
            // soon as the menu is shown.
            if (mParentViewHolder != null) {
                mParentViewHolder.mIsExpanded = true;
                mParentViewHolder.mSubMenuItemContainer.setVisibility(View.VISIBLE);
            }
        } else {
            dehighlightItem();
        }

        if (menuItem.getSubitems() != null && menuItem.getSubitems().size() > 0) {
            mHasSubMenu = true;
        }
    }

    public void addSubMenuItem(View view) {
        mSubMenuItemContainer.addView(view);
    }

    public View getView() {
        return mView;
    }

    /**
     * Recurses up the chain: for a grandchild, the parent runs highlightItem, which first
     * highlights the grandparent, and each ancestor then has its indicator hidden and its icon
     * replaced by an arrow turned 180 degrees.
     */
    public void highlightItem() {
        if (mParentViewHolder != null) {
            mParentViewHolder.highlightItem();

            mParentViewHolder.mIndicator.setVisibility(View.GONE);
            mParentViewHolder.mImage.setImageResource(R.drawable.arrow);
            mParentViewHolder.mImage.setRotation(180f);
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

    private int getIconResId() {
        // getIdentifier looks up a drawable by the item's icon name and returns 0 when none
        // matches, which falls through to the transparent drawable.
        int id = mContext.getResources().getIdentifier(mMenuItem.getIcon(), "drawable", mContext.getPackageName());

        if (id != 0) {
            return id;
        }

        return R.drawable.transparent_drawable;
    }

    @Override
    public void onClick(View view) {
        // Cleared first so a collapsing entry shows its icon unrotated; the expand branch sets the
        // rotation again.
        mImage.setRotation(0f);

        if (mHasSubMenu) {
            if (mIsExpanded) {
                // Collapses from the container's current laid-out height down to zero.
                startCollapseAnimation(mSubMenuItemContainer.getHeight());
                mIsExpanded = false;
                mImage.setImageResource(getIconResId());
                dehighlightItem();
            } else {
                mSubMenuItemContainer.setVisibility(View.VISIBLE);
                // measure(0, 0) passes UNSPECIFIED specs for both sides, so the measured height is
                // the full natural height of the child rows, used as the expand target.
                mSubMenuItemContainer.measure(0, 0);
                startExpandableAnimation(mSubMenuItemContainer.getMeasuredHeight());
                mIsExpanded = true;
                mImage.setImageResource(R.drawable.arrow);
                mImage.setRotation(180f);
                highlightItem();
                // highlightItem made the indicator visible, so it is hidden again; an open entry
                // shows the rotated arrow instead.
                mIndicator.setVisibility(View.GONE);
            }
        } else {
            // Entries without sub-items report themselves, with the root value handed to the
            // constructor.
            mCallback.onTeamMenuClick(mMenuItem, mRootPixel, true);
        }
    }

    /**
     * The height is driven from the scale animator's fraction: with a listHeight of 300, a
     * fraction of 0.5 sets the container to 150 pixels.
     */
    private void startExpandableAnimation(float listHeight) {
        ValueAnimator rotateValueAnimator = getRotateAnimator(0, 90);
        ValueAnimator alphaValueAnimator = getAlphaAnimator(0, 1);
        ValueAnimator scaleValueAnimator = getScaleAnimator(0, 1);

        scaleValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                float h = listHeight * fraction;
                updateListHeight(h);
            }
        });

        startAnimation(new DecelerateInterpolator(), rotateValueAnimator, scaleValueAnimator, alphaValueAnimator);
    }

    private void startCollapseAnimation(float listHeight) {
        ValueAnimator rotateValueAnimator = getRotateAnimator(90, 0);
        ValueAnimator alphaValueAnimator = getAlphaAnimator(1, 0);
        ValueAnimator scaleValueAnimator = getScaleAnimator(1, 0);

        scaleValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Runs the height backwards: with a listHeight of 300, a fraction of 0.25 gives
                // 225 pixels and the end gives 0.
                float h = listHeight * (1 - fraction);
                updateListHeight(h);
            }
        });

        startAnimation(new AccelerateInterpolator(), rotateValueAnimator, scaleValueAnimator, alphaValueAnimator);
    }

    private void updateListHeight(float h) {
        // The cast truncates, so 149.9 becomes 149.
        setListHeight((int) h);
    }

    private void setListHeight(int height) {
        // The cast needs the container's layout params to be RelativeLayout params, which holds
        // only when its parent in the layout is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSubMenuItemContainer.getLayoutParams();
        layoutParams.height = height;
        mSubMenuItemContainer.setLayoutParams(layoutParams);
    }

    private ValueAnimator getRotateAnimator(float from, float to) {
        // The indicator turns from 0 to 90 degrees when expanding and back from 90 to 0 when
        // collapsing.
        return ObjectAnimator.ofFloat(mIndicator, "rotation", from, to);
    }

    private ValueAnimator getAlphaAnimator(float from, float to) {
        return ObjectAnimator.ofFloat(mSubMenuItemContainer, "alpha", from, to);
    }

    private ValueAnimator getScaleAnimator(float from, float to) {
        return ObjectAnimator.ofFloat(mSubMenuItemContainer, "scaleY", from, to);
    }

    /**
     * The set applies one 300 ms duration and one interpolator to every animator, decelerating for
     * expand and accelerating for collapse, so all of them start and end together.
     */
    private void startAnimation(TimeInterpolator interpolator, Animator... anim) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(interpolator);
        animatorSet.playTogether(anim);
        animatorSet.start();
    }
}
