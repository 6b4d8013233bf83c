package de.valterio.fanclub.listeners;

public interface DfbSocialListener {
    void onFilterChanged();
}
