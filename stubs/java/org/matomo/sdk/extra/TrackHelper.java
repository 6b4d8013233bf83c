// Stands in for Matomo's TrackHelper: builds a screen-view event and hands it to a Tracker.
package org.matomo.sdk.extra;

import org.matomo.sdk.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackHelper {
    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Screen screen(String path) {
        return new Screen(path);
    }

    public static class Screen {
        private final String mPath;

        Screen(String path) {
            mPath = path;
        }

        public void with(Tracker tracker) {
            Map<String, String> event = new LinkedHashMap<>();
            event.put("url", mPath);
            tracker.track(event);
        }
    }
}
