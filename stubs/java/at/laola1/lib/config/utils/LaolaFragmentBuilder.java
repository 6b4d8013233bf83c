// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.config.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import at.laola1.lib.config.model.LaolaContentPage;
import at.laola1.lib.config.provider.LaolaSystemConfigData;
import at.laola1.lib.fragments.LaolaBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LaolaFragmentBuilder {

    /** An instance of the page's fragment class holding the page; null when there is none. */
    public static LaolaBaseFragment buildFragment(Context context, LaolaContentPage page, String contentKey) {
        if (page == null || page.getFragmentClass() == null) return null;
        try {
            LaolaBaseFragment fragment = (LaolaBaseFragment) Class.forName(page.getFragmentClass()).getConstructor().newInstance();
            fragment.setContentPage(page);
            return fragment;
        } catch (Exception e) {
            Log.e("LaolaFragmentBuilder", "cannot build fragment of " + contentKey, e);
            return null;
        }
    }

    public static ArrayList<LaolaBaseFragment> createFragmentsFromContentKeys(Context context, List<String> contentKeys) {
        return createFragmentsFromContentKeys(context, contentKeys, null);
    }

    /** Each fragment gets its own copy of arguments. */
    public static ArrayList<LaolaBaseFragment> createFragmentsFromContentKeys(Context context, List<String> contentKeys, Bundle arguments) {
        ArrayList<LaolaBaseFragment> fragments = new ArrayList<>();
        for (int i = 0; contentKeys != null && i < contentKeys.size(); i++) {
            String key = contentKeys.get(i);
            LaolaBaseFragment fragment = buildFragment(context, LaolaSystemConfigData.getInstance().getContentPageByContentKey(key), key);
            if (fragment == null) continue;
            if (arguments != null) fragment.setArguments(new Bundle(arguments));
            fragments.add(fragment);
        }
        return fragments;
    }
}
