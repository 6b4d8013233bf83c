/*
 * Drives the app's parsing path end to end: the system config is loaded through
 * DfbConfigParsingHelper, then one parsing request or parsing info goes to the application's
 * parsing preprocessor with placeholder values, and the result is read from DfbParsingObjectData.
 * The listener turns each callback into a line of text, and the tests compare those lines, so a
 * callback that arrives off the main looper shows up as a mismatch. The last test opens a content
 * activity without loading the config first and waits until its list is filled.
 */
package de.valterio.fanclub.framework;

import static de.valterio.fanclub.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.laola1.lib.LaolaApp;
import at.laola1.lib.config.provider.LaolaSystemConfigData;
import at.laola1.lib.fragments.LaolaBaseFragment;
import at.laola1.lib.parsing.dataprocessing.configuration.ILaolaParsingFinishedListener;

import com.android.volley.VolleyError;

import de.valterio.fanclub.AppHarness;
import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbContentActivity;
import de.valterio.fanclub.models.media.DfbDiashowItem;
import de.valterio.fanclub.models.media.DfbNewsItem;
import de.valterio.fanclub.providers.DfbParsingObjectData;
import de.valterio.fanclub.utils.DfbConfigParsingHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The app's parsing handlers and a config page's fragment through the framework stand-in, from the server's responses. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkPathTest {
    private static final String FEEDS = "https://feeds.example/media/";
    /**
     * Callback lines in arrival order; each test gets an empty list because JUnit creates a new
     * instance for every test method.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * The exception handed to the last parsingError, read by the HTTP error test.
     */
    private Exception error;
    private final ILaolaParsingFinishedListener listener = new ILaolaParsingFinishedListener() {
        public void parsingStarted(String url, int order) { heard.add("started " + url + " " + order + offMainThreadNote()); }
        public void parsingFinished(String url, int order) { heard.add("finished " + url + " " + order + offMainThreadNote()); }
        public void parsingError(Exception e, String url, int order) {
            error = e;
            heard.add("error " + url + " " + order + offMainThreadNote());
        }
    };

    /**
     * Empty on the main looper, so an expected line such as "started <url> 0" only matches when
     * the callback ran there.
     */
    private static String offMainThreadNote() { return Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"; }

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    private void loadConfigAndParse(String requestKey, Map<String, String> params) {
        // The config has to be loaded before any content page or parsing info can be looked up
        // below.
        DfbConfigParsingHelper.getInstance().parseConfig(null);
        assertTrue(waitFor(() -> LaolaSystemConfigData.getInstance().isLoaded()));
        LaolaApp app = (LaolaApp) RuntimeEnvironment.getApplication();
        // Galleries go through the content page's first parsing request; every other key goes
        // through the parsing infos registered for that item key.
        if (requestKey.equals("galleries")) { // a content page's request, in the page's parsing order
            app.getParsingPreprocessor().parseSingleContentParsingRequest(
                    LaolaSystemConfigData.getInstance().getContentPageByContentKey("galleries").getParsingRequests().get(0), params, listener);
        } else {
            app.getParsingPreprocessor().parseSingleContentParsingInfo(LaolaSystemConfigData.getInstance().getParsingInfosForItemKey(requestKey), params, listener);
        }
        // Two callbacks close a run: started, then finished or error.
        assertTrue(waitFor(() -> heard.size() == 2));
    }

    @Test
    public void jsonHandlerReadsTheFeedAtTheFilledUrl() {
        // With filter "frauen" and page "0" the request URL becomes FEEDS +
        // "galleries/frauen_0.json", and the parsed items are stored under that URL.
        loadConfigAndParse("galleries", Map.of("###filter###", "frauen", "###page###", "0"));
        String url = FEEDS + "galleries/frauen_0.json";
        assertEquals(List.of("started " + url + " 0", "finished " + url + " 0"), heard);
        DfbDiashowItem gallery = DfbParsingObjectData.getInstance().getDiashowItemsForUrl(url).get(0);
        assertEquals("Siegerfotos nach dem Testspiel", gallery.getTitle());
        assertEquals(FEEDS + "pictures/302.json", gallery.getDiashowPicturesUrl());
    }

    @Test
    public void xmlHandlerGetsElementsAttributesAndTexts() {
        // With an empty page value the expected URL is FEEDS + "news/frauen.xml".
        loadConfigAndParse("news", Map.of("###filter###", "frauen", "###page###", ""));
        String url = FEEDS + "news/frauen.xml";
        assertEquals(List.of("started " + url + " 0", "finished " + url + " 0"), heard);
        DfbNewsItem news = DfbParsingObjectData.getInstance().getNewsItemsForUrl(url).get(0);
        assertEquals("Frauen gewinnen Testspiel deutlich", news.getTitle());
        assertEquals("https://feeds.example/pictures/news.png", news.getTeaserSmall());
        assertEquals("<p>Mit 4:0 setzte sich die Frauen-Nationalmannschaft im Testspiel durch.</p>", news.getFullText());
        assertEquals("news-1102", news.getGuid());
    }

    @Test
    public void httpErrorReachesTheListenerWithItsBody() {
        // Filter "keine" points at news/keine.xml, which is answered with 404 and the body "not
        // found", so the second callback is an error rather than finished.
        loadConfigAndParse("news", Map.of("###filter###", "keine", "###page###", ""));
        assertEquals("error " + FEEDS + "news/keine.xml 0", heard.get(1));
        VolleyError volleyError = (VolleyError) error;
        assertEquals(404, volleyError.networkResponse.statusCode);
        // new String decodes with the default charset; the expected body is plain ASCII.
        assertEquals("not found", new String(volleyError.networkResponse.data));
    }

    @Test
    public void pageOpenedWithoutConfigReloadsItAndBuildsThePagesFragment() {
        // Only the content key is passed, and no config was loaded in this test, so the activity
        // must obtain it before it can build the page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DfbContentActivity.class).putExtra("contentKey", "dictionary");
        ActivityController<DfbContentActivity> screen = Robolectric.buildActivity(DfbContentActivity.class, intent).setup();
        assertTrue(waitFor(() -> {
            RecyclerView list = screen.get().findViewById(R.id.recyclerView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }));
        // The page fragment must hold the content page for the key and keep the key in its
        // arguments.
        LaolaBaseFragment page = (LaolaBaseFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals("dictionary", page.getContentPage().getContentKey());
        assertEquals("dictionary", page.requireArguments().getString("contentKey"));
        assertEquals("Wörterbuch", ((TextView) screen.get().findViewById(R.id.toolbarTitle)).getText().toString());
    }
}
