package de.valterio.fanclub.consts;

public class DfbTeamConsts {

    public enum TYPE {
        TEAM_M, TEAM_F, TEAM_M_21
    }
}
