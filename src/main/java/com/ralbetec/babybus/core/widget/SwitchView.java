package com.ralbetec.babybus.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 开关控件
 * <p>
 * 点击时不直接改变状态，而是通知监听（toggleToOn/toggleToOff），由监听决定是否调用toggleSwitch或
 * updateState改变状态；未设置监听时点击直接切换。开关的文字（android:text）在左，轨道在右端。
 */
public class SwitchView extends TextView {

    private static final int COLOR_ON = Color.parseColor("#4CD864");
    private static final int COLOR_OFF = Color.parseColor("#E3E3E3");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;
    private final int trackWidth;
    private final int trackHeight;
    private final int trackEnd;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackWidth = (int) (52 * density);
        trackHeight = (int) (32 * density);
        // 右内边距留出轨道和间距，文字不压在轨道上；轨道画在原右内边距之内
        trackEnd = getPaddingRight();
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + trackWidth + (int) (8 * density), getPaddingBottom());
        setMinHeight(trackHeight);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    toggleSwitch(!opened);
                } else if (opened) {
                    listener.toggleToOff(SwitchView.this);
                } else {
                    listener.toggleToOn(SwitchView.this);
                }
            }
        });
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * 设置状态，不通知监听
     */
    public void setOpened(boolean opened) {
        if (this.opened != opened) {
            this.opened = opened;
            invalidate();
        }
    }

    /**
     * 切换到指定状态，不通知监听
     */
    public void toggleSwitch(boolean open) {
        setOpened(open);
    }

    /**
     * 更新为指定状态，不通知监听
     */
    public void updateState(boolean open) {
        setOpened(open);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getWidth() - trackEnd - trackWidth;
        float top = (getHeight() - trackHeight) / 2f;
        float radius = trackHeight / 2f;
        // 轨道
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        rect.set(left, top, left + trackWidth, top + trackHeight);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 滑块
        float inset = trackHeight * 0.08f;
        float thumbRadius = radius - inset;
        float cx = opened ? left + trackWidth - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }

    /**
     * 用户点击开关时回调，参数为被点击的开关
     */
    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }
}
