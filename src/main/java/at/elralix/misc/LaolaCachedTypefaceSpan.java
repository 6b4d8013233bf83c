/*
 * Applies a given Typeface, with subpixel text positioning, to spanned text for both measuring and
 * drawing. It also holds a static LRU cache of typefaces keyed by font name, shared by every
 * instance and separate from the span's own typeface.
 */
package at.elralix.misc;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.collection.LruCache;

public class LaolaCachedTypefaceSpan extends MetricAffectingSpan 
{
	/**
	 * Holds at most 12 typefaces and evicts the least recently used one when a new name is added.
	 */
	private static LruCache<String, Typeface> sTypefaceCache =
			new LruCache<String, Typeface>(12);

	private Typeface mTypeface = null;

	public LaolaCachedTypefaceSpan(Typeface typeface) 
	{
		mTypeface = typeface;
	}
	
	public static Typeface findTypeface(String fontName) 
	{
		return sTypefaceCache.get(fontName);
	}

	public static void saveTypeface(Typeface typeface, String fontName) 
	{
		Typeface found = findTypeface(fontName);
		
		// The first typeface saved under a name wins; later saves under that name are ignored
		// while it is still cached.
		if (found == null) 
		{
			sTypefaceCache.put(fontName, typeface);
		}
	}

	@Override
	public void updateMeasureState(TextPaint p) 
	{
		// A null typeface leaves the paint unchanged, so the text keeps its surrounding font.
		if (mTypeface != null)
		{
			p.setTypeface(mTypeface);
			p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		}
	}

	@Override
	public void updateDrawState(TextPaint tp) 
	{
		if (mTypeface != null)
		{
			tp.setTypeface(mTypeface);
			tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		}
	}

	public Typeface getTypeface() 
	{
		return mTypeface;
	}
}
