/*
 * Group row holder for an advrecyclerview expandable list. It shows a dictionary category name in
 * the chosen language. On bind it reads the library's expand-state flags to update the arrow
 * indicator and the bottom divider.
 */
package de.valterio.fanclub.ui.viewholders.dictionary;

import android.view.View;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import de.valterio.fanclub.R;
import de.valterio.fanclub.consts.DfbConsts;
import de.valterio.fanclub.models.dictionary.DfbDictionaryCategory;
import de.valterio.fanclub.ui.expandable.recyclerview.ExpandableItemIndicator;

public class DfbDictionaryCategoryViewHolder extends AbstractExpandableItemViewHolder {

    private TextView mTextView;
    private View mLineBottom;
    private ExpandableItemIndicator mIndicator;

    public DfbDictionaryCategoryViewHolder(final View itemView) {
        super(itemView);
        mIndicator = (ExpandableItemIndicator) itemView.findViewById(R.id.indicator);
        mLineBottom = itemView.findViewById(R.id.line);
        mTextView = (TextView) itemView.findViewById(R.id.text);
    }

    /**
     * isLast marks the final category in the list. Its divider stays visible whether or not it is
     * expanded.
     */
    public void bind(final DfbConsts.LANGUAGE language, final DfbDictionaryCategory category, boolean isLast) {
        mTextView.setText(getName(category, language));

        // Example: flags 0x80000004 mean updated and expanded with no change, so the arrow is set
        // to expanded without animation. Flags 0x8000000C also animate it. If the top bit is
        // clear, the indicator and line keep whatever this holder showed before.
        final int expandState = getExpandStateFlags();

        // 0x80000000: state updated, 4: expanded, 8: expanded state changed
        if ((expandState & 0x80000000) != 0) {
            boolean isExpanded = (expandState & 4) != 0;
            boolean animateIndicator = ((expandState & 8) != 0);

            mIndicator.setExpandedState(isExpanded, animateIndicator);
            // A category that is not last shows its line only while expanded. The last one always
            // shows it.
            if (!isLast) {
                mLineBottom.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            } else {
                mLineBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Any enum value other than the three handled gives an empty name. A null language makes the
     * switch throw a NullPointerException.
     */
    private String getName(final DfbDictionaryCategory category, final DfbConsts.LANGUAGE language) {
        switch (language) {
            case FRA:
                return category.getNameFR();
            case GER:
                return category.getNameDE();
            case ENG:
                return category.getNameEN();

            default:
                return "";
        }
    }
}
