/*
 * Robolectric tests that drive the user screens the way a person would: each test clicks on the
 * main screen, opens the screen the app started with next(), types and clicks there, then either
 * waits for the error text or hands the finished screen's result back to its starter with back().
 * mRequest is shared state: next() overwrites it, and back() must get the request that started the
 * finishing screen, so nested flows copy it before opening the next screen. Before each test,
 * setUp() clears the avatar helper's static instance and resets the stub server's account, because
 * the server keeps its data between tests.
 */
package de.valterio.fanclub.user;

import static de.valterio.fanclub.AppHarness.FAN;
import static de.valterio.fanclub.AppHarness.idle;
import static de.valterio.fanclub.AppHarness.logIn;
import static de.valterio.fanclub.AppHarness.nextStartedActivity;
import static de.valterio.fanclub.AppHarness.shownContent;
import static de.valterio.fanclub.AppHarness.start;
import static de.valterio.fanclub.AppHarness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import de.valterio.fanclub.AppHarness;
import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbMainActivity;
import de.valterio.fanclub.activities.DfbUserActivity;
import de.valterio.fanclub.models.user.DfbUser;
import de.valterio.fanclub.utils.DfbUserAvatarUploadHelper;
import de.valterio.fanclub.utils.DfbUserHelper;
import de.valterio.fanclub.utils.DfbUserUtils;

import fanclub.stubs.server.ContentServer;
import fanclub.stubs.start.FanclubStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

/** Login, register, password reset, profile with logout, avatar upload. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    /**
     * The intent that started the screen most recently opened by next(); each call to next()
     * replaces it.
     */
    private Intent mRequest;

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
        // Clears the avatar upload helper's static instance field by reflection, so no upload
        // state from an earlier test carries into this one.
        Field helper = DfbUserAvatarUploadHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        // Every test starts with FAN as a non-member, which the login test's check on
        // noClubMemberView relies on.
        ContentServer.accounts().setMember(FAN, false); // the server runs on from test to test
    }

    /** Opens the user screen the app started last, over its starter. */
    private DfbUserActivity next() {
        mRequest = nextStartedActivity();
        // setup() takes the screen through create, start and resume with the app's own intent, and
        // idle() then runs the work the screen posted while starting.
        DfbUserActivity screen = Robolectric.buildActivity(DfbUserActivity.class, mRequest).setup().get();
        idle();
        return screen;
    }

    /** Android's return to the starter: it gets the finished screen's result for its request. */
    private static void back(Activity starter, Intent request, Activity finished) {
        // The test fails if the screen never finishes; once it has finished, its result code and
        // data are final and can be read.
        assertTrue(waitFor(finished::isFinishing));
        // Delivers the result as the starter's activity result for the same request, the way the
        // platform would when the screen closes.
        shadowOf(starter).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Formats a string resource with arguments, for example user_fanclub_no with "FC1" for the
     * expected fan club number.
     */
    private static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    private static void tapUserRow(Activity main) {
        // The click listener can sit on a parent of the first-name label, so the loop climbs to
        // the nearest view that has one and clicks that view.
        View row = main.findViewById(R.id.firstName);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }

    @Test
    public void loginRejectsAWrongPasswordThenLogsInAndTheNextStartKeepsTheSession() throws Exception {
        DfbMainActivity main = start();
        main.findViewById(R.id.loginButton).performClick();
        DfbUserActivity login = next();
        // The main screen asks the user screen for its login content through the contentKey extra.
        assertEquals("login", mRequest.getStringExtra("contentKey"));
        type(login, R.id.email, FAN);
        type(login, R.id.password, "falsch");
        login.findViewById(R.id.login).performClick();
        // Login runs against the stub server asynchronously, so the test waits until the error
        // line is shown.
        assertTrue(waitFor(() -> login.findViewById(R.id.errorInfo).isShown()));
        assertEquals(string(R.string.login_error), text(login, R.id.errorInfo));
        assertFalse(DfbUserHelper.getInstance().isUserLoggedIn());

        // The same screen is reused with the correct password, and this time it finishes and
        // returns to the main screen.
        type(login, R.id.password, "Fanclub1");
        login.findViewById(R.id.login).performClick();
        back(main, mRequest, login);
        assertEquals("Max", text(main, R.id.firstName));
        assertEquals(View.VISIBLE, main.findViewById(R.id.noClubMemberView).getVisibility()); // membership is paid

        // A second harness setup and start act as a fresh app launch; the session stored by the
        // login has to survive it.
        AppHarness.setUp();
        main = start();
        assertTrue(DfbUserHelper.getInstance().isUserLoggedIn());
        assertEquals("Muster", text(main, R.id.lastName));
    }

    @Test
    public void registerShowsTheServersErrorsThenRegistersANonMemberAndLogsIn() {
        DfbMainActivity main = start();
        main.findViewById(R.id.loginButton).performClick();
        DfbUserActivity login = next();
        // Kept because the next() below overwrites mRequest, and later the login screen's result
        // must go back with this request.
        Intent loginRequest = mRequest;
        login.findViewById(R.id.noDfbAccount).performClick();
        DfbUserActivity register = next();
        ((Spinner) register.findViewById(R.id.address)).setSelection(1);
        type(register, R.id.firstName, "Erika");
        type(register, R.id.lastName, "Beispiel");
        type(register, R.id.email, FAN);
        type(register, R.id.nickName, "Erika11");
        type(register, R.id.password, "Elfmeter11");
        // The second password differs on purpose so the server reports a mismatch together with
        // the taken e-mail address.
        type(register, R.id.password2, "Elfmeter12");
        register.findViewById(R.id.dateOfBirth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so month 4 is May and the stored birthday is
        // "1995-05-12".
        picker.updateDate(1995, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((CheckBox) register.findViewById(R.id.agreement_data)).setChecked(true);
        register.findViewById(R.id.register).performClick();
        assertTrue(waitFor(() -> register.findViewById(R.id.errorInfo).isShown()));
        // Both server errors appear in one error line, separated by a newline.
        assertEquals("Die Passwörter stimmen nicht überein.\nDiese E-Mail-Adresse ist bereits vergeben.", text(register, R.id.errorInfo));

        type(register, R.id.email, "erika@fanclub.example");
        type(register, R.id.password2, "Elfmeter11");
        register.findViewById(R.id.register).performClick();
        // The register screen returns to the login screen first, and the login screen then returns
        // to the main screen; results must go back in that order.
        back(login, mRequest, register);
        back(main, loginRequest, login);
        DfbUser user = DfbUserHelper.getInstance().getUser();
        assertEquals("erika@fanclub.example", user.getEmail());
        assertEquals("1", user.getSex());
        assertEquals("1995-05-12", user.getBirthday());
        assertFalse(user.isFanclubMember());
        assertEquals("Erika", text(main, R.id.firstName));
    }

    @Test
    public void registerAsksForThePrivacyConsentAndRefusesUnder16WithoutSending() {
        start().findViewById(R.id.loginButton).performClick();
        next().findViewById(R.id.noDfbAccount).performClick();
        DfbUserActivity register = next();
        register.findViewById(R.id.register).performClick();
        // Registering without the privacy checkbox shows only the consent alert.
        assertEquals(string(R.string.message_accept_agb_data), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

        ((CheckBox) register.findViewById(R.id.agreement_data)).setChecked(true);
        register.findViewById(R.id.dateOfBirth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // January 1 of the year fifteen years back makes the user 15 years old at most, which is
        // under the 16-year limit.
        picker.updateDate(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 15, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        register.findViewById(R.id.register).performClick();
        assertEquals(string(R.string.message_user_under_16), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        // Within the 2000 limit, neither an error line nor a finishing screen appears, so no
        // registration request got an answer.
        assertFalse(FanclubStart.idleUntil(() -> register.findViewById(R.id.errorInfo).isShown() || register.isFinishing(), 2000));
    }

    @Test
    public void passwordResetShowsAnUnknownAddressThenTheMailDialogOnTheLoginScreen() {
        start().findViewById(R.id.loginButton).performClick();
        DfbUserActivity login = next();
        login.findViewById(R.id.forgotPassword).performClick();
        // The password screen has its own forgotPassword button, which sends the reset request.
        DfbUserActivity password = next();
        type(password, R.id.email, "niemand@fanclub.example");
        password.findViewById(R.id.forgotPassword).performClick();
        assertTrue(waitFor(() -> password.findViewById(R.id.errorInfo).isShown()));
        assertEquals("Zu dieser E-Mail-Adresse gibt es kein Konto.", text(password, R.id.errorInfo));

        type(password, R.id.email, FAN);
        password.findViewById(R.id.forgotPassword).performClick();
        // A successful reset finishes the password screen, and the login screen shows the mail
        // dialog when it gets the result.
        back(login, mRequest, password);
        assertEquals("Ihnen wurde eine E-Mail an " + FAN + " zum Zurücksetzen Ihres Passworts zugesendet.",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void profileShowsTheUserAndLogoutLeavesThePremiumPageAndOffersLogin() {
        // Logged in before start, so the main screen shows the user row right away.
        logIn(FAN, true);
        DfbMainActivity main = start();
        // Opening fanTracker first makes it possible to check that logout switches the main screen
        // back to home.
        AppHarness.clickMenuItem(main, "fanTracker");
        assertEquals("fanTracker", shownContent(main));
        tapUserRow(main);
        DfbUserActivity profile = next();
        assertEquals("userData", mRequest.getStringExtra("contentKey"));
        assertEquals("Max Muster", text(profile, R.id.name));
        assertEquals(FAN, text(profile, R.id.email));
        assertEquals("MaxFan", text(profile, R.id.nickName));
        assertEquals(string(R.string.user_fanclub_no, "FC1"), text(profile, R.id.fanClubId));

        profile.findViewById(R.id.logout).performClick();
        back(main, mRequest, profile);
        assertFalse(DfbUserHelper.getInstance().isUserLoggedIn());
        assertEquals("home", shownContent(main));
        assertNotNull(main.findViewById(R.id.loginButton));
    }

    @Test
    public void cameraPictureIsUploadedAsTheNewAvatar() throws Exception {
        logIn(FAN, false);
        tapUserRow(start());
        DfbUserActivity profile = next();
        profile.findViewById(R.id.changeAvatar).performClick();
        // Item 0 of the avatar chooser starts the camera, as the action checked below shows.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // The camera result carries the photo as the "data" extra, and a result with that extra
        // triggers the upload.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(waitFor(() -> string(R.string.user_avatar_uploaded).equals(ShadowToast.getTextOfLatestToast())));
        String avatar = DfbUserHelper.getInstance().getUser().getAvatarUrls().get("medium");
        // Only the prefix is fixed; the rest of the query can differ from one upload to the next.
        assertTrue(avatar, avatar.startsWith("https://portal.example/api/avatar?id=1&"));
        // The avatar URL built from the server's stored user matches the local one, so the app and
        // the server agree after the upload.
        assertEquals(avatar, DfbUserUtils.createUserObj(ContentServer.accounts().userHash(FAN)).getAvatarUrls().get("medium"));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The served bytes must equal this photo encoded as JPEG at quality 100, so the upload
        // sends exactly that encoding.
        photo.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        try (InputStream served = new URL(avatar).openStream()) {
            assertArrayEquals(jpeg.toByteArray(), served.readAllBytes());
        }
    }

    @Test
    public void galleryAsksForTheStoragePermissionFirst() {
        logIn(FAN, false);
        tapUserRow(start());
        DfbUserActivity profile = next();
        profile.findViewById(R.id.changeAvatar).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // Robolectric records a permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(profile).getNextStartedActivityForResult().intent.getAction());
        shadowOf(profile).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Calls the callback directly with code 1278 and result 0, which is
        // PackageManager.PERMISSION_GRANTED; after the grant, the screen has to start the gallery
        // pick.
        profile.onRequestPermissionsResult(1278, new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {0});
        assertEquals(Intent.ACTION_PICK, shadowOf(profile).getNextStartedActivityForResult().intent.getAction());
    }
}
