// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.config.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class LaolaContentPage {
    private final String mContentKey, mName, mContentTitle, mFragmentClass, mPixelCategory;
    private final List<String> mSubContentKeys = new ArrayList<>();
    private final LinkedHashMap<String, LinkedHashMap<String, String>> mExtras;
    private final List<LaolaContentParsingRequest> mParsingRequests = new ArrayList<>();
    private final LaolaPageLayout mPageLayout;

    public LaolaContentPage(String contentKey, JSONObject o) {
        mContentKey = contentKey;
        mName = o.optString("name", contentKey);
        mContentTitle = o.optString("contentTitle", null);
        mFragmentClass = o.optString("fragmentClass", null);
        mPixelCategory = o.optString("pixelCategory", null);
        JSONArray keys = o.optJSONArray("subContentKeys");
        for (int i = 0; keys != null && i < keys.length(); i++) mSubContentKeys.add(keys.optString(i));
        mExtras = extras(o.optJSONObject("extras"));
        JSONArray requests = o.optJSONArray("parsingRequests");
        for (int i = 0; requests != null && i < requests.length(); i++) mParsingRequests.add(new LaolaContentParsingRequest(requests.optJSONObject(i)));
        mPageLayout = o.has("pageLayout") ? new LaolaPageLayout(o.optJSONObject("pageLayout")) : null;
    }

    public static LinkedHashMap<String, String> strings(JSONObject o) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (Iterator<String> keys = o != null ? o.keys() : null; keys != null && keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, o.optString(key));
        }
        return map;
    }

    public static LinkedHashMap<String, LinkedHashMap<String, String>> extras(JSONObject o) {
        LinkedHashMap<String, LinkedHashMap<String, String>> map = new LinkedHashMap<>();
        for (Iterator<String> keys = o != null ? o.keys() : null; keys != null && keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, strings(o.optJSONObject(key)));
        }
        return map;
    }

    public String getContentKey() { return mContentKey; }

    public String getName() { return mName; }

    public String getContentTitle() { return mContentTitle; }

    public String getFragmentClass() { return mFragmentClass; }

    public String getPixelCategory() { return mPixelCategory; }

    public List<String> getSubContentKeys() { return mSubContentKeys; }

    public LinkedHashMap<String, LinkedHashMap<String, String>> getExtras() { return mExtras; }

    public List<LaolaContentParsingRequest> getParsingRequests() { return mParsingRequests; }

    public LaolaPageLayout getPageLayout() { return mPageLayout; }
}
