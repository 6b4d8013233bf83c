/*
 * Shows the splash screen, then decides whether and how to open DfbMainActivity once the base
 * splash activity reports that its setup is done. In onCreate it registers for push, takes any
 * push payload from the launch intent, sends push tags for preferences not yet registered, and
 * installs a default cookie manager. When setup finishes, a stored login is checked against the
 * server through the "userSession" request. The listener either saves the returned session and its
 * cookies or deletes the stored user. Every path then reaches the root check, which shows a dialog
 * or starts the main activity with the filtered deep link and the push payload.
 */
package de.valterio.fanclub.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import at.laola1.lib.LaolaApp;
import at.laola1.lib.activities.LaolaSplashActivity;
import at.laola1.lib.config.model.LaolaContentParsingInfo;
import at.laola1.lib.config.provider.LaolaSystemConfigData;
import at.laola1.lib.parsing.dataprocessing.configuration.ILaolaParsingFinishedListener;
import at.elralix.root.RootChecker;

import com.pushwoosh.Pushwoosh;

import de.valterio.fanclub.R;
import de.valterio.fanclub.models.user.DfbSession;
import de.valterio.fanclub.providers.DfbUserData;
import de.valterio.fanclub.utils.DfbPushHelper;
import de.valterio.fanclub.utils.DfbSettings;
import de.valterio.fanclub.utils.DfbUserHelper;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DfbSplashActivity extends LaolaSplashActivity
{
    /**
     * Filled from the launch intent's "PUSH_RECEIVE_EVENT" extra during onCreate and read later
     * when the main activity intent is built; stays null when the app was not opened from a push.
     */
    private String mPushMessage;
    private Logger  LOGGER = Logger.getLogger(DfbSplashActivity.class.getName());


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        // Runs before any session check, so mPushMessage is already set by the time
        // defineIntentForMenuItem reads it.
        initPushNotificationManager();

        // keeps the session cookies of the following requests
        CookieHandler.setDefault(new CookieManager());

        ObjectAnimator.ofFloat(findViewById(R.id.backgroundImage), "alpha", 0f, 1f).setDuration(2000);

        setContentView( getLayoutResource());
    }

    /**
     * after the default setup is done, start the main activity.
     */
    @Override
    protected void defaultSetupFinished( )
    {
        // Hook called by the base class once its setup is done, so the session check and
        // navigation never start before that setup.
        startMainActivity();
    }

    protected void startMainActivity()
    {
        // Every outcome handled below ends in startMainActivityAfterUserSessionCheck: no stored
        // login, a valid session, an invalid session, or a request error.
        checkUserSession();
    }

    /**
     * checks if the devive is rooted and shows the according dialog.
     * or
     * starts the menu activity with the current item selected
     */
    private void startMainActivityAfterUserSessionCheck()
    {
        // On a rooted device only the dialog is shown and the splash is not finished, so the main
        // activity is not started from here.
        if(RootChecker.isDeviceRooted(this))
        {
            RootChecker.showRootDialog(this);
        }
        else
        {
            defineIntentForMenuItem();
            // The splash is finished right after startActivity, so pressing back in the main
            // activity does not return to it.
            finish();
        }
    }

    /**
     * handles the deeplinkuri and
     * selects the menuitem into the intent
     * and starts the intent.
     */
    private void defineIntentForMenuItem()
    {
        Intent intent = new Intent(this, DfbMainActivity.class);

        // Data of the intent that launched the splash; null for a normal launcher start.
        Uri deepLinkUri = getIntent().getData();

        if(deepLinkUri != null)
        {
            defineDestinationForDeepLink(intent, deepLinkUri);
        }

        if(mPushMessage != null)
        {
            intent.putExtra("pushData", mPushMessage);
        }

        startActivity(intent);
    }

    /**
     * adds the url in the Intent to directly open the specific site
     */
    private void defineDestinationForDeepLink(Intent intent, Uri deepLinkUri)
    {
        String host = deepLinkUri.getHost();
        String scheme = deepLinkUri.getScheme();

        if(scheme != null && host != null &&
                scheme.equals("fanclubapp") &&
                (host.equals("fantracker") || host.equals("start")))
        {
            // The whole launch URI is copied, including its path and query, not only the host.
            intent.setData(getIntent().getData());
        }
    }

    /**
     * checks if the user is logged in and who the server was saved
     */
    private void checkUserSession()
    {
        // Returns true when no user is stored; startMainActivityAfterUserSessionCheck has then
        // already run and no server request is made.
        if (checkUserIsLoggedIn())
            return;

        LaolaContentParsingInfo userSessionParsingInfo = LaolaSystemConfigData.getInstance().getParsingInfosForItemKey("userSession");

        Map<String, String> params = setUserParams();
        Map<String, String> cookieForHeaders = setCookieForHeaders();

        LaolaApp app = (LaolaApp) getApplicationContext();

        // The result is not returned here; it arrives through the listener from
        // handleParsingCases.
        app.getParsingPreprocessor().parseSingleContentParsingInfo(userSessionParsingInfo, cookieForHeaders, params, handleParsingCases());
    }

    private ILaolaParsingFinishedListener handleParsingCases()
    {
        return new ILaolaParsingFinishedListener()
        {
            @Override
            public void parsingFinished(String url, int order)
            {
                // A finished request is not enough: the session in DfbUserData must exist and be
                // logged in, otherwise the error path runs.
                if(!checkSessionIsNotNull(url))
                {
                    // Reuses the error path with null values and order 0; that path ignores its
                    // arguments.
                    parsingError(null, null, 0);
                }
            }

            @Override
            public void parsingError(Exception e, String url, int order)
            {
                // A failed check deletes the stored user but still continues to the main activity,
                // so the app start is not blocked.
                DfbUserHelper.getInstance().deleteUser();
                startMainActivityAfterUserSessionCheck();
            }

            @Override
            public void parsingStarted(String s, int i)
            {

            }

        };
    }


    /**
     * creates a Hash Map for the cookie header
     */
    private Map<String, String> setCookieForHeaders()
    {
        Map<String, String> cookieForHeaders = new HashMap<>();
        String userCookie = DfbUserHelper.getInstance().getCookies();
        // The stored cookie string is sent as a single "Cookie" header.
        cookieForHeaders.put("Cookie", userCookie);
        return cookieForHeaders;
    }

    /**
     * creates a Hash Map for the service provider name and hash
     */
    private Map<String, String> setUserParams()
    {
        String spHash = "YOUR_SP_HASH";
        String spName = "YOUR_SP_NAME";
        Map<String, String> params = new HashMap<>();
        params.put("###spName###", spName);
        params.put("###spHash###", spHash);
        return params;
    }

    /**
     * checks if the user is logged  yet or not
     */
    private boolean checkUserIsLoggedIn()
    {
        DfbUserHelper userHelper = DfbUserHelper.getInstance();
        if(!userHelper.isUserLoggedIn())
        {
            startMainActivityAfterUserSessionCheck();
            return true;
        }
        return false;
    }

    /**
     * checks if there is a session, who was sent from parsing
     */
    private boolean checkSessionIsNotNull(String url)
    {
        // The session comes from DfbUserData, not from url; url only says whose cookies are
        // saved.
        DfbSession dfbSession = DfbUserData.getInstance().getSession();
        // Cookies are saved before the user, and only then does navigation start.
        if(dfbSession != null && dfbSession.isLoggedIn())
        {
            // The request URL is passed so that its host becomes the key for the saved cookies.
            saveUserCookies(url);
            DfbUserHelper.getInstance().saveUser(dfbSession.getUser(), dfbSession.getUserHash());
            startMainActivityAfterUserSessionCheck();
            return true;
        }
        return false;
    }

    /**
     * saves the cookies from the default cookie handler for the host of the given url
     */
    public void saveUserCookies(String url)
    {
        try
        {
            CookieHandler cookieHandler = CookieHandler.getDefault();
            // A malformed or null url throws here and is caught below, so checkSessionIsNotNull
            // still saves the user and continues.
            URI uri = URI.create(url);

            // Reads from the CookieManager installed as default in onCreate, which holds the
            // cookies collected during the session request.
            Map<String, List<String>> cookie = cookieHandler.get(uri,new HashMap<String, List<String>>());
            if (cookie != null)
            {
                // Only the "Cookie" entry is passed on; it can be null when no cookies match the
                // URI.
                List<String> cookies = cookie.get("Cookie");

                DfbUserHelper.getInstance().saveCookies(uri.getHost(), cookies);
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
    }

    /**
     * initializes push notifications
     */
    private void initPushNotificationManager()
    {
        // start push manager
        Pushwoosh pushwoosh = Pushwoosh.getInstance();
        // This call is outside the try block, so an exception from it is not handled by the catch
        // below.
        pushwoosh.registerForPushNotifications();

        try
        {
            getPushExtraData();

            List<String> tags = new ArrayList<>();

            // Maps each registration flag key to whether it is already registered; only entries
            // with false are handled.
            Map<String, Boolean> pushSelections = DfbSettings.isPushRegistered(this);

            for(Map.Entry<String, Boolean> selection : pushSelections.entrySet())
            {
                if(!selection.getValue())
                {
                    // Each known key adds its tag, marks its flag as registered and turns on the
                    // matching settings switch, so it is skipped on later starts. On a first start
                    // with all seven flags false, all seven tags go out in one call; unknown keys
                    // are ignored.
                    switch (selection.getKey())
                    {
                        case "InfosPrefRegistered" :
                            tags.add("dfb_fc_infos");
                            DfbSettings.setPushState(this, selection.getKey(), true);
                            DfbSettings.setPushState(this, "PushSettingsInfos", true);
                        break;
                        case "FanInfosPrefRegistered" :
                            tags.add("dfb_fc_fan_infos");
                            DfbSettings.setPushState(this, selection.getKey(), true);
                            DfbSettings.setPushState(this, "PushSettingsFanInfos", true);
                        break;
                        case "NewsPrefRegistered" :
                            tags.add("dfb_fc_news");
                            DfbSettings.setPushState(this, selection.getKey(), true);
                            DfbSettings.setPushState(this, "PushSettingsNews", true);
                        break;
                        case "TicketAlarmPrefRegistered" :
                            tags.add("dfb_fc_tickets");
                            DfbSettings.setPushState(this, selection.getKey(), true);
                            DfbSettings.setPushState(this, "PushSettingsTicketAlarm", true);
                        break;
                        case "LiveScoreMalePrefRegistered" :
                            tags.add("dfb_fc_ateam_livescores");
                            DfbSettings.setPushState(this, selection.getKey(), true);
                            DfbSettings.setPushState(this, "PushSettingsLiveScoreMale", true);
                        break;
                        case "LiveScoreFemalePrefRegistered":
                            tags.add("dfb_fc_frauen_livescores");
                            DfbSettings.setPushState(this, selection.getKey(), true);
                            DfbSettings.setPushState(this, "PushSettingsLiveScoreFemale", true);
                        break;
                        case "LiveScoreU21MalePrefRegistered":
                            tags.add("dfb_fc_u21_livescores");
                            DfbSettings.setPushState(this, selection.getKey(), true);
                            DfbSettings.setPushState(this, "PushSettingsLiveScoreU21Male", true);
                            break;
                    }
                }
            }

            // Nothing is sent when every flag was already registered.
            if(!tags.isEmpty())
                DfbPushHelper.registerToPushTagValues("DFB Fan Club", tags);
        }
        catch(Exception e)
        {
            Log.e(getClass().getName(), "failed to initialize push manager");
        }
    }

    private void getPushExtraData()
    {
        if (getIntent().hasExtra("PUSH_RECEIVE_EVENT"))
        {
            mPushMessage = getIntent().getStringExtra("PUSH_RECEIVE_EVENT");
            // Removing the extra means a later read of the same intent finds nothing, so the
            // payload is taken only once.
            getIntent().removeExtra("PUSH_RECEIVE_EVENT");
        }
    }

    @Override
    protected String getConfigUrl()
    {
        return "https://appsdata.example/data/fanclub/android/1_5_5/config.json";
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_splashscreen;
    }

    @Override
    protected boolean isPortraitOnly()
    {
        return false;
    }

    @Override
    protected int getSplashImageResource()
    {
        return 0;
    }
}
