// Stands in for the Pushwoosh push service client: registration and sent tags are kept in memory, nothing is sent.
package com.pushwoosh;

import com.pushwoosh.tags.TagsBundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class Pushwoosh {
    private static final Pushwoosh INSTANCE = new Pushwoosh();
    /** Read by tests: whether registerForPushNotifications() was called, and every tag sent so far. */
    public static boolean registered;
    public static final Map<String, Object> sentTags = new LinkedHashMap<>();

    public static Pushwoosh getInstance() {
        return INSTANCE;
    }

    public void registerForPushNotifications() {
        registered = true;
    }

    public void sendTags(TagsBundle tags) {
        sentTags.putAll(tags.getMap());
    }
}
