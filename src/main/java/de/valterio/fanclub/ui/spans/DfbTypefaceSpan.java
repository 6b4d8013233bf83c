package de.valterio.fanclub.ui.spans;

import android.graphics.Typeface;

import at.elralix.misc.LaolaCachedTypefaceSpan;

/**
 * Applies the given typeface; the family name is not used.
 */
public class DfbTypefaceSpan extends LaolaCachedTypefaceSpan {

    public DfbTypefaceSpan(String family, Typeface typeface) {
        super(typeface);
    }
}
