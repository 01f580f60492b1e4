package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the BottomBar library's bar (com.roughike.bottombar, which no registry serves): a row
 * of tabs, which are the child views that the layout gives it, each with its tab's id. The first is
 * selected at the start and shows as selected. As in the library, setting the listener calls it at
 * once for the selected tab, and a tap on another tab selects that one and calls the listener.
 */
public class BottomBar extends LinearLayout {
    private OnTabSelectListener listener;
    private View selectedTab;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this::select);
        }
        if (getChildCount() > 0) {
            selectedTab = getChildAt(0);
            selectedTab.setSelected(true);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        if (selectedTab != null) {
            listener.onTabSelected(selectedTab.getId());
        }
    }

    /** A tap on the selected tab is a reselection, which the library does not tell this listener. */
    private void select(View tab) {
        if (tab == selectedTab) {
            return;
        }
        selectedTab.setSelected(false);
        tab.setSelected(true);
        selectedTab = tab;
        if (listener != null) {
            listener.onTabSelected(tab.getId());
        }
    }
}
