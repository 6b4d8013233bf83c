/*
 * Adds browser-style navigation to the session web view. After the parent class builds the view,
 * the back, forward and home buttons in the community layout all route to this fragment's click
 * handler. That handler moves through the web view's history or reloads the main URL. The footer
 * is looked up only so it can be hidden when the view is torn down.
 */
package de.valterio.fanclub.fragments;

import android.os.Bundle;
import android.view.View;

import de.valterio.fanclub.R;

public class DfbCommunityWebViewFragment extends DfbSessionWebViewFragment implements View.OnClickListener {

    private View mFooter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        mFooter = view.findViewById(R.id.footer);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.forward).setOnClickListener(this);
        view.findViewById(R.id.home).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {


            case R.id.back:
                // The canGoBack and canGoForward guards turn a tap with no history in that
                // direction into a no-op.
                if (getWebView().canGoBack()) {
                    getWebView().goBack();
                }
                break;


            case R.id.forward:
                if (getWebView().canGoForward()) {
                    getWebView().goForward();
                }

                break;

            case R.id.home:
                // Home always loads the main URL fresh rather than walking back through the
                // history.
                getWebView().loadUrl(getMainURL());
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_community;
    }

    @Override
    public void onDestroyView() {

        if (mFooter != null) {
            mFooter.setVisibility(View.GONE);
        }

        super.onDestroyView();
    }
}
