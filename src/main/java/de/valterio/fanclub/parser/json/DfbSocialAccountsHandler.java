/*
 * Deserializes the root object into the social accounts set and stores it in the shared
 * parsing-data singleton.
 */
package de.valterio.fanclub.parser.json;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.valterio.fanclub.models.social.DfbSocialAccounts;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import org.json.JSONObject;

public class DfbSocialAccountsHandler extends LaolaJSONParserEventHandler {
    public DfbSocialAccountsHandler(Context pActivity, ILaolaJSONParseListener pListener, String pUrl, Bundle pExtras) {
        super(pActivity, pListener, pUrl, pExtras);
    }

    @Override
    public void readyToParse() {
        JSONObject jsonObject = getRootObject();
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // DfbSocialHandler reads this stored set to attach an account to each post, so it must be
        // parsed first.
        DfbSocialAccounts accounts = gson.fromJson(jsonObject.toString(), DfbSocialAccounts.class);
        DfbParsingObjectData.getInstance().setSocialAccounts(accounts);
        finished();
    }
}
