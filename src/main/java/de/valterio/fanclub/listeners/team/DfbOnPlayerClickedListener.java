package de.valterio.fanclub.listeners.team;

import de.valterio.fanclub.models.team.player.DfbPlayer;

public interface DfbOnPlayerClickedListener {
    void onPlayerClicked(DfbPlayer player);
}
