/*
 * Reports an avatar upload's outcome: the resulting data update on success, or an error message.
 */
package de.valterio.fanclub.listeners.user;

import de.valterio.fanclub.models.user.DfbDataUpdate;

public interface DfbUserAvatarUploadCallback {
    void onAvatarUploaded(DfbDataUpdate dfbDataUpdate);
    void onAvatarUploadError(String errorMessage);
}
