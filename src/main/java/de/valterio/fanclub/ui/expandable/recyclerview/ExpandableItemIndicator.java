/*
 * A FrameLayout that shows an expand/collapse arrow for expandable list rows. It hands all setup
 * and state changes to an Impl chosen once at construction: the animated variant on API 21
 * (Lollipop) and above, the static variant below. Every constructor calls onInit, which picks the
 * Impl and lets it inflate the indicator layout into this view. setExpandedState only forwards to
 * that Impl.
 */
package de.valterio.fanclub.ui.expandable.recyclerview;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;

public class ExpandableItemIndicator extends FrameLayout {

    private Impl mImpl;

    public ExpandableItemIndicator(Context context) {
        super(context);
        onInit(context, null, 0);
    }

    public ExpandableItemIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInit(context, attrs, 0);
    }

    public ExpandableItemIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInit(context, attrs, defStyleAttr);
    }

    /**
     * A subclass that overrides this without calling super leaves mImpl null, so a later
     * setExpandedState call would throw a NullPointerException.
     */
    protected void onInit(Context context, AttributeSet attrs, int defStyleAttr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mImpl = new ExpandableItemIndicatorImplAnim();
        } else {
            mImpl = new ExpandableItemIndicatorImplNoAnim();
        }
        mImpl.onInit(context, attrs, defStyleAttr, this);
    }

    /**
     * Saves only this view's own state and keeps its children out of the container, so inner views
     * that share an id across many list rows do not overwrite each other's saved entries.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        super.dispatchThawSelfOnly(container);
    }

    public void setExpandedState(boolean isExpanded, boolean animate) {
        mImpl.setExpandedState(isExpanded, animate);
    }


    /**
     * Contract for both variants. onInit runs once from the host's constructor and must fill in
     * the image view before setExpandedState is ever called.
     */
    static abstract class Impl {
        public abstract void onInit(Context context, AttributeSet attrs, int defStyleAttr, ExpandableItemIndicator thisView);

        public abstract void setExpandedState(boolean isExpanded, boolean animate);
    }
}
