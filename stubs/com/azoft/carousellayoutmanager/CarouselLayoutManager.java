package com.azoft.carousellayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the CarouselLayoutManager library (com.azoft.carousellayoutmanager), which no
 * registry serves: a horizontal or vertical list (RecyclerView's LinearLayoutManager does the
 * layout and scrolling) that hands each child and its distance from the centre, in item sizes, to
 * a PostLayoutListener after every layout and scroll. Only the members that mobileCMS calls.
 */
public class CarouselLayoutManager extends LinearLayoutManager {

    private PostLayoutListener postLayoutListener;

    public CarouselLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    /**
     * Signed distance in pixels from the child's centre to the centre of the list.
     */
    int getOffsetToCenter(View child) {
        if (getOrientation() == HORIZONTAL) {
            return (getDecoratedLeft(child) + getDecoratedRight(child)) / 2 - getWidth() / 2;
        }
        return (getDecoratedTop(child) + getDecoratedBottom(child)) / 2 - getHeight() / 2;
    }

    private void transformChildren() {
        if (postLayoutListener == null) return;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = getOrientation() == HORIZONTAL ? child.getWidth() : child.getHeight();
            float diff = size == 0 ? 0 : getOffsetToCenter(child) / (float) size;
            postLayoutListener.transformChild(child, diff, getOrientation());
        }
    }

    public interface PostLayoutListener {

        /**
         * @param itemPositionToCenterDiff distance of the child from the centre, in item sizes
         */
        void transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }
}
