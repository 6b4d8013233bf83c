/*
 * Parses a gallery overview reply. It deserializes the "galleries" array into slideshow items and
 * stores them in the shared parsing-data singleton under the URL that was loaded.
 */
package de.valterio.fanclub.parser.json;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.valterio.fanclub.models.media.DfbDiashowItem;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DfbDiashowHandler extends LaolaJSONParserEventHandler {

    public DfbDiashowHandler(Context pActivity, ILaolaJSONParseListener pListener,
                             String pUrl, Bundle pExtras) {
        super(pActivity, pListener, pUrl, pExtras);
    }

    @Override
    public void readyToParse() {
        JSONObject jsonObject = getRootObject();
        // Read from the root object but not stored anywhere by this handler.
        String category_name = jsonObject.optString("category_title");

        JSONArray galleriesArray = jsonObject.optJSONArray("galleries");
        // Pretty printing only affects output, so it has no effect on this fromJson call.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        // With no "galleries" array nothing is stored, so an entry left earlier for this URL is
        // kept, not replaced.
        if (galleriesArray != null) {
            ArrayList<DfbDiashowItem> items = gson.fromJson(galleriesArray.toString(), new TypeToken<ArrayList<DfbDiashowItem>>() {
            }.getType());
            // Keyed by request URL, so several gallery lists can be held side by side.
            DfbParsingObjectData.getInstance().setDiashowItemsForUrl(getUrl(), items);
        }

        // finished() is reached on both branches, so the handler completes even when nothing was
        // stored.
        finished();
    }
}
