package de.valterio.fanclub.listeners.quiz;

import de.valterio.fanclub.models.quiz.DfbQuiz;

public interface DfbQuizOverviewCallback {
    void onQuizClick(DfbQuiz quiz);

    void onQuizDescriptionClick(DfbQuiz quiz);
}
