// Stand-in for the Baidu mobads SDK: reports no fill.
package com.baidu.mobad.feeds;

import android.view.View;

/** One native ad item. The stand-in never hands one out. */
public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    int getMainPicWidth();

    int getMainPicHeight();

    String getBrandName();

    String getBaiduLogoUrl();

    String getAdLogoUrl();

    boolean isDownloadApp();

    void recordImpression(View view);

    void handleClick(View view);
}
