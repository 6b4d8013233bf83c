/*
 * Web view fragment that carries the user's session cookies into page loads. onCreateView installs
 * a client that syncs cookies, creates the CookieSyncManager instance and turns cookies on.
 * loadRequest sets the helper's cookies for its domain and syncs them before it delegates.
 * getMainURL adds a "poiid" query parameter when the fragment arguments carry one. reload goes
 * through the same path.
 */
package de.valterio.fanclub.fragments;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import de.valterio.fanclub.utils.DfbUserHelper;

public class DfbSessionWebViewFragment extends DfbWebViewFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getWebView().setWebViewClient(new DfbSessionWebViewClient());

        // The instance must exist before syncCookies calls CookieSyncManager.getInstance on
        // devices older than Lollipop; getInstance throws if createInstance has not run.
        CookieSyncManager.createInstance(getActivityContext());

        /** set cookies **/
        CookieManager cookieManager = CookieManager.getInstance();
        // On API 21 and later, third-party cookies are allowed for this WebView. Older devices
        // only get the global accept flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(getWebView(), true);
        }
        else{
            cookieManager.setAcceptCookie(true);
        }

        return view;
    }

    @Override
    public void loadRequest(String url) {
        /** set cookies **/
        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie is set and synced before super.loadRequest, so the first request of the page
        // already carries it.
        cookieManager.setCookie(DfbUserHelper.getInstance().getCookiesDomain(), (DfbUserHelper.getInstance().getCookies()));
        syncCookies();
        super.loadRequest(url);
    }

    /**
     * The fan tracker's deep link hands its POI on as the argument "poiId"; the page gets it as "poiid".
     */
    @Override
    public String getMainURL() {
        String url = super.getMainURL();
        String poiId = getArguments() != null ? getArguments().getString("poiId") : null;
        // If either the URL or the argument is missing, the URL comes back unchanged. A main URL
        // ending in "?a=1" with poiId "42" becomes "...?a=1&poiid=42".
        return url == null || poiId == null ? url : Uri.parse(url).buildUpon().appendQueryParameter("poiid", poiId).toString();
    }

    public void reload(){
        loadRequest(getMainURL());
    }

    private void syncCookies(){
        // Flushes the CookieManager on API 21 and later, and uses the legacy sync manager below
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        }
        else{
            CookieSyncManager.getInstance().sync();
        }
    }

    public class DfbSessionWebViewClient extends DfbWebViewFragment.DfbWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Syncs before delegating, so cookies the page set while loading are kept.
            syncCookies();
            super.onPageFinished(view, url);
        }
    }
}
