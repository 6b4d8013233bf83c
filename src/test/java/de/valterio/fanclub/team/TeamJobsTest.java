package de.valterio.fanclub.team;

import static de.valterio.fanclub.AppHarness.clickMenuItem;
import static de.valterio.fanclub.AppHarness.nextStartedActivity;
import static de.valterio.fanclub.AppHarness.shownContent;
import static de.valterio.fanclub.AppHarness.start;
import static de.valterio.fanclub.AppHarness.toolbarTitle;
import static de.valterio.fanclub.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import de.valterio.fanclub.AppHarness;
import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** J24-J31: team drawer, squad, player pages, competition, season plan, general info, match details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TeamJobsTest {
    static int n;

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    static List<String> texts(View view) {
        return texts(view, new ArrayList<>());
    }

    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equalsIgnoreCase(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the nearest clickable view around the shown text. */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        while (!v.hasOnClickListeners() && !v.isClickable()) v = (View) v.getParent();
        v.performClick();
        waitFor(() -> true);
    }

    /** The main screen showing the squad of the team menu key. */
    static DfbMainActivity team(String key) {
        DfbMainActivity main = start();
        clickMenuItem(main, key);
        assertTrue(waitFor(() -> "squad".equals(shownContent(main)) && texts(main.findViewById(R.id.contentContainer)).size() > 4));
        return main;
    }

    static View teamDrawer(DfbMainActivity main) {
        shadowOf(main).clickMenuItem(R.id.team);
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        waitFor(() -> drawer.isDrawerOpen(GravityCompat.END) && !texts(main.findViewById(R.id.rightDrawer)).isEmpty());
        return main.findViewById(R.id.rightDrawer);
    }

    static Activity follow() {
        Intent next = nextStartedActivity();
        System.out.println("NEXT " + next + " " + (next != null ? next.getExtras() : null));
        Activity a = AppHarness.open(next);
        n = 0; AppHarness.waitFor(() -> { long t = System.currentTimeMillis(); while (System.currentTimeMillis() - t < 0); return TeamJobsTest.n++ > 60; });
        return a;
    }

    static Fragment content(DfbMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    @Test
    public void explore() {
        DfbMainActivity main = team("teamM");
        System.out.println("TOOLBAR " + toolbarTitle(main));
        View drawer = teamDrawer(main);
        System.out.println("DRAWER " + texts(drawer));
        tap(drawer, "Weitere Spiele");
        n = 0; AppHarness.waitFor(() -> { long t = System.currentTimeMillis(); while (System.currentTimeMillis() - t < 0); return TeamJobsTest.n++ > 60; });
        System.out.println("DRAWER2 " + texts(drawer));
        tap(drawer, "Nations League");
        n = 0; AppHarness.waitFor(() -> { long t = System.currentTimeMillis(); while (System.currentTimeMillis() - t < 0); return TeamJobsTest.n++ > 60; });
        System.out.println("NL " + content(main) + " " + toolbarTitle(main) + texts(main.findViewById(R.id.contentContainer)));
        tap(teamDrawer(main), "EM-Qualifikation");
        n = 0; AppHarness.waitFor(() -> { long t = System.currentTimeMillis(); while (System.currentTimeMillis() - t < 0); return TeamJobsTest.n++ > 60; });
        System.out.println("EMQ " + content(main) + " " + toolbarTitle(main) + texts(main.findViewById(R.id.contentContainer)));
        tap(main.findViewById(R.id.contentContainer), "1:3");
        Activity md = follow();
        System.out.println("MATCH " + md + " " + texts(md.getWindow().getDecorView()));
        tap(md.getWindow().getDecorView(), "Aufstellung");
        n = 0; AppHarness.waitFor(() -> n++ > 60);
        System.out.println("MATCH LU " + texts(md.getWindow().getDecorView()));
        tap(md.getWindow().getDecorView(), "Ereignisse");
        n = 0; AppHarness.waitFor(() -> { long t = System.currentTimeMillis(); while (System.currentTimeMillis() - t < 0); return TeamJobsTest.n++ > 60; });
        System.out.println("MATCH EV " + texts(md.getWindow().getDecorView()));
    }

    @Test
    public void explorePlayer() {
        DfbMainActivity main = team("teamM");
        tap(main.findViewById(R.id.contentContainer), "Brenner");
        Activity p = follow();
        System.out.println("PLAYER " + p + " " + texts(p.getWindow().getDecorView()));
        tap(p.getWindow().getDecorView(), "Bilder");
        n = 0; AppHarness.waitFor(() -> { long t = System.currentTimeMillis(); while (System.currentTimeMillis() - t < 0); return TeamJobsTest.n++ > 60; });
        System.out.println("PLAYER IMG " + texts(p.getWindow().getDecorView()));
        androidx.recyclerview.widget.RecyclerView rv = null;
        for (View v : p.getWindow().getDecorView().getTouchables()) System.out.println("TOUCH " + v);

    }

    @Test
    public void exploreOther() {
        DfbMainActivity main = team("teamM");
        tap(teamDrawer(main), "Spielplan");
        n = 0; AppHarness.waitFor(() -> { long t = System.currentTimeMillis(); while (System.currentTimeMillis() - t < 0); return TeamJobsTest.n++ > 60; });
        System.out.println("SP " + content(main) + " " + toolbarTitle(main) + texts(main.findViewById(R.id.contentContainer)));
        tap(teamDrawer(main), "Mannschaft");
        n = 0; AppHarness.waitFor(() -> { long t = System.currentTimeMillis(); while (System.currentTimeMillis() - t < 0); return TeamJobsTest.n++ > 60; });
        System.out.println("GEN " + content(main) + " " + toolbarTitle(main) + texts(main.findViewById(R.id.contentContainer)));
        clickMenuItem(main, "teamF");
        n = 0; AppHarness.waitFor(() -> { long t = System.currentTimeMillis(); while (System.currentTimeMillis() - t < 0); return TeamJobsTest.n++ > 60; });
        System.out.println("F " + toolbarTitle(main) + texts(main.findViewById(R.id.contentContainer)) + texts(teamDrawer(main)));
        clickMenuItem(main, "teamM21");
        n = 0; AppHarness.waitFor(() -> { long t = System.currentTimeMillis(); while (System.currentTimeMillis() - t < 0); return TeamJobsTest.n++ > 60; });
        System.out.println("M21 " + toolbarTitle(main) + texts(main.findViewById(R.id.contentContainer)) + texts(teamDrawer(main)));
    }
}
