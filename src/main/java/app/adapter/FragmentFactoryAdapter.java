/*
 * Builds view-pager pages from a data list through a PageFactory, which gives each item a title
 * and a fragment. getCount reads 0 until setData supplies a list, and setData tells the pager to
 * refresh. Fragments returned by instantiateItem are recorded in a SparseArray by position and
 * dropped from it in destroyItem.
 */
package app.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentFactoryAdapter<T, F extends Fragment> extends FragmentPagerAdapter {

    public interface PageFactory<T, F> {
        String getTitle(T data);

        F createFragment(T data, int index);
    }

    private List<T> items;
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();
    private PageFactory<T, F> factory;

    public FragmentFactoryAdapter(FragmentManager fm, PageFactory<T, F> pageFactory) {
        super(fm);
        factory = pageFactory;
    }

    // Returns the fragment shown on the given page
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet; the
        // factory receives the item and its index.
        return factory.createFragment(items.get(position), position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null list means zero pages rather than an error.
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return factory.getTitle(items.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = (Fragment) super.instantiateItem(container, position);
        fragmentCache.put(position, f);
        return f;
    }

    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
