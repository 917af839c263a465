/*
 * Sizes an ImageView's layout params to the given dp values, converted through DensityUtil, then
 * shows the resource scaled to fit; a null view is ignored.
 */
package com.ralbetec.babybus.base.util;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralbetec.babybus.core.util.DensityUtil;

/**
 * 按给定的 dp 尺寸显示图片资源
 */
public class ScaledImageUtil {

    public static void setImage(ImageView imageView, int resId, int widthDp, int heightDp) {
        if (imageView == null) {
            return;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // When no layout params are attached yet, the size stays unchanged and only the scale type
        // and the image are set.
        if (params != null) {
            params.width = DensityUtil.dp2px(widthDp);
            params.height = DensityUtil.dp2px(heightDp);
            imageView.setLayoutParams(params);
        }
        // FIT_CENTER keeps the image's aspect ratio inside the given box, so one side may not fill
        // it.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(resId);
    }
}
