package de.valterio.fanclub.listeners.home;

import de.valterio.fanclub.models.home.DfbHomeTeaserPage;

public interface DfbHomeTeaserListener {
    void onTeaserClicked(DfbHomeTeaserPage page);
}
