/*
 * Adds horizontal spacing to RecyclerView items laid out by a GridLayoutManager. For each child,
 * it reads the layout position and asks the span-size lookup for that position's span index. Only
 * items that span two columns get left and right offsets, chosen by their span index. All other
 * items, and the top and bottom of every item, get zero.
 */
package com.ralbetec.babybus.android.listen.main;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListenGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap set on the side of a padded item that faces the other columns.
     */
    private int innerSpacing;
    /**
     * Gap set on the outer side of a padded item, toward the grid's left or right edge.
     */
    private int edgeSpacing;

    public ListenGridItemDecoration(int innerSpacing, int edgeSpacing) {
        this.innerSpacing = innerSpacing;
        this.edgeSpacing = edgeSpacing;
    }

    /**
     * Returns the grid's column count, or -1 for any other layout manager.
     */
    private int resolveSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else {
            return -1;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = lp.getViewLayoutPosition();
        int spanCount = resolveSpanCount(parent);
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
        // Span index is the column where the item starts; the lookup computes it from the position
        // and the column count.
        int spanIndex = spanSizeLookup.getSpanIndex(position, spanCount);
        // With innerSpacing 10 and edgeSpacing 20, a two-span item at index 0 gets left 20 and
        // right 10, and one at index 1 gets nothing. At any other index it gets left 10 and right
        // 20.
        if (spanSizeLookup.getSpanSize(position) == 2) {// 根据 spanSize 来做不同的逻辑
            //left element
            if (spanIndex == 0) {
                outRect.left = edgeSpacing;
                outRect.bottom = 0;
                outRect.right = innerSpacing;
                outRect.top = 0;
                //middle element
            } else if (spanIndex == 1) {
                outRect.left = 0;
                outRect.bottom = 0;
                outRect.right = 0;
                outRect.top = 0;
                //right element
            } else {
                outRect.left = innerSpacing;
                outRect.bottom = 0;
                outRect.right = edgeSpacing;
                outRect.top = 0;
            }
        } else {
            // Every item whose span size is not 2 is reset to zero on all four sides.
            outRect.left = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.top = 0;
        }

    }
}
