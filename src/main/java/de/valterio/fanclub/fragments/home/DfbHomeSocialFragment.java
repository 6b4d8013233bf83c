/*
 * Reuses the social feed fragment on the home screen with filtering switched off and an empty set
 * of deselected filter ids.
 */
package de.valterio.fanclub.fragments.home;

import de.valterio.fanclub.fragments.DfbSocialFragmentNew;

import java.util.HashSet;
import java.util.Set;

public class DfbHomeSocialFragment extends DfbSocialFragmentNew {
    @Override
    public Set<String> getDeselectedFilterIds() {
        return new HashSet<>();
    }

    @Override
    protected boolean hasFilter() {
        return false;
    }
}
