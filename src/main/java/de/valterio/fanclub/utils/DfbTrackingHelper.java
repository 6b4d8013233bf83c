/*
 * Sends screen view events to the Matomo tracker held by the application, only while tracking is
 * allowed in DfbSettings. The singleton keeps the context from its first getInstance call and uses
 * it for that check.
 */
package de.valterio.fanclub.utils;

import android.content.Context;

import de.valterio.fanclub.DfbApplication;
import de.valterio.fanclub.models.user.DfbUser;

import org.matomo.sdk.Tracker;
import org.matomo.sdk.extra.TrackHelper;

public class DfbTrackingHelper {

    private static DfbTrackingHelper mInstance;
    private Context mContext;

    private DfbTrackingHelper(Context pContext) {

        mContext = pContext;
    }

    public static DfbTrackingHelper getInstance(Context pContext) {

        if (mInstance == null) {

            mInstance = new DfbTrackingHelper(pContext);
        }

        return mInstance;
    }

    public void firePixel(String pPixel) {

        if (DfbSettings.getTrackingAllowed(mContext)) {
            if (pPixel != null) {

                // Normalises the name, so "News Detail" is sent as "news-detail".
                pPixel = pPixel.replaceAll(" ", "-").toLowerCase();

                trackScreenView(pPixel);
            }
        }
    }

    private void trackScreenView(String pPixel) {

        String lPixel;
        // Whether or not a user is logged in, the screen name sent is pPixel unchanged.
        if (DfbUserHelper.getInstance().isUserLoggedIn()) {

            DfbUser lUser = DfbUserHelper.getInstance().getUser();
            String lUserId = lUser.getId();

            lPixel = pPixel;

        } else {

            lPixel = pPixel;
        }

        // Without a tracker nothing is sent and no error is raised.
        Tracker tracker = DfbApplication.Companion.get().getTracker();

        if (tracker != null) {

            TrackHelper.track()
                    .screen(lPixel)
                    .with(tracker);
        }
    }


}
