// Stand-in for the at.laola1.lib app framework, which no registry serves.
package at.laola1.lib.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import at.laola1.lib.fragments.LaolaBaseFragment;

import java.util.ArrayList;

public class LaolaFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<LaolaBaseFragment> mFragments = new ArrayList<>();

    public LaolaFragmentPagerAdapter(Context context, FragmentManager fragmentManager) { super(fragmentManager); }

    public void setFragments(ArrayList<LaolaBaseFragment> fragments) {
        mFragments = fragments != null ? fragments : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) { return mFragments.get(position); }

    @Override
    public int getCount() { return mFragments.size(); }

    /** Ids and positions follow the fragment instances, so a new list replaces the pages shown. */
    @Override
    public long getItemId(int position) { return System.identityHashCode(mFragments.get(position)); }

    @Override
    public int getItemPosition(@NonNull Object fragment) {
        int position = mFragments.indexOf(fragment);
        return position >= 0 ? position : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) { return mFragments.get(position).getName(); }
}
