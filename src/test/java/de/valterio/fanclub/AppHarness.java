package de.valterio.fanclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import at.laola1.lib.config.model.LaolaMenuItem;
import at.laola1.lib.config.provider.LaolaSystemConfigData;
import at.laola1.lib.fragments.LaolaBaseFragment;
import at.laola1.lib.parsing.dataprocessing.LaolaVolleyDataProcessor;
import com.android.volley.RequestQueue;

import com.pushwoosh.Pushwoosh;
import com.squareup.picasso.Picasso;

import de.valterio.fanclub.activities.DfbMainActivity;
import de.valterio.fanclub.providers.DfbUserData;
import de.valterio.fanclub.utils.DfbSocialUtils;
import de.valterio.fanclub.utils.DfbTrackingHelper;
import de.valterio.fanclub.utils.DfbUserHelper;
import de.valterio.fanclub.utils.DfbUserUtils;

import fanclub.stubs.server.ContentServer;
import fanclub.stubs.start.FanclubStart;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/** What the feature tests share: the server, the device's key store, the app started from its launcher, the drawer and a stored login. */
public final class AppHarness {
    public static final String FAN = "fan@fanclub.example";

    /** Call first in each test (@Before): starts the server, installs the key store, and drops what an earlier test left in the process. */
    public static void setUp() throws Exception {
        FanclubStart.prepare();
        for (Class<?> singleton : new Class<?>[] {DfbUserHelper.class, DfbTrackingHelper.class, DfbSocialUtils.class}) {
            ReflectionHelpers.setStaticField(singleton, "mInstance", null);
        }
        // Picasso's singleton would keep the threads and handlers of an earlier test's looper, and posting to them hangs.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        // The request queue outlives the test's app: an earlier test's answers must not reach this one's screens.
        RequestQueue queue = ReflectionHelpers.getStaticField(LaolaVolleyDataProcessor.class, "sQueue");
        if (queue != null) queue.cancelAll(request -> true);
        DfbUserData.getInstance().clearData();
        LaolaSystemConfigData.getInstance().clear();
        Pushwoosh.registered = false;
        Pushwoosh.sentTags.clear();
    }

    /** Starts the app from its launcher icon and returns the main screen (null if it is not reached). */
    public static DfbMainActivity start() {
        return start(launcherIntent(null));
    }

    /** The launcher intent, or with a uri the VIEW intent of a link; extras may be added. */
    public static Intent launcherIntent(String uri) {
        return FanclubStart.launcherIntent(uri);
    }

    public static DfbMainActivity start(Intent intent) {
        Activity shown = FanclubStart.launch(intent, DfbMainActivity.class, 60000);
        return shown instanceof DfbMainActivity ? (DfbMainActivity) shown : null;
    }

    /** Opens one activity as Android would for this intent (no following), e.g. the splash, or the main screen with extras. */
    public static Activity open(Intent intent) {
        Activity opened = FanclubStart.open(intent);
        idle();
        return opened;
    }

    /** Runs the main looper while background requests run until done (false after 10 s). */
    public static boolean waitFor(BooleanSupplier done) {
        return FanclubStart.idleUntil(done, 10000);
    }

    /** Runs what is due on the main looper now (e.g. a fragment transaction after a tap). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content page key of the fragment shown in the activity's content container (null if none). */
    public static String shownContent(FragmentActivity activity) {
        idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        return shown instanceof LaolaBaseFragment && ((LaolaBaseFragment) shown).getContentPage() != null
                ? ((LaolaBaseFragment) shown).getContentPage().getContentKey() : null;
    }

    public static String toolbarTitle(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString();
    }

    /** Opens the drawer if closed and taps the row of the menu item with this content key, found by the title it shows (a hidden submenu row: its parent's row first). */
    public static void clickMenuItem(Activity activity, String contentKey) {
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START);
        waitFor(() -> drawer.isDrawerOpen(GravityCompat.START));
        LaolaMenuItem item = LaolaSystemConfigData.getInstance().getMenuItemByContentKey(contentKey, true);
        int id = activity.getResources().getIdentifier(item.getTitleKey(), "string", activity.getPackageName());
        View row = find(activity.findViewById(R.id.navigation), id != 0 ? activity.getString(id) : item.getTitleKey());
        if (row == null) throw new AssertionError("no drawer row for " + contentKey);
        for (LaolaMenuItem parent : LaolaSystemConfigData.getInstance().getMenuItemsForDrawer()) {
            if (!row.isShown() && parent.getSubmenu() != null && parent.getSubmenu().contains(item)) clickMenuItem(activity, parent.getContentKey());
        }
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        boolean[] sliding = {false};
        DrawerLayout.SimpleDrawerListener slide = new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                sliding[0] = state != DrawerLayout.STATE_IDLE;
            }
        };
        drawer.addDrawerListener(slide);
        row.performClick();
        idle();
        waitFor(() -> !sliding[0]); // the user sees the drawer close before the next tap
        drawer.removeDrawerListener(slide);
    }

    /** The drawer row label showing this title (upper-cased or not), or null. */
    public static View find(View view, String label) {
        if (view instanceof TextView && view.getId() == R.id.label && label.equalsIgnoreCase(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    /** Stores a login as the app's own sign-in does (user hash and session cookie of a new server session); only test code may make a member. */
    public static void logIn(String email, boolean member) {
        ContentServer.accounts().setMember(email, member);
        String cookie = ContentServer.accounts().newSession(email);
        String hash = ContentServer.accounts().userHash(email);
        DfbUserHelper.getInstance().saveCookies("portal.example", Collections.singletonList(cookie));
        DfbUserHelper.getInstance().saveUser(DfbUserUtils.createUserObj(hash), hash);
    }

    /** The intent of the next activity the app started that no one has taken yet (taken now), e.g. after a tap. */
    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private AppHarness() {}
}
