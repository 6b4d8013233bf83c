package at.elralix.misc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.TypedValue;

import at.elralix.misc.constants.LaolaUtilConstants;

public class LaolaUtils {

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * By the smallest screen width: from 720dp a 10-inch tablet, from 600dp a 7-inch tablet.
     */
    public static LaolaUtilConstants.DEVICE_TYPES getDeviceType(Context context) {
        int sw = context.getResources().getConfiguration().smallestScreenWidthDp;
        if (sw >= 720) return LaolaUtilConstants.DEVICE_TYPES.TABLET_10;
        if (sw >= 600) return LaolaUtilConstants.DEVICE_TYPES.TABLET_7;
        return LaolaUtilConstants.DEVICE_TYPES.PHONE;
    }

    /**
     * The theme's action bar height in pixels.
     */
    public static float getActionbarSize(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimension(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
