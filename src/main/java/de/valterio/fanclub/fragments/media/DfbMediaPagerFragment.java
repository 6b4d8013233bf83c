/*
 * Hosts the media tabs in a view pager and hands each tab its filter list once the pager's own
 * parsing requests finish. onViewCreated starts those requests. parsingFinished then reads the
 * filter map from DfbParsingObjectData and matches each DfbMediaFragment page by the string form
 * of its type. It then sets that page's list and reloads the tab.
 */
package de.valterio.fanclub.fragments.media;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import at.laola1.lib.adapters.LaolaFragmentPagerAdapter;

import de.valterio.fanclub.fragments.base.DfbViewPagerFragment;
import de.valterio.fanclub.models.media.DfbFilter;
import de.valterio.fanclub.providers.DfbParsingObjectData;

import java.util.List;
import java.util.Map;

public class DfbMediaPagerFragment extends DfbViewPagerFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshPagerParsingRequests();
    }

    @Override
    public void parsingFinished(String url, int parsingRequestCount) {
        setFilters();
        hideProgress();
    }

    private void setFilters() {
        Map<String, List<DfbFilter>> mediaFilters = DfbParsingObjectData.getInstance().getMediaFilters();
        if (mediaFilters != null) {
            LaolaFragmentPagerAdapter pagerAdapter = getFragmentPagerAdapter();
            if (pagerAdapter != null) {
                int itemCount = pagerAdapter.getCount();
                for (int i = 0; i < itemCount; i++) {
                    Fragment fragment = pagerAdapter.getItem(i);
                    if (fragment != null && fragment instanceof DfbMediaFragment) {
                        DfbMediaFragment mediaFragment = (DfbMediaFragment) fragment;
                        // A type with no entry in the map gets null, which hides that tab's filter
                        // menu and leaves its refresh without a request.
                        String key = mediaFragment.getType().toString();
                        mediaFragment.setFilter(mediaFilters.get(key));
                        mediaFragment.refresh();
                    }
                }
            }
        }
    }
}
