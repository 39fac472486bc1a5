package net.ralvito.client.ui.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.ralvito.client.R;
import net.talrolor.client.ui.BaseFragment;

/**
 * A tab of a main screen that pages through one fragment per item (a child, a class), with a strip
 * of item titles above the pages. Pages are kept by their item id.
 */
public abstract class TabFragment extends BaseFragment {

    protected TabPagerAdapter adapter;
    ViewPager pager;
    private LinearLayout titleStrip;

    protected abstract int getTabCount();

    protected abstract CharSequence getTitle(int position);

    protected abstract Fragment createPage(int position);

    /**
     * Stable id of the item on a page: the child id or the class id.
     */
    protected abstract int getItemId(int position);

    public void setTabTitle(CharSequence title) {
        setTitle(title);
    }

    /**
     * The id of the item on the current page (a student id or a class id), 0 when there is none.
     */
    public int getCurrentItemId() {
        // Guards the empty case. With no items, getCurrentItem still gives 0, and getItemId(0)
        // would ask for an item that does not exist.
        if (getTabCount() == 0) {
            return 0;
        }
        return getItemId(pager.getCurrentItem());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleStrip = (LinearLayout) view.findViewById(R.id.tabs_strip);
        pager = (ViewPager) view.findViewById(R.id.tabs_body);
        pager.setOnPageChangeListener(new TabPageChangeListener(this));
        // The child fragment manager is used because the pages are nested in this fragment and
        // follow its lifecycle.
        adapter = new TabPagerAdapter(this, getChildFragmentManager());
        pager.setAdapter(adapter);
        showTitles();
    }

    /**
     * Rebuilds the title strip from the items and marks the current page's title.
     */
    void showTitles() {
        // Cleared first, so calling this again after the items change leaves exactly one title per
        // item.
        titleStrip.removeAllViews();
        for (int i = 0; i < getTabCount(); i++) {
            // Inflated against titleStrip for its layout params but not attached; addView attaches
            // it.
            TextView title = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_title_item, titleStrip, false);
            title.setText(getTitle(i));
            title.setOnClickListener(new TabTitleClickListener(this, i));
            titleStrip.addView(title);
        }
        markTitle(pager.getCurrentItem());
    }

    /**
     * This relies on the strip holding one title per page, in order, as showTitles builds it. With
     * 3 titles and position 1, only the middle title is selected.
     */
    void markTitle(int position) {
        for (int i = 0; i < titleStrip.getChildCount(); i++) {
            titleStrip.getChildAt(i).setSelected(i == position);
        }
    }
}
