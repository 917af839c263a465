/*
 * Shows the sleep-time lock screen over the player and keeps rest audio in step with it.
 * getContentView must run before getPopupWindow, which wraps the inflated view, and show only
 * displays once that window exists; setSleepMode likewise needs both, since it paints the layout
 * that getContentView inflated. Taps on the background or the unlock text stop the audio and open
 * a parent-check dialog whose correct answer reports onCheckPass and releases the popup. The edit
 * text opens a second dialog that navigates to the sleep settings screen, and dismissing the
 * window also stops the audio.
 */
package com.ralbetec.babybus.android.videoplay.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.babybus.android.audio.player.RestAudioPlayer;
import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.popup.bean.PopupAnchor;
import com.ralbetec.babybus.android.videoplay.popup.bean.PopupConfig;
import com.ralbetec.babybus.android.videoplay.util.WindowUtils;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.widget.dialog.MobileDataDialogListener;
import com.ralbetec.babybus.core.service.widget.dialog.ParentCheckDialog;
import com.ralbetec.babybus.core.util.ClickGuard;

public class SleepTimePopupWindow extends AbstractPopupWindow {

    /**
     * Background view that setSleepMode repaints; it is set only by getContentView.
     */
    private RelativeLayout sleepLayout;
    /**
     * Both dialogs are built on first use and then reused, so release has to dismiss whichever
     * exists.
     */
    private ParentCheckDialog unlockDialog;
    private ParentCheckDialog editDialog;

    public SleepTimePopupWindow(PopupConfig params) {
        super(params);
    }

    @Override
    public void show(PopupAnchor anchor) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(anchor.view, anchor.gravity, anchor.xOffset, anchor.yOffset);
        }
    }

    @Override
    public View getContentView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(params.context).inflate(params.layoutId, null);
            sleepLayout = (RelativeLayout) contentView.findViewById(R.id.video_rl_video_player_sleep_time);
            ImageView backView = (ImageView) contentView.findViewById(R.id.video_iv_video_player_sleep_time_back);
            TextView unlockView = (TextView) contentView.findViewById(R.id.video_tv_video_player_sleep_time_unlock);
            TextView editView = (TextView) contentView.findViewById(R.id.video_tv_video_player_sleep_time_edit);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back button reports onExit to the listener, ignoring rapid repeat taps.
                    // The listener is used here without a null check.
                    if (!ClickGuard.isFastClick()) {
                        ((SimplePopupListener) listener).onExit();
                    }
                }
            });
            // Taps that land on the popup body rather than on a child view with its own listener
            // also open the unlock check.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Audio stops before the dialog opens, so the check is answered without the
                    // rest music playing.
                    RestAudioPlayer.stop();//关音乐
                    showUnlockDialog();
                }
            });
            unlockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RestAudioPlayer.stop();//关音乐
                    showUnlockDialog();
                }
            });
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the unlock paths, the edit text leaves the rest audio playing while
                    // its dialog is open.
                    showEditDialog();
                }
            });
        }
        return contentView;
    }

    @Override
    public PopupWindow getPopupWindow() {
        if (popupWindow == null) {
            popupWindow = WindowUtils.createPopupWindow(contentView, params.width, params.height, params.focusable, params.outsideTouchable, R.style.video_pop_landscape_anim);
            // TYPE_APPLICATION_PANEL puts the popup in a panel layer above the window it is
            // attached to.
            popupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Stopping audio here covers every way the window closes, not just the dialog
                    // paths.
                    RestAudioPlayer.stop();//关音乐
                    if (listener != null) {
                        listener.onDismiss(popupWindow);
                    }
                }
            });
        }
        return popupWindow;
    }

    @Override
    public void release() {
        // Dialogs are dismissed before the base release, so neither outlives the popup that opened
        // it.
        if (unlockDialog != null) {
            unlockDialog.dismiss();
        }
        if (editDialog != null) {
            editDialog.dismiss();
        }
        super.release();
    }

    /**
     * Builds the unlock dialog once; later calls run resetQuestion on the existing dialog before
     * showing it again.
     */
    private void showUnlockDialog() {
        if (unlockDialog == null) {
            unlockDialog = new ParentCheckDialog(params.context, new MobileDataDialogListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    // A correct answer reports onCheckPass to the listener, then releases this
                    // popup.
                    ((SimplePopupListener) listener).onCheckPass();
                    release();
                }

                @Override
                public void onClose() {

                }

                @Override
                public void onDismiss() {

                }
            }, true, "输入答案，继续播放", "");
        } else {
            unlockDialog.resetQuestion();
        }
        unlockDialog.show();
    }

    private void showEditDialog() {
        if (editDialog == null) {
            editDialog = new ParentCheckDialog(params.context, new MobileDataDialogListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    // Confirming routes to the sleep settings page through ARouter, then releases
                    // this popup.
                    ARouterManager.getInstance()
                            .build("/setting/sleep")
                            .navigation();
                    release();
                }

                @Override
                public void onClose() {

                }

                @Override
                public void onDismiss() {

                }
            }, true, "输入答案，进入家长设置", "");
        } else {
            editDialog.resetQuestion();
        }
        editDialog.show();
    }

    /**
     * Value 2 selects the day background and day audio, and 1 selects the night ones; any other
     * value changes nothing, and so does a call made before the window exists. For example,
     * setSleepMode(1) after show sets the night landscape drawable and starts SLEEP_NIGHT audio.
     */
    public void setSleepMode(int sleepMode){
        if (popupWindow != null){
            switch (sleepMode){
                case 2:
                    sleepLayout.setBackgroundResource(R.drawable.replaceable_drawable_video_sleep_day_landscape);
                    RestAudioPlayer.play(params.context, RestAudioPlayer.RestAudioType.SLEEP_DAY);//开音乐
                    break;
                case 1:
                    sleepLayout.setBackgroundResource(R.drawable.replaceable_drawable_video_sleep_night_landscape);
                    RestAudioPlayer.play(params.context, RestAudioPlayer.RestAudioType.SLEEP_NIGHT);//开音乐
                    break;
            }
        }
    }

}
