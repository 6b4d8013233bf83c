/*
 * Parses the video ad configuration from the root object into the video library's config type.
 * Unlike the other handlers, it hands the result to the application object and not to the
 * parsing-data singleton.
 */
package de.valterio.fanclub.parser.json;

import android.content.Context;
import android.os.Bundle;

import at.laola1.l1videolibrary.ads.L1VideoAdLogicConfig;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.GsonBuilder;

import de.valterio.fanclub.DfbApplication;

import org.json.JSONObject;

public class DfbVideoAdConfigParser extends LaolaJSONParserEventHandler {

    public DfbVideoAdConfigParser(Context pActivity, ILaolaJSONParseListener pListener, String pUrl, Bundle pExtras) {
        super(pActivity, pListener, pUrl, pExtras);
    }

    @Override
    public void readyToParse() {
        JSONObject jsonObject = getRootObject();
        // Gson maps the JSON onto the library class by its field names. Keys with no matching
        // field are dropped.
        L1VideoAdLogicConfig video_ad_logic_config = new GsonBuilder().setPrettyPrinting().create().
                fromJson(jsonObject.toString(), L1VideoAdLogicConfig.class);

        // Replaces the app-wide ad config, so later video playback reads this latest parsed value.
        DfbApplication.Companion.get().setVideoAdConfigObject(video_ad_logic_config);

        finished();
    }
}
