// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import at.laola1.lib.config.provider.LaolaSystemConfigData;
import at.laola1.lib.parsing.dataprocessing.LaolaVolleyDataProcessor;
import at.laola1.lib.parsing.dataprocessing.configuration.LaolaConfigurationManager;

public class LaolaApp extends Application {
    private static LaolaApp sInstance;
    private static volatile long sServerTimeOffset;
    private LaolaConfigurationManager mConfigurationManager;
    private int mStartedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity a) { if (mStartedActivities++ == 0) onBecameForeground(); }
            public void onActivityStopped(Activity a) { mStartedActivities--; }
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
    }

    public static LaolaApp getInstance() { return sInstance; }

    public synchronized LaolaConfigurationManager getConfigurationManager() {
        if (mConfigurationManager == null) mConfigurationManager = new LaolaConfigurationManager(new LaolaVolleyDataProcessor(this));
        return mConfigurationManager;
    }

    public LaolaVolleyDataProcessor getParsingPreprocessor() { return getConfigurationManager().getProcessor(); }

    /** Server time in ms, from the Date header of the last response (device clock until then). */
    public long getServerTimestamp() { return System.currentTimeMillis() + sServerTimeOffset; }

    public static void setServerTime(long serverMillis) { sServerTimeOffset = serverMillis - System.currentTimeMillis(); }

    public void onBecameForeground() {}

    public void clearSystemData() { LaolaSystemConfigData.getInstance().clear(); }

    public void clearAppExceptNotifications() {
        getParsingPreprocessor().clearCache();
        clearSystemData();
    }
}
