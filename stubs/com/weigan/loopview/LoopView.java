// Stand-in for loopview (com.weigan.loopview.LoopView): a wheel picker showing a list of strings; dragging it turns the wheel and the middle row is the selected item.
package com.weigan.loopview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows {@value #VISIBLE_ROWS} rows around the selected item, which sits between two lines in the
 * middle. Rows farther from the middle are paler. By default the wheel loops (after the last item
 * comes the first); {@link #setNotLoop()} stops it at both ends.
 */
public class LoopView extends View {

    private static final int VISIBLE_ROWS = 7;

    private final List<String> items = new ArrayList<>();
    private boolean loop = true;
    private int selected;
    /** Distance the wheel is turned away from the selected row, in pixels (positive: pulled down). */
    private float offset;
    private float lastY;
    private ValueAnimator settle;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int centerColor = 0xff313131;
    private int outerColor = 0xffafafaf;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xffc5c5c5);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        setTextSize(16);
    }

    public void setItems(List<String> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        selected = this.items.isEmpty() ? 0 : Math.min(selected, this.items.size() - 1);
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setCurrentPosition(int position) {
        if (position >= 0 && position < items.size()) {
            if (settle != null) {
                settle.cancel();
            }
            selected = position;
            offset = 0;
            invalidate();
        }
    }

    /** Index of the item in the middle row. */
    public int getSelectedItem() {
        return selected;
    }

    private float rowHeight() {
        return textPaint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, textPaint.measureText(item));
        }
        int w = (int) Math.ceil(widest) + getPaddingLeft() + getPaddingRight() + (int) textPaint.getTextSize() * 2;
        int h = (int) Math.ceil(rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float cx = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(0, cy - row / 2, getWidth(), cy - row / 2, linePaint);
        canvas.drawLine(0, cy + row / 2, getWidth(), cy + row / 2, linePaint);
        if (items.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selected + i;
            if (loop) {
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = cy + i * row + offset;
            float distance = Math.min(1f, Math.abs(y - cy) / (row * (VISIBLE_ROWS / 2f)));
            textPaint.setColor(Math.abs(y - cy) < row / 2 ? centerColor : outerColor);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(items.get(index), cx, y + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settle != null) {
                    settle.cancel();
                }
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                turn(event.getY() - lastY);
                lastY = event.getY();
                return true;
            // Letting go only slides the nearest row back into the middle; there is no fling here,
            // unlike loopview, whose wheel keeps turning for a while after a fast swipe.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return true;
        }
    }

    /** Turns the wheel by dy pixels; the selection follows the row that crosses the middle. */
    private void turn(float dy) {
        float row = rowHeight();
        offset += dy;
        while (offset > row / 2) {
            if (!loop && selected == 0) {
                offset = Math.min(offset, row / 2);
                break;
            }
            selected = loop ? (selected - 1 + items.size()) % items.size() : selected - 1;
            offset -= row;
        }
        while (offset < -row / 2) {
            if (!loop && selected == items.size() - 1) {
                offset = Math.max(offset, -row / 2);
                break;
            }
            selected = loop ? (selected + 1) % items.size() : selected + 1;
            offset += row;
        }
        invalidate();
    }

    /** Lets the selected row slide back into the middle. */
    private void settle() {
        // When the wheel comes to rest, no listener is told of the new item, unlike loopview,
        // which reports the selected index to its OnItemSelectedListener; callers have to read
        // getSelectedItem themselves.
        settle = ValueAnimator.ofFloat(offset, 0f);
        settle.setDuration(150);
        settle.setInterpolator(new DecelerateInterpolator());
        settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settle.start();
    }
}
