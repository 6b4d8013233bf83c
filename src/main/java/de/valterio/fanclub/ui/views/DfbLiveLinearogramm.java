/*
 * Horizontal bar for one value against a maximum. It draws a light-gray strip half the view's
 * height, centred vertically, and a full-height black bar whose length is value/maxValue of the
 * width. The bar is anchored to the right edge for the home side and to the left edge otherwise.
 * Paints and sizes come from the first onLayout; setData stores the numbers and redraws, and
 * drawText then labels the bar in white.
 */
package de.valterio.fanclub.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import de.valterio.fanclub.DfbApplication;
import de.valterio.fanclub.R;

public class DfbLiveLinearogramm extends View {

    private int mMaxValue, mValue;

    private Paint mBGPaint, mLinePaint, mTextPaint;
    private float mViewWidth, mViewHeight, mBGHeight, mTextPadding;
    private boolean mIsDataSet = false, mIsInited = false, mIsHome = true;

    public DfbLiveLinearogramm(Context context) {
        super(context);
    }

    public DfbLiveLinearogramm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DfbLiveLinearogramm(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mIsInited) {
            init();
            mIsInited = true;
        }
    }

    private void init() {
        setWillNotDraw(false);

        mViewWidth = getWidth();
        mViewHeight = getHeight();
        // Strip height is half the view, text padding a third and text size two thirds: for a 30
        // px tall view that gives 15, 10 and 20 px.
        mBGHeight = mViewHeight / 2f;
        mTextPadding = mViewHeight / 3f;

        final Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mBGPaint = new Paint(mPaint);
        mBGPaint.setColor(ContextCompat.getColor(getContext(), R.color.dfb_stats_light_gray));

        mLinePaint = new Paint(mPaint);
        mLinePaint.setColor(Color.BLACK);

        mTextPaint = new Paint(mPaint);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(DfbApplication.Companion.get().getDfbFont(2));
        mTextPaint.setTextSize(mViewHeight / 1.5f);
    }

    public void setData(boolean isHome, int value, int maxValue) {
        mIsDataSet = true;
        mIsHome = isHome;
        mValue = value;
        mMaxValue = maxValue;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float BGTop = (mViewHeight - mBGHeight) / 2;
        canvas.drawRect(0, BGTop, mViewWidth, BGTop + mBGHeight, mBGPaint);
        if (isInEditMode() || !mIsDataSet) {
            return;
        }

        // Width 300, maxValue 10 and value 4 give a 120 px bar, spanning 180..300 for home and
        // 0..120 otherwise.
        float calculatedValue = mViewWidth / (float) mMaxValue * (float) mValue;
        float linearogrammStart = 0;
        float linearogrammEnd = mViewWidth;
        if (mIsHome) {
            linearogrammStart = mViewWidth - calculatedValue;
        }
        if (!mIsHome) {
            linearogrammEnd = calculatedValue;
        }
        // Bar length, passed on so drawText can decide whether the label fits beside the bar's
        // outer end.
        final float diffTillTextRendering = linearogrammEnd - linearogrammStart;
        canvas.drawRect(linearogrammStart, 0, linearogrammEnd, mViewHeight, mLinePaint);

        drawText(canvas, diffTillTextRendering);
    }

    private void drawText(Canvas canvas, float diffTillTextRendering) {
        if (mValue <= 0) {
            return;
        }

        String text = String.valueOf(mValue);
        Rect textBounds = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Enough room means the bar is longer than the text width plus half of it (integer
        // division) plus the padding: a 20 px label with 10 px padding needs more than 40 px.
        final boolean isSpaceEnough = diffTillTextRendering > textBounds.width() + textBounds.width() / 2 + mTextPadding;
        float start = mTextPadding;
        if (!isSpaceEnough) {
            start = 0;
        }
        // For home the padding is measured from the right edge, and the label is right-aligned
        // against it.
        if (mIsHome) {
            start = mViewWidth - start;
        }
        float textStart = mIsHome ? start - textBounds.width() : start;
        // too little space: center the text within the bar
        if (!isSpaceEnough) {
            // Here start is the full width for home, so width minus half the bar is the middle of
            // a right-anchored bar; away bars start at 0, so their middle is half the bar.
            if (mIsHome) {
                textStart = start - diffTillTextRendering / 2 - textBounds.width() / 2;
            } else {
                textStart = diffTillTextRendering / 2 - textBounds.width() / 2;
            }
        }

        // Baseline half the text height below the vertical centre, which centres the glyphs on the
        // bar.
        canvas.drawText(text, textStart, mViewHeight / 2 + textBounds.height() / 2, mTextPaint);
    }
}
