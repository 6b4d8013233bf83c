package de.valterio.fanclub.models.user;

/**
 * A group the user belongs to; id 2 is the fan club.
 */
public class DfbGroup {
    private int id;

    public int getId() {
        return id;
    }
}
