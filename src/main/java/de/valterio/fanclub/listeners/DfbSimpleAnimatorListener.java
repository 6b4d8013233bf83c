package de.valterio.fanclub.listeners;

import android.animation.Animator;

/**
 * An Animator.AnimatorListener doing nothing; subclasses override what they need.
 */
public class DfbSimpleAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
