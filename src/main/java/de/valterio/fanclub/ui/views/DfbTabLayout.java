/*
 * Material TabLayout subclass whose constructors all call init. The init and setFontId bodies are
 * empty, so tabs keep TabLayout's own styling and the stored typeface field is never set.
 */
package de.valterio.fanclub.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class DfbTabLayout extends TabLayout {

    private Typeface mTypeface;

    public DfbTabLayout(Context context) {
        super(context);
        init(null);
    }

    public DfbTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DfbTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(final AttributeSet attrs) {
    }

    public void setFontId(final int fontId) {
    }
}
