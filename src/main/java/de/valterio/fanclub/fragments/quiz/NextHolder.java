/*
 * Drives the bar that leads to the next step: its label switches between next question, next level
 * and quiz end. setVisible slides the bar vertically over 300 ms. The bar is made visible when the
 * animation starts and is removed from the layout only after a slide-out ends.
 */
package de.valterio.fanclub.fragments.quiz;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.listeners.DfbSimpleAnimatorListener;

public class NextHolder {
    private final View mNext;
    private final TextView mNextText;

    public NextHolder(View next, TextView view, final View.OnClickListener onClickEventListener){
        mNext  = next;
        mNextText = view;

        next.setOnClickListener(onClickEventListener);
        // Starts hidden until setVisible first runs.
        next.setVisibility(View.GONE);
    }

    public void showNextQuestion()
    {
       mNextText.setText(R.string.quiz_next_question);
    }

    public void showNextLevel()
    {
        mNextText.setText(R.string.quiz_next_level);
    }

    public void showQuizEnded()
    {
        mNextText.setText(R.string.quiz_end);
    }

    private static final int ANIMATION_DURATION = 300;

    /**
     * Showing animates translationY from yTranslation to 0, and hiding animates it from 0 to
     * yTranslation; for example, setVisible(true, 200) slides the bar up from 200 px below its
     * place.
     */
    public void setVisible(boolean visible, int yTranslation)
    {
        float startY = visible ? yTranslation : 0f;
        float endY = !visible ? yTranslation : 0f;

        ObjectAnimator animator = ObjectAnimator.ofFloat(mNext, "translationY", startY, endY);
        animator.addListener(createVisibilityListener(visible));

        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }

    private DfbSimpleAnimatorListener createVisibilityListener(final boolean visible)
    {
        return new DfbSimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The bar is made visible at the start in both directions, so a slide-out can also
                // be seen.
                mNext.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Set to GONE only after a slide-out has finished.
                mNext.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        };

    }
}
