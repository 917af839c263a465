/*
 * Shows a full-screen lock popup with an animated screen image and a hidden unlock button that a
 * long press releases. getContentView inflates the layout and wires the touch listeners, and
 * getPopupWindow then wraps that view, so it has to run second; show does nothing until the window
 * exists. The handler owns the lock button's visibility: message 1 toggles it, and showing the
 * button also queues another message 1 two seconds later to hide it again. Dismissal is forwarded
 * to the shared listener.
 */
package com.ralbetec.babybus.android.videoplay.popup;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.popup.bean.PopupAnchor;
import com.ralbetec.babybus.android.videoplay.popup.bean.PopupConfig;
import com.ralbetec.babybus.android.videoplay.util.WindowUtils;
import com.ralbetec.babybus.core.util.ClickGuard;

/**
 * 锁屏弹窗
 */

public class ScreenPopupWindow extends AbstractPopupWindow {

    private final int mode = 1;
    private ImageView screenView;
    private ImageView lockView;
    private static TextView videoNameView;

    public ScreenPopupWindow(PopupConfig params) {
        super(params);
    }

    @Override
    public void show(PopupAnchor anchor) {
        if (popupWindow != null) {
            // Queues the first toggle two seconds after showing; it flips whatever visibility the
            // layout gave the lock button.
            handler.sendEmptyMessageDelayed(1, 2000);
            popupWindow.showAtLocation(anchor.view, anchor.gravity, anchor.xOffset, anchor.yOffset);
        }
    }

    @Override
    public View getContentView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(params.context).inflate(params.layoutId, null);
            screenView = (ImageView) contentView.findViewById(R.id.video_iv_video_player_screen);
            screenView = (ImageView) contentView.findViewById(R.id.video_iv_video_player_screen);
            videoNameView = (TextView) contentView.findViewById(R.id.video_tv_video_player_screen_video_name);
            lockView = (ImageView) contentView.findViewById(R.id.video_iv_video_player_screen_lock);
            // The screen image's drawable must be an AnimationDrawable in the layout, or this cast
            // throws; the animation starts once, when the view is first built.
            AnimationDrawable drawable = (AnimationDrawable) screenView.getDrawable();
            drawable.start();
            screenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap sends message 1 at once, so a hidden lock button appears and then
                    // hides itself two seconds later.
                    if (!ClickGuard.isFastClick()) {
                        handler.sendEmptyMessage(1);
                    }
                }
            });
            lockView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    release();
                    // Returning false leaves the long press reported as not consumed.
                    return false;
                }
            });
        }
        return contentView;
    }

    @Override
    public PopupWindow getPopupWindow() {
        if (popupWindow == null) {
            // Passes 0 where the other popups pass an animation style.
            popupWindow = WindowUtils.createPopupWindow(contentView, params.width, params.height, params.focusable, params.outsideTouchable, 0);
            // LAST_SUB_WINDOW is the top of the sub-window type range, placing this popup above
            // other sub-windows of the same parent.
            popupWindow.setWindowLayoutType(WindowManager.LayoutParams.LAST_SUB_WINDOW);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (listener != null) {
                        listener.onDismiss(popupWindow);
                    }
                }
            });
        }
        return popupWindow;
    }

    // 切换解锁按钮的显示，显示后2秒自动隐藏
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (lockView.getVisibility() == View.VISIBLE) {
                        lockView.setVisibility(View.GONE);
                    } else {
                        lockView.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(1, 2000);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
