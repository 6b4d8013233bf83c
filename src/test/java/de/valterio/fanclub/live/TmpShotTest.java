package de.valterio.fanclub.live;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import de.valterio.fanclub.AppHarness;
import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbLiveTickerActivity;
import de.valterio.fanclub.activities.DfbMainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TmpShotTest {
    static void shot(Activity a, String name) throws Exception {
        AppHarness.waitFor(() -> false);
        View d = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/h22/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test public void shots() throws Exception {
        AppHarness.setUp();
        DfbMainActivity main = AppHarness.start();
        AppHarness.clickMenuItem(main, "liveSchedule");
        shot(main, "schedule");
        RecyclerView list = main.findViewById(R.id.contentContainer).findViewById(R.id.recyclerView);
        de.valterio.fanclub.media.MediaScreens.tapRow(list, "Frankreich");
        DfbLiveTickerActivity t = (DfbLiveTickerActivity) AppHarness.open(de.valterio.fanclub.media.MediaScreens.started());
        TabLayout tabs = t.findViewById(R.id.tabLayout);
        for (int i = 0; i < 5; i++) { tabs.getTabAt(i).select(); shot(t, "tab" + i); }
    }
}
