/*
 * A TextView that replaces its typeface with one of the app fonts that DfbApplication returns for
 * a numeric id. Every constructor goes through init, which picks an id from the XML attributes and
 * applies it through setFontId. Later, setTextBold and setTextNormal switch between ids 2 and 1 at
 * runtime.
 */
package de.valterio.fanclub.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import de.valterio.fanclub.DfbApplication;
import de.valterio.fanclub.R;

/**
 * TextView that uses the app's DFB font by default
 */

public class DfbTextView  extends TextView {
    public DfbTextView(Context context) {
        super(context);
        init(null);
    }

    public DfbTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DfbTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Layout previews skip font loading entirely, so DfbApplication is never asked for a font
        // there.
        if (!isInEditMode()) {
            int fontId = 1;
            if (attrs != null) {
                final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FontTextView);
                // If the typeface set up by the super constructor is already bold, id 2 is used,
                // the same id setTextBold uses, and the fontId attribute is ignored; otherwise the
                // attribute is read, with 1 as its default.
                fontId = getTypeface() != null && getTypeface().getStyle() == Typeface.BOLD ? 2 : a.getInt(R.styleable.FontTextView_fontId, 1);
                a.recycle();
            }

            setFontId(fontId);
        }
    }

    public void setFontId(final int fontId) {
        // An id of -1 leaves the current typeface in place, and so does a null font returned by
        // the application.
        if (getContext() != null && fontId != -1) {
            final Typeface typeface = DfbApplication.Companion.get().getDfbFont(fontId);
            if (typeface != null) {
                setTypeface(typeface);
            }
        }
    }

    public void setTextBold() {
        if (getContext() != null) {
            final Typeface typeface = DfbApplication.Companion.get().getDfbFont(2);
            if (typeface != null) {
                setTypeface(typeface);
            }
        }
    }

    public void setTextNormal() {
        if (getContext() != null) {
            final Typeface typeface = DfbApplication.Companion.get().getDfbFont(1);
            if (typeface != null) {
                setTypeface(typeface);
            }
        }
    }
}
