/*
 * Computes points on a quadratic Bezier curve for property animation, bending the path between the
 * start and end values toward a fixed control point.
 */
package com.ralbetec.babybus.core.service.apk.animation;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Describe：构建贝塞尔曲线
 */
public class QuadraticBezierEvaluator implements TypeEvaluator {
    private PointF controlPoint;

    @Override
    public Object evaluate(float t, Object startValue, Object endValue) {
        // Casts both values, so the animator must animate PointF values.
        return interpolate(t, (PointF) startValue, (PointF) endValue);
    }

    public QuadraticBezierEvaluator(PointF controlPoint) {
        super();
        this.controlPoint = controlPoint;
    }

    /**
     * t=0 gives the start and t=1 the end; with start (0,0), control (100,0) and end (100,100),
     * t=0.5 gives (75,25).
     */
    public PointF interpolate(float t, PointF startPoint, PointF endPoint) {
        PointF pointF = new PointF();
        pointF.x = (1 - t) * (1 - t) * startPoint.x + 2 * t * (1 - t) * controlPoint.x + t * t * endPoint.x;
        pointF.y = (1 - t) * (1 - t) * startPoint.y + 2 * t * (1 - t) * controlPoint.y + t * t * endPoint.y;
        return pointF;
    }
}
