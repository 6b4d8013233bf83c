// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.config.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LaolaMenuItem {
    private final String mContentKey, mTitleKey, mIconKey, mPixelCategory;
    private final boolean mRequiredLogin, mRequiredPremium;
    private final LinkedHashMap<String, LinkedHashMap<String, String>> mExtras;
    private final List<LaolaMenuItem> mSubmenu = new ArrayList<>();

    public LaolaMenuItem(JSONObject o) {
        mContentKey = o.optString("contentKey", null);
        mTitleKey = o.optString("titleKey", null);
        mIconKey = o.optString("iconKey", null);
        mPixelCategory = o.optString("pixelCategory", null);
        mRequiredLogin = o.optBoolean("requiredLogin");
        mRequiredPremium = o.optBoolean("requiredPremium");
        mExtras = LaolaContentPage.extras(o.optJSONObject("extras"));
        JSONArray submenu = o.optJSONArray("submenu");
        for (int i = 0; submenu != null && i < submenu.length(); i++) mSubmenu.add(new LaolaMenuItem(submenu.optJSONObject(i)));
    }

    public String getContentKey() { return mContentKey; }

    public String getTitleKey() { return mTitleKey; }

    public String getIconKey() { return mIconKey; }

    public String getPixelCategory() { return mPixelCategory; }

    public boolean isRequiredLogin() { return mRequiredLogin; }

    public boolean isRequiredPremium() { return mRequiredPremium; }

    public LinkedHashMap<String, LinkedHashMap<String, String>> getExtras() { return mExtras; }

    public List<LaolaMenuItem> getSubmenu() { return mSubmenu; }
}
