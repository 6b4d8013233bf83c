/*
 * Parses media filters from a root object whose keys each map to a list of filter entries. The
 * resulting map goes into the shared parsing-data singleton.
 */
package de.valterio.fanclub.parser.json;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.valterio.fanclub.models.media.DfbFilter;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class DfbMediaFilterHandler extends LaolaJSONParserEventHandler {
    public DfbMediaFilterHandler(Context pActivity, ILaolaJSONParseListener pListener, String pUrl, Bundle pExtras) {
        super(pActivity, pListener, pUrl, pExtras);
    }

    @Override
    public void readyToParse() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // A TypeToken keeps the generic map type, since a raw Map class would not tell Gson to
        // build DfbFilter objects inside the lists.
        Type collectionType = new TypeToken<Map<String, List<DfbFilter>>>(){}.getType();
        Map<String, List<DfbFilter>> filters = gson.fromJson(getRootObject().toString(), collectionType);

        // Replaces the whole filter map. No merging is done with earlier data.
        DfbParsingObjectData.getInstance().setMediaFilters(filters);
        finished();
    }
}
