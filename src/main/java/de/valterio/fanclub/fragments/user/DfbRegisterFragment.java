/*
 * Registration screen: it collects the user's name, nickname, email, password twice, salutation
 * and birthday, builds a JSON body from them and sends it with the parsing request of order 0. The
 * click handler only sends if the privacy checkbox is checked and, when a birthday is set, the age
 * is at least 16. Results come back through parsingFinished, which reads the stored register
 * result, and through parsingError, which parses a failed response body. Both paths pass per-field
 * server errors to handleError, which outlines the matching containers and lists the messages.
 * mIsProgressVisible, kept in step by the progress overrides, blocks a second send while one is
 * running.
 */
package de.valterio.fanclub.fragments.user;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import at.laola1.lib.config.model.LaolaContentParsingRequest;
import at.elralix.misc.LaolaDateParser;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.valterio.fanclub.R;
import de.valterio.fanclub.activities.DfbUserActivity;
import de.valterio.fanclub.adapters.user.DfbAddressAdapter;
import de.valterio.fanclub.consts.DfbUserConsts;
import de.valterio.fanclub.models.user.DfbRegister;
import de.valterio.fanclub.models.user.DfbUser;
import de.valterio.fanclub.providers.DfbUserData;
import de.valterio.fanclub.utils.DfbUserHelper;
import de.valterio.fanclub.utils.DfbUserUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONObject;

public class DfbRegisterFragment extends DfbUserBaseFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Logs exceptions caught in parsingError and createRequestBody before their fallbacks run.
     */
    private Logger LOGGER = Logger.getLogger(DfbRegisterFragment.class.getName());
    private EditText mFirstNameEditText;
    private EditText mSurNameEditText;
    private EditText mEmailEditText;
    private EditText mNickNameEditText;
    private EditText mPasswordEditText;
    private EditText mPassword2EditText;
    private Button mRegisterButton;
    private TextView mDateOfBirthText;
    private CheckBox mAgreementCheckBox;
    private CheckBox mAgreementCheckBoxData;
    /**
     * Birthday as yyyy-MM-dd, set only in onDateSet. It stays null until a date is picked, which
     * skips the age check and leaves birthday out of the body, since putOpt ignores null values.
     */
    private String mBirthdayString;
    /**
     * Spinner choice as text: "" for the placeholder, "1" or "2" otherwise. If it is still null,
     * putOpt leaves sex out of the body.
     */
    private String mSexString;
    private TextView mDataAgreement;
    private Spinner mAddressSpinner;
    private DatePickerDialog mDatePickerDialog;
    /**
     * True between showProgress and hideProgress; while it is true, a register click sends
     * nothing.
     */
    private boolean mIsProgressVisible;
    /**
     * Maps error keys from REGISTER_KEYS to the container view that markInputField outlines.
     */
    private HashMap<String, View> mInputFieldContainers;
    private TextView mErrorInfoText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, as DatePickerDialog expects, so the value passes
        // straight through.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog
        mDatePickerDialog = new DatePickerDialog(getActivityContext(), R.style.DfbDatePickerDialogTheme, this, year, month, day);
        // The max date is the current moment, so no future birthday can be picked.
        mDatePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        mDatePickerDialog.setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        // With attachToRoot true, inflate returns fragmentView itself, so the lookups below search
        // the whole base view.
        View rootView = inflater.inflate(R.layout.fragment_register, (ViewGroup) fragmentView, true);

        mAddressSpinner = (Spinner) rootView.findViewById(R.id.address);
        mFirstNameEditText = (EditText) rootView.findViewById(R.id.firstName);
        mSurNameEditText = (EditText) rootView.findViewById(R.id.lastName);
        mEmailEditText = (EditText) rootView.findViewById(R.id.email);
        mNickNameEditText = (EditText) rootView.findViewById(R.id.nickName);
        mPasswordEditText = (EditText) rootView.findViewById(R.id.password);
        mPassword2EditText = (EditText) rootView.findViewById(R.id.password2);
        mDateOfBirthText = (TextView) rootView.findViewById(R.id.dateOfBirth);
        mAgreementCheckBox = (CheckBox) rootView.findViewById(R.id.agreement);
        mAgreementCheckBoxData = (CheckBox) rootView.findViewById(R.id.agreement_data);
        mRegisterButton = (Button) rootView.findViewById(R.id.register);
        mErrorInfoText = (TextView) rootView.findViewById(R.id.errorInfo);
        mDataAgreement = (TextView) rootView.findViewById(R.id.data_agreement);

        // Position 0 is a placeholder prompt; positions 1 and 2 become the sex codes "1" and "2"
        // in onItemSelected.
        List<String> objects = new ArrayList<String>();
        objects.add("Anrede*");
        objects.add("Frau");
        objects.add("Herr");
        DfbAddressAdapter adapter = new DfbAddressAdapter(getActivityContext(), objects);
        mAddressSpinner.setAdapter(adapter);
        mAddressSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSexString = position == 0 ? "" : String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A key with no entry here can still have its messages listed by handleError, but no field
        // is outlined for it.
        mInputFieldContainers = new HashMap<String, View>();
        mInputFieldContainers.put(DfbUserConsts.REGISTER_KEYS.first_name.toString(), rootView.findViewById(R.id.firstNameContainer));
        mInputFieldContainers.put(DfbUserConsts.REGISTER_KEYS.last_name.toString(), rootView.findViewById(R.id.lastNameContainer));
        mInputFieldContainers.put(DfbUserConsts.REGISTER_KEYS.sex.toString(), rootView.findViewById(R.id.addressContainer));
        mInputFieldContainers.put(DfbUserConsts.REGISTER_KEYS.birthday.toString(), rootView.findViewById(R.id.dateOfBirthContainer));
        mInputFieldContainers.put(DfbUserConsts.REGISTER_KEYS.password.toString(), rootView.findViewById(R.id.passwordContainer));
        mInputFieldContainers.put(DfbUserConsts.REGISTER_KEYS.password_confirmation.toString(), rootView.findViewById(R.id.password2Container));
        mInputFieldContainers.put(DfbUserConsts.REGISTER_KEYS.email.toString(), rootView.findViewById(R.id.emailContainer));
        mInputFieldContainers.put(DfbUserConsts.REGISTER_KEYS.dfb_fc_nick.toString(), rootView.findViewById(R.id.nickNameContainer));
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The picker was built in onCreate, so tapping the birthday text only shows it.
        mDateOfBirthText.setOnClickListener(v -> mDatePickerDialog.show());
        mRegisterButton.setOnClickListener(v -> onRegisterButtonClicked());
        mFirstNameEditText.setHint(mFirstNameEditText.getHint() + "*"); // add an * to the hint text, * = mandatory
        mFirstNameEditText.setOnFocusChangeListener((v, hasFocus) -> mFirstNameEditText.setHintTextColor(hasFocus ? Color.TRANSPARENT : Color.BLACK)); // color gets changed depending on focus
        mSurNameEditText.setHint(mSurNameEditText.getHint() + "*"); // add an * to the hint text, * = mandatory
        mSurNameEditText.setOnFocusChangeListener((v, hasFocus) -> mSurNameEditText.setHintTextColor(hasFocus ? Color.TRANSPARENT : Color.BLACK)); // color gets changed depending on focus
        mEmailEditText.setHint(mEmailEditText.getHint() + "*"); // add an * to the hint text, * = mandatory
        mEmailEditText.setOnFocusChangeListener((v, hasFocus) -> mEmailEditText.setHintTextColor(hasFocus ? Color.TRANSPARENT : Color.BLACK)); // color gets changed depending on focus
        mPasswordEditText.setHint(mPasswordEditText.getHint() + "*"); // add an * to the hint text, * = mandatory
        mPasswordEditText.setOnFocusChangeListener((v, hasFocus) -> mPasswordEditText.setHintTextColor(hasFocus ? Color.TRANSPARENT : Color.BLACK)); // color gets changed depending on focus
        mPassword2EditText.setHint(mPassword2EditText.getHint() + "*"); // add an * to the hint text, * = mandatory
        mPassword2EditText.setOnFocusChangeListener((v, hasFocus) -> mPassword2EditText.setHintTextColor(hasFocus ? Color.TRANSPARENT : Color.BLACK)); // color gets changed depending on focus
        // The nickname gets no star, unlike the other text fields.
        mNickNameEditText.setOnFocusChangeListener((v, hasFocus) -> mNickNameEditText.setHintTextColor(hasFocus ? Color.TRANSPARENT : Color.BLACK)); // color gets changed depending on focus
        mDateOfBirthText.setHint(mDateOfBirthText.getHint() + "*"); // add an * to the hint text, * = mandatory

        Spanned result = Html.fromHtml(getResources().getString(R.string.agb_data));
        // Without LinkMovementMethod the links in the HTML text would render but not react to
        // taps.
        mDataAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mDataAgreement.setText(result);
        mDataAgreement.setLinkTextColor(Color.parseColor("#009764"));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker's month is zero-based, hence +1. Month 0 and day 7 give "-01-07" after the
        // year, the form createRequestBody sends and the age check parses.
        mBirthdayString = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", day);
        // The stored string is parsed with the UK locale and reformatted for display as "d. MMMM
        // yyyy" in the device locale.
        String formatedDate = LaolaDateParser.getInstance().parseDate(mBirthdayString, "yyyy-MM-dd", "d. MMMM yyyy", Locale.UK, Locale.getDefault());
        String userBirthdayDisplayText = getActivityContext().getString(R.string.date_of_birth) + " " + formatedDate;
        mDateOfBirthText.setText(userBirthdayDisplayText);
    }

    /**
     * The privacy checkbox is checked first, then the age if a birthday was chosen, then the
     * progress flag. Only after all three pass is the body built and request 0 sent. A missing
     * request does nothing.
     */
    private void onRegisterButtonClicked() {
        if (mAgreementCheckBoxData.isChecked()) {
            if (mBirthdayString != null) {
                DateTime from = DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(mBirthdayString);
                DateTime to = DateTime.now();
                // Only full years count: someone whose 16th birthday is tomorrow gets 15 and sees
                // the under-16 dialog.
                int userAge = new Period(from, to).getYears();
                if (userAge >= 16) {
                    if (!mIsProgressVisible) {
                        LaolaContentParsingRequest contentParsingRequest = getContentParsingRequestByParsingOrder(0);
                        if (contentParsingRequest != null) {
                            contentParsingRequest.setRequestBody("application/json", createRequestBody());
                            parseSingleParsingRequest(contentParsingRequest);
                        }
                    }
                } else {
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(getActivityContext());
                    builder.setMessage(R.string.message_user_under_16);
                    builder.setNeutralButton(R.string.ok, null);
                    AlertDialog dialog = builder.create();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // to remove the title line
                    dialog.show();
                }
            } else {
                // No birthday was picked, so the age check is skipped and the request goes out
                // without a birthday key.
                if (!mIsProgressVisible) {
                    LaolaContentParsingRequest contentParsingRequest = getContentParsingRequestByParsingOrder(0);
                    if (contentParsingRequest != null) {
                        contentParsingRequest.setRequestBody("application/json", createRequestBody());
                        parseSingleParsingRequest(contentParsingRequest);
                    }
                }
            }
        } else {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(getActivityContext());
            builder.setMessage(R.string.message_accept_agb_data);
            builder.setNeutralButton(R.string.ok, null);
            AlertDialog dialog = builder.create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // to remove the title line
            dialog.show();
        }
    }

    @Override
    public void parsingError(Exception error, String sender, int responseCode) {
        // A failed request may still carry a body with field errors. That body is parsed like a
        // success result so the fields can be marked.
        if (error instanceof VolleyError) {
            try {
                hideProgress();
                VolleyError volleyError = (VolleyError) error;
                // networkResponse is null for Volley errors with no response, such as a lost
                // connection. The exception that causes falls to the catch, which shows the
                // generic toast.
                String responseBody = new String(volleyError.networkResponse.data);
                Gson gson = new Gson();
                DfbRegister registerObj = gson.fromJson(responseBody, DfbRegister.class);
                // If getErrors yields null, handleError throws on the null map, and the catch
                // falls back to the toast as well.
                HashMap<String, List<String>> errorList = registerObj.getErrors();
                //show error messages for a field
                handleError(errorList);
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception", ex);
                super.parsingError(error, sender, responseCode);
            }
        } else {
            super.parsingError(error, sender, responseCode);
        }
    }


    @Override
    public void parsingFinished(String url, int order) {
        hideProgress();
        // Hidden first, so that the messages handleError shows below stay visible.
        mErrorInfoText.setVisibility(View.GONE);
        // The result is read from DfbUserData, not from url. url is only passed on
        // for the cookies.
        DfbRegister register = DfbUserData.getInstance().getRegister();
        // A null result leaves the screen as it is, apart from the hidden progress.
        if (register != null) {
            HashMap<String, List<String>> errorList = register.getErrors();
            // Errors win over the registered flag. A result with neither goes to parsingError with
            // a null error, which is not a VolleyError, so it ends in the base class toast.
            if (errorList != null) {
                //show error messages for a field
                handleError(errorList);
            } else if (register.isUserRegistered()) {
                // The casts that follow require the host to be a DfbUserActivity and throw
                // ClassCastException otherwise.
                String userHash = register.getUserHash();
                DfbUser user = DfbUserUtils.createUserObj(userHash);
                DfbUserHelper.getInstance().saveUser(user, userHash);
                ((DfbUserActivity) getActivityContext()).saveCookies(url);
                ((DfbUserActivity) getActivityContext()).onRegisterSuccessful();
            } else {
                //handle unexpected response
                parsingError(null, null, 0);
            }
        }
    }

    /**
     * Messages are ordered by the key array, not by the map. With email → [a] and password → [b,
     * c], if email comes first, the text becomes "a\nb\nc". Keys outside the array are neither
     * marked nor listed.
     */
    private void handleError(HashMap<String, List<String>> errorList) {
        String[] keysArray = DfbUserConsts.REGISTER_KEYS.keys();
        String errorMessage = "";
        for (String key : keysArray) {
            // Every key is marked, so fields without an error in this response go back to the thin
            // black border.
            markInputField(key, errorList.containsKey(key)); // draw red or black border for the field
            List<String> errorListOfKey = errorList.get(key);
            if (errorListOfKey != null) {
                for (String error : errorListOfKey) {
                    errorMessage += "\n" + error;
                }
            }
        }

        // Each message was prefixed with a newline, so only the leading one is dropped. An empty
        // string stays empty.
        errorMessage = errorMessage.replaceFirst("\n", "");
        mErrorInfoText.setText(errorMessage);
        // If no key had messages, the text stays hidden.
        mErrorInfoText.setVisibility(errorMessage.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void markInputField(String inputField, boolean isError) {
        if (mInputFieldContainers.containsKey(inputField)) {
            View fieldContainer = mInputFieldContainers.get(inputField);
            if (fieldContainer != null) {
                // The padding is saved because setBackgroundResource replaces it with the
                // drawable's own padding, which would shift the field.
                int paddingTop = fieldContainer.getPaddingTop();
                int paddingBottom = fieldContainer.getPaddingBottom();
                int paddingLeft = fieldContainer.getPaddingLeft();
                int paddingRight = fieldContainer.getPaddingRight();
                fieldContainer.setBackgroundResource(isError ? R.drawable.bg_thick_red_border : R.drawable.bg_thin_black_border);
                fieldContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }

    /**
     * All fields go in as typed, with no checks here. Validation is left to the server, whose
     * errors come back through handleError.
     */
    private String createRequestBody() {
        String bodyString;
        try {
            JSONObject requestBodyObject = new JSONObject();
            // These sp_name and sp_hash values are the same ones getUrlParams supplies for URL
            // tokens.
            requestBodyObject.putOpt("sp_name", "fanclub_mobile_app_android");
            requestBodyObject.putOpt("sp_hash", "YOUR_SP_HASH");
            JSONObject userObj = new JSONObject();
            userObj.putOpt("first_name", mFirstNameEditText.getText().toString());
            userObj.putOpt("last_name", mSurNameEditText.getText().toString());
            userObj.putOpt("dfb_fc_nick", mNickNameEditText.getText().toString());
            userObj.putOpt("email", mEmailEditText.getText().toString());
            userObj.putOpt("password", mPasswordEditText.getText().toString());
            userObj.putOpt("password_confirmation", mPassword2EditText.getText().toString());
            userObj.putOpt("birthday", mBirthdayString);
            userObj.putOpt("sex", mSexString);
            // Each checkbox is sent as 1 or 0. The privacy value is always 1 when sent, because
            // onRegisterButtonClicked requires it.
            int mevStatus = mAgreementCheckBox.isChecked() ? 1 : 0;
            userObj.putOpt("mev_checkbox", mevStatus);
            int dataStatus = mAgreementCheckBoxData.isChecked() ? 1 : 0;
            userObj.putOpt("privacy_consent", dataStatus);
            requestBodyObject.putOpt("user", userObj);
            bodyString = requestBodyObject.toString();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
            // If JSON building fails, an empty body is sent instead of none.
            bodyString = "";
        }
        return bodyString;
    }

    @Override
    public void showProgress() {
        super.showProgress();
        // The flag is set after super, so it turns true once the inherited progress is shown.
        mIsProgressVisible = true;
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        mIsProgressVisible = false;
    }
}
