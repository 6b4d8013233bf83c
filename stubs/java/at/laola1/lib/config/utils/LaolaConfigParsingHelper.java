// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.config.utils;

import android.util.Log;

import at.laola1.lib.LaolaApp;
import at.laola1.lib.config.provider.LaolaSystemConfigData;
import at.laola1.lib.parsing.dataprocessing.configuration.ILaolaParsingFinishedListener;

/** Loads the config from its URL (e.g. when a config activity starts with no config in memory). */
public abstract class LaolaConfigParsingHelper implements ILaolaParsingFinishedListener {
    private final String mConfigUrl;
    private Runnable mOnConfigParsed;

    public LaolaConfigParsingHelper(String configUrl) { mConfigUrl = configUrl; }

    public void parseConfig(Runnable onConfigParsed) {
        mOnConfigParsed = onConfigParsed;
        LaolaApp.getInstance().getParsingPreprocessor().parseSingleContentParsingInfo(LaolaSystemConfigData.configInfo(mConfigUrl), null, this);
    }

    protected abstract void parseAppSpecificFiles();

    @Override
    public void parsingStarted(String url, int order) {}

    @Override
    public void parsingFinished(String url, int order) {
        if (mConfigUrl.equals(url)) {
            parseAppSpecificFiles();
            if (mOnConfigParsed != null) mOnConfigParsed.run();
        }
    }

    @Override
    public void parsingError(Exception e, String url, int order) { Log.e("LaolaConfigParsingHelper", "parsing " + url + " failed", e); }
}
