package de.valterio.fanclub.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DfbSocialUtilsTest {

    @Test
    public void socialFilterKeepsDeselectedAccountsInPrefs() {
        Context context = RuntimeEnvironment.getApplication();
        DfbSocialUtils utils = DfbSocialUtils.getInstance(context);
        utils.saveFilterIsDeselected("acc1", true);
        utils.saveFilterIsDeselected("acc2", true);
        utils.saveFilterIsDeselected("acc1", false);

        assertFalse(utils.isFilterDeselected("acc1"));
        assertTrue(utils.isFilterDeselected("acc2"));
        assertEquals(Collections.singleton("acc2"), context.getSharedPreferences("de.valterio.fanclub", Context.MODE_PRIVATE)
                .getStringSet("social_filter", null));
    }
}
