/*
 * Builds ViewPager pages from a list of data items through a FragmentFactory, which creates each
 * page fragment and its tab title from the item at that position. Until setData supplies a list,
 * the pager shows no pages. Fragments the pager instantiates are recorded by position and dropped
 * again when it destroys them.
 */
package com.qx.coach.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class DataFragmentPagerAdapter<T, F extends Fragment> extends FragmentPagerAdapter {

    /**
     * Fragments currently instantiated, keyed by page position; filled in instantiateItem and
     * cleared in destroyItem.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private FragmentFactory<T, F> factory;
    private List<T> items;

    public DataFragmentPagerAdapter(FragmentManager fm, FragmentFactory<T, F> factory) {
        super(fm);
        this.factory = factory;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so getItem and getPageTitle are not reached before
        // setData.
        return items == null ? 0 : items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return factory.createFragment(items.get(position), position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return factory.getTitle(items.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    public void setData(List<T> data) {
        items = data;
        notifyDataSetChanged();
    }

    public interface FragmentFactory<T, F> {
        F createFragment(T item, int position);

        String getTitle(T item);

    }

}
