/*
 * Orders live actions newest first by parsing their HH:mm:ss timestamps. Equal parsed times fall
 * back to reverse string order, and actions whose timestamp does not parse sort after those that
 * do.
 */
package de.valterio.fanclub.utils.comparators;

import at.elralix.misc.LaolaDateParser;

import de.valterio.fanclub.models.live.DfbLiveAction;

import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class DfbLiveEventComparator implements Comparator<DfbLiveAction> {


    @Override
    public int compare(DfbLiveAction action, DfbLiveAction otherAction) {
        String timestamp = action.getTimestamp();
        String otherTimestamp = otherAction.getTimestamp();
        String format = "HH:mm:ss";

        Date date = LaolaDateParser.getInstance().createDate(timestamp, format, Locale.UK);
        Date otherDate = LaolaDateParser.getInstance().createDate(otherTimestamp, format, Locale.UK);

        if (date != null && otherDate != null) {
            // The arguments are swapped to give descending order: 12:30:00 sorts before 12:10:00.
            int result = otherDate.compareTo(date);

            if (result == 0) {
                result = otherTimestamp.compareTo(timestamp);
            }

            return result;
        } else if (date == null && otherDate == null) {
            return 0;
        } else {
            // Returning 1 when only this action's date is missing places it after the other
            // action.
            return date == null ? 1 : -1;
        }
    }
}
