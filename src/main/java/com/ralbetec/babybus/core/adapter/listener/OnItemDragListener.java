/*
 * Callbacks for dragging a list entry: one at the start, repeated ones as it moves from one
 * position past another entry, and one at the end.
 */
package com.ralbetec.babybus.core.adapter.listener;

import android.support.v7.widget.RecyclerView;

/**
 * 条目拖动回调，pos为数据中的位置
 */
public interface OnItemDragListener {

    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
