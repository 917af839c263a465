/*
 * Spreads the leftover width of a container across the gaps between grid columns. The gap is
 * (containerWidth − itemWidth × spanCount) / (spanCount − 1), and each side of a gap gets half of
 * it. With a container of 1080, items of 300 and 3 columns, space is 90 and each half is 45.
 * Layout managers other than a grid get only the base offsets.
 */
package com.ralbetec.babybus.android.listen.main;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    //容器宽度
    private int containerWidth;
    //单个item宽度
    private int itemWidth;

    public SpacesItemDecoration(int containerWidth, int itemWidth) {
        this.containerWidth = containerWidth;
        this.itemWidth = itemWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The column is taken as adapter position modulo spanCount; with 3 spans, position 4 gives
        // column 1, which is a middle column.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            //列数
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            //每个item间距
            double space = ((double) (containerWidth - itemWidth * spanCount)) * 1.0 / (double) (spanCount - 1);
            Log.i("SpacesItemDecoration", "position = " + parent.getChildAdapterPosition(view) + " space = " + space);
            // Column 0 gets left 0 and right space/2, truncated to an int, so space 91 gives 45.
            if (parent.getChildAdapterPosition(view) % spanCount == 0) {//第一列左边设置为0，右边为space/2
                outRect.left = 0;//左边距
                outRect.right = (int) (space / 2);//右边距
            } else if (parent.getChildAdapterPosition(view) % spanCount == spanCount - 1) {//最后一列，左边设置为space/2，右边为0
                outRect.left = (int) (space / 2);
                outRect.right = 0;
            } else {//中间列，右边设置为space/2
                // Middle columns set only the right side; their left keeps whatever the base call
                // set.
                outRect.right = (int) (space / 2);
            }
            Log.i("SpacesItemDecoration", "right = " + outRect.right);
        }
    }
}
