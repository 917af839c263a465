/*
 * Holds a snapshot of a displayed image's geometry: its rectangles, pivot, scale, rotation angle
 * and scale type.
 */
package com.ralbetec.babybus.android.appdetail.productimage.photoview;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

public class DisplayState {
    float scale;
    ImageView.ScaleType scaleType;
    float angle;
    RectF baseRect = new RectF();
    RectF drawRect = new RectF();
    RectF viewRect = new RectF();
    RectF imageRect = new RectF();
    PointF pivot = new PointF();

    public DisplayState(RectF baseRect, RectF drawRect, RectF viewRect, RectF imageRect,
                   PointF pivot, float scale, float angle, ImageView.ScaleType scaleType) {
        // Values are copied into the object's own RectF and PointF instances, so later changes to
        // the caller's objects do not alter the snapshot.
        this.baseRect.set(baseRect);
        this.drawRect.set(drawRect);
        this.viewRect.set(viewRect);
        this.scale = scale;
        this.scaleType = scaleType;
        this.angle = angle;
        this.imageRect.set(imageRect);
        this.pivot.set(pivot);
    }
}
