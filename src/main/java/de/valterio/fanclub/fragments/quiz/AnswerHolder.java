/*
 * Tracks one quiz answer slot: its tappable text view, its surrounding container and whether its
 * current text is the correct answer. setAnswer fixes the correct flag, and mark later paints
 * green or red from that flag, so setAnswer must run before mark.
 */
package de.valterio.fanclub.fragments.quiz;

import android.view.View;
import android.widget.TextView;

import de.valterio.fanclub.R;

class AnswerHolder {
	private final View container;
	private final TextView text;

	private boolean correct;

	public AnswerHolder(View container, TextView text, View.OnClickListener onClickListener) {

		this.container = container;
		this.text = text;
		this.text.setOnClickListener(onClickListener);
	}

	public void reset() {
		this.text.setText("");
		setBackgroundRes(R.drawable.action_button_dark);
		this.enable(false);
	}

	/**
	 * An answer counts as correct when its text equals correctAnswer, so two slots with the same
	 * text as the correct answer would both be correct.
	 */
	public void setAnswer(String answer, String correctAnswer) {
		text.setText(answer);
		correct = answer.equals(correctAnswer);
	}

	public boolean isCorrect() {
		return correct;
	}

	/**
	 * Whatever the flag, the container becomes visible, so reset and enable also bring back a slot
	 * hidden by disable.
	 */
	public void enable(boolean enable) {
		text.setEnabled(enable);
		container.setVisibility(View.VISIBLE);
	}

	public void mark() {
		if (correct)
			setBackgroundRes(R.color.dfb_stats_green);
		else
			setBackgroundRes(R.color.dfb_stats_red);
	}

	/**
	 * Padding is read first and restored after the background change, because a new background
	 * drawable can change the view's padding.
	 */
	private void setBackgroundRes(final int backgroundRes) {
		if (text != null) {
			int cPaddingLeft = text.getPaddingLeft();
			int cPaddingRight = text.getPaddingRight();
			int cPaddingBottom = text.getPaddingBottom();
			int cPaddingTop = text.getPaddingTop();
			text.setBackgroundResource(backgroundRes);
			text.setPadding(cPaddingLeft, cPaddingTop, cPaddingRight, cPaddingBottom);
		}
	}

	/**
	 * Unlike enable, this hides the container but keeps its space in the layout.
	 */
	public void disable() {
		text.setEnabled(false);
		this.container.setVisibility(View.INVISIBLE);
	}

}
