package de.valterio.fanclub.listeners.team;

import de.valterio.fanclub.models.team.DfbMatch;

public interface DfbOnMatchClickedListener {
    void onMatchClicked(DfbMatch match);
}
