/*
 * Shows a menu item as a row of tabs at the top over a pager, with one page per menu item, each
 * page holding an ItemWrapperFragment for that item's target. Once the view exists, init builds
 * the tab bar right away if every menu item already has its target. Otherwise onResume shows a
 * loading overlay and asks the item service for each missing target, and onGetItem stores the
 * targets that arrive over the event bus and builds the bar once all are set. selectedMenuItemId
 * is shared by the build, tab selection and saved state, so the chosen tab survives re-creation.
 * Toolbar, show, reselect and back requests are passed to the current page's fragment through the
 * adapter.
 */
package edu.misania.tachl.mobileCMS.tools.menu;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.events.ItemEvent;
import edu.misania.tachl.mobileCMS.events.MenuItemsEvent;
import edu.misania.tachl.mobileCMS.models.Font;
import edu.misania.tachl.mobileCMS.models.Item;
import edu.misania.tachl.mobileCMS.models.ItemReceiptAction;
import edu.misania.tachl.mobileCMS.models.Menu;
import edu.misania.tachl.mobileCMS.models.MenuItem;
import edu.misania.tachl.mobileCMS.models.Navigation;
import edu.misania.tachl.mobileCMS.tools.common.ItemFragment;
import edu.misania.tachl.mobileCMS.tools.common.ItemWrapperFragment;
import edu.misania.tachl.mobileCMS.ui.ScrollableViewPager;
import edu.misania.tachl.mobileCMS.utils.Utils;

import org.greenrobot.eventbus.Subscribe;

public class TabBarTopMenuFragment extends ItemFragment {
    /**
     * Set in init from the fragment's item; the tab build and the event handlers read and change
     * its item list.
     */
    private Menu menu;

    private TabLayout tabLayout;
    private ScrollableViewPager viewPager;
    private TabBarTopMenuPagerAdapter adapter;
    /**
     * Kept in a field so the same listener instance can be removed from the tab layout later.
     */
    private TabLayout.OnTabSelectedListener listener;
    /**
     * Item id of the menu item whose tab is selected, not a tab position, so it still finds the
     * right tab if positions change; null until it is restored or read from the navigation.
     */
    private Integer selectedMenuItemId;

    /**
     * init later reads the fragment's item back and casts it to Menu, so the argument stored under
     * "item" must be a Menu.
     */
    public static TabBarTopMenuFragment newInstance(Menu menu) {
        Bundle args = new Bundle();
        args.putSerializable("item", menu);

        TabBarTopMenuFragment fragment = new TabBarTopMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tool_tabbar_top_menu, container, false);
    }

    /**
     * The order matters: a saved selection wins over the navigation's default, and both must be
     * known before init, because init may build the tab bar and select a tab at once.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            selectedMenuItemId = savedInstanceState.getInt("selectedMenuItemId");
        }

        // Falls back to the navigation's selected id only when nothing was restored.
        if (selectedMenuItemId == null) {
            selectedMenuItemId = getItem().getNavigation().getSelectedMenuItemId();
        }

        init();
    }

    /**
     * Needs the inflated view, so it runs from onActivityCreated and not earlier.
     */
    private void init() {
        menu = (Menu) getItem();
        tabLayout = (TabLayout) getView().findViewById(R.id.tabLayout);
        viewPager = (ScrollableViewPager) getView().findViewById(R.id.menuViewPager);

        // Turns off the pager's own scrolling, so the tabs drive which page is shown.
        viewPager.setCanScroll(false);

        listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabUnselected(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                setTabReselected();
            }
        };

        // An empty menu is never built, because the build selects the tab at position 0 and there
        // would be none.
        if (menu.allTargetItemsSet() && menu.getItems().size() != 0) {
            setUpTabBar();
        }
    }

    private void setUpTabBar() {
        // The null check makes the build run once for each view, though onGetItem may call this
        // after every target that arrives.
        if (adapter == null) {
            // The adapter uses the child fragment manager, so the page fragments belong to this
            // fragment and its back stack.
            adapter = new TabBarTopMenuPagerAdapter(getChildFragmentManager(), menu);
            viewPager.setAdapter(adapter);
            // The first listener moves the tab indicator with the page. The second passes toolbar
            // and show to the newly current page, but only while this item is visible.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    if (isItemVisible()) {
                        setToolbar();
                        show();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // Creates one tab per adapter page, titled by getPageTitle. The loop below replaces
            // each tab's content with a styled custom view.
            tabLayout.setupWithViewPager(viewPager);

            if (menu.getBackgroundColor() != null) {
                tabLayout.setBackgroundColor(Color.parseColor(menu.getBackgroundColor()));
            }

            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                tabLayout.getTabAt(i).setCustomView(getTabView(i));
            }

            tabLayout.addOnTabSelectedListener(listener);
            setTabMode();

            // Finds the position whose item id matches the selection. For example, with item ids
            // 5, 9 and 14 and a selection of 9, the position is 1. With no match the position
            // stays 0.
            int selectedTabPosition = 0;
            if (selectedMenuItemId != null) {
                for (int i = 0; i < menu.getItems().size(); i++) {
                    if (menu.getItems().get(i).getItemId() == selectedMenuItemId) {
                        selectedTabPosition = i;
                        break;
                    }
                }
            }
            tabLayout.getTabAt(selectedTabPosition).select();
            // setupWithViewPager has already selected the tab for the current page, so if it is
            // the target tab, select() reports a reselection and not a selection. Applying the
            // selected style directly covers that case.
            setTabSelected(tabLayout.getTabAt(selectedTabPosition));

            // Every other tab gets the unselected style, so the custom views match the selection
            // from the start.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                if (i != selectedTabPosition) {
                    setTabUnselected(tabLayout.getTabAt(i));
                }
            }

            if (isItemVisible()) {
                setToolbar();
            }

            // Hides the overlay that onResume shows while targets are still being loaded.
            showLoadingOverlay(false);
        }
    }

    private void unloadTabBar() {
        viewPager.setAdapter(null);
        tabLayout.removeOnTabSelectedListener(listener);
    }

    /**
     * The view is inflated without a parent. Font, size and color are applied only when the menu
     * sets them, so otherwise the layout's own values stay.
     */
    public View getTabView(int position) {
        MenuItem menuItem = menu.getItems().get(position);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.tool_tabbar_top_menu_tab, null);
        TextView textView = (TextView) v.findViewById(R.id.text1);
        textView.setText(menuItem.getItemText());

        if (menu.getTitleFontId() != null) {
            Font font = Font.fromId(menu.getTitleFontId());
            if (font != null) {
                textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font.getFontPath()));
            }
        }

        if (menu.getTitleFontSize() != null) {
            textView.setTextSize(menu.getTitleFontSize());
        }

        if (menu.getTitleColor() != null) {
            textView.setTextColor(Color.parseColor(menu.getTitleColor()));
        }

        return v;
    }

    private void setTabSelected(TabLayout.Tab tab) {
        View v = tab.getCustomView();

        // Records the chosen item id here, so onSaveInstanceState and a later rebuild pick the
        // same item.
        selectedMenuItemId = menu.getItems().get(tab.getPosition()).getItemId();

        TextView textView = (TextView) v.findViewById(R.id.text1);

        if (menu.getSelectedTitleColor() != null) {
            textView.setTextColor(Color.parseColor(menu.getSelectedTitleColor()));
        }

        if (menu.getTitleFontId() != null) {
            Font font = Font.fromId(menu.getTitleFontId());
            if (font != null) {
                textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font.getFontPath()));
            }
        }

        if (menu.getSelectedBackgroundColor() != null) {
            // The background goes on the custom view's parent, the tab's own view. It is a ripple
            // in the selected color with the primary color at alpha 50 of 255.
            View parent = (View) v.getParent();
            parent.setBackground(Utils.getAdaptiveRippleDrawable(Color.parseColor(menu.getSelectedBackgroundColor()), ColorUtils.setAlphaComponent(ContextCompat.getColor(getContext(), R.color.colorPrimary), 50)));
        }
    }

    /**
     * Mirrors setTabSelected, using the normal title color and the menu background color.
     */
    private void setTabUnselected(TabLayout.Tab tab) {
        View v = tab.getCustomView();
        TextView textView = (TextView) v.findViewById(R.id.text1);

        if (menu.getTitleColor() != null) {
            textView.setTextColor(Color.parseColor(menu.getTitleColor()));
        }

        if (menu.getTitleFontId() != null) {
            Font font = Font.fromId(menu.getTitleFontId());
            if (font != null) {
                textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font.getFontPath()));
            }
        }

        if (menu.getBackgroundColor() != null) {
            View parent = (View) v.getParent();
            parent.setBackground(Utils.getAdaptiveRippleDrawable(Color.parseColor(menu.getBackgroundColor()), ColorUtils.setAlphaComponent(ContextCompat.getColor(getContext(), R.color.colorPrimary), 50)));
        }
    }

    /**
     * Tapping the current tab again sends that page back to its root item.
     */
    private void setTabReselected() {
        if (adapter != null) {
            ItemWrapperFragment fragment = adapter.getFragment(viewPager.getCurrentItem());
            if (fragment != null) {
                fragment.popToRootItem();
            }
        }
    }

    /**
     * The tab limit is 6 in portrait or square and 4 otherwise. Below the limit, tabs are fixed.
     * For example, 5 tabs are fixed in portrait, but in landscape the layout's own mode stays.
     */
    private void setTabMode() {
        int currentOrientation = getResources().getConfiguration().orientation;
        int maxTabs = 4;
        switch (currentOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
            case Configuration.ORIENTATION_SQUARE:
                maxTabs = 6;
                break;
        }

        if (tabLayout.getTabCount() < maxTabs) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requests only the targets still missing, passing the menu as the calling item so that
        // onGetItem can match the replies. Each request carries that item's navigation type,
        // transition and selected id.
        if (!menu.allTargetItemsSet()) {
            showLoadingOverlay(true);

            for (MenuItem menuItem : menu.getItems()) {
                if (menuItem.getTargetItem() == null) {
                    Navigation navigation = new Navigation();
                    navigation.setNavigationTypeId(menuItem.getNavigationTypeId());
                    navigation.setTransitionTypeId(menuItem.getTransitionTypeId());
                    navigation.setSelectedMenuItemId(menuItem.getSelectedMenuItemId());
                    getItemService().getItem(menuItem.getTargetItemId(), menuItem.getItemId(), navigation, menu);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view made again for this fragment, as when it comes back from the back stack, gets a
        // tab bar of its own in onActivityCreated; its pager takes back the pages that the child
        // fragment manager kept.
        adapter = null;
    }

    /**
     * Writes the key only when there is a selection, so an empty bundle leaves the navigation's
     * default to apply.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectedMenuItemId != null) {
            outState.putInt("selectedMenuItemId", selectedMenuItemId);
        }
    }

    /**
     * Ignores events for other menus and events without an item. AddToMenu stores the target in
     * the menu item with the matching id, and builds the bar once all targets are set; the adapter
     * check keeps the build to a single run. NavigateToItem hides the overlay and opens the item
     * instead.
     */
    @Subscribe
    public void onGetItem(ItemEvent event) {
        if (menu.getItemId() == event.getCallingItem().getItemId() && event.getItem() != null) {
            if (event.getItemReceiptAction() == ItemReceiptAction.AddToMenu) {
                Item item = event.getItem();

                for (MenuItem menuItem : menu.getItems()) {
                    if (menuItem.getItemId() == event.getMenuItemId().intValue()) {
                        menuItem.setTargetItem(item);
                        break;
                    }
                }

                if (menu.allTargetItemsSet()) {
                    setUpTabBar();
                }
            } else if (event.getItemReceiptAction() == ItemReceiptAction.NavigateToItem) {
                showLoadingOverlay(false);

                navigateToItem(event.getItem());
            }
        }
    }

    /**
     * Replaces the whole item list and requests a target for every new item, not only the missing
     * ones.
     */
    @Subscribe
    public void onGetMenuItems(MenuItemsEvent event) {
        if (menu.getItemId() == event.getCallingItem().getItemId()) {
            menu.setItems(event.getMenuItems());

            for (MenuItem menuItem : menu.getItems()) {
                Navigation navigation = new Navigation();
                navigation.setNavigationTypeId(menuItem.getNavigationTypeId());
                navigation.setTransitionTypeId(menuItem.getTransitionTypeId());
                navigation.setSelectedMenuItemId(menuItem.getSelectedMenuItemId());

                getItemService().getItem(menuItem.getTargetItemId(), menuItem.getItemId(), navigation, menu);
            }
        }
    }

    /**
     * Does nothing before the tab bar is built or while the current page has no fragment recorded.
     */
    @Override
    public void setToolbar() {
        if (adapter != null) {
            ItemWrapperFragment fragment = adapter.getFragment(viewPager.getCurrentItem());

            if (fragment != null) {
                fragment.setToolbar();
            }
        }
    }

    @Override
    public void show() {
        if (adapter != null) {
            ItemWrapperFragment fragment = adapter.getFragment(viewPager.getCurrentItem());

            if (fragment != null) {
                fragment.show();
            }
        }
    }

    /**
     * The current page handles back first. If it does not, the child back stack is popped, and the
     * method returns false when that stack is empty.
     */
    @Override
    public boolean onBackPressed() {
        if (adapter != null && viewPager != null) {
            ItemWrapperFragment currentFragment = adapter.getFragment(viewPager.getCurrentItem());
            if (currentFragment != null) {
                if (currentFragment.onBackPressed()) {
                    return true;
                }
            }
        }

        return getChildFragmentManager().popBackStackImmediate();
    }
}
