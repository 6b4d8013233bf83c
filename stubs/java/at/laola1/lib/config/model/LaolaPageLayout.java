// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.config.model;

import org.json.JSONObject;

public class LaolaPageLayout {
    private final int mLandscapePaddingLeft;

    public LaolaPageLayout(JSONObject o) { mLandscapePaddingLeft = o.optInt("landscapePaddingLeft"); }

    public int getLandscapePaddingLeft() { return mLandscapePaddingLeft; }
}
