/*
 * Serves a list of ToastFragment pages to a ViewPager, one page for each entry, reading the
 * caller's list directly for both count and items.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import app.ui.toast.ToastFragment;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    ArrayList<ToastFragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, ArrayList<ToastFragment> fragments) {
        super(fm);
        this.fragments=fragments;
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
     * Leaving the body empty skips the base removal, so pages scrolled out of the off-screen range
     * stay attached to the FragmentManager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
