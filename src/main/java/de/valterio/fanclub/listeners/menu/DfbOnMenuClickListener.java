package de.valterio.fanclub.listeners.menu;

import at.laola1.lib.config.model.LaolaMenuItem;

public interface DfbOnMenuClickListener {
    void onMenuClick(LaolaMenuItem menuItem, boolean firePixel);
}
