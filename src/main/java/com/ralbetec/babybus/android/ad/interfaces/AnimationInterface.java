/*
 * Callback contract with a single hook, called when an animation finishes.
 */
package com.ralbetec.babybus.android.ad.interfaces;

/**
 * Animation动画的接口
 */
public interface AnimationInterface {

    void onAnimationEnd();
}
