/*
 * Blurs a bitmap by shrinking it and drawing it back at full size with bilinear filtering. equals,
 * hashCode and updateDiskCacheKey all include radius, so Glide caches each radius separately.
 */
package com.ralbetec.babybus.android.ad.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide 模糊变换（插屏广告背景）：按 radius 缩小后再放大，得到模糊效果
 */
public class GlideBlurTransformation extends BitmapTransformation {

    private static final String ID = "com.ralbetec.babybus.android.ad.widget.GlideBlurTransformation";

    private final int radius;

    public GlideBlurTransformation(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division: radius 25 gives scale 2, so a 1080x720 source shrinks to 540x360 and
        // is scaled back by 2.0; any radius below 20 gives scale 1 and no blur.
        int scale = Math.max(1, radius / 10);
        int width = Math.max(1, toTransform.getWidth() / scale);
        int height = Math.max(1, toTransform.getHeight() / scale);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
        // The result has the source size, not outWidth x outHeight.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Scaling by source over shrunk size rather than by scale keeps odd sizes filled, e.g.
        // 1081/540 is about 2.002.
        canvas.scale((float) toTransform.getWidth() / width, (float) toTransform.getHeight() / height);
        canvas.drawBitmap(small, 0, 0, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurTransformation && ((GlideBlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
