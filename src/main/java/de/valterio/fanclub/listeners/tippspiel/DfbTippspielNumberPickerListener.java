package de.valterio.fanclub.listeners.tippspiel;

public interface DfbTippspielNumberPickerListener {
    void selectedNumber(int nr);
}
