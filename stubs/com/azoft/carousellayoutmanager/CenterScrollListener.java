package com.azoft.carousellayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the CarouselLayoutManager library's scroll listener (com.azoft.carousellayoutmanager),
 * which no registry serves: when a scroll comes to rest, it scrolls the item nearest the centre of
 * a CarouselLayoutManager list into the centre.
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(recyclerView.getLayoutManager() instanceof CarouselLayoutManager)) return;

        CarouselLayoutManager layoutManager = (CarouselLayoutManager) recyclerView.getLayoutManager();
        Integer nearest = null;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int offset = layoutManager.getOffsetToCenter(child);
            if (nearest == null || Math.abs(offset) < Math.abs(nearest)) nearest = offset;
        }

        if (nearest != null && nearest != 0) {
            if (layoutManager.getOrientation() == CarouselLayoutManager.HORIZONTAL) {
                recyclerView.smoothScrollBy(nearest, 0);
            } else {
                recyclerView.smoothScrollBy(0, nearest);
            }
        }
    }
}
