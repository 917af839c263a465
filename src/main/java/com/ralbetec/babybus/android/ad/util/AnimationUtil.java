/*
 * Slides a view into its own position from one of the four screen edges and reports when the slide
 * ends. A style id picks the edge or asks for a random one, and the translation runs for the given
 * duration before the optional callback fires.
 */
package com.ralbetec.babybus.android.ad.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ralbetec.babybus.android.ad.interfaces.AnimationInterface;

/**
 * 动画相关工具类
 */
public class AnimationUtil {
    /**
     * 加载4个方向的动画
     *
     * @param view
     * @param styleId
     * @param screenWidth
     * @param screenHeight
     * @param durationMillis
     * @param animationInterface
     */
    public static void loadAnimation(View view, int styleId, int screenWidth, int screenHeight, long durationMillis, AnimationInterface animationInterface) {
        // Default for any style no case below matches: it starts one screen height above and moves
        // down to the view's own position.
        Animation animation = new TranslateAnimation(0, 0, -screenHeight, 0);
        if (1 == styleId) {
            // Math.random() * 5 truncates to 0..4, and 0 matches no case and keeps the top-down
            // default, so top-down comes up two times in five.
            styleId = (int) (Math.random() * 5);
        } else {
            // Styles 2 to 5 become cases 1 to 4, e.g. 3 becomes 2, a slide in from the left; 0,
            // negatives and values above 5 fall back to the default.
            styleId -= 1;
        }
        switch (styleId) {
            case 1:
                //开屏广告从上往下
                animation = new TranslateAnimation(0, 0, -screenHeight, 0);
                break;
            case 2:
                //开屏广告从左往右
                animation = new TranslateAnimation(-screenWidth, 0, 0, 0);
                break;
            case 3:
                //开屏广告从下往上
                animation = new TranslateAnimation(0, 0, screenHeight, 0);
                break;
            case 4:
                //开屏广告从右往左
                animation = new TranslateAnimation(screenWidth, 0, 0, 0);
                break;
        }
        animation.setDuration(durationMillis);//动画持续时间
        view.startAnimation(animation);
        // Only the end event is forwarded, and a null callback is allowed.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationInterface != null) {
                    animationInterface.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
