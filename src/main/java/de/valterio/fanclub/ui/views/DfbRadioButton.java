package de.valterio.fanclub.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import de.valterio.fanclub.DfbApplication;
import de.valterio.fanclub.R;

/**
 * RadioButton with the font choice of DfbButton: id 1 by default, 2 for a bold style, else the
 * first FontTextView attribute.
 */
public class DfbRadioButton extends RadioButton {

    public DfbRadioButton(Context context) {
        super(context);
        init(null);
    }

    public DfbRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DfbRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(final AttributeSet attrs) {
        // Leaving early in edit mode keeps the preview from touching DfbApplication.
        if (isInEditMode()) {
            return;
        }

        int fontId = 1;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FontTextView);
            // check if button is style bold programmatically
            if (getTypeface() != null && getTypeface().getStyle() == Typeface.BOLD) {
                fontId = 2;
            } else {
                fontId = a.getInt(R.styleable.FontTextView_fontId, 1);
            }
            a.recycle();
        }
        // try to set font
        setFontId(fontId);
    }

    public void setFontId(final int fontId) {
        // -1 means keep the current typeface.
        if (getContext() == null || fontId == -1) {
            return;
        }

        Typeface tf = DfbApplication.Companion.get().getDfbFont(fontId);
        // If the lookup yields no font, the platform typeface stays.
        if (tf != null) {
            setTypeface(tf);
        }
    }
}
