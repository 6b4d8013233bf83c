package de.valterio.fanclub.listeners.live;

public interface DfbLiveTickerCallback {
    void onRefresh();
}
