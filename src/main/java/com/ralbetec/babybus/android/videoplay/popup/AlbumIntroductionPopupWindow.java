/*
 * Popup showing an album's name, source and summary. The content view and popup are built once
 * during the base constructor. show() places the popup at the anchor and dims the host window, and
 * dismissal restores the window and tells the listener.
 */
package com.ralbetec.babybus.android.videoplay.popup;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.babybus.android.videoplay.popup.bean.PopupAnchor;
import com.ralbetec.babybus.android.videoplay.popup.bean.PopupConfig;
import com.ralbetec.babybus.android.videoplay.util.WindowUtils;

/**
 * 相册简介弹出窗口
 */

public class AlbumIntroductionPopupWindow extends AbstractPopupWindow {

    /**
     * The base constructor stores the album detail before building the content view, so
     * getContentView can read it.
     */
    public AlbumIntroductionPopupWindow(PopupConfig params, VideoAlbumDetailBean albumDetail) {
        super(params, albumDetail);
    }


    @Override
    public void show(PopupAnchor anchor) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(anchor.view, anchor.gravity, anchor.xOffset, anchor.yOffset);
            // Dims the host to 60% opacity until the dismiss listener resets it to 1.
            WindowUtils.setWindowAlpha(window, 0.6f);
        }
    }


    @Override
    public PopupWindow getPopupWindow() {
        if (popupWindow == null) {
            popupWindow = WindowUtils.createPopupWindow(contentView, params.width, params.height,
                    params.focusable, params.outsideTouchable, R.style.video_pop_landscape_anim);
            popupWindow.setWindowLayoutType(WindowManager.LayoutParams.LAST_SUB_WINDOW);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores the host window's full opacity set in show(), then reports the
                    // dismissal.
                    WindowUtils.setWindowAlpha(window, 1);
                    if (listener != null) {
                        listener.onDismiss(popupWindow);
                    }
                }
            });
        }
        return popupWindow;
    }

    @Override
    public View getContentView() {
        if (null == contentView) {
            contentView = LayoutInflater.from(params.context).inflate(params.layoutId, null);
            LinearLayout introduction = (LinearLayout) contentView.findViewById(R.id.video_ll_video_album_introduction);
            ImageView close = (ImageView) contentView.findViewById(R.id.video_iv_video_album_introduction_close);
            TextView name = (TextView) contentView.findViewById(R.id.video_tv_video_album_name);
            TextView source = (TextView) contentView.findViewById(R.id.video_tv_video_album_source);
            TextView summary = (TextView) contentView.findViewById(R.id.video_tv_video_album_introduction);

            // The introduction panel takes the configured width and height, the same size given to
            // the popup window.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) introduction.getLayoutParams();
            layoutParams.width = params.width;
            layoutParams.height = params.height;
            introduction.setLayoutParams(layoutParams);

            // Missing detail, a null name or one of the two rejected names leaves the title blank
            // instead of showing it.
            if (albumDetail != null && albumDetail.getAlbumName() != null
                    && isDisplayableName(albumDetail.getAlbumName())) {
                name.setText(albumDetail.getAlbumName());
            } else {
                name.setText("");
            }
            // Source and summary are set only when non-empty; otherwise the layout's own text
            // stays.
            if (albumDetail != null) {
                if (!TextUtils.isEmpty(albumDetail.getSource())) {
                    source.setText(albumDetail.getSource());
                }

                if (!TextUtils.isEmpty(albumDetail.getSummary())) {
                    summary.setText(albumDetail.getSummary());
                }
            }

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // release() dismisses the popup, which runs the dismiss listener that restores
                    // the window and notifies the owner.
                    release();
                }
            });
        }
        return contentView;
    }

    /**
     * Returns false only for the two exact names listed. The caller checks the name for null
     * first, since the string switch would throw on it.
     */
    private boolean isDisplayableName(String albumName) {
        switch (albumName) {
            case "\u79bb\u7ebf\u89c2\u770b_\u672c\u5730\u4e0b\u8f7d":
            case "\u79bb\u7ebf\u89c2\u770b_\u81ea\u52a8\u7f13\u5b58":
                return false;
        }
        // Any other name, including an empty one, counts as displayable.
        return true;
    }

}
