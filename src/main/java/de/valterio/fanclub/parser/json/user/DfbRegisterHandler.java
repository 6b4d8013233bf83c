/*
 * Reads a registration JSON response into a DfbRegister with Gson, stores it unchanged in
 * DfbUserData, and then calls finished().
 */
package de.valterio.fanclub.parser.json.user;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;

import de.valterio.fanclub.models.user.DfbRegister;
import de.valterio.fanclub.providers.DfbUserData;

public class DfbRegisterHandler extends LaolaJSONParserEventHandler{

    public DfbRegisterHandler(Context context, ILaolaJSONParseListener listener, String url, Bundle requestInfo) {
        super(context, listener, url, requestInfo);
    }

    @Override
    public void readyToParse() {
        Gson gson = new Gson();
        DfbRegister register = gson.fromJson(getRootObject().toString(), DfbRegister.class);
        // Any Gson result, null included, replaces the stored register result before finished() is
        // called.
        DfbUserData.getInstance().setRegister(register);
        finished();
    }
}
