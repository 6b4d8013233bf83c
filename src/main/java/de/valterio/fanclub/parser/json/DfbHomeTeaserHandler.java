/*
 * Deserializes the whole root object into one home teaser and stores it in the shared parsing-data
 * singleton, replacing any earlier teaser.
 */
package de.valterio.fanclub.parser.json;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;

import de.valterio.fanclub.models.home.DfbHomeTeaser;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import org.json.JSONObject;

public class DfbHomeTeaserHandler extends LaolaJSONParserEventHandler {

	public DfbHomeTeaserHandler(Context pActivity, ILaolaJSONParseListener pListener, String pUrl, Bundle pExtras) {
        super(pActivity, pListener, pUrl, pExtras);
    }

    @Override
    public void readyToParse() {
    	JSONObject jsonObject = getRootObject();
		// The root object is turned back into a string so Gson can map it onto DfbHomeTeaser by
		// field names.
		DfbHomeTeaser homeTeaser = new Gson().fromJson(jsonObject.toString(), DfbHomeTeaser.class);
		DfbParsingObjectData.getInstance().setHomeTeaser(homeTeaser);
		finished();
    }
}
