/*
 * A pull-to-refresh header for a SmartRefreshLayout that shows an animated image and a hint tip
 * chosen at random from a string array resource. The refresh layout drives it through the
 * RefreshHeader callbacks. onInitialized and onStateChanged pick and show a tip. onStartAnimator
 * swaps in the frame animation and starts it, and onFinish puts back the still image. currentTip
 * carries the chosen tip between these callbacks, and arrowAnimation links onStartAnimator to
 * onFinish, so onFinish relies on onStartAnimator having run first.
 */
package com.ralbetec.babybus.base.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.ralbetec.babybus.base.R;

import java.util.Random;

/**
 * Description： 刷新头部view
 */
@SuppressWarnings("ALL")
public class RefreshHeadView extends FrameLayout implements RefreshHeader {
    private ImageView arrowImage;
    private TextView hintText;
    private AnimationDrawable arrowAnimation;
    /**
     * getSpinnerStyle returns this unchanged, and nothing in this class reassigns it.
     */
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    private String currentTip = "";
    /**
     * Loaded once in initView, and every tip choice indexes into this array.
     */
    public String[] headTexts;

    public RefreshHeadView(@NonNull Context context) {
        this(context,null);
    }

    public RefreshHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public RefreshHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView(){
        // Inflated with no parent and then added through addView, so the layout root becomes the
        // only child of this FrameLayout.
        View inflate = View.inflate(getContext(), R.layout.common_view_refresh_header, null);
        arrowImage = inflate.findViewById(R.id.common_pull_to_refresh_header_arrow);
        hintText = inflate.findViewById(R.id.common_pull_to_refresh_header_hint_textview);
        addView(inflate);
        headTexts = getResources().getStringArray(R.array.base_head_view_tip);
        // Picks a starting tip with an index from 0 to 8, but does not display it; the text
        // appears only when a later callback sets it.
        currentTip = headTexts[new Random().nextInt(9)];
    }


    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel refreshFooter, int footerHeight, int maxDragHeight) {
        // Picks a new tip each time the layout initializes the header and shows it at once, so the
        // hint is filled in before any pull.
        currentTip = headTexts[new Random().nextInt(9)];
        hintText.setText(currentTip);
    }

    @Override
    public void onPullingDown(float percent, int offset, int footerHeight, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int maxDragHeight) {
    }

    @Override
    public void onRefreshReleased(RefreshLayout refreshLayout, int height, int extendHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Replaces the still image with the animation resource; the cast on the next line needs
        // that resource to be an AnimationDrawable, or a ClassCastException is thrown.
        arrowImage.setImageResource(R.drawable.common_anim_header);
        arrowAnimation = (AnimationDrawable)arrowImage.getDrawable();
        arrowAnimation.start();
        hintText.setText(currentTip);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        arrowImage.setImageResource(R.drawable.common_header_bus1);
        // Stops the drawable that onStartAnimator saved, after the still image has already
        // replaced it in the view.
        arrowAnimation.stop();
        // The refresh layout waits this many milliseconds before it collapses the header.
        return 500;
    }


    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onReleasing(float percent, int offset, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState){
            case None: {
                // 换一条与当前不同的提示语
                int i = new Random().nextInt(10);
                if (headTexts[i].equals(hintText.getText().toString())){
                    currentTip = headTexts[(i+1)%10];
                }else {
                    currentTip = headTexts[i];
                }
                // The tip is chosen and shown when the state returns to None, so it is already in
                // place for the next pull.
                hintText.setText(currentTip);
                break;
            }
            default:
                break;
        }

    }
}
