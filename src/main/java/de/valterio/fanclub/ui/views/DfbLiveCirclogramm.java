/*
 * Ring chart for one percentage: a thin light-gray full circle as background and, after setData, a
 * thick black arc from the top plus a centred label. All sizes derive from the laid-out width, so
 * paints and ovals are built on the first onLayout, which onDraw relies on. setData only stores
 * the value and requests a redraw.
 */
package de.valterio.fanclub.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import de.valterio.fanclub.DfbApplication;
import de.valterio.fanclub.R;

public class DfbLiveCirclogramm extends View {

    /**
     * Read as a percentage: onDraw turns each unit into 3.6 degrees, so 100 closes the ring.
     */
    private double mValue;

    private Paint mBGPaint, mCirclePaint, mTextPaint;
    private float mViewSize;
    private RectF mBGOval, mCircleOval;

    private boolean mIsDataSet = false, mIsInited = false;

    public DfbLiveCirclogramm(Context context) {
        super(context);
    }

    public DfbLiveCirclogramm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DfbLiveCirclogramm(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(double value) {
        mIsDataSet = true;
        mValue = value;

        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs once; afterwards the view is pinned to a square of the width measured here, so
        // later size changes do not rescale the chart.
        if (!mIsInited) {
            init();
            // hardcode layout-params
            setLayoutParams(new RelativeLayout.LayoutParams((int) mViewSize, (int) mViewSize));
            mIsInited = true;
        }
    }

    private void init() {
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mViewSize = getWidth();
        final Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mPaint.setStyle(Paint.Style.STROKE);

        // For a 160 px view the arc stroke is 20 px, the background stroke 10 px and the text
        // about 26.7 px.
        final float mStrokeWidth = (mViewSize / 8f);
        final float mBGStrokeWidth = mStrokeWidth / 2f;
        final float mOffset = getContext().getResources().getDimensionPixelSize(R.dimen._5dp) / 2f;

        mBGPaint = new Paint(mPaint);
        mBGPaint.setStrokeWidth(mBGStrokeWidth);
        mBGPaint.setColor(ContextCompat.getColor(getContext(), R.color.dfb_stats_light_gray));

        mCirclePaint = new Paint(mPaint);
        mCirclePaint.setStrokeWidth(mStrokeWidth);
        mCirclePaint.setColor(Color.BLACK);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTypeface(DfbApplication.Companion.get().getDfbFont(2));
        mTextPaint.setTextSize(mViewSize / 6f);

        // The background oval is inset by only 85% of its stroke, so its ring sits slightly
        // outside the black arc's centre line.
        final float bgShortening = 0.85f;
        mBGOval = new RectF(mBGStrokeWidth * bgShortening + mOffset,
                mBGStrokeWidth * bgShortening + mOffset,
                mViewSize - mBGStrokeWidth * bgShortening - mOffset, mViewSize - mBGStrokeWidth * bgShortening
                - mOffset);
        // inset by half the circle stroke so the arc stays inside the view
        mCircleOval = new RectF(mBGStrokeWidth + mOffset, mBGStrokeWidth + mOffset,
                mViewSize - mBGStrokeWidth - mOffset, mViewSize - mBGStrokeWidth - mOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawArc(mBGOval, 0, 360, false, mBGPaint);
        if (isInEditMode() || !mIsDataSet) {
            return;
        }

        // Sweep in degrees, clockwise from 12 o'clock: a value of 25 gives 90 degrees, ending at 3
        // o'clock.
        float percentage = (float) (3.6f * mValue);
        canvas.drawArc(mCircleOval, -90, percentage, false, mCirclePaint);

        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        // No label for zero or negative values. The text is the double as printed by Java, so 50
        // shows as 50.0%.
        if (mValue <= 0) {
            return;
        }

        String text = mValue + "%";
        Rect textBounds = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Centres the measured text bounds on the middle of the square.
        canvas.drawText(text, mViewSize / 2 - textBounds.width() / 2, mViewSize / 2 + textBounds.height() / 2,
                mTextPaint);
    }

}
