// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.config.model;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class LaolaContentParsingRequest {
    private final int mParsingOrder;
    private final String mRequestKey;
    private final LinkedHashMap<String, String> mParsingExtras;
    private final boolean mLoadOnRefresh;
    private Map<String, String> mHeaders;
    private String mContentType, mRequestBody;

    public LaolaContentParsingRequest(JSONObject o) {
        mParsingOrder = o.optInt("parsingOrder");
        mRequestKey = o.optString("requestKey", null);
        mParsingExtras = LaolaContentPage.strings(o.optJSONObject("parsingExtras"));
        mLoadOnRefresh = o.optBoolean("loadOnRefresh", true);
    }

    public int getParsingOrder() { return mParsingOrder; }

    public String getRequestKey() { return mRequestKey; }

    public LinkedHashMap<String, String> getParsingExtras() { return mParsingExtras; }

    public void putParsingExtra(String key, String value) { mParsingExtras.put(key, value); }

    /** false: refresh() of the fragment leaves this request out (the fragment starts it itself). */
    public boolean isLoadOnRefresh() { return mLoadOnRefresh; }

    public Map<String, String> getHeaders() { return mHeaders; }

    public void setHeaders(Map<String, String> headers) { mHeaders = headers; }

    public String getContentType() { return mContentType; }

    public String getRequestBody() { return mRequestBody; }

    /** A request with a body is sent as POST unless its parsing info names another method. */
    public void setRequestBody(String contentType, String body) {
        mContentType = contentType;
        mRequestBody = body;
    }
}
