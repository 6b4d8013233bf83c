package de.valterio.fanclub.listeners.quiz;

public interface DfbQuizMainCallback {
    void onNewGameSelected();

    void onQuitPressed();
}
