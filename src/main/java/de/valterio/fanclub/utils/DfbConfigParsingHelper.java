/*
 * A singleton configuration helper that gives its superclass a fixed config URL and leaves the
 * app-specific parsing step empty.
 */
package de.valterio.fanclub.utils;

import at.laola1.lib.config.model.LaolaContentParsingInfo;
import at.laola1.lib.config.provider.LaolaSystemConfigData;
import at.laola1.lib.config.utils.LaolaConfigParsingHelper;

import de.valterio.fanclub.DfbApplication;

public class DfbConfigParsingHelper extends LaolaConfigParsingHelper {

	private static DfbConfigParsingHelper instance;
	
	public static DfbConfigParsingHelper getInstance() {
		// Created on the first call; later calls get the same instance.
		if ( instance == null ) {
			instance = new DfbConfigParsingHelper();
		}
		
		return instance;
	}
	
	public DfbConfigParsingHelper() {
		super("https://config.example/data/app/android/1_5_5/config.json");
	}

	private void parseVideoAdLogicConfig() {
		LaolaSystemConfigData system = LaolaSystemConfigData.getInstance();

		// Looks up the parsing info for this key in the system config and passes it, along with
		// this helper, to the application's preprocessor.
		String key = "videoAdLogic";
		LaolaContentParsingInfo info = system.getParsingInfosForItemKey(key);

		DfbApplication.Companion.get().getParsingPreprocessor().parseSingleContentParsingInfo(info, null, this);
	}

	@Override
	protected void parseAppSpecificFiles() {
	}
}
