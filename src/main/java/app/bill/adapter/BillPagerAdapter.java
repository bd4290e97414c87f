/*
 * Serves a caller-owned list of bill list fragments to a ViewPager, one page per list entry, and
 * keeps pages attached when they scroll out of range.
 */
package app.bill.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.bill.fragment.BillListFragment;

import java.util.ArrayList;

public class BillPagerAdapter extends FragmentPagerAdapter {

    ArrayList<BillListFragment> fragments;

    public BillPagerAdapter(FragmentManager fm, ArrayList<BillListFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * With an empty body, pages that move out of range are never detached, so each fragment keeps
     * its view and state for as long as the pager lives.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //不调用父类该方法，fragment就不会被销毁
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
