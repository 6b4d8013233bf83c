/*
 * Parses the dictionary, whose root is a JSON array of categories. Each word is then tagged with
 * its category's German name, and the list goes into the shared parsing-data singleton.
 */
package de.valterio.fanclub.parser.json;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.valterio.fanclub.models.dictionary.DfbDictionaryCategory;
import de.valterio.fanclub.models.dictionary.DfbDictionaryWord;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import java.lang.reflect.Type;
import java.util.List;

public class DfbDictionaryHandler extends LaolaJSONParserEventHandler {
    public DfbDictionaryHandler(Context pActivity, ILaolaJSONParseListener pListener, String pUrl, Bundle pExtras) {
        super(pActivity, pListener, pUrl, pExtras);
    }

    @Override
    public void readyToParse() {
        Type collectionType = new TypeToken<List<DfbDictionaryCategory>>() {
        }.getType();
        // The root is an array here, unlike most handlers, which read a root object.
        List<DfbDictionaryCategory> items = new Gson().fromJson(getRootArray().toString(), collectionType);

        // Copies the category name into each word, so words keep their category when shown apart
        // from their category.
        if (items != null) {
            for (DfbDictionaryCategory category : items) {
                List<DfbDictionaryWord> words = category.getWords();
                // A category without a word list is skipped instead of failing the loop.
                if (words == null) continue;
                for (DfbDictionaryWord word : words)
                    word.setCategory(category.getNameDE());
            }
        }

        // Stored even when items is null, which clears any earlier dictionary.
        DfbParsingObjectData.getInstance().setDictionary(items);
        finished();
    }
}
