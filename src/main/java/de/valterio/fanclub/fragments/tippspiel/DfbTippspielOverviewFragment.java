package de.valterio.fanclub.fragments.tippspiel;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import at.laola1.lib.config.model.LaolaContentParsingRequest;

import com.android.volley.VolleyError;

import de.valterio.fanclub.R;
import de.valterio.fanclub.adapters.tippspiel.DfbTippspielOverviewAdapter;
import de.valterio.fanclub.fragments.base.DfbRecyclerViewSwipeRefreshFragment;
import de.valterio.fanclub.listeners.tippspiel.DfbTippspielOverviewCallback;
import de.valterio.fanclub.listeners.user.DfbUserDataDialogListener;
import de.valterio.fanclub.models.tippspiel.DfbTippspielOverview;
import de.valterio.fanclub.models.user.DfbDataUpdate;
import de.valterio.fanclub.models.user.DfbUser;
import de.valterio.fanclub.providers.DfbTippspielData;
import de.valterio.fanclub.providers.DfbUserData;
import de.valterio.fanclub.ui.dialogs.DfbUserDataDialog;
import de.valterio.fanclub.utils.DfbActivityHelper;
import de.valterio.fanclub.utils.DfbUserHelper;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Displays a list of all available TIppspiele.
 */
@SuppressWarnings("CanBeFinal")
public class DfbTippspielOverviewFragment extends DfbRecyclerViewSwipeRefreshFragment implements DfbTippspielOverviewCallback, DfbUserDataDialogListener {

    private Logger LOGGER = Logger.getLogger(DfbTippspielOverviewFragment.class.getName());

    private DfbTippspielOverviewAdapter mAdapter;
    private DfbUserDataDialog mDataDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // enable cookies - will be handled by the loaded web sites itself
        CookieHandler.setDefault(new CookieManager());

        // create adapter
        mAdapter = new DfbTippspielOverviewAdapter(getActivityContext(), getTeaserHeight(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int itemSpacingBottom = getResources().getDimensionPixelSize(R.dimen._5dp);

        // add some spacing at the bottom
        getRecyclerView().setClipToPadding(false);
        // With clipToPadding off, items scroll through the padding, so the space only shows after
        // the last item.
        getRecyclerView().setPadding(0, 0, 0, itemSpacingBottom);

        // set adapter
        setAdapter(mAdapter);

        // load data
        refresh();
    }

    /**
     * reload the data
     */
    @Override
    public void refresh() {
        loadConfig();
    }

    /**
     * load the tippspiel config (parsing order 0)
     */
    private void loadConfig() {
        parseSingleParsingRequest(getContentParsingRequestByParsingOrder(0));
    }

    /**
     * load the tippspiele overview (parsing order 1)
     */
    private void loadOverview() {
        parseSingleParsingRequest(getContentParsingRequestByParsingOrder(1));
    }

    @Override
    public void parsingFinished(String url, int order) {
        // Parsing IDs form a chain: 0 is the config, 1 the overview, 2 the nickname update. The
        // overview is only requested once the config has finished, because refresh() starts order
        // 0 alone.
        if (order == 0) {
            // config is parsed --> load overview
            loadOverview();
        } else if (order == 1) {
            // overview is parsed --> update list
            hideProgress();

            // get tippspiele overview and set the data in the adapter
            LinkedHashMap<String, ArrayList<DfbTippspielOverview>> overview = DfbTippspielData.getInstance().getOverview();
            // The LinkedHashMap keeps its insertion order, so the groups appear in the order the
            // provider filled them.
            mAdapter.setData(overview);
        } else if (order == 2) {
            // user data changed
            DfbDataUpdate update = DfbUserData.getInstance().getDataUpdate();

            // On failure the dialog stays open and shows the error, so the user can enter another
            // nickname.
            if (update.isSuccessful()) {
                hideProgress();

                // update user information
                DfbUserHelper.getInstance().saveUser(update.getUser(), update.getUserHash());
                // url is used as the URI for reading cookies from the default handler that
                // onCreate installed.
                saveCookies(url);
                mDataDialog.dismiss();

                // inform user
                Toast.makeText(getActivityContext(), R.string.ft_username_changed_successful, Toast.LENGTH_LONG).show();
            } else {
                hideProgress();
                mDataDialog.onError(getActivityContext().getString(R.string.ft_username_changed_error));
            }
        }
    }

    /**
     * Device related calculations to get the teaser height for the tippspiele overview items.
     *
     * @return teaser height
     */
    private int getTeaserHeight() {
        // Get device dimensions
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // This spacing is subtracted on both sides of the display width.
        int listViewItemSpacing = getResources().getDimensionPixelSize(R.dimen._10dp);

        // calculate image height (44% of the (margin reduced) display width)
        return Math.round((displayMetrics.widthPixels - (2 * listViewItemSpacing)) * 0.44f);
    }

    @Override
    public void onTippspielClick(DfbTippspielOverview tippspiel) {
        // get user data
        DfbUser user = DfbUserHelper.getInstance().getUser();

        // A null or empty nickname blocks the Tippspiel. The dialog is kept in a field so the
        // parsing callbacks can close it or pass errors to it.
        if (user.getNickname() == null || user.getNickname().isEmpty()) {
            // inform user about the need of a nickname
            String message = "Um das Tippspiel zu nutzen, müssen Sie einen Nicknamen eintragen";
            mDataDialog = new DfbUserDataDialog(getActivityContext(), user, DfbTippspielOverviewFragment.this, message);
            mDataDialog.show();
        } else {
            // start tippspiel
            DfbActivityHelper.startTippspielActivity(getActivityContext(), tippspiel, user, mRootPixel);
        }
    }

    @Override
    public void onDataChangeSave(String nickname) {
        startNicknameUpdateRequest(nickname);
    }

    @Override
    public void onDataChangeCancel() {
        mDataDialog.dismiss();
    }

    /**
     * Prepares the request for an nickname change and starts it.
     *
     * @param newNickname the nickname to set
     */
    private void startNicknameUpdateRequest(String newNickname) {
        // get basic JSON parsing request (parsing order 2)
        LaolaContentParsingRequest request = getContentParsingRequestByParsingOrder(2);
        // If no request with parsing order 2 exists, nothing is sent and the dialog stays open.
        if (request != null) {
            // we need the user cookies for this request
            Map<String, String> headers = new HashMap<>();
            // These are the cookies saved by saveCookies after an earlier successful update.
            headers.put("Cookie", DfbUserHelper.getInstance().getCookies());

            // prepare the request
            request.setRequestBody("application/json", createNicknameUpdateRequestBody(newNickname));
            request.setHeaders(headers);

            // start the parsing request
            parseSingleParsingRequest(request, null);
        }
    }

    /**
     * Creates a JSON object that is attached to the request body.
     */
    private String createNicknameUpdateRequestBody(String newNickname) {
        try {
            // create user object for request body (to update the user's nickname)
            JSONObject body = new JSONObject();

            JSONObject user = new JSONObject();
            // putOpt skips null values, so a null nickname leaves the field out of the body.
            user.putOpt("dfb_fc_nick", newNickname);
            body.putOpt("user", user);

            // add application specific tokens
            body.putOpt("sp_name", "YOUR_SP_NAME");
            body.putOpt("sp_hash", "YOUR_SP_HASH");

            return body.toString();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }

        // If building the JSON fails, the request is still sent, with an empty body.
        return "";
    }

    @Override
    public void parsingError(Exception e, String url, int order) {
        hideProgress();

        // Only nickname update errors reach the dialog; config and overview errors just hide the
        // progress.
        if (order == 2 && e instanceof VolleyError) {
            try {
                // determine the error message
                String errorMessage = "";
                VolleyError error = ((VolleyError) e);
                // If networkResponse is null (e.g. no connection), the exception is caught below
                // and the dialog shows a generic error message.
                String data = new String(error.networkResponse.data);
                JSONObject json = new JSONObject(data);

                // An "errors" array is joined with newlines, e.g. ["a","b"] becomes "a\nb".
                // Otherwise the single "error" string is used, and if that is missing too, a
                // generic error message is shown.
                JSONArray array = json.optJSONArray("errors");
                if (array != null) {
                    for (int i = 0; i < array.length(); ++i) {
                        if (i != 0) {
                            errorMessage += "\n";
                        }

                        errorMessage += array.optString(i);
                    }
                } else {
                    errorMessage = json.getString("error");
                }

                // show the error to the user
                mDataDialog.onError(errorMessage);
            } catch (Exception e2) {
                LOGGER.log(Level.SEVERE, "Exception", e2);
                mDataDialog.onError(getActivityContext().getString(R.string.ft_username_changed_error));
            }
        }
    }

    /**
     * Extracts the cookie data from an URL.
     *
     * @param dataId the url that was loaded
     */
    public void saveCookies(String dataId) {
        try {
            CookieHandler cookieHandler = CookieHandler.getDefault();
            // dataID must be valid URI syntax; otherwise URI.create throws and the cookies are not
            // saved.
            URI uri = URI.create(dataId);
            Map<String, List<String>> headers = cookieHandler.get(uri, new HashMap<String, List<String>>());

            if (headers != null) {
                // save the cookies
                List<String> cookieData = headers.get("Cookie");
                // The cookies are stored under the request host.
                DfbUserHelper.getInstance().saveCookies(uri.getHost(), cookieData);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_tippspiel_overview;
    }

}
