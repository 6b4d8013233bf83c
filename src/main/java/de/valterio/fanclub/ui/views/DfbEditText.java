/*
 * EditText that takes its typeface from DfbApplication by font id. The id is chosen once in init
 * from the attributes and passed to the public setFontId, which can also be called later to swap
 * the font.
 */
package de.valterio.fanclub.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import de.valterio.fanclub.DfbApplication;
import de.valterio.fanclub.R;

public class DfbEditText extends EditText {

    public DfbEditText(Context context) {
        super(context);
        init(null);
    }

    public DfbEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DfbEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(final AttributeSet attrs) {
        // Layout previews keep the default typeface, because nothing below runs there.
        if (isInEditMode()) {
            return;
        }

        int fontId = 1;
        // With null attrs (code-created view) the id stays 1; a bold inherited typeface forces 2,
        // otherwise the fontId attribute is read with 1 as default.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FontTextView);
            // check if view is style bold programmatically
            if (getTypeface() != null && getTypeface().getStyle() == Typeface.BOLD) {
                fontId = 2;
            } else {
                fontId = a.getInt(R.styleable.FontTextView_fontId, 1);
            }
            // Returns the TypedArray to the framework; it is not used afterwards.
            a.recycle();
        }
        // try to set font
        setFontId(fontId);
    }

    public void setFontId(final int fontId) {
        // -1 means keep the current typeface; a null lookup result has the same effect.
        if (getContext() == null || fontId == -1) {
            return;
        }

        Typeface tf = DfbApplication.Companion.get().getDfbFont(fontId);
        if (tf != null) {
            setTypeface(tf);
        }
    }
}
