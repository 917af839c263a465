/*
 * Maps popup type codes to concrete IPopupWindow implementations, each wrapping a PopupConfig such
 * as PopupWindowBuilder produces for the same code. Codes 200 to 202 go through createPopupWindow,
 * while the album codes 100 and 101 go through createAlbumPopupWindow, which also needs the album
 * detail. Either method returns null for a code it does not handle, so passing an album code to
 * createPopupWindow yields null.
 */
package com.ralbetec.babybus.android.videoplay.popup.factory;

import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.babybus.android.videoplay.interfaces.IPopupWindow;
import com.ralbetec.babybus.android.videoplay.popup.AlbumDownloadPopupWindow;
import com.ralbetec.babybus.android.videoplay.popup.AlbumIntroductionPopupWindow;
import com.ralbetec.babybus.android.videoplay.popup.ScreenPopupWindow;
import com.ralbetec.babybus.android.videoplay.popup.SleepTimePopupWindow;
import com.ralbetec.babybus.android.videoplay.popup.WatchTimePopupWindow;
import com.ralbetec.babybus.android.videoplay.popup.bean.PopupConfig;

public class PopupWindowFactory {
    /**
     * 200 gives the screen popup, 201 watch time, 202 sleep time.
     */
    public IPopupWindow createPopupWindow(int popupWindowType, PopupConfig popupConfig) {
        IPopupWindow mPopupWindow = null;
        if (200 == popupWindowType) {
            mPopupWindow = new ScreenPopupWindow(popupConfig);
        } else if (201 == popupWindowType) {
            mPopupWindow = new WatchTimePopupWindow(popupConfig);
        } else if (202 == popupWindowType) {
            mPopupWindow = new SleepTimePopupWindow(popupConfig);
        }
        return mPopupWindow;
    }

    /**
     * 101 gives the download popup and 100 the introduction popup, both built with the album
     * detail.
     */
    public IPopupWindow createAlbumPopupWindow(int popupWindowType, PopupConfig popupConfig, VideoAlbumDetailBean videoAlbumDetailBean) {
        IPopupWindow mPopupWindow = null;
        if (101 == popupWindowType) {
            mPopupWindow = new AlbumDownloadPopupWindow(popupConfig, videoAlbumDetailBean);
        } else if (100 == popupWindowType) {
            mPopupWindow = new AlbumIntroductionPopupWindow(popupConfig, videoAlbumDetailBean);
        }
        return mPopupWindow;
    }
}
