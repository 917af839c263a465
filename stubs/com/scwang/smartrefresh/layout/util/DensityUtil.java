// Stand-in for SmartRefreshLayout 1.0.x (util.DensityUtil): dp to pixel conversion with the system display density.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {

    private final float density;

    public DensityUtil() {
        density = Resources.getSystem().getDisplayMetrics().density;
    }

    /** Pixels for the given dp value, rounded to the nearest pixel. */
    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Pixels for the given dp value, with the density read when this converter was made. */
    public int dip2px(float dpValue) {
        return (int) (0.5f + dpValue * density);
    }
}
