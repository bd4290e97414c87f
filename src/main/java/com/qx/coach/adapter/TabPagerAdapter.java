/*
 * Supplies BaseFragment pages to a ViewPager by index from the list given at construction, which
 * is kept by reference rather than copied; getCount follows that list's size, and an empty
 * destroyItem override means scrolled-away pages are never torn down.
 */
package com.qx.coach.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qx.coach.fragment.base.BaseFragment;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

  ArrayList<BaseFragment> fragments;
  public TabPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
    super(fm);
    this.fragments = fragments;
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public Fragment getItem(int i) {
    return fragments.get(i);
  }

  // Pages are not destroyed when scrolled away
  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
  }
}
