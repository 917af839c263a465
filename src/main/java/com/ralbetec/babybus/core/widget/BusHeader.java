/*
 * Draws a pull-down refresh header: a centred vertical column with a title above an animated bus
 * image. Every drag and state callback is empty, so the text never changes. The refresh layout
 * drives the header only through onStartAnimator and onFinish, which start and stop the frame
 * animation. getSpinnerStyle always returns Translate, and theme colours are ignored.
 */
package com.ralbetec.babybus.core.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.ralbetec.babybus.core.R;

/**
 * Desc : 下拉刷新
 */
public class BusHeader extends LinearLayout implements RefreshHeader {
    protected ImageView arrowImage;
    protected TextView titleText;

    public BusHeader(Context context) {
        super(context);
        initView(context);
    }

    public BusHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BusHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Called by all three constructors. attrs is not read, so XML attributes on the tag reach only
     * the LinearLayout superclass.
     */
    private void initView(Context context) {
        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.VERTICAL);
        arrowImage = new ImageView(context);
        titleText = new TextView(context);
        arrowImage.setImageResource(R.drawable.common_anim_header_bus);
        // The cast requires common_anim_header_bus to be an animation-list drawable; any other
        // drawable type makes construction fail with ClassCastException.
        animDrawable = (AnimationDrawable) arrowImage.getDrawable();
        // Makes the animation loop until it is stopped in onFinish(RefreshLayout, boolean).
        animDrawable.setOneShot(false);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleText.setTextColor(getResources().getColor(R.color.common_header_txt));
        titleText.setText(R.string.common_header_default_txt);
        LayoutParams wrapLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margins are passed as given, not through DensityUtil.dp2px like the image and height values
        // below.
        wrapLP.topMargin = 22;
        wrapLP.bottomMargin = 12;
        addView(titleText, wrapLP);
        // The title is added first, so it sits above the 64x36dp image in the vertical column. The
        // 72dp minimum height keeps the header from shrinking below that.
        addView(arrowImage, DensityUtil.dp2px(64), DensityUtil.dp2px(36));
        this.setMinimumHeight(DensityUtil.dp2px(72));
    }

    /**
     * Declared after initView but assigned inside it. onStartAnimator and onFinish depend on it
     * being non-null.
     */
    private AnimationDrawable animDrawable;


    /**
     * The kernel is not kept, so this header never requests its own background drawing.
     */
    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onPullingDown(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Starts the looping bus animation; it keeps running until onFinish(RefreshLayout, boolean) stops it.
        animDrawable.start();
    }

    /**
     * Returns 0, so the layout closes the header with no extra delay. success is not read.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        animDrawable.stop();
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

}
