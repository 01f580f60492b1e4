/*
 * Supplies one page per menu item, each an ItemWrapperFragment made from that item's target. It
 * also keeps the fragments that currently exist, keyed by position, so the menu fragment can reach
 * the page that is showing.
 */
package edu.misania.tachl.mobileCMS.tools.menu;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import edu.misania.tachl.mobileCMS.models.Menu;
import edu.misania.tachl.mobileCMS.models.MenuItem;
import edu.misania.tachl.mobileCMS.tools.common.ItemWrapperFragment;

import java.util.HashMap;
import java.util.Map;

public class TabBarTopMenuPagerAdapter extends FragmentStatePagerAdapter {
    private Menu menu;
    /**
     * Holds pages only between instantiateItem and destroyItem. getFragment returns null for any
     * other position.
     */
    private Map<Integer, ItemWrapperFragment> itemFragmentMap;

    public TabBarTopMenuPagerAdapter(FragmentManager fm, Menu menu) {
        super(fm);
        this.menu = menu;
        itemFragmentMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        return menu.getItems().size();
    }

    @Override
    public Fragment getItem(int position) {
        // Needs the item's target to be set already; the tab bar creates this adapter only after
        // all targets are set.
        return ItemWrapperFragment.newInstance(menu.getItems().get(position).getTargetItem());
    }

    public ItemWrapperFragment getFragment(int position) {
        return itemFragmentMap.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment it already holds without calling getItem, so the
        // fragment is recorded here to include those pages as well.
        Object item = super.instantiateItem(container, position);

        itemFragmentMap.put(position, (ItemWrapperFragment) item);

        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        itemFragmentMap.remove(Integer.valueOf(position));

        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menu.getItems().get(position).getItemText();
    }
}
