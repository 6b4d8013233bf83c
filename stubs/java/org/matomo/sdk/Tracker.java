// Stands in for Matomo's Tracker: keeps tracked events in memory; dispatch() hands them over but sends nothing.
package org.matomo.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final String apiUrl;
    public final int siteId;
    private final Matomo mMatomo;
    /** Read by tests: events waiting for dispatch, and events dispatch() has handed over. */
    public final List<Map<String, String>> queued = new ArrayList<>();
    public final List<Map<String, String>> dispatched = new ArrayList<>();

    Tracker(String apiUrl, int siteId, Matomo matomo) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
        mMatomo = matomo;
    }

    public synchronized void track(Map<String, String> event) {
        event.put("idsite", String.valueOf(siteId));
        event.put("app", mMatomo.getContext().getPackageName());
        queued.add(event);
    }

    public synchronized void dispatch() {
        dispatched.addAll(queued);
        queued.clear();
    }
}
