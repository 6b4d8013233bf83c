package de.valterio.fanclub.listeners.menu;

public interface DfbOnUserClickListener {
    void onLoginClick();

    void onLogoutClick();

    void onBecomeFanClubMember();
}
