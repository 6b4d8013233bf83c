/*
 * Shows the privacy page in the session web view, with a switch bound to the stored
 * tracking-allowed setting, and limits the page to vertical scrolling. A touch listener moves each
 * later event of a gesture back to the x of its down event, and swallows every event that has more
 * than one pointer.
 */
package de.valterio.fanclub.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.Switch;

import de.valterio.fanclub.R;
import de.valterio.fanclub.utils.DfbSettings;

public class DfbPrivacyWebViewFragment extends DfbSessionWebViewFragment implements CompoundButton.OnCheckedChangeListener {
    private View mFooter = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /** load switch value **/
        ((Switch) view.findViewById(R.id.checkbox)).setChecked(DfbSettings.getTrackingAllowed(getContext()));
        /** register listener **/
        ((Switch) view.findViewById(R.id.checkbox)).setOnCheckedChangeListener(this);


        WebView webView = getWebView();

        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setBuiltInZoomControls(false);

        // keep horizontal position fixed and block multi-touch, so the page can only scroll vertically
        webView.setOnTouchListener(new View.OnTouchListener() {
            // Holds the x of the latest ACTION_DOWN. It stays 0 if a move arrives before any down.
            float m_downX;
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes any event with two or more pointers, so pinch gestures
                // never reach the WebView.
                if (event.getPointerCount() > 1) {
                    return true;
                }

                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        m_downX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Only the x is replaced. Down at x=120, then a move at x=180, reaches the
                        // page as x=120, so there is no horizontal scroll delta.
                        event.setLocation(m_downX, event.getY());
                        break;
                }
                // Returning false lets the WebView handle the changed event as usual.
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        if(mFooter != null) {
            mFooter.setVisibility(View.GONE);
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_privacy;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle writes the new value to settings at once.
        DfbSettings.setTrackingAllowed(getContext(), isChecked);
    }
}
