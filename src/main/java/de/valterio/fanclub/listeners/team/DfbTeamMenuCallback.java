package de.valterio.fanclub.listeners.team;

import de.valterio.fanclub.consts.DfbTeamConsts;
import de.valterio.fanclub.models.team.menu.DfbTeamMenuItem;

public interface DfbTeamMenuCallback {
    void onTeamSquadClick(String url, DfbTeamConsts.TYPE type, String pixel);

    void onTeamMenuClick(DfbTeamMenuItem item, String pixel, boolean shouldFirePixel);
}
