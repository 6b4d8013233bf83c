// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.config.provider;

import android.content.Context;
import android.os.Bundle;

import at.laola1.lib.config.model.LaolaContentPage;
import at.laola1.lib.config.model.LaolaContentParsingInfo;
import at.laola1.lib.config.model.LaolaMenuItem;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * The app config (config.json); optional fields may be left out:
 * {"misc": {"<key>": "<string>"},
 *  "parsingInfos": {"<requestKey>": {"url": "... ###key### ...", "fileType": 1 (XML) | 2 (JSON, default),
 *      "encoding": "UTF-8" (default), "timeout": 30000 (default, ms), "handlerClass": "<fqcn>",
 *      "method": "GET" (optional; default POST when a body is set, else GET)}},
 *  "contentPages": {"<contentKey>": {"contentTitle": "<string resource name>", "fragmentClass": "<fqcn>",
 *      "name": "<tab name; default the contentKey>", "pixelCategory": "...", "subContentKeys": ["..."],
 *      "extras": {"<k>": {"<k2>": "<string>"}}, "pageLayout": {"landscapePaddingLeft": 0} (optional),
 *      "parsingRequests": [{"parsingOrder": 0, "requestKey": "<parsingInfos key>", "parsingExtras": {"k": "v"},
 *                           "loadOnRefresh": true (default; false: refresh() leaves it out)}]}},
 *  "menu": [{"contentKey": "...", "titleKey": "<string resource name>", "iconKey": "<drawable name>",
 *      "pixelCategory": "...", "requiredLogin": false, "requiredPremium": false,
 *      "extras": {"date": {"start": "yyyy-MM-dd HH:mm:ssZ", "end": "yyyy-MM-dd HH:mm:ssZ"}}, "submenu": [...]}]}
 * A web-view page takes its URL from the fragment argument "url", else from extras.webViewExtras.url.
 */
public class LaolaSystemConfigData {
    private static final LaolaSystemConfigData INSTANCE = new LaolaSystemConfigData();
    private volatile Map<String, String> mMisc = Collections.emptyMap();
    private volatile Map<String, LaolaContentParsingInfo> mParsingInfos = Collections.emptyMap();
    private volatile Map<String, LaolaContentPage> mContentPages = Collections.emptyMap();
    private volatile List<LaolaMenuItem> mMenu;

    public static LaolaSystemConfigData getInstance() { return INSTANCE; }

    /** The parsing info that loads the config at url into this instance. */
    public static LaolaContentParsingInfo configInfo(String url) {
        LaolaContentParsingInfo info = new LaolaContentParsingInfo();
        info.setUrl(url);
        info.setFileType(2);
        info.setEncoding("UTF-8");
        info.setTimeout(30000);
        info.setHandlerClass(ConfigHandler.class.getName());
        return info;
    }

    public void parse(JSONObject config) {
        mMisc = LaolaContentPage.strings(config.optJSONObject("misc"));
        Map<String, LaolaContentParsingInfo> infos = new HashMap<>();
        JSONObject o = config.optJSONObject("parsingInfos");
        for (Iterator<String> keys = o != null ? o.keys() : null; keys != null && keys.hasNext(); ) {
            String key = keys.next();
            infos.put(key, new LaolaContentParsingInfo(o.optJSONObject(key)));
        }
        Map<String, LaolaContentPage> pages = new HashMap<>();
        o = config.optJSONObject("contentPages");
        for (Iterator<String> keys = o != null ? o.keys() : null; keys != null && keys.hasNext(); ) {
            String key = keys.next();
            pages.put(key, new LaolaContentPage(key, o.optJSONObject(key)));
        }
        List<LaolaMenuItem> menu = new ArrayList<>();
        JSONArray items = config.optJSONArray("menu");
        for (int i = 0; items != null && i < items.length(); i++) menu.add(new LaolaMenuItem(items.optJSONObject(i)));
        mParsingInfos = infos;
        mContentPages = pages;
        mMenu = menu;
    }

    public boolean isLoaded() { return mMenu != null; }

    public void clear() {
        mMisc = Collections.emptyMap();
        mParsingInfos = Collections.emptyMap();
        mContentPages = Collections.emptyMap();
        mMenu = null;
    }

    public List<LaolaMenuItem> getMenuItemsForDrawer() { return mMenu; }

    public LaolaMenuItem getMenuItemByContentKey(String contentKey) { return getMenuItemByContentKey(contentKey, false); }

    public LaolaMenuItem getMenuItemByContentKey(String contentKey, boolean searchSubmenus) { return find(mMenu, contentKey, searchSubmenus); }

    private static LaolaMenuItem find(List<LaolaMenuItem> items, String contentKey, boolean searchSubmenus) {
        for (int i = 0; items != null && i < items.size(); i++) {
            LaolaMenuItem item = items.get(i);
            LaolaMenuItem found = contentKey.equals(item.getContentKey()) ? item
                    : searchSubmenus ? find(item.getSubmenu(), contentKey, true) : null;
            if (found != null) return found;
        }
        return null;
    }

    public LaolaContentPage getContentPageByContentKey(String contentKey) { return mContentPages.get(contentKey); }

    /** A fresh copy, which the caller may change. */
    public LaolaContentParsingInfo getParsingInfosForItemKey(String itemKey) {
        LaolaContentParsingInfo info = mParsingInfos.get(itemKey);
        return info != null ? info.copy() : null;
    }

    public String getMiscValueByKey(String key) { return mMisc.get(key); }

    public static class ConfigHandler extends LaolaJSONParserEventHandler {
        public ConfigHandler(Context context, ILaolaJSONParseListener listener, String url, Bundle extras) {
            super(context, listener, url, extras);
        }

        @Override
        public void readyToParse() {
            INSTANCE.parse(getRootObject());
            finished();
        }
    }
}
