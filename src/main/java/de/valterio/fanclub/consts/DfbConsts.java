package de.valterio.fanclub.consts;

public class DfbConsts {

    public enum LANGUAGE {
        GER, ENG, FRA
    }
}
