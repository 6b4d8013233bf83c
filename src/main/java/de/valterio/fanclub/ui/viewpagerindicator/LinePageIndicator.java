package de.valterio.fanclub.ui.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's line indicator, under the name the layouts use.
 */
public class LinePageIndicator extends com.viewpagerindicator.LinePageIndicator {

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
