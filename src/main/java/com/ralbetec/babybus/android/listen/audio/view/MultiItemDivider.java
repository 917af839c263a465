/*
 * Draws dividers for a vertical list. hasDivider decides for each adapter position. getItemOffsets
 * reserves the drawable's intrinsic height below those items, and onDraw paints the drawable into
 * that gap across the padded width. itemCount and startPosition both start at 0, so no item gets a
 * divider until itemCount is set.
 */
package com.ralbetec.babybus.android.listen.audio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：在 [startPosition, itemCount) 的每一项下方画 drawableRes，最后一项下方是否画由 drawLast 决定
 * （竖直列表）
 */
public class MultiItemDivider extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    /**
     * Defaults to 0, which keeps every position out of range until set.
     */
    private int itemCount;
    private int startPosition;
    private boolean drawLast;
    /**
     * 0：画在每项下方
     */
    private int dividerMode;
    private boolean enabled = true;

    public MultiItemDivider(Context context, int orientation, int drawableRes) {
        divider = ContextCompat.getDrawable(context, drawableRes);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setDrawLast(boolean drawLast) {
        this.drawLast = drawLast;
    }

    public void setDividerMode(int dividerMode) {
        this.dividerMode = dividerMode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean hasDivider(int position) {
        // Positions outside [startPosition, itemCount) get no divider. This includes NO_POSITION
        // for a child being removed whenever startPosition is 0 or more.
        if (!enabled || divider == null || position < startPosition || position >= itemCount) {
            return false;
        }
        // E.g. with itemCount 5 and startPosition 1, items 1 to 3 get a divider, and item 4 only
        // when drawLast is set.
        return drawLast || position < itemCount - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(parent.getChildAdapterPosition(view))) {
            // Space is added only at the bottom, equal to the drawable's height; onDraw paints
            // into this gap.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The divider spans the list's width inside its horizontal padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child))) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin so it lands in the reserved offset rather
            // than over the margin.
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
