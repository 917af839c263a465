/*
 * Animates a copy of the start image along a quadratic Bezier curve into a target view, then gives
 * the target a short squeeze. A temporary ImageView is added to the parent and moved by a
 * ValueAnimator whose evaluator produces curve points, while it shrinks and spins at the same
 * time. The image is removed when the curve animation ends. The target's scale pulse starts only
 * after the whole fly set finishes. start must be an ImageView, and window locations are used
 * directly as X and Y inside the parent.
 */
package com.ralbetec.babybus.core.service.apk.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

public class FlyToViewAnimator {

    public static void flyToTarget(final Context context, final ViewGroup parent, View start, final View target) {

        final PointF startPoint = new PointF();
        final PointF endPoint = new PointF();
        PointF curvePoint = new PointF();

        // 计算起始点的位置
        int[] startLoc = new int[2];
        int[] endLoc = new int[2];
        start.getLocationInWindow(startLoc);
        target.getLocationInWindow(endLoc);
        // Shifts the end point by the difference between the target's end and left paddings (and
        // below, bottom and top); with paddingEnd 20 and paddingLeft 8 the end x moves 12 px left,
        // and equal paddings give no shift.
        int tw = target.getPaddingEnd() - target.getPaddingLeft();
        endLoc[0] = endLoc[0] - tw;
        int th = target.getPaddingBottom() - target.getPaddingTop();
        endLoc[1] = endLoc[1] - th;

        // 起始点
        startPoint.x = startLoc[0] + start.getWidth() / 2;
        startPoint.y = startLoc[1] + start.getHeight() / 2;

        // 结束点
        endPoint.x = endLoc[0];
        endPoint.y = endLoc[1];

        // 动画中间点
        curvePoint.x = endPoint.x;
        curvePoint.y = startPoint.y;

        final ImageView flyImage = new ImageView(context);
        // Added before its layout params are used, because a new view has none until addView
        // assigns defaults.
        parent.addView(flyImage);
        flyImage.setImageDrawable(((ImageView) start).getDrawable());
        // Fixed 200 px size; the image's top-left corner, not its centre, is placed on each curve
        // point.
        flyImage.getLayoutParams().width = 200;
        flyImage.getLayoutParams().height = 200;
        flyImage.setVisibility(View.VISIBLE);
        flyImage.setX(startPoint.x);
        flyImage.setY(startPoint.y);

        // 二次贝塞尔曲线
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new QuadraticBezierEvaluator(curvePoint),
                startPoint, endPoint);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame the evaluator returns a fresh PointF on the curve.
                PointF pointF = (PointF) animation.getAnimatedValue();
                if (flyImage != null) {
                    flyImage.setX(pointF.x);
                    flyImage.setY(pointF.y);
                }
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Removes the temporary image from the parent once the curve finishes.
                if (flyImage != null && parent != null) {
                    flyImage.setVisibility(View.GONE);
                    parent.removeView(flyImage);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // 缩小动画
        ObjectAnimator scaleAnimatorX = new ObjectAnimator();
        // Shrinks from full size to a tenth during the flight.
        scaleAnimatorX = ObjectAnimator.ofFloat(flyImage, "scaleX", 1f, 0.1f);
        ObjectAnimator scaleAnimatorY = new ObjectAnimator();
        scaleAnimatorY = ObjectAnimator.ofFloat(flyImage, "scaleY", 1f, 0.1f);

        // 旋转动画
        ObjectAnimator rotationAnimator = new ObjectAnimator();
        rotationAnimator = ObjectAnimator.ofFloat(flyImage, "rotation", 0f, 360f);

        // 目标视图的缩放效果
        ObjectAnimator scaleAnimatorY4Body = new ObjectAnimator();
        // The target dips to 60 % and back.
        scaleAnimatorY4Body = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.6f, 1f);
        ObjectAnimator scaleAnimatorX4Body = new ObjectAnimator();
        scaleAnimatorX4Body = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.6f, 1f);


        // 回弹的差值器
        scaleAnimatorX4Body.setInterpolator(new OvershootInterpolator());
        scaleAnimatorY4Body.setInterpolator(new OvershootInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();

        // 飞翔效果
        AnimatorSet flySet = new AnimatorSet();
        // All four flight animators start together.
        flySet.play(valueAnimator).with(scaleAnimatorX).with(scaleAnimatorY).with(rotationAnimator);

        // 目标视图效果
        animatorSet.play(scaleAnimatorX4Body).with(scaleAnimatorY4Body).after(flySet);

        // A duration set on the AnimatorSet applies to every child, so the flight takes 800 ms and
        // the pulse another 800 ms, about 1.6 s in total.
        animatorSet.setDuration(800);
        animatorSet.start();
    }

}
