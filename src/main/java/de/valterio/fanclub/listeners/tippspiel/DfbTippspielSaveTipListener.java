package de.valterio.fanclub.listeners.tippspiel;

public interface DfbTippspielSaveTipListener {
    void saveTip(String gameId, String tip1, String tip2, boolean isJoker);
}
