/*
 * Won/drawn/lost split drawn as one full-height horizontal bar: green, gray and red segments from
 * left to right, each sized by its share of all games, with the count printed in white at each
 * segment's middle. The view size and paints are captured on the first onLayout. setData replaces
 * the three counts and invalidates. Nothing is drawn in the layout editor or before setData.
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

public class DfbMatchLinearogramm extends View {

    private int mWon, mDrawn, mLost;

    private Paint mWonPaint, mDrawnPaint, mLostPaint, mTextPaint;
    private int mViewWidth, mViewHeight;
    private boolean mIsDataSet = false, isInited = false;

    public DfbMatchLinearogramm(Context context) {
        super(context);
    }

    public DfbMatchLinearogramm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DfbMatchLinearogramm(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!isInited) {
            init();
            isInited = true;
        }
    }

    private void init() {
        setWillNotDraw(false);

        // Read once; later resizes keep these values.
        mViewWidth = getWidth();
        mViewHeight = getHeight();

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        mWonPaint = new Paint(paint);
        mWonPaint.setColor(ContextCompat.getColor(getContext(), R.color.dfb_stats_green));

        mDrawnPaint = new Paint(paint);
        mDrawnPaint.setColor(ContextCompat.getColor(getContext(), R.color.dfb_stats_gray));

        mLostPaint = new Paint(paint);
        mLostPaint.setColor(ContextCompat.getColor(getContext(), R.color.dfb_stats_red));

        mTextPaint = new Paint(paint);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(DfbApplication.Companion.get().getDfbFont(2));
        // Text size is fixed by the _10dp dimension and does not follow the view height.
        int textSize = getResources().getDimensionPixelSize(R.dimen._10dp);
        mTextPaint.setTextSize(textSize);
    }

    public void setData(int won, int drawn, int lost) {
        mWon = won;
        mDrawn = drawn;
        mLost = lost;
        mIsDataSet = true;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode() || !mIsDataSet) {
            return;
        }

        final int wins = mWon;
        final int looses = mLost;
        final int draws = mDrawn;
        // Pixels per game: width 300 with 5 won, 3 drawn and 2 lost gives 30, so the segments span
        // 0..150, 150..240 and 240..300.
        final float factor = (float) mViewWidth / ((float) wins + (float) looses + (float) draws);
        final float endOfWins = factor * wins;
        final float endOfDraws = endOfWins + factor
                * draws;
        final float endOfLooses = endOfDraws + factor * looses;
        canvas.drawRect(0, 0, endOfWins, mViewHeight, mWonPaint);
        canvas.drawRect(endOfWins, 0, endOfDraws, mViewHeight, mDrawnPaint);
        canvas.drawRect(endOfDraws, 0, endOfLooses, mViewHeight, mLostPaint);

        // Labels sit at segment midpoints, 75, 195 and 270 in the example above.
        drawText(canvas, endOfWins / 2, mWon);
        drawText(canvas, endOfWins / 2 + endOfDraws / 2, mDrawn);
        drawText(canvas, endOfDraws / 2 + endOfLooses / 2, mLost);
    }

    private void drawText(Canvas canvas, float center, int value) {
        // A zero count gives a zero-width segment, so it gets no label.
        if (value < 1) {
            return;
        }

        String text = String.valueOf(value);
        Rect textBounds = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Centres the text bounds horizontally on the given x and vertically on the bar.
        canvas.drawText(text, center - textBounds.width() / 2, mViewHeight / 2 + textBounds.height() / 2,
                mTextPaint);
    }

}
