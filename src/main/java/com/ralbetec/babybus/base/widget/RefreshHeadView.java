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

import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.b_2;
import com.scwang.smartrefresh.layout.b.c_2;
import com.ralbetec.babybus.base.R;

import java.util.Random;

/**
 * Description： 刷新头部view
 */
@SuppressWarnings("ALL")
public class RefreshHeadView extends FrameLayout implements g {
    private ImageView arrowImage;
    private TextView hintText;
    private AnimationDrawable arrowAnimation;
    private c_2 spinnerStyle = c_2.Translate;
    private String currentTip = "";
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
        View inflate = View.inflate(getContext(), R.layout.common_view_refresh_header, null);
        arrowImage = inflate.findViewById(R.id.common_pull_to_refresh_header_arrow);
        hintText = inflate.findViewById(R.id.common_pull_to_refresh_header_hint_textview);
        addView(inflate);
        headTexts = getResources().getStringArray(R.array.base_head_view_tip);
        currentTip = headTexts[new Random().nextInt(9)];
    }


    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public c_2 getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void a(i refreshFooter, int footerHeight, int maxDragHeight) {
        currentTip = headTexts[new Random().nextInt(9)];
        hintText.setText(currentTip);
    }

    @Override
    public void a(float percent, int offset, int footerHeight, int maxDragHeight) {
    }

    @Override
    public void a(float percent, int offset, int maxDragHeight) {
    }

    @Override
    public void a(j refreshLayout, int height, int extendHeight) {
    }

    @Override
    public void b(@NonNull j refreshLayout, int height, int maxDragHeight) {
        arrowImage.setImageResource(R.drawable.common_anim_header);
        arrowAnimation = (AnimationDrawable)arrowImage.getDrawable();
        arrowAnimation.start();
        hintText.setText(currentTip);
    }

    @Override
    public int a(@NonNull j refreshLayout, boolean success) {
        arrowImage.setImageResource(R.drawable.common_header_bus1);
        arrowAnimation.stop();
        return 500;
    }


    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void b(float percent, int offset, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void a(j refreshLayout, b_2 oldState, b_2 newState) {
        switch (newState){
            case None: {
                // 换一条与当前不同的提示语
                int i = new Random().nextInt(10);
                if (headTexts[i].equals(hintText.getText().toString())){
                    currentTip = headTexts[(i+1)%10];
                }else {
                    currentTip = headTexts[i];
                }
                hintText.setText(currentTip);
                break;
            }
            default:
                break;
        }

    }
}
