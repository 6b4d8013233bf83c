/*
 * Maps a data update JSON response onto a DfbDataUpdate with Gson. It then builds the update's
 * user object from the user hash it carries and stores the result in the DfbUserData singleton
 * before calling finished().
 */
package de.valterio.fanclub.parser.json.user;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;

import de.valterio.fanclub.models.user.DfbDataUpdate;
import de.valterio.fanclub.providers.DfbUserData;
import de.valterio.fanclub.utils.DfbUserUtils;

public class DfbDataUpdateHandler extends LaolaJSONParserEventHandler{

    public DfbDataUpdateHandler(Context context, ILaolaJSONParseListener listener, String url, Bundle requestInfo) {
        super(context, listener, url, requestInfo);
    }

    @Override
    public void readyToParse() {
        Gson gson = new Gson();
        DfbDataUpdate dataUpdate = gson.fromJson(getRootObject().toString(), DfbDataUpdate.class);
        // DfbUserUtils derives the user object from the parsed hash. Setting it before
        // setDataUpdate means the stored update already carries it.
        dataUpdate.setUser(DfbUserUtils.createUserObj(dataUpdate.getUserHash()));
        DfbUserData.getInstance().setDataUpdate(dataUpdate);
        finished();
    }
}
