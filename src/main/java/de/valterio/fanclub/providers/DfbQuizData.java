/*
 * Keeps the quiz configuration, question list and high score in one shared instance that only
 * getInstance can create, because the constructor is private. Each field is null until its setter
 * runs, and nothing here resets them.
 */
package de.valterio.fanclub.providers;

import de.valterio.fanclub.models.quiz.DfbHighScore;
import de.valterio.fanclub.models.quiz.DfbQuizConfig;
import de.valterio.fanclub.models.quiz.DfbQuizQuestion;

import java.util.List;

public class DfbQuizData {

	private static DfbQuizData instance;
	
	private DfbQuizData() {}
	
	public static DfbQuizData getInstance() {
		if (instance == null) {
			instance = new DfbQuizData();
		}
		return instance;
	}
	
    private DfbQuizConfig mConfig;
	/**
	 * Stored by reference; getQuestions hands back this same list object.
	 */
	private List<DfbQuizQuestion> mQuestions;
	private DfbHighScore mHighScore;

	public DfbQuizConfig getConfig() {
		return mConfig;
	}

	public void setConfig(DfbQuizConfig mConfig) {
		this.mConfig = mConfig;
	}
	
	public List<DfbQuizQuestion> getQuestions() {
		return mQuestions;
	}
	
	public void setQuestions(List<DfbQuizQuestion> mQuestions) {
		this.mQuestions = mQuestions;
	}

	public DfbHighScore getHighScore() {
		return mHighScore;
	}

	public void setHighScore(DfbHighScore mHighScore) {
		this.mHighScore = mHighScore;
	}
	
}
