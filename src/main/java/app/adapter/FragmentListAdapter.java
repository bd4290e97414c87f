package app.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragment.StudentListFragment;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentPagerAdapter {

    ArrayList<StudentListFragment> fragments;

    public FragmentListAdapter(FragmentManager fm, ArrayList<StudentListFragment> fragments) {
        super(fm);
        // The list is stored by reference, so getCount and getItem see later changes made to it by the
        // caller.
        this.fragments = fragments;
    }

    // Returns the fragment shown on the given page
    @Override
    public Fragment getItem(int position) {

        // Position must be from 0 to size minus one, or ArrayList throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The body is empty and the superclass method is not called, so leaving a page does nothing
     * here.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
