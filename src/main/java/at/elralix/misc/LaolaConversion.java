package at.elralix.misc;

/**
 * Null-safe conversions: null or unparsable input gives the fallback (0 without one).
 */
public class LaolaConversion {

    public static int makeSafeIntegerConversion(String value) {
        return makeSafeIntegerConversion(value, 0);
    }

    public static int makeSafeIntegerConversion(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean makeSafeBooleanConversion(String value, boolean defaultValue) {
        if (value == null) return defaultValue;
        value = value.trim();
        if (value.equalsIgnoreCase("true")) return true;
        if (value.equalsIgnoreCase("false")) return false;
        return defaultValue;
    }

    public static double makeSafeDoubleConversion(String value, double defaultValue) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
