/*
 * Uses Gson to turn the JSON root of a tip game config response into a DfbTippspielConfig, stores
 * it in the shared DfbTippspielData singleton, and then calls finished().
 */
package de.valterio.fanclub.parser.json.tippspiel;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;

import de.valterio.fanclub.models.tippspiel.DfbTippspielConfig;
import de.valterio.fanclub.providers.DfbTippspielData;

public class DfbTippspielConfigHandler extends LaolaJSONParserEventHandler{

    public DfbTippspielConfigHandler(Context context, ILaolaJSONParseListener listener, String url, Bundle requestInfo) {
        super(context, listener, url, requestInfo);
    }

    @Override
    public void readyToParse() {
        Gson gson = new Gson();
        DfbTippspielConfig tippspielConfig = gson.fromJson(getRootObject().toString(), DfbTippspielConfig.class);

        // Stored before finished() runs, so the new config is already in the singleton by the time
        // completion is signalled.
        DfbTippspielData.getInstance().setConfig(tippspielConfig);
        finished();
    }
}
