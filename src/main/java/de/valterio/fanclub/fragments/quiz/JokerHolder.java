/*
 * Wraps one joker button and its icon, and counts the uses made since the last save. bind greys
 * the icon when stored uses and unsaved uses together exactly use up the allowed count.
 */
package de.valterio.fanclub.fragments.quiz;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

public class JokerHolder {
    private final View mJoker;
    private final ImageView mImage;
    /**
     * Unsaved uses; init sets this back to zero after JokersHolder has written it to the store.
     */
    private int mUsed;

    public JokerHolder(View joker, ImageView image, final View.OnClickListener onClickEventListener){
        mJoker = joker;
        mImage = image;

        joker.setOnClickListener(onClickEventListener);
    }

    public int getUsed()
    {
        return mUsed;
    }

    public void init(){
        mUsed = 0;
    }

    /**
     * Disables the joker and shows it; enabling is left to callers through setEnabled.
     */
    public void reset() {
        setEnabled(false);
        mJoker.setVisibility(View.VISIBLE);

    }

    public void bind(int totalCount, int otherUsed)
    {
        // Example: an allowed count of 2, 1 stored use and 1 unsaved use leave 0, so the icon is
        // greyed; only an exact zero greys it.
        boolean isUsed = (totalCount - otherUsed - mUsed) == 0;

        if (isUsed)
            mImage.setColorFilter(Color.argb(150, 155, 155, 155), PorterDuff.Mode.SRC_ATOP);
        else
            mImage.clearColorFilter();
    }

    public void setEnabled(boolean enabled)
    {
        mJoker.setEnabled(enabled);
    }

    /**
     * Counts one more use since the last save, once the joker is shown.
     */
    public void use() {
        mUsed++;
    }
}
