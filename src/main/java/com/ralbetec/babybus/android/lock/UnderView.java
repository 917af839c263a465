/*
 * Lets the user slide a bound content view to the right to unlock. Touches move the view by the
 * finger's rightward distance and fade this view's background. On release the view either animates
 * off screen and finishes the activity, or springs back. bind must be called before any touch,
 * because the handlers use the bound view and width.
 */
package com.ralbetec.babybus.android.lock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralbetec.babybus.android.listen.audio.AudioEventReporter;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.util.ScreenUtil;

/**
 * Function:  锁屏页面拖动按钮
 */

public class UnderView extends View {

    View slideView;
    Activity activity;
    float downX;
    float slideDistance;

    public UnderView(Context context) {
        super(context);
    }

    public UnderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(View contentView, Activity activity) {
        this.slideView = contentView;
        // The full screen width serves both as the off-screen target and as the fade denominator.
        slideDistance = ScreenUtil.getScreenWidth(AppContext.getContext());
        this.activity = activity;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float currX = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = currX;
                onAnimationEnd();
            // DOWN has no break and falls through to MOVE, which sets translation to zero at the
            // touch point.
            case MotionEvent.ACTION_MOVE:
                moveContent(currX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(currX);
                break;
            default:
                break;
        }

        return true;
    }

    private void moveContent(float currX) {
        float dis = currX - downX;
        // Leftward drags are clamped to 0, so the view never moves left of its start.
        if (dis < 0) {
            dis = 0;
        }
        slideView.setTranslationX(dis);
        // Example with width 1000: a drag of 250 gives modDis 0.75 and alpha 150; alpha runs from
        // 200 at rest to 0 at full width.
        float modDis = (slideDistance - slideView.getTranslationX()) / slideDistance;
        if (getBackground() != null) {
            getBackground().setAlpha((int) (200 * modDis));
        }
    }

    private void release(float currX) {
        //当手指松开且超过屏幕30%时，将页面向右移动直到退出
        if ((currX - downX) > (slideDistance * 0.3)) {
            // Example with width 1000: a release 301 px right of the touch closes the page, while
            // 300 px springs back; subtracting getLeft makes the view's final x equal the screen
            // width.
            animateTo(slideDistance - slideView.getLeft(), true);
        } else {
            //当手指松开时且没有超过屏幕30%时，将页面恢复初始位置
            animateTo(-slideView.getLeft(), false);
        }
    }

    private void animateTo(float to, boolean closeActivity) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(slideView, "translationX", to);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (getBackground() != null) {
                    getBackground().setAlpha((int) ((slideDistance - slideView.getTranslationX()) / slideDistance * 200));
                }
            }
        });
        // Runs for 250 ms, and the update listener keeps the fade in step with the translation.
        anim.setDuration(250).start();
        if (closeActivity) {
            // The end listener is added after start, which still takes effect because the
            // animation ends on a later frame.
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    activity.finish();
                    super.onAnimationEnd(animation);
                    AudioEventReporter.submitLockScreen(activity, "滑动解锁");
                }
            });
        }
    }
}
