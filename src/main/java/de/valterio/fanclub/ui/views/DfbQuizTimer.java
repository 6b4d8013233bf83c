/*
 * Countdown bar. A CountDownTimer ticking about every 16 ms stores the remaining milliseconds, and
 * each redraw fills a rectangle from the left padding whose width is the remaining fraction of the
 * total. Its colour is interpolated in HSV between dfb_gold and red. Call setDuration before the
 * first start, because the timer reads durationInSec only when it is built. stop cancels the
 * countdown, and the callback is notified when it runs out.
 */
package de.valterio.fanclub.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import de.valterio.fanclub.R;

public class DfbQuizTimer extends FrameLayout {

    private static final int FPS = 60;
    private Paint paint;
    private CountDownTimer countDownTimer;
    private int durationInSec = 30;
    private DfbTimerCallback callback;
    private long cTimeInMilli = 0;
    /**
     * Integer division, so 1000 / 60 gives 16 ms.
     */
    private long countDownInterval = 1000 / FPS;

    public DfbQuizTimer(Context context) {
        super(context);
        init();
    }

    public DfbQuizTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DfbQuizTimer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (isInEditMode()) {
            return;
        }
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setCallback(DfbTimerCallback callback) {
        this.callback = callback;
    }

    public void setDuration(int duration) {
        // One second is added: setDuration(10) counts down 11 s, and onDraw divides by the same
        // 11000 ms.
        this.durationInSec = duration + 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }
        final float totalMillis = durationInSec * 1000f;
        // Remaining fraction, near 1 at the start and 0 at the end; before the first tick it is 0,
        // so no bar shows.
        float percentage = cTimeInMilli / totalMillis;

        float[] hsvPaint = new float[3];
        float[] hsvOrange = new float[3];
        float[] hsvRed = new float[3];

        Color.colorToHSV(ActivityCompat.getColor(getContext(), R.color.dfb_gold), hsvOrange);
        Color.colorToHSV(Color.RED, hsvRed);

        // At fraction 1 the colour equals dfb_gold and at 0 it is red; each HSV component moves
        // linearly between the two.
        hsvPaint[0] = hsvOrange[0] + (hsvRed[0] - hsvOrange[0]) * (1 - percentage);
        hsvPaint[1] = hsvOrange[1] + (hsvRed[1] - hsvOrange[1]) * (1 - percentage);
        hsvPaint[2] = hsvOrange[2] + (hsvRed[2] - hsvOrange[2]) * (1 - percentage);
        paint.setColor(Color.HSVToColor(hsvPaint));

        float rectRight = (percentage * getWidth()) - getPaddingRight();
        float rectBottom = getHeight() - getPaddingBottom();
        canvas.drawRect(getPaddingLeft(), getPaddingTop(), rectRight, rectBottom, paint);
    }

    public void start() {
        // Later calls reuse this timer, so start restarts the countdown from the full duration.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(durationInSec * 1000, countDownInterval) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // This value is what getTimeInMilli returns; after cancel or finish it keeps
                    // the last tick's value.
                    cTimeInMilli = millisUntilFinished;
                    invalidate();
                }

                @Override
                public void onFinish() {
                    onUpdateFinish();
                }
            };
        }
        countDownTimer.start();

    }

    private void onUpdateFinish() {
        if (callback != null) {
            callback.timerFinished();
        }
    }

    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public long getTimeInMilli() {
        return cTimeInMilli;
    }

    public interface DfbTimerCallback {

        void timerFinished();
    }
}
