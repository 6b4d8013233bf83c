/*
 * Loads and edits a user's reminder settings for one Tippspiel through XML requests queued on the
 * inherited processor. onCreateView inflates the layout and looks up its widgets, then
 * onViewCreated fills the get-URL template with the tippspiel id, user id and security token and
 * queues a settings request. When that request parses, the switch, email and day choice are filled
 * in and the form is shown. Listeners are then attached, so each later change rebuilds the set-URL
 * from the current widget state and sends it, with a toast only on failure.
 */
package de.valterio.fanclub.fragments.tippspiel;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import at.laola1.lib.parsing.dataprocessing.filetypes.xml.ILaolaXMLParseListener;
import at.laola1.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import de.valterio.fanclub.R;
import de.valterio.fanclub.parser.xml.tippspiel.DfbTippspielFeedbackHandler;
import de.valterio.fanclub.parser.xml.tippspiel.DfbTippspielSettingsHandler;

public class DfbTippspielSettingsFragment extends DfbTippspielBaseFragment {

    /**
     * Inflated settings layout; initLayout reads every widget from it, so it must be set before
     * that call.
     */
    private View view = null;

    private LinearLayout container = null;
    private LinearLayout extraContainer = null;

    private SwitchCompat notificationSwitch = null;

    private RadioGroup days = null;
    private RadioButton day1 = null;
    private RadioButton day2 = null;
    private RadioButton day3 = null;

    private TextView email = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // inflate view
        view = inflater.inflate(R.layout.fragment_tippspiel_settings, root, true);
        // Must run here, before onViewCreated starts parsing, because the parse listener writes
        // into these fields.
        initLayout();

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        doSettingsParsing();
    }

    /**
     * Get all sub elements of the layout.
     */
    private void initLayout() {
        container = view.findViewById(R.id.container);
        extraContainer = view.findViewById(R.id.extra_container);
        // The form stays hidden until the settings have parsed; on a parsing error it is never
        // shown, only a toast.
        container.setVisibility(View.GONE);

        notificationSwitch = view.findViewById(R.id.switch1);

        days = view.findViewById(R.id.radioGroup);
        email = view.findViewById(R.id.email);

        day1 = view.findViewById(R.id.day1);
        day2 = view.findViewById(R.id.day2);
        day3 = view.findViewById(R.id.day3);
    }

    /**
     * Start the parsing of the settings data.
     */
    private void doSettingsParsing() {
        showProgress();

        // prepare url - replace the template values @@TIPPSPIELID@@, @@USERNAME@@ and @@SECURITYTOKEN@@
        String requestUrl = config.getMainUrl() + config.getSettingsGetUrl();
        requestUrl = requestUrl.replace("@@TIPPSPIELID@@", tippspielId);
        requestUrl = requestUrl.replace("@@USERNAME@@", userId);
        // Each replace swaps every occurrence of its placeholder; a placeholder absent from the
        // configured URL leaves the URL unchanged.
        requestUrl = requestUrl.replace("@@SECURITYTOKEN@@", getSToken());

        // add request to parsing queue
        DfbTippspielSettingsHandler settingsHandler = new DfbTippspielSettingsHandler(getActivityContext(), requestUrl);
        processor.addXMLRequest(requestUrl, settingsHandler, createSettingsParsingListener(), 30000);

        // start parsing
        processor.processQueue();
    }

    /**
     * This listener is called when settings parsing is finished or throws an error.
     */
    private ILaolaXMLParseListener createSettingsParsingListener() {
        return new ILaolaXMLParseListener() {
            @Override
            public void onXMLParsingFinished(LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
                DfbTippspielSettingsHandler settingsHandler = (DfbTippspielSettingsHandler) laolaXMLParserEventHandler;

                // init data
                if (settingsHandler.isActive()) {
                    // The extra section with the email and day options is visible only while
                    // notifications are on; the switch listener below keeps this in sync.
                    extraContainer.setVisibility(View.VISIBLE);
                    notificationSwitch.setChecked(true);
                } else {
                    extraContainer.setVisibility(View.GONE);
                    notificationSwitch.setChecked(false);
                }

                email.setText(settingsHandler.getEmail());

                // Any days value other than 2 or 3, e.g. 0 or 5, selects the first option, so a
                // radio button is always checked after loading.
                switch (settingsHandler.getDays()) {
                    case 1:
                        day1.setChecked(true);
                        break;
                    case 2:
                        day2.setChecked(true);
                        break;
                    case 3:
                        day3.setChecked(true);
                        break;
                    default:
                        day1.setChecked(true);
                        break;
                }

                // init listener
                notificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        extraContainer.setVisibility(View.VISIBLE);
                    } else {
                        extraContainer.setVisibility(View.GONE);
                    }

                    saveSettings();
                });

                // Any change of the selected day option sends the whole settings set, including
                // the current switch state and email.
                days.setOnCheckedChangeListener((group, checkedId) -> saveSettings());

                hideProgress();
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onXMLParsingError(Exception e, LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
                hideProgress();
                Toast.makeText(getActivityContext(), getResources().getString(R.string.parsing_error), Toast.LENGTH_LONG).show();
            }
        };
    }

    private void saveSettings() {
        // The server receives the flag as a string: switch on gives "1", off gives "0".
        String active = notificationSwitch.isChecked() ? "1" : "0";

        // Falls back to "1" for the first option and also for no selection, where
        // getCheckedRadioButtonId returns -1.
        String daysChoosen = "1";

        switch (days.getCheckedRadioButtonId()) {
            case R.id.day2:
                daysChoosen = "2";
                break;
            case R.id.day3:
                daysChoosen = "3";
                break;
        }

        String requestUrl = config.getMainUrl() + config.getSettingsSetUrl();
        requestUrl = requestUrl.replace("@@TIPPSPIELID@@", tippspielId);
        requestUrl = requestUrl.replace("@@USERNAME@@", userId);
        // The set URL uses the same three placeholders as the get URL, plus email, active and
        // days.
        requestUrl = requestUrl.replace("@@SECURITYTOKEN@@", getSToken());
        // The email is sent URL-encoded, with the text the field currently shows.
        requestUrl = requestUrl.replace("@@EMAIL@@", Uri.encode(email.getText().toString()));
        requestUrl = requestUrl.replace("@@ACTIVE@@", active);
        requestUrl = requestUrl.replace("@@DAYS@@", daysChoosen);

        // add request to parsing queue
        DfbTippspielFeedbackHandler feedbackHandler = new DfbTippspielFeedbackHandler(getActivityContext(), requestUrl);
        // Only failures are reported; a successful save gives no feedback. Each change queues its
        // own request, so quick toggles send several requests.
        processor.addXMLRequest(requestUrl, feedbackHandler, new ILaolaXMLParseListener() {
            @Override
            public void onXMLParsingFinished(LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
                if (!feedbackHandler.isSuccessful()) {
                    Toast.makeText(getActivityContext(), feedbackHandler.getError(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onXMLParsingError(Exception e, LaolaXMLParserEventHandler laolaXMLParserEventHandler) {
                Toast.makeText(getActivityContext(), getResources().getString(R.string.parsing_error), Toast.LENGTH_LONG).show();
            }
        }, 30000);

        // start parsing
        processor.processQueue();
    }
}
