package de.valterio.fanclub.consts;

public class DfbQuizConsts {

    public enum ENTRY_POINT {
        START, MAIN
    }
}
