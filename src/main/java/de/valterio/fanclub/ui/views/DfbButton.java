/*
 * Button that applies a typeface obtained from DfbApplication by numeric font id. Every
 * constructor goes through init, which picks an id and hands it to setFontId. setFontId is public,
 * so callers can change the font after construction.
 */
package de.valterio.fanclub.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import de.valterio.fanclub.DfbApplication;
import de.valterio.fanclub.R;

public class DfbButton extends Button {
    public DfbButton(Context context) {
        super(context);
        init(null);
    }

    public DfbButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DfbButton(Context context, AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(final AttributeSet attrs) {
        // In the layout editor the font lookup is skipped and the default typeface stays.
        if (isInEditMode()) {
            return;
        }

        int fontId = 1;
        // Views built in code have no attributes and get id 1. Otherwise id 2 is used for an
        // inherited bold typeface, else the fontId attribute with default 1.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FontTextView);
            // check if button is style bold programmatically
            if (getTypeface() != null && getTypeface().getStyle() == Typeface.BOLD) {
                fontId = 2;
            } else {
                fontId = a.getInt(R.styleable.FontTextView_fontId, 1);
            }
            // The TypedArray must not be read after recycle.
            a.recycle();
        }
        // try to set font
        setFontId(fontId);
    }

    public void setFontId(final int fontId) {
        // An id of -1 leaves the typeface untouched, as does a null font from the lookup.
        if (getContext() == null || fontId == -1) {
            return;
        }

        Typeface tf = DfbApplication.Companion.get().getDfbFont(fontId);
        if (tf != null) {
            setTypeface(tf);
        }
    }
}
