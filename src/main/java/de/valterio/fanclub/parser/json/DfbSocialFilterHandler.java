/*
 * Deserializes the root object into one social filter and stores it in the shared parsing-data
 * singleton, replacing any earlier filter.
 */
package de.valterio.fanclub.parser.json;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;

import de.valterio.fanclub.models.social.DfbSocialFilter;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import org.json.JSONObject;

public class DfbSocialFilterHandler extends LaolaJSONParserEventHandler {
    public DfbSocialFilterHandler(Context pActivity, ILaolaJSONParseListener pListener, String pUrl, Bundle pExtras) {
        super(pActivity, pListener, pUrl, pExtras);
    }

    @Override
    public void readyToParse() {
        JSONObject jsonObject = getRootObject();
        // Plain Gson with default settings. The field mapping comes entirely from DfbSocialFilter.
        DfbSocialFilter filter = new Gson().fromJson(jsonObject.toString(), DfbSocialFilter.class);
        DfbParsingObjectData.getInstance().setSocialFilter(filter);
        finished();
    }
}
