/*
 * Base for the user fragments: it supplies sp name and hash values for URL tokens, ignores
 * finished parses by default, and on any parse error hides the progress and shows a short
 * retry-later toast.
 */
package de.valterio.fanclub.fragments.user;

import android.widget.Toast;

import de.valterio.fanclub.fragments.base.DfbBaseFragment;

import java.util.HashMap;
import java.util.Map;

public class DfbUserBaseFragment extends DfbBaseFragment {
    protected Map<String, String> getUrlParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Keys are the literal tokens to replace, markers included.
        params.put("###spName###", "fanclub_mobile_app_android");
        params.put("###spHash###", "YOUR_SP_HASH");

        return params;
    }

    @Override
    public void parsingFinished(String url, int order) {

    }

    @Override
    public void parsingError(Exception error, String sender, int responseCode) {
        hideProgress(); //Some error, hide the progressbar no matter what
        Toast.makeText(getActivityContext(), "Es ist ein Fehler aufgetreten. Versuche es sp\u00e4ter erneut." , Toast.LENGTH_SHORT).show();
    }
}
