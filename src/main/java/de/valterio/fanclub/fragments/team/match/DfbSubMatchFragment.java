/*
 * Keeps the current match details and a flag showing whether the view exists, so subclasses can
 * receive data at any time through bind and wait to draw until onViewCreated sets the flag;
 * onDestroyView clears it again.
 */
package de.valterio.fanclub.fragments.team.match;

import android.os.Bundle;
import android.view.View;

import de.valterio.fanclub.fragments.base.DfbBaseFragment;
import de.valterio.fanclub.models.team.match.DfbMatchDetails;

public class DfbSubMatchFragment extends DfbBaseFragment {

    protected DfbMatchDetails mMatchDetails;
    protected boolean         mIsViewCreated = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsViewCreated = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsViewCreated = false;
    }

    public void bind(DfbMatchDetails matchDetails) {
        mMatchDetails = matchDetails;
    }

    @Override
    public void parsingFinished(String s, int i) {

    }
}
