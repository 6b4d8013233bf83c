/*
 * A title and key pair, read-only, with no setters.
 */
package de.valterio.fanclub.models.media;

public class DfbFilter {
    private String title;
    private String key;

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }
}
