/*
 * Centres a left compound drawable and its text as one block by shifting the canvas right before
 * TextView draws them.
 */
package com.ralbetec.babybus.core.service.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * <pre>
 *     desc  : 自定义TextView，表情和文字共同居中
 * </pre>
 */
public class DrawableCenterTextView extends TextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            // Only a left drawable triggers the shift; with none, TextView draws unchanged.
            if (drawableLeft != null) {
                // Measures the whole text as one line, so multi-line text shifts by its full
                // unbroken width.
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Moves by half the free space. Example: view 300, text 100, drawable 40, padding
                // 20 give a body of 160 and a shift of 70.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
