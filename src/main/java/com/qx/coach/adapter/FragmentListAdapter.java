/*
 * Serves a fixed, caller-supplied list of StudentGroupFragment pages to a ViewPager by index, with
 * the page count equal to the list size; page destruction is overridden to do nothing.
 */
package com.qx.coach.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qx.coach.fragment.StudentGroupFragment;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference rather than copied, so changes the caller makes to the list show up after
     * a notifyDataSetChanged.
     */
    ArrayList<StudentGroupFragment> fragments;
    public FragmentListAdapter(FragmentManager fm, ArrayList<StudentGroupFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are never destroyed, so the fragments keep their state.
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
