/*
 * Gives quiz fragments shortcuts onto their host activity: the info bar, round and question
 * labels, the shared DfbQuizConfig, and starting a quiz by id. Every helper except startQuiz casts
 * the activity context to DfbQuizActivity, so these fragments must be hosted there.
 */
package de.valterio.fanclub.fragments.quiz;

import de.valterio.fanclub.activities.DfbQuizActivity;
import de.valterio.fanclub.consts.DfbQuizConsts;
import de.valterio.fanclub.fragments.base.DfbBaseFragment;
import de.valterio.fanclub.models.quiz.DfbQuizConfig;
import de.valterio.fanclub.utils.DfbActivityHelper;

public abstract class DfbQuizBaseFragment extends DfbBaseFragment {

	protected String mUserId = "11";


	public void setQuizInfoVisibility(boolean visible) {
		((DfbQuizActivity) getActivityContext()).setQuizInfoVisibility(visible);
	}


	public void setRoundInfo(String roundInfo) {
		((DfbQuizActivity) getActivityContext()).setRound(roundInfo);
	}


	public void setQuestionInfo(String questionInfo) {
		((DfbQuizActivity) getActivityContext()).setQuestion(questionInfo);
	}


	public void startQuiz(String quizId) {
		DfbActivityHelper.startQuizActivity(getActivityContext(), DfbQuizConsts.ENTRY_POINT.MAIN, quizId);
	}


	public DfbQuizConfig getConfig() {
		return ((DfbQuizActivity) getActivityContext()).getConfig();
	}
}
