/*
 * Handles the forgotten-password form: a tap posts a JSON body with service fields and the entered
 * email through the parsing request of order 0. A parsed reply in the DfbUserData singleton either
 * carries an errors map, which is shown under the field, or a success flag that hands control to
 * DfbUserActivity. On a Volley failure the raw response body is read as the same reply type, so
 * server field errors are still shown; other failures fall back to the base fragment's error
 * handling. mIsProgressVisible, kept by showProgress and hideProgress, blocks a second request
 * while one is running.
 */
package de.valterio.fanclub.fragments.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import at.laola1.lib.config.model.LaolaContentParsingRequest;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbUserActivity;
import de.valterio.fanclub.models.user.DfbForgotPassword;
import de.valterio.fanclub.providers.DfbUserData;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Fragment to enter registered email if password
 * was forgotten.
 */
public class DfbPasswordFragment extends DfbUserBaseFragment {

    private EditText mEmailEditText;
    private TextView mErrorInfoText;
    private Button mPasswordButton;
    private View mEmailContainer;
    private boolean mIsProgressVisible;


    /**
     * Records exceptions from reading an error response and from building the request body.
     */
    private Logger LOGGER = Logger.getLogger(DfbPasswordFragment.class.getName());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_request_password, viewGroup, true);
        mEmailEditText = (EditText) view.findViewById(R.id.email);
        mEmailContainer = view.findViewById(R.id.emailContainer);
        mErrorInfoText = (TextView) view.findViewById(R.id.errorInfo);
        mPasswordButton = (Button) view.findViewById(R.id.forgotPassword);
        return viewGroup;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPasswordButton.setOnClickListener(v -> onPasswordClicked());
        mEmailEditText.setOnFocusChangeListener((v, hasFocus) -> mEmailEditText
                .setHintTextColor(hasFocus ? Color.TRANSPARENT : Color.BLACK));
    }

    private void onPasswordClicked() {
        // Ignored while a request is in progress; without a request of order 0 nothing is sent.
        // The body is set on the request before parsing starts.
        if (!mIsProgressVisible) {
            LaolaContentParsingRequest parsingRequest = getContentParsingRequestByParsingOrder(0);
            if (parsingRequest != null) {
                parsingRequest.setRequestBody("application/json", createRequestBody());
                parseSingleParsingRequest(parsingRequest);
            }
        }
    }

    @Override
    public void parsingFinished(String url, int order) {
        hideProgress();
        DfbForgotPassword dfbForgotPassword = DfbUserData.getInstance().getPassword();
        if (dfbForgotPassword != null) {
            HashMap<String,List<String>> errors = dfbForgotPassword.getErrors();
            // A present errors map wins over the success flag; isSuccessful decides only when the
            // map is null.
            if (errors != null) {
                handleError(errors);
            } else {
                if (dfbForgotPassword.isSuccessful()) {
                    ((DfbUserActivity)getActivityContext()).onPasswordSuccessful();
                } else {
                    // An unsuccessful reply without errors goes through parsingError with a null
                    // error, which is not a VolleyError and so reaches the base class handling;
                    // the error text is then hidden.
                    parsingError(null, null, 0);
                }
                mErrorInfoText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void parsingError(Exception error, String url, int order) {
        // Only Volley errors carry a network response to read; its body is decoded as a
        // DfbForgotPassword so that the server's field errors can be shown. If any step throws,
        // for example when there is no network response, the exception is logged and the base
        // handling runs instead.
        if (error instanceof VolleyError) {
            try {
                hideProgress();
                VolleyError volleyError = (VolleyError) error;
                String data = new String(volleyError.networkResponse.data);
                DfbForgotPassword dfbForgotPassword = new Gson().fromJson(data, DfbForgotPassword.class);
                HashMap<String,List<String>> errors = dfbForgotPassword.getErrors();
                handleError(errors);
                return;
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception", ex);
            }
        }
        super.parsingError(error, url, order);
    }

    private void handleError (HashMap<String,List<String>> errors) {
        markInputField(true);
        List<String> email = errors.get("email");
        // Each message under the email key gets a leading newline, and the first newline is then
        // dropped: ["is invalid", "is taken"] gives "is invalid\nis taken". Messages under other
        // keys are ignored, and no messages leaves an empty string, which hides the text while the
        // border stays red.
        String errorText = "";
        if (email != null) {
            for (String error : email) {
                errorText += "\n" + error;
            }
        }
        errorText = errorText.replaceFirst("\n", "");
        mErrorInfoText.setText(errorText);
        mErrorInfoText.setVisibility(errorText.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void markInputField(boolean isError) {
        // setBackgroundResource can replace a view's padding with the drawable's own, so the four
        // paddings are read first and set back after the border changes.
        int top = mEmailContainer.getPaddingTop();
        int bottom = mEmailContainer.getPaddingBottom();
        int left = mEmailContainer.getPaddingLeft();
        int right = mEmailContainer.getPaddingRight();
        mEmailContainer.setBackgroundResource(isError ? R.drawable.bg_thick_red_border : R.drawable.bg_thin_black_border);
        mEmailContainer.setPadding(left, top, right, bottom);
    }

    private String createRequestBody() {
        try {
            JSONObject json = new JSONObject();
            // Builds {"sp_name": ..., "sp_hash": ..., "user": {"email": ...}}, with the email sent
            // as typed rather than URL-encoded. If building fails, the error is logged and an
            // empty body is sent.
            json.putOpt("sp_name", "YOUR_SP_NAME");
            json.putOpt("sp_hash", "YOUR_SP_HASH");
            JSONObject userJson = new JSONObject();
            userJson.putOpt("email", mEmailEditText.getText().toString());
            json.putOpt("user", userJson);
            return json.toString();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
            return "";
        }
    }

    @Override
    public void showProgress() {
        super.showProgress();
        // The flag is cleared in hideProgress, which parsingFinished and the Volley branch of
        // parsingError call first.
        mIsProgressVisible = true;
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        mIsProgressVisible = false;
    }
}
