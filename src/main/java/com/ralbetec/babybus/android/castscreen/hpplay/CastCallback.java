/*
 * Reports cast errors with a video URL, and events coded by number.
 */
package com.ralbetec.babybus.android.castscreen.hpplay;

/**
 * Description : 投屏回调
 */
public interface CastCallback {

    void onError(String aVideoUrl);

    void onEvent(int what, Object extra);

}
