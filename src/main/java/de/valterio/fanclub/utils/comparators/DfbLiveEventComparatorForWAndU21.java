/*
 * Orders live actions by minute, highest first. Actions with a minute of zero or less go after all
 * positive ones and count as equal among themselves.
 */
package de.valterio.fanclub.utils.comparators;

import de.valterio.fanclub.models.live.DfbLiveAction;

import java.util.Comparator;

public class DfbLiveEventComparatorForWAndU21 implements Comparator<DfbLiveAction> {
    @Override
    public int compare(DfbLiveAction a, DfbLiveAction b) {
        int aMinute = Integer.valueOf(a.getMinute());
        int bMinute = Integer.valueOf(b.getMinute());

        if (aMinute > 0 && bMinute > 0) {
            return Integer.compare(bMinute, aMinute);
        } else {
            // With a=0 and b=7, compare(1, 0) is 1, so a sorts after b.
            return Integer.compare(bMinute > 0 ? 1 : 0, aMinute > 0 ? 1 : 0);
        }
    }
}
