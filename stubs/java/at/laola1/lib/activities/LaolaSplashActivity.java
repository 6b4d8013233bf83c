// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import at.laola1.lib.LaolaApp;
import at.laola1.lib.config.provider.LaolaSystemConfigData;
import at.laola1.lib.parsing.dataprocessing.configuration.ILaolaParsingFinishedListener;

/** Shows getLayoutResource(), loads getConfigUrl() into LaolaSystemConfigData, then calls defaultSetupFinished(). */
public abstract class LaolaSplashActivity extends Activity {

    protected abstract String getConfigUrl();

    protected abstract int getLayoutResource();

    protected boolean isPortraitOnly() { return true; }

    protected int getSplashImageResource() { return 0; }

    protected abstract void defaultSetupFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isPortraitOnly()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(getLayoutResource());
        if (getSplashImageResource() != 0) getWindow().setBackgroundDrawableResource(getSplashImageResource());
        ((LaolaApp) getApplicationContext()).getParsingPreprocessor().parseSingleContentParsingInfo(
                LaolaSystemConfigData.configInfo(getConfigUrl()), null, new ILaolaParsingFinishedListener() {
                    public void parsingStarted(String url, int order) {}

                    public void parsingFinished(String url, int order) { if (!isDestroyed()) defaultSetupFinished(); }

                    public void parsingError(Exception e, String url, int order) {
                        Log.e("LaolaSplashActivity", "config " + url + " not loaded", e);
                        finish();
                    }
                });
    }
}
