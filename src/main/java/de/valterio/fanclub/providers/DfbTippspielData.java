/*
 * Keeps the tip game configuration and overview in one lazily created shared instance; clearData
 * swaps in a fresh instance, leaving earlier references with the old values.
 */
package de.valterio.fanclub.providers;

import de.valterio.fanclub.models.tippspiel.DfbTippspielConfig;
import de.valterio.fanclub.models.tippspiel.DfbTippspielOverview;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DfbTippspielData {

	private static DfbTippspielData instance;
	
	private DfbTippspielConfig mConfig;
	/**
	 * A LinkedHashMap keeps overview groups in insertion order, so iteration follows the order in
	 * which they were put in.
	 */
	private LinkedHashMap<String, ArrayList<DfbTippspielOverview>> mOverview;
	
	public static DfbTippspielData getInstance() {
		if (instance == null) {
			instance = new DfbTippspielData();
		}
		return instance;
	}

	public DfbTippspielConfig getConfig() {
		return mConfig;
	}

	public void setConfig(DfbTippspielConfig mConfig) {
		this.mConfig = mConfig;
	}

	public LinkedHashMap<String, ArrayList<DfbTippspielOverview>> getOverview() {
		return mOverview;
	}

	public void setOverview(LinkedHashMap<String, ArrayList<DfbTippspielOverview>> mOverview) {
		this.mOverview = mOverview;
	}
	
	public void clearData() {
		instance = new DfbTippspielData();
	}
	
}
