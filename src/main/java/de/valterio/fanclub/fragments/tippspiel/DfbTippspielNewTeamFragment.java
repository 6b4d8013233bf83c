/*
 * Form to join or found a tip-game team. It has team-name and password fields, join and found
 * buttons, a help button that opens the configured help URL in a web-view fragment, and an info
 * button that shows a dialog about the team password. Join and found both run joinTeam, which
 * differs only in the config URL it appends. joinTeam fills the placeholders and sends one XML
 * request. On success it asks the activity to check for the team, and the activity handles the
 * navigation; on failure it shows the error text from the handler.
 */
package de.valterio.fanclub.fragments.tippspiel;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import at.laola1.lib.parsing.dataprocessing.LaolaVolleyDataProcessor;
import at.laola1.lib.parsing.dataprocessing.filetypes.xml.ILaolaXMLParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import de.valterio.fanclub.DfbApplication;
import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbTippspielActivity;
import de.valterio.fanclub.parser.xml.tippspiel.DfbTippspielFeedbackHandler;
import de.valterio.fanclub.utils.DfbTippspielUtils;

public class DfbTippspielNewTeamFragment extends DfbTippspielBaseFragment {
    private EditText teamname = null;
    private EditText password = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup baseLayout = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);

        View layout = inflater.inflate(R.layout.fragment_tippspiel_new_team, baseLayout, true);
        initLayout(layout);

        return baseLayout;
    }

    private void initLayout(View layout) {
        teamname = (EditText)layout.findViewById(R.id.team);
        password = (EditText)layout.findViewById(R.id.password);

        Button join = (Button)layout.findViewById(R.id.join);
        Button found = (Button)layout.findViewById(R.id.found);
        Button help = (Button)layout.findViewById(R.id.help);
        ImageButton info = (ImageButton)layout.findViewById(R.id.extra);

        // The flag picks the found URL when true and the join URL when false; everything else is
        // shared.
        join.setOnClickListener((view -> joinTeam (false)));
        found.setOnClickListener((view -> joinTeam(true)));

        help.setOnClickListener(view -> {
            DfbTippspielWebViewFragment fragment = new DfbTippspielWebViewFragment();

            Bundle bundle = new Bundle();
            // The help page goes to the web-view fragment as the "url" argument, and the activity
            // performs the switch.
            bundle.putString("url", config.getHelpUrl());
            fragment.setArguments(bundle);

            ((DfbTippspielActivity) getActivityContext()).switchFragment(fragment);
        });

        info.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
            builder.setMessage(getResources().getString(R.string.tippspiel_team_pw_info));
            // The only button is the negative one, which just dismisses the dialog.
            builder.setNegativeButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());

            builder.create();
            builder.show();
        });
    }

    private void joinTeam(boolean found) {
        showProgress();

        String url = config.getMainUrl();

        if (found)
            url += config.getTeamFoundUrl();
        else
            url += config.getTeamJoinUrl();

        // Game id, user id and token go in unencoded; only the two user-typed fields below are
        // encoded.
        url = url.replace("@@TIPPSPIELID@@", tippspielId);
        url = url.replace("@@USERNAME@@", userId);
        url = url.replace("@@SECURITYTOKEN@@", getSToken());
        // Password and team name are percent-encoded, so "FC Nord" becomes "FC%20Nord" and
        // URL-reserved characters are escaped.
        url = url.replace("@@PASSWORD@@", Uri.encode(password.getText().toString()));
        url = url.replace("@@TEAMNAME@@", Uri.encode(teamname.getText().toString()));

        // This local processor shadows the inherited field but comes from the same application
        // accessor.
        LaolaVolleyDataProcessor processor = DfbApplication.Companion.get().getConfigurationManager().getProcessor();
        DfbTippspielFeedbackHandler handler = new DfbTippspielFeedbackHandler(getActivityContext(), url);
        processor.addXMLRequest(url, handler, new ILaolaXMLParseListener() {
            @Override
            public void onXMLParsingFinished(LaolaXMLParserEventHandler handler) {
                boolean isSuccessful = ((DfbTippspielFeedbackHandler)handler).isSuccessful();
                String error = ((DfbTippspielFeedbackHandler)handler).getError();

                // Both fields are asked to close the keyboard before the result appears, so the
                // error toast or the next screen is not covered.
                DfbTippspielUtils.closeKeyboard(getActivityContext(), teamname);
                DfbTippspielUtils.closeKeyboard(getActivityContext(), password);

                hideProgress();

                // On failure the user stays on the form with the entered values and sees the error
                // message from the server.
                if (!isSuccessful) {
                    Toast.makeText(getActivityContext(), error, Toast.LENGTH_LONG).show();
                }
                else {
                    //go to Team Administration
                    openTeamFragment();
                }
            }

            @Override
            public void onXMLParsingError(Exception e, LaolaXMLParserEventHandler handler) {
                hideProgress();
                Toast.makeText(getActivityContext(), getResources().getString(R.string.parsing_error), Toast.LENGTH_LONG).show();
            }
        }, 30000);
        // Without this call the queued request is never sent and the progress circle keeps
        // spinning.
        processor.processQueue();
    }

    /**
     * Navigation after success goes through checkIfTeamExists(true), the same call the menu uses
     * for its team entry.
     */
    private void openTeamFragment() {
        // all handled in the Activity.
        ((DfbTippspielActivity)getActivityContext()).checkIfTeamExists(true);
    }
}
