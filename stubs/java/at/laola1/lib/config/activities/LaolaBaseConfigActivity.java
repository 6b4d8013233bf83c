// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.config.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import at.laola1.lib.config.model.LaolaContentPage;
import at.laola1.lib.config.provider.LaolaSystemConfigData;
import at.laola1.lib.config.utils.LaolaConfigParsingHelper;
import at.laola1.lib.config.utils.LaolaFragmentBuilder;
import at.laola1.lib.fragments.LaolaBaseFragment;

import de.valterio.fanclub.R;

/** Content view from getLayoutResource() with R.id.toolbar as support action bar; content fragments go into R.id.contentContainer (else R.id.fragmentContainer). */
public abstract class LaolaBaseConfigActivity extends AppCompatActivity {
    protected LaolaBaseFragment mainFragment;

    protected abstract int getLayoutResource();

    /** Reloads the config when the activity starts without one (process restarted); null: no reload. */
    protected LaolaConfigParsingHelper getParsingHelper() { return null; }

    public Toolbar getToolbar() { return findViewById(R.id.toolbar); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        if (getToolbar() != null) setSupportActionBar(getToolbar());
        LaolaConfigParsingHelper helper = getParsingHelper();
        if (!LaolaSystemConfigData.getInstance().isLoaded() && helper != null) helper.parseConfig(this::recreate);
    }

    public LaolaContentPage loadContentPageByContentKey(String contentKey) {
        return LaolaSystemConfigData.getInstance().getContentPageByContentKey(contentKey);
    }

    public LaolaBaseFragment buildFragmentFromContentPage(LaolaContentPage page) {
        return LaolaFragmentBuilder.buildFragment(this, page, page != null ? page.getContentKey() : null);
    }

    public void loadContentFragment(LaolaBaseFragment fragment) {
        if (fragment == null) return;
        mainFragment = fragment;
        int container = findViewById(R.id.contentContainer) != null ? R.id.contentContainer : R.id.fragmentContainer;
        getSupportFragmentManager().beginTransaction().replace(container, fragment).commitAllowingStateLoss();
    }
}
