/*
 * Parses a JSON array of social posts and links each to its account from the stored social
 * accounts. The combined list goes into the shared parsing-data singleton. The linking relies on
 * the accounts having been parsed and stored before this handler runs.
 */
package de.valterio.fanclub.parser.json;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.valterio.fanclub.models.social.DfbSocial;
import de.valterio.fanclub.models.social.DfbSocialAccounts;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import java.util.ArrayList;

import org.json.JSONArray;

public class DfbSocialHandler extends LaolaJSONParserEventHandler {
    public DfbSocialHandler(Context pActivity, ILaolaJSONParseListener pListener, String pUrl, Bundle pExtras) {
        super(pActivity, pListener, pUrl, pExtras);
    }

    @Override
    public void readyToParse() {
        JSONArray jsonArray = getRootArray();

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        ArrayList<DfbSocial> items = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<DfbSocial>>() {}.getType());
        DfbSocialAccounts accounts = DfbParsingObjectData.getInstance().getSocialAccounts();
        // If the accounts are not loaded yet, or parsing gave null, the posts are stored without
        // accounts and no error is raised.
        if (items != null && accounts != null) {
            for (DfbSocial social : items) {
                // Looks up by author id and post type together, so the same id under two types can
                // resolve to different accounts.
                social.setAccount(accounts.getAccountById(social.getAuthorId(), social.getType()));
            }
        }

        // Stored even when null, replacing any earlier post list.
        DfbParsingObjectData.getInstance().setSocials(items);
        finished();
    }
}
