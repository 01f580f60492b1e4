package com.azoft.carousellayoutmanager;

import android.view.View;

/**
 * Stand-in for the CarouselLayoutManager library's zoom listener (com.azoft.carousellayoutmanager),
 * which no registry serves: the centre item shows at full size and the others shrink with their
 * distance from it.
 */
public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {

    @Override
    public void transformChild(View child, float itemPositionToCenterDiff, int orientation) {
        float scale = 1f / (1f + Math.abs(itemPositionToCenterDiff) / 2f);
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
