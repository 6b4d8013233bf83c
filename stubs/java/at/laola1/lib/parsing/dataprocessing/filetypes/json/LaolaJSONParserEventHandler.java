// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.parsing.dataprocessing.filetypes.json;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** Gets the parsed body (object or array root), then readyToParse(); the handler calls finished() when done. */
public abstract class LaolaJSONParserEventHandler {
    private final ILaolaJSONParseListener mListener;
    private final String mUrl;
    private JSONObject mRootObject;
    private JSONArray mRootArray;

    public LaolaJSONParserEventHandler(Context context, ILaolaJSONParseListener listener, String url, Bundle extras) {
        mListener = listener;
        mUrl = url;
    }

    public abstract void readyToParse();

    public void parse(String json) throws JSONException {
        Object root = new JSONTokener(json).nextValue();
        if (root instanceof JSONArray) mRootArray = (JSONArray) root;
        else mRootObject = (JSONObject) root;
        readyToParse();
    }

    public void finished() { if (mListener != null) mListener.onJSONParsingFinished(this); }

    public JSONObject getRootObject() { return mRootObject; }

    public JSONArray getRootArray() { return mRootArray; }

    public Gson getGson() { return new Gson(); }

    public String getUrl() { return mUrl; }
}
