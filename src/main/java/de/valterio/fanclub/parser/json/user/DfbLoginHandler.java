/*
 * Parses a login JSON response into a DfbLogin with Gson and attaches a user object built from its
 * user hash. It then publishes the login through DfbUserData and calls finished().
 */
package de.valterio.fanclub.parser.json.user;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;

import de.valterio.fanclub.models.user.DfbLogin;
import de.valterio.fanclub.providers.DfbUserData;
import de.valterio.fanclub.utils.DfbUserUtils;

public class DfbLoginHandler extends LaolaJSONParserEventHandler{

    public DfbLoginHandler(Context context, ILaolaJSONParseListener listener, String url, Bundle requestInfo) {
        super(context, listener, url, requestInfo);
    }

    @Override
    public void readyToParse() {
        Gson gson = new Gson();
        DfbLogin login = gson.fromJson(getRootObject().toString(), DfbLogin.class);
        // Gson returns null when the JSON is the literal null, and the guard then skips the user
        // step. A null login is still passed to setLogin, so the stored login is replaced either
        // way.
        if(login != null) {
            login.setUser(DfbUserUtils.createUserObj(login.getUserHash()));
        }
        DfbUserData.getInstance().setLogin(login);
        finished();
    }
}
