/*
 * Helpers for the Tippspiel screens: a daily MD5 token from login data, keyboard hiding, list
 * height measuring and a negative color filter. getFragment maps a menu id to a new fragment with
 * its arguments, and getFragmentTitle maps a fragment back to a title string. Both read the rules
 * and help URLs from the DfbTippspielData singleton config, so a web view's title is found by
 * comparing its URL with those same config URLs.
 */
package de.valterio.fanclub.utils;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbSplashActivity;
import de.valterio.fanclub.activities.DfbTippspielActivity;
import de.valterio.fanclub.fragments.tippspiel.DfbTippspielWebViewFragment;
import de.valterio.fanclub.models.tippspiel.DfbTippspielConfig;
import de.valterio.fanclub.providers.DfbTippspielData;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DfbTippspielUtils {

    /**
     * Returns null for null input or when MD5 is unavailable. The hashed text is the login data,
     * the date as yyyy-MM-dd, then the login data's last character again; for "abc" that is "abc",
     * the date text and "c". The token therefore changes once a day. Empty input makes charAt(-1)
     * throw StringIndexOutOfBoundsException, which is not caught here.
     */
    public static String getTippspielSecurityToken(String pLoginData) {

        if ( pLoginData != null ) {

            try {

                SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                // Fixing the zone makes the date text, and so the token, the same on every device
                // whatever its own time zone.
                date.setTimeZone(TimeZone.getTimeZone("GMT+01:00"));

                String dateString = date.format(new Date());

                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                byte[] digest = messageDigest.digest(((pLoginData + dateString + pLoginData.charAt(pLoginData.length() - 1))).getBytes());

                // Create Hex String
                BigInteger bigInt = new BigInteger(1, digest);
                // BigInteger drops leading zeros, so a digest starting with a zero byte yields
                // fewer than 32 hex digits; the loop pads back to the 32 that 16 MD5 bytes need.
                String tippspielToken = bigInt.toString(16);
                while (tippspielToken.length() < 32) tippspielToken = "0" + tippspielToken;

                return tippspielToken;

            } catch ( NoSuchAlgorithmException e ) {

                Log.e("MD5", e.getLocalizedMessage());
                return null;

            }
        }

        return null;
    }


    public static void closeKeyboard(Context pContext, EditText pEditText) {

        InputMethodManager lInputManager = (InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        lInputManager.hideSoftInputFromWindow(pEditText.getWindowToken(), 0);

    }

    /**
     * Measures each adapter row unconstrained and adds its height and vertical padding, then one
     * divider height per row and the list's own top and bottom padding. Example: three rows 40 px
     * tall without padding, divider 2 px, list padding 8 and 8 give 120 + 6 + 16 = 142. Each row
     * is built with no recycled view, so cost grows with the item count.
     */
    public static int getItemHeightofListView(ListView listView, Adapter pAdapter) {

        Logger lLogger = Logger.getLogger(DfbSplashActivity.class.getName());

        int lTotalHeight = 0;

        for (int i = 0; i < pAdapter.getCount(); i++) {

            View listItem = pAdapter.getView(i, null, listView);

            try {

                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            } catch ( Exception e ) {

                // A failed measure is only logged; the row's measured height, whatever it was left
                // at, is still added below.
                lLogger.log(Level.SEVERE, "Exception", e);
            }

            lTotalHeight += listItem.getMeasuredHeight() + listItem.getPaddingTop() + listItem.getPaddingBottom();
        }

        lTotalHeight += (pAdapter.getCount() * listView.getDividerHeight());

        lTotalHeight += (listView.getPaddingTop() + listView.getPaddingBottom());

        return lTotalHeight;
    }

    /**
     * Changes the given drawable itself and returns that same object. In the Android ColorMatrix
     * layout each of red, green and blue becomes 255 minus its value while alpha is kept, so red
     * 200 turns into 55.
     */
    public static Drawable getNegativeDrawable(Drawable pDrawable) {

        pDrawable.setColorFilter(new ColorMatrixColorFilter(new float[]{
                -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1,
                0}));
        return pDrawable;
    }

    /**
     * Tests the fragment's class in order and returns the matching string resource; the highscore
     * fragment picks its title by its isFanclub field, and both team fragments share one title. A
     * web view whose URL equals neither the rules nor the help URL, and any other fragment, give
     * an empty string.
     */
    public static String getFragmentTitle(Context pContext, Fragment pFragment) {

        DfbTippspielConfig config = DfbTippspielData.getInstance().getConfig();

        if (pFragment instanceof de.valterio.fanclub.fragments.tippspiel.DfbTippspielTipFragment) {
            return pContext.getResources().getString(R.string.tippspiel_tips);

        } else if (pFragment instanceof de.valterio.fanclub.fragments.tippspiel.DfbTippspielHighscoreFragment) {

            if (((de.valterio.fanclub.fragments.tippspiel.DfbTippspielHighscoreFragment) pFragment).isFanclub)
                return pContext.getResources().getString(R.string.tippspiel_menu_fanclubscore);
            else
                return pContext.getResources().getString(R.string.tippspiel_menu_highscore);

        } else if (pFragment instanceof de.valterio.fanclub.fragments.tippspiel.DfbTippspielTeamHighscoreFragment) {

            return pContext.getResources().getString(R.string.tippspiel_menu_teamhighscore);

        } else if (pFragment instanceof de.valterio.fanclub.fragments.tippspiel.DfbTippspielStatsFragment) {

            return pContext.getResources().getString(R.string.tippspiel_menu_stats);

        } else if (pFragment instanceof de.valterio.fanclub.fragments.tippspiel.DfbTippspielTeamFragment) {

            return pContext.getResources().getString(R.string.tippspiel_menu_team);

        } else if (pFragment instanceof de.valterio.fanclub.fragments.tippspiel.DfbTippspielNewTeamFragment) {

            return pContext.getResources().getString(R.string.tippspiel_menu_team);

        } else if (pFragment instanceof de.valterio.fanclub.fragments.tippspiel.DfbTippspielStandingFragment) {

            return pContext.getResources().getString(R.string.tippspiel_menu_standing);

        } else if (pFragment instanceof de.valterio.fanclub.fragments.tippspiel.DfbTippspielSettingsFragment) {

            return pContext.getResources().getString(R.string.tippspiel_menu_settings);

        } else if (pFragment instanceof de.valterio.fanclub.fragments.tippspiel.DfbTippspielWebViewFragment) {

            DfbTippspielWebViewFragment webViewFragment = (DfbTippspielWebViewFragment) pFragment;

            if (webViewFragment.getUrlformExtras().equals(config.getRulesUrl()))
                return pContext.getResources().getString(R.string.tippspiel_menu_rules);

            else if (webViewFragment.getUrlformExtras().equals(config.getHelpUrl()))
                return pContext.getResources().getString(R.string.tippspiel_menu_help);

        } else if (pFragment instanceof de.valterio.fanclub.fragments.tippspiel.DfbTippspielMenuFragment) {

            return pContext.getResources().getString(R.string.tippspiel_menu);
        }

        return "";
    }

    /**
     * Menu ids -1 to 8 each create a new fragment; any other id returns null. Ids 0 and 2 both
     * build the highscore fragment, 2 adding isFan true, and ids 7 and 8 both build the web view
     * with the rules or help URL under url. Every fragment created gets the bundle, even when it
     * is empty.
     */
    public static Fragment getFragment(Context pContext, int pMenuId) {

        DfbTippspielConfig config = DfbTippspielData.getInstance().getConfig();

        Bundle bundle = new Bundle();
        Fragment fragment = null;

        switch (pMenuId) {

            case -1:

                fragment = new de.valterio.fanclub.fragments.tippspiel.DfbTippspielTipFragment();
                break;

            case 0:

                fragment = new de.valterio.fanclub.fragments.tippspiel.DfbTippspielHighscoreFragment();
                break;

            case 1:

                fragment = new de.valterio.fanclub.fragments.tippspiel.DfbTippspielTeamHighscoreFragment();
                break;

            case 2:

                fragment = new de.valterio.fanclub.fragments.tippspiel.DfbTippspielHighscoreFragment();
                bundle.putBoolean("isFan", true);
                break;

            case 3:

                fragment = new de.valterio.fanclub.fragments.tippspiel.DfbTippspielStandingFragment();
                break;

            case 4:

                fragment = new de.valterio.fanclub.fragments.tippspiel.DfbTippspielStatsFragment();
                break;

            case 5:

                // Casts the context, so id 5 needs a DfbTippspielActivity; a team id of 0 chooses
                // the new team fragment, any other the existing team fragment.
                if (((DfbTippspielActivity) pContext).getTeamId() == 0)
                    fragment = new de.valterio.fanclub.fragments.tippspiel.DfbTippspielNewTeamFragment();
                else
                    fragment = new de.valterio.fanclub.fragments.tippspiel.DfbTippspielTeamFragment();
                break;

            case 6:

                fragment = new de.valterio.fanclub.fragments.tippspiel.DfbTippspielSettingsFragment();
                break;

            case 7:

                bundle.putString("url", config.getRulesUrl());
                fragment = new de.valterio.fanclub.fragments.tippspiel.DfbTippspielWebViewFragment();
                break;

            case 8:

                bundle.putString("url", config.getHelpUrl());
                fragment = new de.valterio.fanclub.fragments.tippspiel.DfbTippspielWebViewFragment();
                break;

        }

        // set arguments for fragment
        if (fragment != null) {

            fragment.setArguments(bundle);
        }

        return fragment;
    }

}
