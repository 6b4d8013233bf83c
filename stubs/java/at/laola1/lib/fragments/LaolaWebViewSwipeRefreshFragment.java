// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.LinkedHashMap;

/** A WebView in a SwipeRefreshLayout (or the first of each in getLayout()); loads getMainURL() when the view is created. */
public class LaolaWebViewSwipeRefreshFragment extends LaolaBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private WebView mWebView;

    /** 0: no layout of the app's own. */
    protected int getLayout() { return 0; }

    /** true: ###appVersion### in the main URL becomes the app's version name. */
    protected boolean replaceAppVersion() { return false; }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        if (getLayout() != 0) {
            root = inflater.inflate(getLayout(), container, false);
            mSwipeRefreshLayout = find(root, SwipeRefreshLayout.class);
            mWebView = find(root, WebView.class);
        } else {
            mSwipeRefreshLayout = new SwipeRefreshLayout(inflater.getContext());
            mWebView = new WebView(inflater.getContext());
            mSwipeRefreshLayout.addView(mWebView);
            root = mSwipeRefreshLayout;
        }
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new LaolaWebViewClient());
        return root;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getMainURL() != null) loadRequest(getMainURL());
    }

    public WebView getWebView() { return mWebView; }

    public SwipeRefreshLayout getSwipeRefreshLayout() { return mSwipeRefreshLayout; }

    public void loadRequest(String url) { mWebView.loadUrl(url); }

    /** The argument "url", else the page's extras webViewExtras.url. */
    public String getMainURL() {
        String url = getArguments() != null ? getArguments().getString("url") : null;
        LinkedHashMap<String, String> webViewExtras = getContentPage() != null ? getContentPage().getExtras().get("webViewExtras") : null;
        if (url == null && webViewExtras != null) url = webViewExtras.get("url");
        if (url != null && replaceAppVersion()) {
            try {
                url = url.replace("###appVersion###", requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return url;
    }

    @Override
    public void onRefresh() { mWebView.reload(); }

    @Override
    public void showProgress() { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(true); }

    @Override
    public void hideProgress() { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }

    /** Web links load in the view; other schemes (mailto:, tel: ...) go to the system. */
    public class LaolaWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http://") || url.startsWith("https://")) return false;
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException ignored) {
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) { showProgress(); }

        @Override
        public void onPageFinished(WebView view, String url) { hideProgress(); }
    }
}
