/*
 * Serves a fixed list of fragments to a ViewPager by index, with the page count equal to the list
 * size; the list passed in is kept by reference, not copied, so later changes to it are seen here.
 */
package com.qx.coach.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter {

  ArrayList<Fragment> fragments;

  public MainPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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
