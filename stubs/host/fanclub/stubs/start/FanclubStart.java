// Stands in for the device's start of the app: launches it under Robolectric as Android would, prints the main screen and writes a PNG of it.
package fanclub.stubs.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fanclub.stubs.keystore.AndroidKeyStoreProvider;
import fanclub.stubs.server.ContentServer;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Run by the README's start command: -Dfanclub.uri=<deep link> (optional), -Dfanclub.data=<server data folder> (default stubs/data). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FanclubStart {
    private static ActivityController<? extends Activity> sFront;

    @Test
    public void start() throws Exception {
        prepare();
        Activity shown = launch(launcherIntent(System.getProperty("fanclub.uri")), DfbMainActivity.class, 120000);
        if (!(shown instanceof DfbMainActivity)) throw new AssertionError("main screen not reached, showing " + shown);
        idleUntil(() -> false, 2000); // lets the content's feeds arrive
        System.out.println("Screen:  " + shown.getClass().getName());
        System.out.println("Toolbar: " + ((TextView) shown.findViewById(R.id.toolbarTitle)).getText());
        System.out.println("Drawer:  " + String.join(" | ", texts(shown.findViewById(R.id.navigation), new ArrayList<>())));
        System.out.println("Content: " + String.join(" | ", texts(shown.findViewById(R.id.contentContainer), new ArrayList<>())));
        View decor = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        Path png = Path.of(System.getProperty("build.dir", "target"), "fanclub-start.png").toAbsolutePath();
        try (OutputStream out = Files.newOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG:     " + png);
    }

    /** Starts the content server on -Dfanclub.data (default stubs/data), installs the device's AndroidKeyStore, lets HttpURLConnection send PATCH and creates the manifest's content providers. */
    public static void prepare() throws Exception {
        ContentServer.start(Path.of(System.getProperty("fanclub.data", "stubs/data")));
        AndroidKeyStoreProvider.install();
        allowPatch();
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (int i = 0; providers != null && i < providers.length; i++) {
            Robolectric.setupContentProvider(Class.forName(providers[i].name).asSubclass(ContentProvider.class), providers[i].authority);
        }
        sFront = null;
    }

    /** Android's HttpURLConnection sends PATCH (the avatar upload); the JVM's refuses it unless PATCH is in its method list. */
    private static void allowPatch() throws Exception {
        Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        Field field = HttpURLConnection.class.getDeclaredField("methods");
        String[] methods = (String[]) unsafe.getObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field));
        if (!Arrays.asList(methods).contains("PATCH")) methods[Arrays.asList(methods).indexOf("TRACE")] = "PATCH";
    }

    /** What the home screen sends (uri null), or the VIEW intent a link sends. */
    public static Intent launcherIntent(String uri) {
        Context app = RuntimeEnvironment.getApplication();
        return uri == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
    }

    /** Starts the activity the manifest resolves for intent, then follows the activities started until screen is in front (or timeoutMs passed); returns the front one. */
    public static Activity launch(Intent intent, Class<? extends Activity> screen, long timeoutMs) {
        open(intent);
        idleUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) open(next);
            return screen.isInstance(sFront.get());
        }, timeoutMs);
        return sFront.get();
    }

    /** Creates, starts and resumes the activity the intent resolves to; the one before goes to the background, or away if finishing. */
    public static Activity open(Intent intent) {
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (target == null) throw new IllegalArgumentException("no activity for " + intent);
        ActivityController<? extends Activity> before = sFront;
        try {
            sFront = Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (before != null && !before.get().isDestroyed()) {
            before.pause().stop();
            if (before.get().isFinishing()) before.destroy();
        }
        return sFront.get();
    }

    /** Runs the main looper (its clock 50 ms a round, with a display frame) while background requests run, until done or timeoutMs of real time. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (sFront != null && !sFront.get().isDestroyed()) frame(sFront.get().getWindow().getDecorView());
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** What drawing a frame does for scrolling views (Robolectric draws none): lets each view's scroller go on, e.g. the drawer's slide. */
    private static void frame(View view) {
        view.computeScroll();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) frame(((ViewGroup) view).getChildAt(i));
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
