/*
 * Carries a list of home teaser pages and an integer entry position, both exposed through getters
 * only.
 */
package de.valterio.fanclub.models.home;

import java.util.ArrayList;

public class DfbHomeTeaser {
    private int entryPosition;
    private ArrayList<DfbHomeTeaserPage> pages;

    public int getEntryPosition() {
        return entryPosition;
    }

    public ArrayList<DfbHomeTeaserPage> getPages() {
        return pages;
    }
}
