/*
 * Drives the email-and-password sign-in screen. It inflates the login layout into the base
 * fragment's view group and wires the buttons and the fan-club link. A login tap sends the parsing
 * request of order 0, with the encoded email and password filled into the URL placeholders. The
 * result comes back through parsingFinished, which reads the login object from the DfbUserData
 * singleton; on success it clears stored quiz data, saves the user and passes cookies and control
 * to DfbUserActivity. mIsProgressVisible follows showProgress and hideProgress and blocks a second
 * request while one is running.
 */
package de.valterio.fanclub.fragments.user;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import at.laola1.lib.config.model.LaolaContentParsingRequest;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbUserActivity;
import de.valterio.fanclub.models.user.DfbLogin;
import de.valterio.fanclub.models.user.DfbUser;
import de.valterio.fanclub.providers.DfbUserData;
import de.valterio.fanclub.utils.DfbActivityHelper;
import de.valterio.fanclub.utils.DfbQuizDataStore;
import de.valterio.fanclub.utils.DfbUserHelper;

import java.util.Map;

/**
 * Fragment to log in with email and password.
 */
public class DfbLoginFragment extends DfbUserBaseFragment {

    private EditText mEmailEditText;
    private EditText mPasswordEditText;
    private Button mLoginButton;
    private TextView mErrorText;
    private View mPasswordContainer;
    private View mEmailContainer;
    private View mRegister;
    private View mForgotPassword;
    private View mFanMember;
    /**
     * True between showProgress and hideProgress; while it is set, startLogin sends nothing, so
     * repeated taps cannot start overlapping logins.
     */
    private boolean mIsProgressVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // Attaches the login layout to the group returned by the base class and returns that
        // group, so the base view stays around the form; the lookups below search the inflated
        // result.
        View view = inflater.inflate(R.layout.fragment_login, viewGroup, true);

        mEmailContainer = view.findViewById(R.id.emailContainer);
        mPasswordContainer = view.findViewById(R.id.passwordContainer);
        mEmailEditText = (EditText) view.findViewById(R.id.email);
        mPasswordEditText = (EditText) view.findViewById(R.id.password);
        mLoginButton = (Button) view.findViewById(R.id.login);
        mRegister = view.findViewById(R.id.noDfbAccount);
        mFanMember = view.findViewById(R.id.fan);
        mForgotPassword = view.findViewById(R.id.forgotPassword);
        mErrorText = (TextView) view.findViewById(R.id.errorInfo);
        return viewGroup;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoginButton.setOnClickListener(v -> onLoginButtonClicked());
        mRegister.setOnClickListener(v -> onRegisterButtonClicked());
        mForgotPassword.setOnClickListener(v -> onPasswordButtonClicked());
        // The hint turns transparent while a field has focus and black again when it loses focus,
        // so the hint does not show over the field being edited.
        mEmailEditText.setOnFocusChangeListener((v, hasFocus) -> mEmailEditText
                .setHintTextColor(hasFocus ? Color.TRANSPARENT : Color.BLACK));
        mPasswordEditText.setOnFocusChangeListener((v, hasFocus) -> mPasswordEditText
                .setHintTextColor(hasFocus ? Color.TRANSPARENT : Color.BLACK));
        mFanMember.setOnClickListener(v -> DfbActivityHelper.startFanClubWebView(getActivityContext()));
    }

    private void onLoginButtonClicked() {
        startLogin();
    }

    private void onRegisterButtonClicked() {
        DfbActivityHelper.startUserRegister((Activity)getActivityContext());
    }

    private void onPasswordButtonClicked() {
        DfbActivityHelper.startForgotPassword((Activity)getActivityContext());
    }

    /**
     * The login result is read from the DfbUserData singleton, not from url. url is only
     * passed on so the activity can store its cookies. If no login object is present, only the
     * progress is hidden.
     */
    @Override
    public void parsingFinished(String url, int order) {
        hideProgress();
        DfbLogin dfbLogin = DfbUserData.getInstance().getLogin();
        if (dfbLogin != null) {
            boolean success = dfbLogin.isSuccessful();
            String userHash = dfbLogin.getUserHash();
            DfbUser dfbUser = dfbLogin.getUser();
            // A failed login gives both fields thick red borders and shows the error text; a
            // successful one restores the thin gray borders and hides the text.
            setError(success);
            if (success) {
                // Clears stored quiz scores and jokers first, then saves the user with its hash,
                // before the activity stores cookies for url and is told the login succeeded.
                DfbQuizDataStore.getInstance(getActivityContext()).removeQuizScoresAndJokers(getActivityContext());
                DfbUserHelper.getInstance().saveUser(dfbUser, userHash);
                ((DfbUserActivity)getActivityContext()).saveCookies(url);
                ((DfbUserActivity)getActivityContext()).onLoginSuccessful();
            }
        }
    }

    @Override
    public void parsingError(Exception error, String url, int order) {
        hideProgress();
        // Any request failure is shown the same way as a rejected login: red borders and the error
        // text.
        setError(false);
    }

    private void setError(boolean success) {
        if (!success) {
            mErrorText.setVisibility(View.VISIBLE);
            mEmailContainer.setBackgroundResource(R.drawable.bg_thick_red_border);
            mPasswordContainer.setBackgroundResource(R.drawable.bg_thick_red_border);
        } else {
            mErrorText.setVisibility(View.GONE);
            mEmailContainer.setBackgroundResource(R.drawable.bg_thin_gray_border);
            mPasswordContainer.setBackgroundResource(R.drawable.bg_thin_gray_border);
        }
    }

    private void startLogin() {
        // Ignored while a request is in progress; if the base fragment has no request of order 0,
        // nothing is sent.
        if (!mIsProgressVisible) {
            LaolaContentParsingRequest parsingRequest = getContentParsingRequestByParsingOrder(0);
            if (parsingRequest != null) {
                parseSingleParsingRequest(parsingRequest, getUrlParams());
            }
        }
    }

    @Override
    protected Map<String, String> getUrlParams() {
        Map<String, String> urlParams = super.getUrlParams();
        urlParams.put("###email###", Uri.encode(mEmailEditText.getText().toString()));
        urlParams.put("###pw###", Uri.encode(mPasswordEditText.getText().toString()));
        return urlParams;
    }

    @Override
    public void showProgress() {
        super.showProgress();
        // Both parsingFinished and parsingError call hideProgress first, which clears this flag so
        // the next login can start.
        mIsProgressVisible = true;
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        mIsProgressVisible = false;
    }
}
