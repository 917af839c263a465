/*
 * Computes popup sizes from the screen and builds PopupConfig and PopupAnchor objects for five
 * integer popup type codes. The constructor stores the screen dimensions so that longerSide is the
 * larger one whatever the orientation at construction time, and both create methods reuse those
 * stored values. createPopupWindow and createPopupAnchor each return null when the activity is
 * null, destroyed or has no window, or when the type code is not one of 100, 101, 200, 201, 202.
 */
package com.ralbetec.babybus.android.videoplay.popup.factory;

import android.app.Activity;
import android.view.Gravity;

import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.popup.bean.PopupAnchor;
import com.ralbetec.babybus.android.videoplay.popup.bean.PopupConfig;
import com.ralbetec.babybus.core.util.ActivityStateHelper;
import com.ralbetec.babybus.core.util.ScreenUtil;

public class PopupWindowBuilder {
    private int longerSide;
    private int shorterSide;

    /**
     * Sizes are read once here, so a builder created before a screen size change keeps the old
     * values.
     */
    public PopupWindowBuilder(Activity activity) {
        longerSide = ScreenUtil.getScreenWidth(activity);
        shorterSide = ScreenUtil.getScreenHeight(activity);
        // 保证longerSide为较长的一边
        if (longerSide < shorterSide) {
            // Swaps the two values without a temporary, e.g. width 1080, height 1920: longerSide
            // becomes 3000, shorterSide 3000 - 1920 = 1080, then longerSide 3000 - 1080 = 1920.
            longerSide += shorterSide;
            shorterSide = longerSide - shorterSide;
            longerSide -= shorterSide;
        }
    }

    public PopupConfig createPopupWindow(Activity activity, int popupWindowType) {
        PopupConfig mPopupConfig = null;
        if (activity != null && !ActivityStateHelper.isDestroyed(activity) && activity.getWindow() != null) {
            switch (popupWindowType) {
                case 100:
                    // Types 100 and 101 take three quarters of the long side at full short-side
                    // height, e.g. 1920 * 3 / 4 = 1440; multiplying before dividing keeps integer
                    // precision. They pass true for both flags where 200 to 202 pass false.
                    mPopupConfig = new PopupConfig(activity, R.layout.video_view_video_player_album_introduction, longerSide * 3 / 4, shorterSide, true, true, activity.getWindow());
                    break;
                case 101:
                    mPopupConfig = new PopupConfig(activity, R.layout.video_view_video_player_album_download, longerSide * 3 / 4, shorterSide,
                            true, true, activity.getWindow());
                    break;
                // Types 200 to 202 cover the whole screen, long side by short side.
                case 200:
                    mPopupConfig = new PopupConfig(activity, R.layout.video_view_video_player_screen, longerSide, shorterSide,
                            false, false, activity.getWindow());
                    break;
                case 201:
                    mPopupConfig = new PopupConfig(activity, R.layout.video_view_video_player_watch_time, longerSide, shorterSide,
                            false, false, activity.getWindow());
                    break;
                case 202:
                    mPopupConfig = new PopupConfig(activity, R.layout.video_view_video_player_sleep_time, longerSide, shorterSide,
                            false, false, activity.getWindow());
                    break;
                default:
                    break;
            }
        }
        return mPopupConfig;
    }

    public PopupAnchor createPopupAnchor(Activity activity, int popupWindowType) {
        PopupAnchor mPopupAnchor = null;
        // Also requires a decor view, because every anchor uses it; all five types get the same
        // anchor, bottom-right gravity with zero offsets.
        if (activity != null && !ActivityStateHelper.isDestroyed(activity) && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            switch (popupWindowType) {
                case 100:
                    mPopupAnchor = new PopupAnchor(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                    break;
                case 101:
                    mPopupAnchor = new PopupAnchor(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                    break;
                case 200:
                    mPopupAnchor = new PopupAnchor(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                    break;
                case 201:
                    mPopupAnchor = new PopupAnchor(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                    break;
                case 202:
                    mPopupAnchor = new PopupAnchor(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                    break;
                default:
                    break;
            }
        }
        return mPopupAnchor;
    }
}
