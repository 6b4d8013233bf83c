package de.valterio.fanclub.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import de.valterio.fanclub.AppHarness;
import de.valterio.fanclub.R;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the home and media tests share: finding fragments, rows and texts, and the next started screen. */
public final class MediaScreens {

    /** The first fragment of this class in the activity, searched through child fragments. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        AppHarness.waitFor(() -> true);
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The list's item titles (R.id.teaserTitle) in the order shown, once it holds count items. */
    public static List<String> titles(RecyclerView list, int count) {
        if (!AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count)) {
            throw new AssertionError("list shows " + list.getChildCount() + " of " + count + " items");
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) titles.add(((TextView) list.getChildAt(i).findViewById(R.id.teaserTitle)).getText().toString());
        return titles;
    }

    /** Taps the list row showing this title, once the list shows it. */
    public static void tapRow(RecyclerView list, String title) {
        View[] row = new View[1];
        AppHarness.waitFor(() -> {
            for (int i = 0; row[0] == null && i < list.getChildCount(); i++) if (findText(list.getChildAt(i), title) != null) row[0] = list.getChildAt(i);
            return row[0] != null;
        });
        if (row[0] == null) throw new AssertionError("no row " + title);
        row[0].performClick();
    }

    /** The first TextView (shown or not) with exactly this text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits for the app to start an activity and returns its intent (consumed). */
    public static Intent started() {
        AppHarness.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppHarness.nextStartedActivity();
    }

    /** Waits for the next started activity of this class and opens it as Android would. */
    public static <T extends Activity> T openStarted(Class<T> type) {
        Intent intent = started();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) throw new AssertionError("started " + intent);
        return type.cast(AppHarness.open(intent));
    }

    private MediaScreens() {}
}
