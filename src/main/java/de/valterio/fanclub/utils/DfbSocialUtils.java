/*
 * Keeps the deselected social filter ids as one string set under the key social_filter. The lazily
 * created singleton holds the preferences from the context of its first call, and each change
 * reads the stored set, edits a copy and writes it back.
 */
package de.valterio.fanclub.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class DfbSocialUtils {

    private static DfbSocialUtils mInstance;
    private SharedPreferences mSharedPreferences;

    private DfbSocialUtils(Context pContext) {
        mSharedPreferences = pContext.getSharedPreferences("de.valterio.fanclub", Context.MODE_PRIVATE);
    }

    public static DfbSocialUtils getInstance(Context pContext) {
        if (mInstance == null) {
            mInstance = new DfbSocialUtils(pContext);
        }

        return mInstance;
    }

    public boolean isFilterDeselected(String pId) {
        return getAllDeselected().contains(pId);
    }

    /**
     * Returns a copy because a set handed back by getStringSet must not be modified; empty when
     * nothing was saved.
     */
    public Set<String> getAllDeselected() {
        Set<String> lSet = mSharedPreferences.getStringSet("social_filter", new HashSet<>());
        return new HashSet<>(lSet);
    }

    public void saveFilterIsDeselected(String pId, boolean pIsDeselected) {
        Set<String> lSet = getAllDeselected();

        if (pIsDeselected) {
            lSet.add(pId);
        } else {
            lSet.remove(pId);
        }

        mSharedPreferences.edit().putStringSet("social_filter", lSet).apply();
    }

}
