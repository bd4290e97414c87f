/*
 * Serves a fixed, caller-built list of bill list fragments as the pages of a pager, one page per
 * list entry in list order.
 */
package com.qx.coach.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qx.coach.fragments.BillListFragment;

import java.util.ArrayList;

/**
 * 通告单页签的数据适配器
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Shared with the caller; getCount and getItem read it directly, so its size and order define
     * the pages.
     */
    ArrayList<BillListFragment> fragments;

    public TabPagerAdapter(FragmentManager fm, ArrayList<BillListFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Left empty, so FragmentPagerAdapter's own destroyItem, which detaches the fragment, is never
     * run; pages moved out of range keep their fragments attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

}
