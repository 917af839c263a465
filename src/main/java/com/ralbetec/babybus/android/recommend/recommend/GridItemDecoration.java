/*
 * Gives horizontal spacing to grid items whose span size is 10 and a zero offset to all others.
 * getItemOffsets takes the child's layout position, asks the GridLayoutManager's SpanSizeLookup
 * for its span index and span size, and sets the insets from those. The layout manager must be a
 * GridLayoutManager, because the casts are unchecked and any other manager throws
 * ClassCastException.
 */
package com.ralbetec.babybus.android.recommend.recommend;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralbetec.babybus.core.util.DensityUtil;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Returns -1 when the layout manager is not a GridLayoutManager.
     */
    private int getSpanCount2(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {

        int childPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount2(parent); // 列数

        int spanIndex =
                ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup().getSpanIndex(childPosition, spanCount);
        int spanSize =
                ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup().getSpanSize(childPosition);
        // An item at span index 0 gets 14dp left and 8dp right, and any other index gets the
        // mirror. Two such items side by side therefore have 8+8=16dp between them and 14dp at the
        // outer edges.
        if (spanSize == 10) {
            if (spanIndex == 0) {
                outRect.left = DensityUtil.dpToPx(14);
                outRect.bottom = 0;
                outRect.right = DensityUtil.dpToPx(8);
                outRect.top = 0;
            } else {
                outRect.left = DensityUtil.dpToPx(8);
                outRect.bottom = 0;
                outRect.right = DensityUtil.dpToPx(14);
                outRect.top = 0;
            }
        } else {
            // Every other span size gets no inset on any side, including top and bottom.
            outRect.left = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.top = 0;
        }
    }
}
