/*
 * Shared base for the tip-game fragments. onCreate takes the parsed configuration from the
 * DfbTippspielData singleton, the request processor from the application, and the game id,
 * internal user id and display name from the hosting DfbTippspielActivity. onCreateView inflates a
 * base layout and a separate progress-circle view, and onViewCreated appends the circle to that
 * layout. Subclasses call super.onCreateView first, inflate their own content into the returned
 * ViewGroup, and switch the circle with showProgress and hideProgress. onStop calls clearQueue on
 * the processor.
 */
package de.valterio.fanclub.fragments.tippspiel;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import at.laola1.lib.parsing.dataprocessing.LaolaVolleyDataProcessor;

import de.valterio.fanclub.DfbApplication;
import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbTippspielActivity;
import de.valterio.fanclub.models.tippspiel.DfbTippspielConfig;
import de.valterio.fanclub.providers.DfbTippspielData;
import de.valterio.fanclub.utils.DfbTippspielUtils;

public class DfbTippspielBaseFragment extends Fragment {
    protected DfbTippspielConfig config = null;
    protected String tippspielId        = null;
    protected String userId             = null;
    protected String teamImageUrl       = null;

    protected LaolaVolleyDataProcessor processor = null;

    private View progressCircle = null;
    private View baseLayout     = null;

    private String username     = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DfbTippspielData data = DfbTippspielData.getInstance();
        config = data.getConfig();

        processor     = DfbApplication.Companion.get().getConfigurationManager().getProcessor();
        // These casts require the host to be a DfbTippspielActivity; any other host throws
        // ClassCastException here.
        tippspielId   = ((DfbTippspielActivity)getActivityContext()).getTippspielId();
        userId        = ((DfbTippspielActivity)getActivityContext()).getUserId_2(); // not the nice-names in the tippspiel context...
        username      = ((DfbTippspielActivity)getActivityContext()).getUsername(); // the nice-name of the user

        // Without a configuration no feed URL can be built, so the user sees the parsing error and
        // the host activity is finished; teamImageUrl then stays null.
        if (config != null)
            teamImageUrl = config.getImageUrl();
        else {
            Toast.makeText(getActivityContext(), R.string.parsing_error, Toast.LENGTH_LONG).show();
            ((Activity) getActivityContext()).finish();
        }
    }

    protected String getStandingUrl() {
        return ((DfbTippspielActivity)getActivityContext()).getStandingUrl();
    }

    protected String getSToken() {
        // The token is derived from the internal userId, not from the display name.
        return DfbTippspielUtils.getTippspielSecurityToken(userId);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        baseLayout = inflater.inflate(R.layout.fragment_base, container, false);
        // Inflated without attaching; onViewCreated adds it later, so it is appended after any
        // content a subclass inflated into the base layout.
        progressCircle = inflater.inflate(R.layout.progress_circle, container, false);

        ProgressBar mProgress = (ProgressBar) progressCircle.findViewById(R.id.progressCircle);
        // SRC_ATOP keeps the spinner's own shape and only recolours its pixels with the app red.
        mProgress.getIndeterminateDrawable().setColorFilter(ActivityCompat.getColor(getActivityContext(), R.color.coca_cola_red), PorterDuff.Mode.SRC_ATOP);

        return baseLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A non-ViewGroup base layout cannot hold children, so the circle is then never shown.
        if (baseLayout instanceof ViewGroup) {
            if (progressCircle != null)
                ((ViewGroup) baseLayout).addView(progressCircle);
        }
    }

    public void showProgress() {
        // The circle exists only after onCreateView, so calls made earlier do nothing.
        if (progressCircle != null)
            progressCircle.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        if (progressCircle != null)
            progressCircle.setVisibility(View.GONE);
    }

    public Context getActivityContext() {
        return getActivity();
    }

    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    public FragmentManager getSupportedFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }

    public void switchFragment(Fragment fragment) {
        ((DfbTippspielActivity)getActivityContext()).switchFragment(fragment);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, after the framework's own onStop handling, on the processor taken in
        // onCreate.
        processor.clearQueue();
    }
}
