// Stands in for Matomo's SDK entry point: one instance per process, holding the application context.
package org.matomo.sdk;

import android.content.Context;

public class Matomo {
    private static Matomo sInstance;
    private final Context mContext;

    private Matomo(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized Matomo getInstance(Context context) {
        if (sInstance == null) sInstance = new Matomo(context);
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }
}
