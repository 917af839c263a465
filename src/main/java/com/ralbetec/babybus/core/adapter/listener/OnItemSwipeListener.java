/*
 * Callbacks for swiping a list entry away: the start, the view reset, the completed swipe, and
 * per-frame movement with the canvas, both offsets and whether the user is still touching.
 */
package com.ralbetec.babybus.core.adapter.listener;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

/**
 * 条目滑动回调，pos为数据中的位置
 */
public interface OnItemSwipeListener {

    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);

    void clearView(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
}
