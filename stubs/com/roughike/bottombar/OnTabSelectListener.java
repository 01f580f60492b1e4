package com.roughike.bottombar;

/**
 * Stand-in for the BottomBar library's tab listener (com.roughike.bottombar, which no registry
 * serves): told the id of the tab selected.
 */
public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
