/*
 * Holds the player details shared by the player detail pages and shows them once a page's view
 * exists. A caller may bind before the view is created, when bind only stores the details here.
 * onViewCreated then binds the stored value again, so subclasses that fill views only when
 * getView() is non-null still get the details shown.
 */
package de.valterio.fanclub.fragments.team.player;

import android.os.Bundle;
import android.view.View;

import de.valterio.fanclub.fragments.base.DfbBaseFragment;
import de.valterio.fanclub.models.team.player.DfbPlayerDetails;

public abstract class DfbBasePlayerFragment extends DfbBaseFragment {

    protected DfbPlayerDetails mPlayerDetails;

    //---------------------------------------------------------------------------------------------- [START LIFECYCLE]
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the view is in place; a null stored value is passed on as it is, and
        // each subclass decides what null means.
        bind(mPlayerDetails);
    }
    //---------------------------------------------------------------------------------------------- [END LIFECYCLE]


    //---------------------------------------------------------------------------------------------- [START LAOLA OVERRIDES]
    @Override
    public void parsingFinished(String parseUniqueId, int order) {

    }
    //---------------------------------------------------------------------------------------------- [END LAOLA OVERRIDES]


    //---------------------------------------------------------------------------------------------- [START PRIVATE METHODS]
    //---------------------------------------------------------------------------------------------- [END PRIVATE METHODS]


    //---------------------------------------------------------------------------------------------- [START PUBLIC METHODS]
    public void bind(DfbPlayerDetails playerDetails) {
        // Subclasses call super first so mPlayerDetails is set before they read it.
        mPlayerDetails = playerDetails;
    }
    //---------------------------------------------------------------------------------------------- [END PUBLIC METHODS]


    //---------------------------------------------------------------------------------------------- [START INTERFACE CALLBACKS]
    //---------------------------------------------------------------------------------------------- [END INTERFACE CALLBACKS]
}
