/*
 * Reads a forgot-password JSON response into a DfbForgotPassword with Gson. It stores that object
 * unchanged in the DfbUserData singleton and then signals completion through finished().
 */
package de.valterio.fanclub.parser.json.user;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;

import de.valterio.fanclub.models.user.DfbForgotPassword;
import de.valterio.fanclub.providers.DfbUserData;

public class DfbPasswordHandler extends LaolaJSONParserEventHandler
{
    public DfbPasswordHandler(Context context, ILaolaJSONParseListener listener, String url, Bundle requestInfo)
    {
        super(context, listener, url, requestInfo);
    }

    @Override
    public void readyToParse()
    {
        Gson gson = new Gson();
        DfbForgotPassword password = gson.fromJson(getRootObject().toString(), DfbForgotPassword.class);
        // Whatever Gson returned, null included, replaces the stored password result, because
        // there is no guard before this call.
        DfbUserData.getInstance().setPassword(password);
        finished();
    }
}
