/*
 * Holds the logged-in user in memory and keeps the user hash and session cookies in the encrypted
 * preferences from DfbApplication, fetched when the singleton is created. getUser rebuilds the
 * user from the stored hash on first use, so a login survives a restart, and isUserLoggedIn is a
 * non-null check on that result.
 */
package de.valterio.fanclub.utils;

import android.text.TextUtils;

import de.valterio.fanclub.DfbApplication;
import de.valterio.fanclub.models.user.DfbUser;

import java.util.List;

public class DfbUserHelper {

    private static DfbUserHelper mInstance;
    private EncryptionSharedPref encryptionSharedPref = DfbApplication.Companion.get().getEncryptionSharedPref();
    private DfbUser mUser;

    private DfbUserHelper() {

        mUser = null;
    }

    public static DfbUserHelper getInstance() {

        if (mInstance == null) {

            mInstance = new DfbUserHelper();
        }

        return mInstance;
    }

    public void saveUser(DfbUser pUser, String userhash) {

        mUser = pUser;

        encryptionSharedPref.putString("dfb_user_hash", userhash);
    }

    public void saveCookies(String domain, List<String> pCookies) {

        if (pCookies != null) {
            // Joins with "; " into one Cookie header value, so ["a=1", "b=2"] is stored as "a=1;
            // b=2"; a null list leaves the stored values as they are.
            String lCookies = TextUtils.join("; ", pCookies);

            encryptionSharedPref.putString("dfb_user_cookies", lCookies);
            encryptionSharedPref.putString("dfb_user_cookies_domain", domain);
        }
    }

    public String getCookies() {

        return encryptionSharedPref.getString("dfb_user_cookies", "");
    }

    public String getCookiesDomain() {

        return encryptionSharedPref.getString("dfb_user_cookies_domain", "");
    }

    public DfbUser getUser() {

        if (mUser == null) {

            String userHash = encryptionSharedPref.getString("dfb_user_hash", "");
            if (!userHash.isEmpty()) {

                mUser = DfbUserUtils.createUserObj(userHash);
            }
        }

        return mUser;
    }

    public boolean isUserLoggedIn() {

        return getUser() != null;
    }

    /**
     * Clears the in-memory user, the hash and the cookies; the stored cookie domain stays.
     */
    public void deleteUser() {

        mUser = null;

        encryptionSharedPref.removeItem("dfb_user_hash");
        encryptionSharedPref.removeItem("dfb_user_cookies");
    }
}
