/*
 * Shows a coach-mark over the current screen: a full-screen overlay in a translucent colour with a
 * circular hole cut over a target view, dismissed by any tap. The inner IntroView finds the
 * target's position by summing left and top offsets up its parent chain. It draws only once the
 * target has a non-zero position and a non-zero size; otherwise it waits for the target's next
 * layout change and tries again. With a null target the dialog gets no content view and shows only
 * its transparent window.
 */
package de.valterio.fanclub.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import de.valterio.fanclub.R;

public class DfbIntroDialog extends Dialog {

    public DfbIntroDialog(Context context, View target) {
        super(context, R.style.IntroTheme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the screen behind the dialog show through the
        // cleared circle.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        if (target == null) {
            return;
        }

        IntroView view = new IntroView(context, target);
        // Any tap on the overlay closes the dialog, including a tap inside the circle.
        view.setOnClickListener(v -> {
            dismiss();
        });
        setContentView(view);
    }




    private class IntroView extends FrameLayout {

        private DisplayMetrics displayMetrics;
        private View viewToHighlight;
        /**
         * Index 0 holds x and index 1 holds y, in pixels, relative to the topmost View ancestor of
         * the target.
         */
        private int[] viewToHighlightLocation = new int[2];
        private int[] viewToHighlightSize = new int[2];
        private Paint paint;
        private Paint transparentPaint;
        private int highlightPadding;
        private boolean onLayout = false;

        public IntroView(Context context, View target) {
            super(context);
            viewToHighlight = target;
            displayMetrics = getContext().getResources().getDisplayMetrics();

            Log.i(getClass().getName(),"display size: x: " + displayMetrics.widthPixels + " y: " + displayMetrics.heightPixels);

            // This padding, read from a dimension resource, is added to the hole's radius.
            highlightPadding = getContext().getResources().getDimensionPixelSize(R.dimen._0dp);
            paint = new Paint();
            paint.setColor(ActivityCompat.getColor(getContext(), R.color.black_transparent_70p));

            transparentPaint = new Paint();
            transparentPaint.setColor(ActivityCompat.getColor(getContext(),android.R.color.transparent));
            // CLEAR mode erases the pixels it covers instead of painting them, so the circle
            // becomes a hole in the dimmed rectangle.
            transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            // FrameLayout skips onDraw by default; without this call the overlay would never be
            // painted.
            setWillNotDraw(false);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // The target is measured again on every layout of the overlay, so the hole follows the
            // target if it moves or resizes.
            init();
        }

        private void init() {
            viewToHighlightSize[0] = viewToHighlight.getWidth();
            viewToHighlightSize[1] = viewToHighlight.getHeight();

            Log.i(getClass().getName(),"view size: x: " + viewToHighlightSize[0] + " y: " + viewToHighlightSize[1]);

            // The location is reset before summing; otherwise each layout pass would add onto the
            // previous total.
            viewToHighlightLocation[0] = 0;
            viewToHighlightLocation[1] = 0;
            calculateLocationFromView(viewToHighlight);

            Log.i(getClass().getName(),"view location: x: " + viewToHighlightLocation[0] + " y: " + viewToHighlightLocation[1]);

            // Both parts of the test must pass. For example, location (0, 250) with size 0 x 0
            // waits, while location (16, 0) with size 48 x 48 draws.
            if ((viewToHighlightLocation[0] > 0 || viewToHighlightLocation[1] > 0) && (viewToHighlightSize[0] > 0 || viewToHighlightSize[1] > 0)) {
                onLayout = true;
                invalidate();
            } else {
                waitForView();
            }
        }

        private void waitForView() {
            viewToHighlight.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    init();
                    // The listener removes itself after one call, so each wait covers only the
                    // target's next layout change.
                    viewToHighlight.removeOnLayoutChangeListener(this);
                }
            });
        }

        // Adds the offsets of the view and all of its parents to the highlight location
        private void calculateLocationFromView(View view) {
            if (view != null) {
                viewToHighlightLocation[0] += view.getLeft();
                viewToHighlightLocation[1] += view.getTop();

                if (view.getParent() instanceof View) {
                    calculateLocationFromView((View) view.getParent());
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {

            if (onLayout) {
                // The whole display is first covered in the dim colour, then the hole is cleared.
                // Until init succeeds, nothing is drawn.
                canvas.drawRect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels, paint);

                // The radius is the larger side plus the padding. For example, a 120 x 80 view at
                // (40, 300) with padding 0 gives radius 120 and centre (100, 340).
                float radius = (viewToHighlightSize[0] > viewToHighlightSize[1] ? viewToHighlightSize[0] : viewToHighlightSize[1]) + highlightPadding;
                // The centre uses float division, so an odd size keeps the half pixel: a width of
                // 121 adds 60.5.
                float x = viewToHighlightLocation[0] + viewToHighlightSize[0] / 2f;
                float y = viewToHighlightLocation[1] + viewToHighlightSize[1] / 2f;

                Log.i(getClass().getName(),"draw: x: " + x + " y: " + y + " radius: " + radius);
                canvas.drawCircle(x, y, radius, transparentPaint);
            }
        }
    }
}
