/*
 * Sends a named list of tag values to Pushwoosh in a TagsBundle. registerToPushTagValues is
 * static, so it works without the lazily created singleton, which holds no state.
 */
package de.valterio.fanclub.utils;

import com.pushwoosh.Pushwoosh;
import com.pushwoosh.tags.TagsBundle;

import java.util.List;

public class DfbPushHelper
{
    private static DfbPushHelper mPushHelper;


    public static DfbPushHelper getInstance()
    {
        if ( mPushHelper == null )
        {
            mPushHelper = new DfbPushHelper();
        }
        return mPushHelper;
    }

    public static void registerToPushTagValues( String tagName, List<String> values )
    {
        TagsBundle.Builder tagsBuilder = new TagsBundle.Builder();

        tagsBuilder.putList(tagName, values);

        TagsBundle tags = tagsBuilder.build();

        Pushwoosh.getInstance().sendTags(tags);
    }

}
