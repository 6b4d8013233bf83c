package de.valterio.fanclub.consts;

public class DfbMediaConsts {

    /** The names are the keys of the media filter feed. */
    public enum TYPE {
        news, video, gallery
    }
}
