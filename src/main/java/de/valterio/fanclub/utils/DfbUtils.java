/*
 * Small UI helpers. They map a media label to a colour resource, open the system share chooser for
 * a video link, and fill a country code into the configured flag URL template. They also gate menu
 * items on login or fan-club membership and show a toast when access is denied. Login state comes
 * from the DfbUserHelper singleton, and the flag template comes from the shared Laola system
 * config.
 */
package de.valterio.fanclub.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import at.laola1.lib.config.model.LaolaMenuItem;
import at.laola1.lib.config.provider.LaolaSystemConfigData;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.user.DfbUser;

public class DfbUtils {
    /**
     * Hyphens are turned into spaces first, so "Frauen-Nationalmannschaft" and "Frauen
     * Nationalmannschaft" both give red, and "Die-Mannschaft" gives gold. A null or any other
     * label stays black.
     */
    public static int getMediaLabelColorId(String mediaLabel)
    {
        int iColor = R.color.dfb_black;

        if (mediaLabel != null)
        {
            mediaLabel = mediaLabel.replace("-", " ");

            switch (mediaLabel)
            {
                case "Frauen Nationalmannschaft":
                    iColor =  R.color.dfb_red;
                    break;
                case "Die Mannschaft":
                    iColor = R.color.dfb_gold;
                    break;
            }
        }

        return iColor;
    }

    public static void startVideoSharingIntent(Context content, String url, String description)
    {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the description, then a newline, then the URL.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, description + "\n" + url);
        sharingIntent.setType("text/plain");
        content.startActivity(Intent.createChooser(sharingIntent, content.getResources().getString(R.string.share)));
    }

    public static String getCountryFlagUrl(String countryCode){
        // The "flaggenUrl" template has its "###countryCode###" placeholder replaced, for example
        // by "DE". A missing template or a null code gives an empty string, never null.
        String flagUrl = LaolaSystemConfigData.getInstance().getMiscValueByKey("flaggenUrl");
        if (flagUrl != null && countryCode != null) {
            flagUrl = flagUrl.replace("###countryCode###", countryCode);
        }
        else {
            flagUrl = "";
        }

        return flagUrl;
    }

    /**
     * Returns true when the item needs neither login nor premium. A logged-out user is refused for
     * either requirement, and a logged-in user is refused only when premium is required and the
     * user is not a fan-club member.
     */
    public static boolean hasUserAccess(Context context, LaolaMenuItem menuItem)
    {
        boolean requiredLogin = menuItem.isRequiredLogin();
        boolean requiredPremium = menuItem.isRequiredPremium();

        if (requiredLogin || requiredPremium) {
            boolean isUserLoggedIn = DfbUserHelper.getInstance().isUserLoggedIn();
            // The user is dereferenced only in the logged-in branch, so this relies on getUser
            // returning a user whenever isUserLoggedIn is true.
            DfbUser user = DfbUserHelper.getInstance().getUser();

            if (!isUserLoggedIn) {
                // When premium is required, a logged-out user sees the fan-club message rather
                // than the login message, since membership implies being logged in.
                if (requiredPremium) {
                    Toast.makeText(context, R.string.required_fanclub, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, R.string.required_login, Toast.LENGTH_LONG).show();
                }

                return false;
            } else if (requiredPremium && !user.isFanclubMember()) {
                Toast.makeText(context, R.string.required_fanclub, Toast.LENGTH_LONG).show();

                return false;
            }
        }

        return true;
    }
}
