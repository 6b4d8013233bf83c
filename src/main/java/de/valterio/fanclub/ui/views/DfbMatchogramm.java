/*
 * Won/drawn/lost donut: three stroked arcs in green, gray and red go clockwise from the top, each
 * spanning its share of 360 degrees. The geometry comes from the _60dp dimension on the first
 * onLayout, not from the laid-out size. setData stores the counts and invalidates; nothing is
 * drawn before it or in the layout editor.
 */
package de.valterio.fanclub.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import de.valterio.fanclub.R;

public class DfbMatchogramm extends View {

    private int mWon, mDrawn, mLost;

    private Paint mWonPaint, mDrawnPaint, mLostPaint;
    private int mViewSize;
    private float mStrokeWidth;
    private RectF mRect;

    private boolean mIsDataSet = false, isInited = false;

    public DfbMatchogramm(Context context) {
        super(context);
    }

    public DfbMatchogramm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DfbMatchogramm(Context context, AttributeSet attrs, int defStyle) {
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

        mViewSize = getResources().getDimensionPixelSize(R.dimen._60dp);
        // Stroke is 14% of the side and the oval is inset by one full stroke: at 120 px that is
        // 16.8 px, and the oval spans 16.8 to 103.2.
        mStrokeWidth = mViewSize * 0.14f;
        mRect = new RectF(mStrokeWidth, mStrokeWidth, mViewSize - mStrokeWidth, mViewSize - mStrokeWidth);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(mStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        mWonPaint = new Paint(paint);
        mWonPaint.setColor(getResources().getColor(R.color.dfb_stats_green));

        mDrawnPaint = new Paint(paint);
        mDrawnPaint.setColor(getResources().getColor(R.color.dfb_stats_gray));

        mLostPaint = new Paint(paint);
        mLostPaint.setColor(getResources().getColor(R.color.dfb_stats_red));
    }

    public void setData(final int won, final int drawn, final int lost) {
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

        int wins = mWon;
        int looses = mLost;
        int draws = mDrawn;

        // Degrees per game. With 6 won, 3 drawn and 3 lost this is 30, so draws start at 90
        // degrees and losses at 180.
        float oneGameDegreePercentage = 360f / (wins + looses + draws);

        float winningDegree = -90f;
        float drawingDegree = winningDegree + oneGameDegreePercentage * wins;
        float loosingDegree = drawingDegree + oneGameDegreePercentage * draws;

        // Each sweep gets an extra 0.5 degrees, so an arc runs slightly into the next one instead
        // of ending exactly where it begins.
        canvas.drawArc(mRect, -90, (oneGameDegreePercentage * wins) + 0.5f, false, mWonPaint);
        canvas.drawArc(mRect, drawingDegree, (oneGameDegreePercentage * draws) + 0.5f, false, mDrawnPaint);
        canvas.drawArc(mRect, loosingDegree, (oneGameDegreePercentage * looses) + 0.5f, false, mLostPaint);
    }

}
