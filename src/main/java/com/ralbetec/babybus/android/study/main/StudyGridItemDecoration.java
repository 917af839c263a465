/*
 * Adds spacing around each cell of a grid RecyclerView. getItemOffsets reads the item's span index
 * and span size from the GridLayoutManager's SpanSizeLookup and picks gap sizes in dp by device
 * type. It then fills outRect by cell shape: three spans, two spans, first column, second column,
 * or any later column. The layout manager must be a GridLayoutManager, because its lookup is read
 * through a cast.
 */
package com.ralbetec.babybus.android.study.main;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.util.DeviceTypeUtil;
import com.ralbetec.babybus.core.util.DensityUtil;

public class StudyGridItemDecoration extends RecyclerView.ItemDecoration {

  /**
   * 获取Grid列数
   */
  private int getGridSpanCount(RecyclerView parent) {
    // Stays -1 when the layout manager is not a GridLayoutManager.
    int spanCount = -1;
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
    }
    return spanCount;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    //当前Item的位置
    int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
    //Grid列数
    int spanCount = getGridSpanCount(parent);
    //间距
    int spanSpace = 0;
    //中间列的间距
    int spanSpaceMin = 0;
    int bottom = 0;
    int top = 0;
    int left = 0;
    //获取SpanSizeLookup
    GridLayoutManager.SpanSizeLookup spanSizeLookup =
        ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
    //当前位置所在的列
    int spanIndex = spanSizeLookup.getSpanIndex(itemPosition, spanCount);
    //当前位置占了几个格子
    int spanSize = spanSizeLookup.getSpanSize(itemPosition);

    // Type 0 gets outer side gaps of 4dp and no top or bottom inset. Type 1 and every other type
    // get identical values: 4dp top and bottom and no outer side inset. The type is read up to
    // twice per call.
    if(DeviceTypeUtil.getType(AppContext.getContext()) == 0){
      spanSpace = DensityUtil.dpToPx(8);
      spanSpaceMin = DensityUtil.dpToPx(6);
      left = DensityUtil.dpToPx(4);
    } else if (DeviceTypeUtil.getType(AppContext.getContext()) == 1){
      spanSpace = DensityUtil.dpToPx(10);
      spanSpaceMin = DensityUtil.dpToPx(5);
      bottom = DensityUtil.dpToPx(4);
      top = DensityUtil.dpToPx(4);
    }else {
      spanSpace = DensityUtil.dpToPx(10);
      spanSpaceMin = DensityUtil.dpToPx(5);
      bottom = DensityUtil.dpToPx(4);
      top = DensityUtil.dpToPx(4);
    }

    // Example for type 0, as left and right in dp before conversion: a span-3 item gets 4 and 4, a
    // span-2 item 4 and 6, and single cells get 4 and 8 in column 0, 6 and 6 in column 1, and 8
    // and 4 in later columns.
    if(spanSize==3){
      outRect.left=left ;
      outRect.bottom = bottom;
      outRect.right=left ;
      outRect.top = top;
    } else if(spanSize==2){
      outRect.left=left ;
      outRect.bottom = bottom;
      outRect.right=spanSpaceMin ;
      outRect.top = top;
    }else if (spanIndex == 0) {
      outRect.left=left ;
      outRect.bottom = bottom;
      outRect.right= spanSpace;
      outRect.top = top;
      //中间的列
    } else if (spanIndex == 1) {
      outRect.left=spanSpaceMin ;
      outRect.bottom = bottom;
      outRect.right=spanSpaceMin ;
      outRect.top = top;
      //最后一列
    } else {
      // Every spanIndex of 2 or more lands here, so with more than three columns each column after
      // the second is spaced like the last.
      outRect.left=spanSpace ;
      outRect.bottom = bottom;
      outRect.right=left ;
      outRect.top = top;
    }

  }
}
