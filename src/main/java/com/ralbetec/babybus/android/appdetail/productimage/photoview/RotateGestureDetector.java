/*
 * Turns two-finger touch movement into incremental rotation callbacks. A pointer going down or up
 * with exactly two pointers records the slope between them. Each later move recomputes the slope,
 * converts both slopes to angles with atan, and reports the difference and the pointers' midpoint
 * to the listener.
 */
package com.ralbetec.babybus.android.appdetail.productimage.photoview;

import android.view.MotionEvent;

public class RotateGestureDetector {

    //上一次的斜率
    private float lastSlope;
    //当前的斜率
    private float currentSlope;
    //第一个触控点的x坐标
    private float x0;
    //第一个触控点的y坐标
    private float y0;
    //第二个触控点的x坐标
    private float x1;
    //第二个触控点的y坐标
    private float y1;
    private OnRotateListener listener;

    public RotateGestureDetector(OnRotateListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        //根据动作，做不同的操作
        switch (event.getActionMasked()) {
            //有手指按下或抬起时触发
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                //触控点等于2，就记录斜率
                if (event.getPointerCount() == 2) {
                    //记录斜率
                    lastSlope = computeSlope(event);
                }
                break;
            //手指移动，手指没离开屏幕的触发
            case MotionEvent.ACTION_MOVE:
                //当两个手指点击时，进行旋转操作
                if (event.getPointerCount() > 1) {
                    //记录从第二个手指点击后所有移动中的斜率
                    currentSlope = computeSlope(event);
                    // atan gives angles between -90 and 90 degrees, so the difference lies within
                    // ±180. A jump over 120 is dropped rather than reported as a large turn, such
                    // as the line passing vertical from 89 to -89, which gives -178.
                    double degrees = Math.toDegrees(Math.atan(currentSlope)) - Math.toDegrees(Math.atan(lastSlope));
                    //若两次差值<=120，则可旋转
                    //旋转角度，两个触控点的中点坐标
                    if (Math.abs(degrees) <= 120) {
                        listener.onRotate((float) degrees, (x0 + x1) / 2, (y0 + y1) / 2);
                    }
                    lastSlope = currentSlope;
                }
                break;
        }
    }

    //计算斜率
    private float computeSlope(MotionEvent event) {
        x0 = event.getX(0);
        y0 = event.getY(0);
        x1 = event.getX(1);
        y1 = event.getY(1);
        //返回两点之间直线的斜率
        return (y1 - y0) / (x1 - x0);
    }

}
