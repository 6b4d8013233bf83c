/*
 * Child row holder for one dictionary word in an advrecyclerview expandable list. It shows the
 * word in the chosen language and sets the bottom divider. It reports clicks with the bound word
 * through a callback.
 */
package de.valterio.fanclub.ui.viewholders.dictionary;

import android.view.View;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import de.valterio.fanclub.R;
import de.valterio.fanclub.consts.DfbConsts;
import de.valterio.fanclub.listeners.dictionary.DfbDictionaryCallback;
import de.valterio.fanclub.models.dictionary.DfbDictionaryWord;

public class DfbDictionaryWordViewHolder extends AbstractExpandableItemViewHolder implements View.OnClickListener {

    private TextView mTextView;
    private View mLineBottom;
    private DfbDictionaryWord mWord;
    private DfbDictionaryCallback mCallback;

    /**
     * The click listener is registered once, here. onClick reads mWord at click time, so a
     * recycled holder reports the word it was last bound to.
     */
    public DfbDictionaryWordViewHolder(final View itemView, final DfbDictionaryCallback callback) {
        super(itemView);
        mCallback = callback;
        itemView.setOnClickListener(this);
        mTextView = (TextView) itemView.findViewById(R.id.text);
        mLineBottom = itemView.findViewById(R.id.line);
    }

    public void bind(DfbConsts.LANGUAGE language, DfbDictionaryWord word, boolean isLast, boolean isLastInCategory) {
        mWord = word;
        mTextView.setText(getWord(word, language));

        // isLast overrides isLastInCategory. For example, the last word of the last category is
        // hidden by the first rule, then shown again by the second.
        mLineBottom.setVisibility(isLastInCategory ? View.GONE : View.VISIBLE);

        if (isLast) {
            mLineBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any enum value other than the three handled gives an empty string, and a null language
     * throws a NullPointerException.
     */
    private String getWord(final DfbDictionaryWord word, final DfbConsts.LANGUAGE language) {
        switch (language) {
            case FRA:
                return word.getFrench();
            case GER:
                return word.getGerman();
            case ENG:
                return word.getEnglish();

            default:
                return "";
        }
    }

    @Override
    public void onClick(View v) {
        // A click before the first bind passes a null word to the callback.
        mCallback.onWordClick(mWord);
    }
}
