/*
 * Parses a session JSON response into a DfbSession with Gson and attaches a user object built by
 * DfbUserUtils from the session's user hash. It stores the session in DfbUserData before calling
 * finished().
 */
package de.valterio.fanclub.parser.json.user;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;

import de.valterio.fanclub.models.user.DfbSession;
import de.valterio.fanclub.providers.DfbUserData;
import de.valterio.fanclub.utils.DfbUserUtils;

public class DfbSessionHandler extends LaolaJSONParserEventHandler{

    public DfbSessionHandler(Context context, ILaolaJSONParseListener listener, String url, Bundle requestInfo) {
        super(context, listener, url, requestInfo);
    }

    @Override
    public void readyToParse() {
        Gson gson = new Gson();
        DfbSession session = gson.fromJson(getRootObject().toString(), DfbSession.class);
        // Gson returns null for a JSON null, and in that case the user step is skipped. setSession
        // still receives the null, so a previous session is overwritten.
        if(session != null) {
            session.setUser(DfbUserUtils.createUserObj(session.getUserHash()));
        }
        DfbUserData.getInstance().setSession(session);
        finished();
    }
}
