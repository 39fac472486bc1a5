/*
 * Supplies a TabFragment's pages to its ViewPager and caches each page fragment in a sparse array
 * keyed by the item id the fragment reports for a position. getItem creates a page only for an id
 * it has not seen yet. instantiateItem adds that page to the pager's container. getItemPosition
 * finds where a cached page sits now, so after notifyDataSetChanged the pager can move the page or
 * drop it, and the titles are then rebuilt.
 */
package net.ralvito.client.ui.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Pages of a TabFragment. A page is created once per item id and shown again for the same id, so
 * a page follows its item when the list changes.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    final TabFragment fragment;
    private final FragmentManager manager;
    /**
     * Pages by item id; nothing here ever removes an entry, so the page for an id that has left
     * the list stays in the map.
     */
    private final SparseArray<Fragment> pages = new SparseArray<Fragment>();

    TabPagerAdapter(TabFragment fragment, FragmentManager manager) {
        super(manager);
        this.fragment = fragment;
        this.manager = manager;
    }

    @Override
    public Fragment getItem(int position) {
        int id = fragment.getItemId(position);
        // If the item with id 7 moves from position 0 to position 2, position 2 now maps to id 7
        // and the same fragment is returned.
        Fragment page = pages.get(id);
        if (page == null) {
            page = fragment.createPage(position);
            pages.put(id, page);
        }
        return page;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = getItem(position);
        // The base class is not called, so the page is added under the container's id with no tag,
        // in a transaction that commit() runs asynchronously.
        manager.beginTransaction().add(container.getId(), page).commit();
        return page;
    }

    @Override
    public int getCount() {
        return fragment.getTabCount();
    }

    @Override
    public int getItemPosition(Object object) {
        // Linear scan: a page gets the first position whose id maps to it, or POSITION_NONE when
        // no listed id does, which tells the pager to remove it.
        for (int i = 0; i < getCount(); i++) {
            if (pages.get(fragment.getItemId(i)) == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        // super runs first so the pager has refreshed its pages and current item before showTitles
        // marks pager.getCurrentItem().
        super.notifyDataSetChanged();
        fragment.showTitles();
    }
}
