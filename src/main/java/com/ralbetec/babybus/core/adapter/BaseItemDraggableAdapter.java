/*
 * An adapter base that adds drag-to-reorder and swipe-to-dismiss over BaseQuickAdapter's data
 * list. Its hook methods take ViewHolders and turn adapter positions into data positions by
 * subtracting the header count. They then update mData, notify the RecyclerView and pass the event
 * to the optional drag or swipe listener. A listener fires only when it is set and its enabled
 * flag is true. The data changes in moveItem and onItemSwiped happen whatever the flags are.
 */
package com.ralbetec.babybus.core.adapter;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

import java.util.Collections;

/**
 * Description：Item 拖动，滑动
 */
@SuppressWarnings("ALL")
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    protected com.ralbetec.babybus.core.adapter.listener.OnItemDragListener dragListener;
    protected com.ralbetec.babybus.core.adapter.listener.OnItemSwipeListener swipeListener;
    /**
     * Neither flag is assigned in this class, so each stays false unless a subclass sets it, and
     * while it is false no listener callback fires.
     */
    protected boolean dragEnabled;
    protected boolean swipeEnabled;

    protected BaseItemDraggableAdapter() {
        super(0);
    }

    /**
     * 条目是否可以滑动
     */
    public boolean isSwipeEnabled(){
        return swipeEnabled;
    }

    //***拖动区域
    public void setOnItemDragListener(com.ralbetec.babybus.core.adapter.listener.OnItemDragListener dragListener){
        this.dragListener = dragListener;
    }

    public int getViewHolderPosition(RecyclerView.ViewHolder viewHolder){
        // For example, with one header, adapter position 3 maps to data index 2.
        return viewHolder.getAdapterPosition() - getHeaderLayoutCount();
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder){
        if (dragListener != null && dragEnabled){
            dragListener.onItemDragStart(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    public void moveItem(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target){
        int from = getViewHolderPosition(source);
        int to = getViewHolderPosition(target);

        // Uses adjacent swaps so the dragged item lands at the target and every item in between
        // shifts one step; for example, moving from 1 to 3 turns [a,b,c,d] into [a,c,d,b].
        if (from < to){
            for (int i = from; i < to; i++){
                Collections.swap(mData, i, i + 1);
            }
        }else {
            for (int i = from; i > to; i--){
                Collections.swap(mData, i, i - 1);
            }
        }

        // RecyclerView counts headers, so it is notified with adapter positions, while the
        // listener below receives data positions.
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        if (dragListener != null && dragEnabled){
            dragListener.onItemDragMoving(source, from, target, to);
        }



    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder){
        if (dragListener != null && dragEnabled){
            dragListener.onItemDragEnd(viewHolder, getViewHolderPosition(viewHolder));
        }
    }
    //***拖动区域

    //***滑动区域
    public void setOnItemSwipeListener(com.ralbetec.babybus.core.adapter.listener.OnItemSwipeListener swipeListener){
        this.swipeListener = swipeListener;
    }

    public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder){
        if (swipeListener != null && swipeEnabled){
            swipeListener.onItemSwipeStart(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    public void onItemSwipeClear(RecyclerView.ViewHolder viewHolder){
        if (swipeListener != null && swipeEnabled){
            swipeListener.clearView(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        if (swipeListener != null && swipeEnabled){
            swipeListener.onItemSwiped(viewHolder, getViewHolderPosition(viewHolder));
        }
        // The listener runs before the removal, so it still sees the item at this position; mData
        // uses the data index, while the notification uses the adapter position that includes
        // headers.
        int position = getViewHolderPosition(viewHolder);
        mData.remove(position);
        notifyItemRemoved(viewHolder.getAdapterPosition());
    }

    public void drawSwipe(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive){
        if (swipeListener != null && swipeEnabled){
            swipeListener.onItemSwipeMoving(canvas, viewHolder, dX, dY, isCurrentlyActive);
        }
    }

    //***滑动区域
}
