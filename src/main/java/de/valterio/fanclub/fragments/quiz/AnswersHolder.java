/*
 * Groups four AnswerHolder slots, found in the view by fixed ids, and applies the quiz actions
 * across them. setAnswersFrom fills the slots in random order and marks the correct one.
 * getSelected maps a tapped view id to its slot, getCorrectAnswerHolder finds the correct slot,
 * and useJoker2 hides two wrong ones. All later lookups depend on the correct flags that
 * setAnswersFrom sets.
 */
package de.valterio.fanclub.fragments.quiz;

import android.view.View;
import android.widget.TextView;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.quiz.DfbQuizQuestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class AnswersHolder {
	private final AnswerHolder mAnswer1;
	private final AnswerHolder mAnswer2;
	private final AnswerHolder mAnswer3;
	private final AnswerHolder mAnswer4;

	public AnswersHolder(View view, View.OnClickListener onClickListener) {
		mAnswer1 = new AnswerHolder(view.findViewById(R.id.answer1Container), (TextView) view.findViewById(R.id.answer1), onClickListener);
		mAnswer2 = new AnswerHolder(view.findViewById(R.id.answer2Container), (TextView) view.findViewById(R.id.answer2), onClickListener);
		mAnswer3 = new AnswerHolder(view.findViewById(R.id.answer3Container), (TextView) view.findViewById(R.id.answer3), onClickListener);
		mAnswer4 = new AnswerHolder(view.findViewById(R.id.answer4Container), (TextView) view.findViewById(R.id.answer4), onClickListener);
	}

	public void reset() {
		mAnswer1.reset();
		mAnswer2.reset();
		mAnswer3.reset();
		mAnswer4.reset();
	}

	public void setAnswersEnabled(boolean enable) {
		mAnswer1.enable(enable);
		mAnswer2.enable(enable);
		mAnswer3.enable(enable);
		mAnswer4.enable(enable);
	}

	/**
	 * The four texts are shuffled into the slots, and each slot is compared with answer A, which
	 * is always taken as correct. For example, if the shuffle yields C, A, D, B, only the second
	 * slot is marked correct.
	 */
	public void setAnswersFrom(DfbQuizQuestion question) {
		List<String> answersText = new ArrayList<>();
		answersText.add(question.getAnswerA());
		answersText.add(question.getAnswerB());
		answersText.add(question.getAnswerC());
		answersText.add(question.getAnswerD());

		Collections.shuffle(answersText);

		mAnswer1.setAnswer(answersText.get(0), question.getAnswerA());
		mAnswer2.setAnswer(answersText.get(1), question.getAnswerA());
		mAnswer3.setAnswer(answersText.get(2), question.getAnswerA());
		mAnswer4.setAnswer(answersText.get(3), question.getAnswerA());
	}

	/**
	 * Only the four answer text ids are accepted; wasSelected should be checked first, since any
	 * other id throws.
	 */
	public AnswerHolder getSelected(int answerViewId) {
		switch (answerViewId) {
			case R.id.answer1:
				return mAnswer1;
			case R.id.answer2:
				return mAnswer2;
			case R.id.answer3:
				return mAnswer3;
			case R.id.answer4:
				return mAnswer4;
			default:
				throw new IllegalArgumentException("Unknown view id: " + answerViewId);
		}
	}

	/**
	 * Needs at least two slots that are not correct, or get(1) throws. Of the wrong slots, two
	 * random ones are hidden; with four distinct answers, one wrong answer and the correct one
	 * stay visible.
	 */
	public void useJoker2() {
		List<AnswerHolder> incorrectAnswerHolders = getIncorrectAnswerHolders();
		Collections.shuffle(incorrectAnswerHolders);
		incorrectAnswerHolders.get(0).disable();
		incorrectAnswerHolders.get(1).disable();
	}

	/**
	 * Slots are added in display order; the caller shuffles the list afterwards.
	 */
	private List<AnswerHolder> getIncorrectAnswerHolders() {
		List<AnswerHolder> result = new ArrayList<>();

		if (!mAnswer1.isCorrect())
			result.add(mAnswer1);
		if (!mAnswer2.isCorrect())
			result.add(mAnswer2);
		if (!mAnswer3.isCorrect())
			result.add(mAnswer3);
		if (!mAnswer4.isCorrect())
			result.add(mAnswer4);

		return result;
	}

	/**
	 * The first correct slot wins; if none is correct, as when no text matched answer A, this
	 * throws.
	 */
	public AnswerHolder getCorrectAnswerHolder() {
		if (mAnswer1.isCorrect())
			return mAnswer1;
		else if (mAnswer2.isCorrect())
			return mAnswer2;
		else if (mAnswer3.isCorrect())
			return mAnswer3;
		else if (mAnswer4.isCorrect())
			return mAnswer4;

		throw new IllegalArgumentException("No correct answer");
	}

	public boolean wasSelected(int answerViewId) {
		return answerViewId == R.id.answer1 || answerViewId == R.id.answer2 || answerViewId == R.id.answer3 || answerViewId == R.id.answer4;
	}
}
