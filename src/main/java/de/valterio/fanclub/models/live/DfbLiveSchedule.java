/*
 * Collects schedule matches in an eagerly created list; getEvents returns that same list, not a
 * copy.
 */
package de.valterio.fanclub.models.live;

import java.util.ArrayList;
import java.util.List;

public class DfbLiveSchedule {
    List<DfbLiveScheduleMatch> events = new ArrayList<>();

    public List<DfbLiveScheduleMatch> getEvents() {
        return events;
    }

    public void addEvent(DfbLiveScheduleMatch event) {
        events.add(event);
    }
}
