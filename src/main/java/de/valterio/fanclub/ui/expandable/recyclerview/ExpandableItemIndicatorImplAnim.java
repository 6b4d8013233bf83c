/*
 * Indicator variant used from API 21 up. It inflates the shared indicator layout into the host
 * view and shows either an animated transition drawable or a static arrow.
 */
package de.valterio.fanclub.ui.expandable.recyclerview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatImageView;

import de.valterio.fanclub.R;

class ExpandableItemIndicatorImplAnim extends ExpandableItemIndicator.Impl {

    private AppCompatImageView mImageView;

    public ExpandableItemIndicatorImplAnim() {
    }

    @Override
    public void onInit(Context context, AttributeSet attrs, int defStyleAttr, ExpandableItemIndicator thisView) {
        // With attachToRoot true, inflate returns the host view itself, so findViewById searches
        // the children that were just added to it.
        mImageView = (AppCompatImageView) LayoutInflater.from(context)
                .inflate(R.layout.layout_expandable_item_indicator, thisView, true).findViewById(R.id.image_view);
    }

    @Override
    public void setExpandedState(boolean isExpanded, boolean animate) {
        // Each setImageResource call loads the transition drawable anew and then starts it. The
        // cast throws ClassCastException if the resource is not Animatable.
        if (animate) {
            mImageView.setImageResource(isExpanded ? R.drawable.ic_expand_more_to_expand_less : R.drawable.ic_expand_less_to_expand_more);

            Drawable d = mImageView.getDrawable();

            ((Animatable) d).start();
        } else {
            // Shows the end state directly: expanded shows the "less" arrow and collapsed shows
            // the "more" arrow, matching where each animation finishes.
            mImageView.setImageResource(isExpanded ? R.drawable.ic_expand_less : R.drawable.ic_expand_more);
        }
    }
}
