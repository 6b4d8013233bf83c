/*
 * Indicator variant for API levels below 21. It inflates the same layout as the animated variant,
 * but it only ever shows static arrow icons.
 */
package de.valterio.fanclub.ui.expandable.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatImageView;

import de.valterio.fanclub.R;

class ExpandableItemIndicatorImplNoAnim extends ExpandableItemIndicator.Impl {

    private AppCompatImageView mImageView;

    public ExpandableItemIndicatorImplNoAnim() {
    }

    @Override
    public void onInit(Context context, AttributeSet attrs, int defStyleAttr, ExpandableItemIndicator thisView) {
        mImageView = (AppCompatImageView) LayoutInflater.from(context)
                .inflate(R.layout.layout_expandable_item_indicator, thisView, true).findViewById(R.id.image_view);
    }

    @Override
    public void setExpandedState(boolean isExpanded, boolean animate) {
        // The animate flag is ignored. The result equals the non-animated branch of the animated
        // variant, so rows look the same on every API level once any animation has finished.
        mImageView.setImageResource(isExpanded ? R.drawable.ic_expand_less : R.drawable.ic_expand_more);
    }
}
