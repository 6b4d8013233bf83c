/*
 * Subject side of the point-of-interest filter observer pattern: observers attach or detach, and
 * distance or type filter changes are broadcast to them.
 */
package de.valterio.fanclub.observers;

public interface PoiFilterObservable {
    void attachPoiFilterObserver(PoiFilterObserver observer);

    void detachPoiFilterObserver(PoiFilterObserver observer);

    void notifyDistanceFilterChanged(int distance);
    /**
     * Varargs, so one call can switch several types on or off together.
     */
    void notifyTypeFilterSelected(boolean selected, int... types);
}
