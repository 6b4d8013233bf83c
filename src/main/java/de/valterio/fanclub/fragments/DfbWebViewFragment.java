/*
 * Sets up a swipe-to-refresh WebView page. It colors the refresh spinner, allows mixed content on
 * newer Android versions and chooses the user agent from the content page's extras. It also
 * installs a client that makes portal links carry a fixed type query parameter before the base
 * client sees them.
 */
package de.valterio.fanclub.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import at.laola1.lib.config.model.LaolaContentPage;
import at.laola1.lib.fragments.LaolaWebViewSwipeRefreshFragment;
import at.elralix.misc.LaolaConversion;

import de.valterio.fanclub.R;

import java.util.LinkedHashMap;

public class DfbWebViewFragment extends LaolaWebViewSwipeRefreshFragment {

    @Override
    protected boolean replaceAppVersion() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        getSwipeRefreshLayout().setColorSchemeResources(new int[] {
                R.color.dfb_gold
        });

        // Allow passive mixed content (e.g. images) in the WebView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWebView().getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        LaolaContentPage contentPage = getContentPage();
        // Defaults to true, so the fixed user agent is applied unless the content page's
        // "webViewExtras" map holds a "useDfbUserAgent" value that converts to false; a missing
        // page, extras map or key keeps the default.
        boolean useDfbUserAgent = true;
        if (contentPage != null) {
            LinkedHashMap<String, LinkedHashMap<String, String>> extras = contentPage.getExtras();
            if (extras != null) {
                LinkedHashMap<String, String> webViewExtras = extras.get("webViewExtras");

                if (webViewExtras != null) {
                    useDfbUserAgent = LaolaConversion.makeSafeBooleanConversion(
                            webViewExtras.get("useDfbUserAgent"), true);
                }
            }
        }

        if (useDfbUserAgent) {
            getWebView().getSettings().setUserAgentString("X-SSO-MOBILE-316-56-50");
        }

        getWebView().setWebViewClient(new DfbWebViewClient());

        return view;
    }

    /**
     * Returns true after reloading a portal URL that lacks the type parameter, appending it with
     * "&" when the URL already has a query and with "?" otherwise; null, non-portal URLs and
     * portal URLs already containing the parameter return false.
     */
    private static boolean checkTypeParam(WebView view, String url) {
        if (url != null && (url.startsWith("http://portal.example")
                || url.startsWith("https://portal.example"))) {
            if (!url.contains("type=1213")) {
                view.loadUrl(
                        url + (url.contains("?") ? "&type=1213" : "?type=1213"));
                return true;
            }
        }

        return false;
    }

    public class DfbWebViewClient extends LaolaWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Because of the short-circuit, the base client is asked only when no type reload was
            // started.
            return checkTypeParam(view, url) || super.shouldOverrideUrlLoading(view, url);
        }
    }
}
