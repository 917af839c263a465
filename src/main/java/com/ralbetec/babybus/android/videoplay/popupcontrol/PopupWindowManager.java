/*
 * Creates, caches and shows the video player's popups for an Activity held weakly. Each show
 * method returns null when the activity is gone or invalid. Otherwise it builds its popup on first
 * use from a window made by PopupWindowBuilder for the same type code, attaches the listener, and
 * on every call shows it at an anchor the builder supplies for that code. Cached popups keep the
 * first listener and album data they were given. isPopupShowing and dismissPopup accept any
 * returned popup, null included.
 */
package com.ralbetec.babybus.android.videoplay.popupcontrol;

import android.app.Activity;

import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.babybus.android.videoplay.interfaces.IPopupWindow;
import com.ralbetec.babybus.android.videoplay.popup.SleepTimePopupWindow;
import com.ralbetec.babybus.android.videoplay.popup.factory.PopupWindowBuilder;
import com.ralbetec.babybus.android.videoplay.popup.factory.PopupWindowFactory;
import com.ralbetec.babybus.core.util.ActivityStateHelper;

import java.lang.ref.WeakReference;

public class PopupWindowManager {

    private IPopupWindow episodePopup;
    private IPopupWindow albumPopup;
    private IPopupWindow generalPopup;
    private IPopupWindow sleepTimePopup;
    private IPopupWindow qualityPopup;
    private WeakReference<Activity> activityRef;
    /**
     * The factory wraps a window into a popup of a given type code, and the builder makes the
     * window and anchor for that same code.
     */
    private PopupWindowFactory creator;
    private PopupWindowBuilder provider;

    public PopupWindowManager(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.creator = new PopupWindowFactory();
        this.provider = new PopupWindowBuilder(activity);
    }


    /**
     * A missing reference, a cleared one or an activity that ActivityStateHelper deems invalid all
     * count as unavailable.
     */
    private boolean isActivityUnavailable() {
        return activityRef == null || activityRef.get() == null || ActivityStateHelper.isInvalid(activityRef.get());
    }

    public IPopupWindow showEpisodePopup(final VideoAlbumDetailBean videoAlbumDetailBean, final IPopupWindow.PopupListener popupListener) {
        if (isActivityUnavailable()) {
            return null;
        }
        if (episodePopup == null) {
            // Episode and album popups both come from createAlbumPopupWindow and differ only by
            // type code, which must match across the factory and builder calls.
            episodePopup = creator.createAlbumPopupWindow(101, provider.createPopupWindow(activityRef.get(), 101), videoAlbumDetailBean);
            episodePopup.setListener(popupListener);
        }
        // A fresh anchor is fetched on each show, while the popup itself is reused.
        episodePopup.show(provider.createPopupAnchor(activityRef.get(), 101));
        return episodePopup;
    }

    public IPopupWindow showAlbumPopup(final VideoAlbumDetailBean videoAlbumDetailBean, final IPopupWindow.PopupListener popupListener) {
        if (isActivityUnavailable()) {
            return null;
        }
        if (albumPopup == null) {
            albumPopup = creator.createAlbumPopupWindow(100, provider.createPopupWindow(activityRef.get(), 100), videoAlbumDetailBean);
            albumPopup.setListener(popupListener);
        }
        albumPopup.show(provider.createPopupAnchor(activityRef.get(), 100));
        return albumPopup;
    }

    public IPopupWindow showGeneralPopup(final IPopupWindow.PopupListener popupListener) {
        if (isActivityUnavailable()) {
            return null;
        }
        if (generalPopup == null) {
            generalPopup = creator.createPopupWindow(200, provider.createPopupWindow(activityRef.get(), 200));
            generalPopup.setListener(popupListener);
        }
        generalPopup.show(provider.createPopupAnchor(activityRef.get(), 200));
        return generalPopup;
    }

    public IPopupWindow showSleepTimePopup(final int sleepMode, final IPopupWindow.PopupListener popupListener) {
        if (isActivityUnavailable()) {
            return null;
        }
        if (sleepTimePopup == null) {
            sleepTimePopup = creator.createPopupWindow(202, provider.createPopupWindow(activityRef.get(), 202));
            sleepTimePopup.setListener(popupListener);
        }
        ((SleepTimePopupWindow) sleepTimePopup).setSleepMode(sleepMode);
        sleepTimePopup.show(provider.createPopupAnchor(activityRef.get(), 202));
        return sleepTimePopup;
    }

    public IPopupWindow showQualityPopup(IPopupWindow.PopupListener popupListener) {
        if (isActivityUnavailable()) {
            return null;
        }
        if (qualityPopup == null) {
            qualityPopup = creator.createPopupWindow(201, provider.createPopupWindow(activityRef.get(), 201));
            qualityPopup.setListener(popupListener);
        }
        qualityPopup.show(provider.createPopupAnchor(activityRef.get(), 201));
        return qualityPopup;
    }

    public boolean isPopupShowing(IPopupWindow popupWindow) {
        // Null popups and popups without a window count as not showing.
        return popupWindow != null && popupWindow.getPopupWindow() != null && popupWindow.getPopupWindow().isShowing();
    }

    public void dismissPopup(IPopupWindow popupWindow) {
        // Dismissing an already hidden popup is skipped.
        if (popupWindow != null && popupWindow.getPopupWindow() != null && popupWindow.getPopupWindow().isShowing()) {
            popupWindow.getPopupWindow().dismiss();
        }
    }
}
