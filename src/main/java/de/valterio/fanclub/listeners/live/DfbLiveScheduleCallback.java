package de.valterio.fanclub.listeners.live;

import de.valterio.fanclub.consts.DfbTeamConsts;
import de.valterio.fanclub.models.live.DfbLiveScheduleMatch;

public interface DfbLiveScheduleCallback {
    void onMatchClicked(DfbLiveScheduleMatch match);

    void onMoreClicked(DfbTeamConsts.TYPE type);
}
