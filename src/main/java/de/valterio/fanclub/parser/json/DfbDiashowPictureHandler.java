/*
 * Parses the pictures of one gallery from the root object's "pictures" array and stores them in
 * the shared parsing-data singleton. There is a single slot for them, so each parse replaces the
 * pictures from the one before.
 */
package de.valterio.fanclub.parser.json;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.valterio.fanclub.models.media.DfbDiashowPicture;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import java.util.ArrayList;

import org.json.JSONArray;

public class DfbDiashowPictureHandler extends LaolaJSONParserEventHandler {

    public DfbDiashowPictureHandler(Context pActivity, ILaolaJSONParseListener pListener, String pUrl, Bundle pExtras) {
        super(pActivity, pListener, pUrl, pExtras);
    }

    @Override
    public void readyToParse() {
        JSONArray jsonArray = getRootObject().optJSONArray("pictures");
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        // A missing array is parsed as "[]", so an empty list is stored instead of null.
        ArrayList<DfbDiashowPicture> items = gson.fromJson(jsonArray == null ? "[]" : jsonArray.toString(), new TypeToken<ArrayList<DfbDiashowPicture>>() {
        }.getType());

        // Unlike the gallery list, this is not keyed by URL. The last parsed gallery overwrites
        // any earlier one.
        DfbParsingObjectData.getInstance().setGalleryPictures(items);

        finished();
    }
}
