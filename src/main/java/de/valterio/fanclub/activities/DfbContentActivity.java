/*
 * Shows one page from the app config. It reads "contentKey" from the intent extras, loads that
 * page and builds its fragment, then places the fragment in fragmentContainer. The toolbar title
 * comes from the page's title key. The layout depends on the "useCoordinatedContentActivity"
 * extra, and the up button closes the activity.
 */
package de.valterio.fanclub.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import at.laola1.lib.config.model.LaolaContentPage;
import at.laola1.lib.config.utils.LaolaConfigParsingHelper;
import at.laola1.lib.fragments.LaolaBaseFragment;

import de.valterio.fanclub.R;
import de.valterio.fanclub.utils.DfbConfigParsingHelper;

/**
 * content activity where you can show a single page (fragment) from the config
 */
public class DfbContentActivity extends DfbBaseActivity {

    protected LaolaBaseFragment rootFragment = null;
    protected TextView mToolbarTitle;
    protected String mRootPixel;

    @Override
    public void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);

        if (getIntent().getExtras() != null) {
            // Defaults to "" when the extra is missing, but stays null when the intent has no
            // extras at all.
            mRootPixel = getIntent().getExtras().getString("rootPixel", "");
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Can be null if the layout has no such view; the title setters check for that.
        mToolbarTitle = (TextView) findViewById(R.id.toolbarTitle);

        buildContent(getIntent().getExtras());
    }

    public void buildContent(final Bundle aArgumentBundle) {
        // If the extras, the key or the page is missing, the method does nothing and the container
        // stays empty.
        if (aArgumentBundle != null) {
            String aContentKey = aArgumentBundle.getString("contentKey");

            if (aContentKey != null) {
                LaolaContentPage aContentPage = loadContentPageByContentKey(aContentKey);

                if (aContentPage != null) {
                    // build UI for this content page and pass it to parent class
                    rootFragment = buildFragmentFromContentPage(aContentPage);

                    if (rootFragment != null) {

                        // add arguments if necessary
                        rootFragment.setArguments(aArgumentBundle);

                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.fragmentContainer, rootFragment);
                        ft.commit();
                    }

                    // The title is set even when no fragment could be built for the page.
                    setToolbarTitleFromTitleKey(aContentPage.getContentTitle());
                }
            }
        }
    }

    @Override
    protected LaolaConfigParsingHelper getParsingHelper() {
        return DfbConfigParsingHelper.getInstance();
    }

    @Override
    protected int getLayoutResource() {
        // With no extras or no flag this is false, so R.layout.activity_content is used.
        boolean useCoordinatorLayout = (getIntent().getExtras() != null &&
                (getIntent().getExtras().getBoolean("useCoordinatedContentActivity", false)));

        return useCoordinatorLayout ? R.layout.activity_content_coordinated_layout : R.layout.activity_content;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // This method is called when the up button is pressed. Just close the activity.

        finish();
        return super.onSupportNavigateUp();
    }

    public void setToolbarTitle(String aTitle){
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(aTitle);
        }
    }

    /**
     * Limits the title to two lines and ends longer text with an ellipsis.
     */
    public void setTitleFixForThreeLines() {
        if (mToolbarTitle != null) {
            mToolbarTitle.setMaxLines(2);
            mToolbarTitle.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void setToolbarTitleFromTitleKey(String aTitleKey){
        // getIdentifier returns 0 when no string resource has this name; then the key itself is
        // shown as the title text.
        int aTitleRessourceId = getResources().getIdentifier(aTitleKey, "string", getPackageName());
        setToolbarTitle((aTitleRessourceId != 0) ? getString(aTitleRessourceId) : aTitleKey);
    }
}
