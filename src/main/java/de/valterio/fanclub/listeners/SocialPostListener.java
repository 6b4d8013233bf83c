package de.valterio.fanclub.listeners;

import de.valterio.fanclub.models.social.DfbSocial;

public interface SocialPostListener {
    void onFilterChanged();

    void onSocialItemClick(DfbSocial post);
}
