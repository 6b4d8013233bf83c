/*
 * Opens the settings screen from the drawer and toggles push switches. After each toggle it checks
 * both the flag DfbSettings stores and the full tag list sent through Pushwoosh. It then checks
 * that the tutorial restart button sets the show-on-start flag again.
 */
package de.valterio.fanclub.settings;

import static de.valterio.fanclub.AppHarness.clickMenuItem;
import static de.valterio.fanclub.AppHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import com.pushwoosh.Pushwoosh;

import de.valterio.fanclub.AppHarness;
import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbMainActivity;
import de.valterio.fanclub.utils.DfbSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The push switches and the fan-tracker tutorial restart, from the drawer of the started app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SettingsJobsTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from the harness setup, and the first start of the app switches all
        // topics on.
        AppHarness.setUp();
    }

    @Test
    public void pushSwitchStoresItsSettingAndSendsAllTagsAndTheTutorialCanBeRestarted() {
        DfbMainActivity main = start();
        clickMenuItem(main, "settings");
        // the first start subscribed every topic
        CompoundButton news = main.findViewById(R.id.pnNews);
        assertTrue(news.isChecked());

        // Switching news off stores false under PushSettingsNews.
        news.performClick();
        assertFalse(DfbSettings.getPushState(main, "PushSettingsNews"));
        // sentTags maps a tag name to the list sent under it; the list now holds the six remaining
        // topics, with the news tag gone.
        assertEquals(Arrays.asList("dfb_fc_infos", "dfb_fc_fan_infos", "dfb_fc_tickets", "dfb_fc_ateam_livescores",
                "dfb_fc_frauen_livescores", "dfb_fc_u21_livescores"), Pushwoosh.sentTags.get("DFB Fan Club"));
        ((CompoundButton) main.findViewById(R.id.pnLiveScoreFemale)).performClick();
        news.performClick();
        assertTrue(DfbSettings.getPushState(main, "PushSettingsNews"));
        assertFalse(DfbSettings.getPushState(main, "PushSettingsLiveScoreFemale"));
        // Each toggle sends the whole list of active topics, not just the change: news is back
        // after the fan infos tag, while the women's live score tag, switched off just before, is
        // missing.
        assertEquals(Arrays.asList("dfb_fc_infos", "dfb_fc_fan_infos", "dfb_fc_news", "dfb_fc_tickets", "dfb_fc_ateam_livescores",
                "dfb_fc_u21_livescores"), Pushwoosh.sentTags.get("DFB Fan Club"));

        // the config says fanTrackerTutorial=true
        View restart = main.findViewById(R.id.restartTutorialButton);
        assertEquals(View.VISIBLE, restart.getVisibility());
        // The flag is cleared first so the click's effect can be seen: the restart sets it back to
        // true and confirms with a toast.
        DfbSettings.setShowTutorialOnStart(main, false);
        restart.performClick();
        assertTrue(DfbSettings.showTutorialOnStart(main));
        assertEquals("Beim nächsten Öffnen des Fantrackers wird das Tutorial erneut gestartet.", ShadowToast.getTextOfLatestToast());
    }
}
