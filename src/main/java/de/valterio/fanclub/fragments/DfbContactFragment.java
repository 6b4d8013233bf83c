/*
 * Lets the user write a feedback message and hand it to an email app. onCreate assembles a device
 * and app info block and reads the recipient address from the system config. onCreateView inflates
 * the form into the base view. The send button then either opens a chooser with an ACTION_SEND
 * email intent or shows an alert when the text is blank.
 */
package de.valterio.fanclub.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import at.laola1.lib.config.provider.LaolaSystemConfigData;
import at.elralix.misc.LaolaUtils;

import de.valterio.fanclub.R;
import de.valterio.fanclub.fragments.base.DfbBaseFragment;

public class DfbContactFragment extends DfbBaseFragment {

    private Button mSendButton;
    private EditText mEditText;

    private String mDeviceInfos;
    private String mEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        String version = LaolaUtils.getVersionName(getActivityContext());
        int code = LaolaUtils.getVersionCode(getActivityContext());

        // Three leading newlines leave a gap after the user's text, so the mail body reads as the
        // message, a blank block, then the Device, Android Version and APP Version lines, e.g.
        // "APP Version: 1.2 (VersionCode: 12)".
        mDeviceInfos = "\n\n\n";
        mDeviceInfos += "\nDevice: " + Build.MODEL;
        mDeviceInfos += "\nAndroid Version: " + Build.VERSION.RELEASE;
        mDeviceInfos += "\nAPP Version: " + version + " (VersionCode: " + code + ")";

        mEmail = LaolaSystemConfigData.getInstance().getMiscValueByKey("kontaktEmail");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // With attachToRoot true, inflate returns the base fragment's parent view and not the form
        // root; the findViewById calls still work because they search that whole tree.
        view = inflater.inflate(R.layout.fragment_contact, (ViewGroup) view, true);
        mEditText = view.findViewById(R.id.edit);
        mSendButton = view.findViewById(R.id.send);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        mSendButton.setOnClickListener(v -> {

            // Text is trimmed before the length check, so input made only of spaces shows the
            // alert instead of sending.
            if(mEditText.getText().toString().trim().length() > 0) {
                createShareIntent();
            }else{
                showAlertDialog();
            }
        });
    }

    private void createShareIntent() {

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{mEmail});
        i.putExtra(Intent.EXTRA_SUBJECT, getActivityContext().getString(R.string.contact_subject));
        // The user's text comes first and the device info is appended after it in the same body.
        i.putExtra(Intent.EXTRA_TEXT, mEditText.getText() + mDeviceInfos);
        startActivity(Intent.createChooser(i, "Senden via..."));
    }

    private void showAlertDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());

        builder.setTitle(R.string.contact_no_text_title);
        builder.setMessage(R.string.contact_no_text_message);
        builder.setNeutralButton("OK", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Nothing parsed feeds this screen, so the callback has no work to do.
     */
    @Override
    public void parsingFinished(String dataKey, int pid) {}
}
