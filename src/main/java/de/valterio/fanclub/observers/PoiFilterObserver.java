/*
 * Receives distance and type filter changes for points of interest.
 */
package de.valterio.fanclub.observers;

public interface PoiFilterObserver {

	void onPoiDistanceFilterChanged(int distanceInKm);

	void onPoiTypeFilterSelected(boolean selected, int... types);
	
}
