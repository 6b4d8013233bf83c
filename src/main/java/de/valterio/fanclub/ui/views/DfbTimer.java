/*
 * A circular countdown view: a centred number counts down whole seconds while onDraw grows an arc
 * from the top, repainting on each CountDownTimer tick. The tick handler stores the remaining
 * milliseconds in currentProgress, and onDraw turns that value into angles. When a round ends, or
 * the view is clicked, onUpdateFinish notifies the callback and calls start again, so the
 * countdown repeats until stop cancels it.
 */
package de.valterio.fanclub.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.elralix.misc.LaolaUtils;

import de.valterio.fanclub.R;

public class DfbTimer extends FrameLayout implements View.OnClickListener {
    private CountDownTimer countDownTimer;
    private DfbTimer.DfbTimerCallback callback;
    private int durationInSec = 30;
    private long currentProgress = 0;
    private long countDownInterval = 25;
    private RectF oval;
    private Paint paint;
    private int color = Color.WHITE;
    private TextView text;

    public DfbTimer(Context context) {
        super(context);
        init();
    }

    public DfbTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DfbTimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setColor(int color) {
        this.color = color;
    }

    private void init() {
        if (!isInEditMode()) {
            this.setOnClickListener(this);
            // FrameLayout skips onDraw unless this flag is cleared, so without this call no arc
            // would be drawn.
            setWillNotDraw(false);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ViewGroup group = (ViewGroup) inflater.inflate(R.layout.layout_timer, this, true);
            text = group.findViewById(R.id.timerText);
            if (text != null) {
                text.setText(String.valueOf(durationInSec));
            }
            float size = LaolaUtils.getActionbarSize(getContext());
            final float space = size / 5.0f;
            final float strokeWidth = space / 4.0f;
            // Each side of the box is inset by a fifth of the action bar size plus half the
            // stroke, so the stroke's outer edge stays a fifth away from every side; a size of 56
            // gives space 11.2, stroke 2.8 and a box from 12.6 to 43.4.
            oval = new RectF(space + strokeWidth / 2.0f, space + strokeWidth / 2.0f, size - strokeWidth / 2.0f - space, size - strokeWidth / 2.0f - space);
            paint = new Paint();
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.STROKE);
        }
    }

    public void setCallback(DfbTimerCallback callback) {
        this.callback = callback;
    }

    public void setDuration(int duration) {
        // The extra second means the first tick, just under 31000 ms left for a duration of 30,
        // truncates to 30, which matches the text set here.
        this.durationInSec = duration + 1;
        text.setText(String.valueOf(duration));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startAngle = -90;
        paint.setColor(color);
        text.setTextColor(color);
        long progressDiff = 1000 * durationInSec;
        float percent = 360f / progressDiff;
        float countDiff = countDownInterval * percent;
        // currentProgress is the time remaining. With 31000 ms, percent is about 0.0116° per ms
        // and one 25 ms tick is about 0.29°.
        float elapsedMillis = progressDiff - currentProgress;
        // With the default 30 s, percent is 0.012 and countDiff is 0.3, so 15000 ms remaining
        // gives 180 − 0.3 = 179.7 degrees.
        float sweepAngle = percent * elapsedMillis - countDiff;

        // during the last two seconds the arc also shrinks from its start
        if (currentProgress <= 2000) {
            // At 0.18 degrees per ms the offset reaches 360 at zero remaining: start becomes −90 +
            // 360 + 0.6 = 270.6 and sweep becomes 0.3 degrees. currentProgress starts at 0, so
            // this branch also decides the draw before the first tick.
            float fadeOffset = (2000 - currentProgress) * 0.18f;
            sweepAngle = sweepAngle - fadeOffset + (2 * countDiff);
            startAngle += fadeOffset + (2 * countDiff);
        }
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
    }

    public void start() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(1000 * durationInSec, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    currentProgress = millisUntilFinished;
                    int count = (int) (millisUntilFinished / 1000);
                    text.setText(String.valueOf(count));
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
        start();
    }


    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Cancelling first ends the running round, so the callback fires as if the round had
        // finished and start begins a fresh one.
        stop();
        onUpdateFinish();
    }

    public interface DfbTimerCallback {
        void timerFinished();
    }
}
