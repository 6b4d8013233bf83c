/*
 * Shows the web page named by the "url" argument in a WebView with JavaScript enabled. The URL is
 * read in onCreate, the WebView is set up in onCreateView, and loading starts in onViewCreated.
 * The custom client shows the progress indicator when each page starts and hides it when it
 * finishes.
 */
package de.valterio.fanclub.fragments.tippspiel;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;

import de.valterio.fanclub.R;
import de.valterio.fanclub.fragments.base.DfbBaseFragment;

public class DfbTippspielWebViewFragment extends DfbBaseFragment {
    public String mainUrl = null;
    private WebView webView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainUrl = getUrlformExtras();
    }

    /**
     * Requires arguments to be set. Returns the "url" string, or an empty string when that key is
     * absent.
     */
    public String getUrlformExtras() {
        Bundle bundle = getArguments();
        String extraData = "";
        if (bundle.containsKey("url")) {
            extraData = bundle.getString("url");
        }
        return extraData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // Web content is attached to the base root view, which is returned so the base layout
        // stays around the page.
        View view = inflater.inflate(R.layout.fragment_webview, rootView, true);
        this.webView = view.findViewById(R.id.webview);
        webView.setBackgroundColor(Color.WHITE);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.webView.setWebViewClient(new DFBWebViewClient());
        // The client is set before loadUrl, so the progress callbacks also fire for the first
        // page.
        if (mainUrl != null) {
            webView.loadUrl(mainUrl);
        }
    }

    private class DFBWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgress();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress();
        }
    }

    @Override
    protected int getProgressCircleColor() {
        // Supplies the progress circle colour from a colour resource.
        return ActivityCompat.getColor(getActivityContext(),R.color.coca_cola_red);
    }

    @Override
    public void parsingFinished(String result, int requestId) {

    }
}
