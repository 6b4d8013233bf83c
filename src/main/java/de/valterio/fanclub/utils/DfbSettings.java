/*
 * Stores and reads the app's boolean settings in one private SharedPreferences file: push
 * registration flags, push topic settings, tracking and location consent, the tutorial flag and
 * whether the location dialog was shown. Every method opens the same file by PREF_NAME, so a value
 * written by any setter is seen by every getter here. Setters use apply, which updates the
 * in-memory values at once and writes to disk in the background. Each getter supplies its own
 * default for a key that was never written.
 */
package de.valterio.fanclub.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class DfbSettings {

    /**
     * Name of the file every method here opens; changing it would leave all values stored under
     * the old name unread.
     */
    private static final String PREF_NAME = "de.valterio.fanclub.settings.DfbSharedPreferences";

    // preferences for push registration
    public static final String NEWS_PREF_REGISTERED = "NewsPrefRegistered";
    public static final String INFOS_PREF_REGISTERED = "InfosPrefRegistered";
    public static final String FAN_INFOS_PREF_REGISTERED = "FanInfosPrefRegistered";
    public static final String TICKET_ALARM_PREF_REGISTERED = "TicketAlarmPrefRegistered";
    public static final String MALE_LIVESCORE_PREF_REGISTERED = "LiveScoreMalePrefRegistered";
    public static final String FEMALE_LIVESCORE_PREF_REGISTERED = "LiveScoreFemalePrefRegistered";
    public static final String U21_MALE_LIVESCORE_PREF_REGISTERED = "LiveScoreU21MalePrefRegistered";


    /**
     * Unlike the push keys this one is private, so other code reaches it only through
     * getTrackingAllowed and setTrackingAllowed.
     */
    private static final String TRACKING_ALLOWED = "TrackingAllowed";
    private static final String ALLOW_LOCATION_TRACKING = "AllowLocationTracking";
    private static final String SHOW_TUTORIAL_ON_START = "ShowTutorialOnStart";
    private static final String SHOW_LOCATION_DIALOG = "ShowLocationDialog";

    // settings for push
    public static final String PUSH_SETTINGS_NEWS = "PushSettingsNews";
    public static final String PUSH_SETTINGS_INFOS = "PushSettingsInfos";
    public static final String PUSH_SETTINGS_FAN_INFOS = "PushSettingsFanInfos";
    public static final String PUSH_SETTINGS_TICKET_ALARM = "PushSettingsTicketAlarm";
    public static final String PUSH_SETTINGS_MALE_LIVESCORE = "PushSettingsLiveScoreMale";
    public static final String PUSH_SETTINGS_FEMALE_LIVESCORE = "PushSettingsLiveScoreFemale";
    public static final String PUSH_SETTINGS_U21_MALE_LIVESCORE = "PushSettingsLiveScoreU21Male";

    /**
     * Builds a new map holding the seven push registration keys, each set to false; the
     * PUSH_SETTINGS keys are not in it. A fresh map is made on each call, so callers may change
     * the result.
     */
    private static Map<String, Boolean> getPrefsMap() {
        Map<String, Boolean> lMap = new HashMap<>();

        lMap.put(DfbSettings.NEWS_PREF_REGISTERED, false);
        lMap.put(DfbSettings.INFOS_PREF_REGISTERED, false);
        lMap.put(DfbSettings.FAN_INFOS_PREF_REGISTERED, false);
        lMap.put(DfbSettings.TICKET_ALARM_PREF_REGISTERED, false);
        lMap.put(DfbSettings.MALE_LIVESCORE_PREF_REGISTERED, false);
        lMap.put(DfbSettings.FEMALE_LIVESCORE_PREF_REGISTERED, false);
        lMap.put(DfbSettings.U21_MALE_LIVESCORE_PREF_REGISTERED, false);

        return lMap;
    }

    /**
     * Returns, for each of the seven registration keys, the stored flag or false if it was never
     * set. Only entry values change inside the loop, which a HashMap allows while iterating
     * because no key is added or removed.
     */
    public static Map<String, Boolean> isPushRegistered(Context pContext) {
        SharedPreferences lPrefs = pContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        Map<String, Boolean> lMap = getPrefsMap();

        for (Map.Entry<String, Boolean> entry : lMap.entrySet()) {
            entry.setValue(lPrefs.getBoolean(entry.getKey(), false));
        }

        return lMap;
    }

    /**
     * Nothing checks pType, so any string becomes a key in the same file.
     */
    public static void setPushState(Context pContext, String pType, boolean pState) {
        SharedPreferences.Editor lEdit = pContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();

        lEdit.putBoolean(pType, pState);
        lEdit.apply();
    }

    /**
     * An unknown or never-written key reads as false.
     */
    public static boolean getPushState(Context pContext, String pType) {
        SharedPreferences lPrefs = pContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        return lPrefs.getBoolean(pType, false);
    }

    public static void setTrackingAllowed(Context pContext, boolean pAllowed) {
        SharedPreferences.Editor lEdit = pContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();

        lEdit.putBoolean(TRACKING_ALLOWED, pAllowed);
        lEdit.apply();
    }

    /**
     * Tracking counts as allowed until false is stored, because the default here is true.
     */
    public static boolean getTrackingAllowed(Context pContext) {
        SharedPreferences lPrefs = pContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        return lPrefs.getBoolean(TRACKING_ALLOWED, true);
    }

    public static void setShowTutorialOnStart(Context pContext, boolean pShow) {
        SharedPreferences.Editor lEdit = pContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();

        lEdit.putBoolean(SHOW_TUTORIAL_ON_START, pShow);
        lEdit.apply();
    }

    /**
     * Defaults to true, so the tutorial shows on each start until false is stored.
     */
    public static boolean showTutorialOnStart(Context pContext) {
        SharedPreferences lPrefs = pContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        return lPrefs.getBoolean(SHOW_TUTORIAL_ON_START, true);
    }

    /**
     * False until setShowedLocationDialog stores true, so a fresh install reports the dialog as
     * not yet shown.
     */
    public static boolean isShowLocationDialogShowed(Context pContext) {
        return pContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(SHOW_LOCATION_DIALOG, false);
    }

    public static void setShowedLocationDialog(Context pContext, boolean showed) {
        SharedPreferences.Editor lEdit = pContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();

        lEdit.putBoolean(SHOW_LOCATION_DIALOG, showed);
        lEdit.apply();
    }

    public static void setAllowLocationTracking(Context pContext, boolean pAllow) {
        SharedPreferences.Editor lEdit = pContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();

        lEdit.putBoolean(ALLOW_LOCATION_TRACKING, pAllow);
        lEdit.apply();
    }

    /**
     * Off by default; on only after setAllowLocationTracking stores true.
     */
    public static boolean isAllowLocationTracking(Context pContext) {
        SharedPreferences lPrefs = pContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        return lPrefs.getBoolean(ALLOW_LOCATION_TRACKING, false);
    }

}
