package at.elralix.misc;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses and formats date strings; unparsable input gives null (createDate) or "" (parseDate*).
 */
public class LaolaDateParser {

    /** Patterns of the dates the feeds carry. */
    public enum LaolaInputDateFormat {
        /** RSS pubDate, e.g. "Sun, 12 Jun 2016 21:00:00 +0200". */
        PATTERN_RFC1123("EEE, dd MMM yyyy HH:mm:ss zzz"),
        /** Date and time put together without a zone, e.g. "2016-06-12 21:00:00". */
        PATTERN_OPTA_PUTTOGETHER_NO_TZ("yyyy-MM-dd HH:mm:ss"),
        /** ISO date-time with zone, e.g. "2016-06-12T21:00:00+02:00". */
        PATTERN_IMPIRE_ZONE("yyyy-MM-dd'T'HH:mm:ssXXX");

        private final String pattern;

        LaolaInputDateFormat(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }
    }

    /** Patterns of the texts shown on screen. */
    public enum LaolaOutputDateFormat {
        /** e.g. "12.06.2016 21:00". */
        PATTERN_OUT_FULL_DATE_WITH_TIME("dd.MM.yyyy HH:mm");

        private final String pattern;

        LaolaOutputDateFormat(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }
    }

    private static LaolaDateParser sInstance;

    public static synchronized LaolaDateParser getInstance() {
        if (sInstance == null) {
            sInstance = new LaolaDateParser();
        }
        return sInstance;
    }

    public Date createDate(String date, String pattern, Locale locale) {
        return parse(date, new SimpleDateFormat(pattern, locale));
    }

    public Date createDate(String date, String pattern, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        return parse(date, format);
    }

    public Date createDate(String date, LaolaInputDateFormat format, Locale locale) {
        return createDate(date, format.getPattern(), locale);
    }

    public String parseDate(String date, String inPattern, String outPattern, Locale inLocale, Locale outLocale) {
        Date parsed = createDate(date, inPattern, inLocale);
        return parsed == null ? "" : formatDateAsString(parsed, outPattern, outLocale);
    }

    /**
     * A date of today shows only its time ("HH:mm"), any other date the output pattern.
     */
    public String parseDateWithTodayCheck(String date, LaolaInputDateFormat in, LaolaOutputDateFormat out, Locale inLocale, Locale outLocale) {
        Date parsed = createDate(date, in, inLocale);
        if (parsed == null) {
            return "";
        }
        return formatDateAsString(parsed, DateUtils.isToday(parsed.getTime()) ? "HH:mm" : out.getPattern(), outLocale);
    }

    public String formatDateAsString(Date date, String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    private Date parse(String date, SimpleDateFormat format) {
        if (date == null) {
            return null;
        }
        format.setLenient(false);
        try {
            return format.parse(date);
        } catch (Exception e) {
            return null;
        }
    }
}
