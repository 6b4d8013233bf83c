package de.valterio.fanclub.listeners.tippspiel;

import de.valterio.fanclub.models.tippspiel.DfbTippspielOverview;

public interface DfbTippspielOverviewCallback {
    void onTippspielClick(DfbTippspielOverview tippspiel);
}
