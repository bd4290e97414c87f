/*
 * Serves a fixed list of fragments to a ViewPager, one page for each list entry. The list is held
 * by reference, so getItem and getCount read the caller's list as it stands.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListAdapter2 extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments;

    public FragmentListAdapter2(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The empty body skips FragmentPagerAdapter's own destroyItem, so a page that leaves the
     * off-screen range is not detached from the FragmentManager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
