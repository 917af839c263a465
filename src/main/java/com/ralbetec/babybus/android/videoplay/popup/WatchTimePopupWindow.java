/*
 * Shows the watch-time rest screen and picks its background colour, picture, tip text and rest
 * audio from the current time of day. getContentView must run before getPopupWindow, which wraps
 * the inflated view, and show only works once that window exists; each show calls updateRestTip
 * first, so the tip matches the clock at that moment. Taps on the body or the lock text stop the
 * audio and open a reusable parent-check dialog whose correct answer reports onCheckPass and
 * releases the popup. The back button reports onExit, and dismissing the window stops the audio
 * and forwards to the listener.
 */
package com.ralbetec.babybus.android.videoplay.popup;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.babybus.android.audio.player.RestAudioPlayer;
import com.ralbetec.babybus.android.audio.player.RestAudioPlayer.RestAudioType;
import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivity;
import com.ralbetec.babybus.android.videoplay.popup.bean.PopupAnchor;
import com.ralbetec.babybus.android.videoplay.popup.bean.PopupConfig;
import com.ralbetec.babybus.android.videoplay.util.WindowUtils;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.widget.dialog.MobileDataDialogListener;
import com.ralbetec.babybus.core.service.widget.dialog.ParentCheckDialog;
import com.ralbetec.babybus.core.util.ClickGuard;
import com.ralbetec.babybus.core.util.LogUtils;

import java.util.Calendar;

/**
 * 视频播放时间/休息提示弹窗
 */

public class WatchTimePopupWindow extends AbstractPopupWindow {

    /**
     * restLayout, tipText and restImage are found by getContentView and repainted by
     * updateRestTip, so updateRestTip needs the view built first or it throws a
     * NullPointerException.
     */
    private RelativeLayout restLayout;
    private TextView tipText;
    private ImageView restImage;
    /**
     * Built on first use and then reused; release dismisses it.
     */
    private ParentCheckDialog unlockDialog;

    public WatchTimePopupWindow(PopupConfig params) {
        super(params);
    }

    @Override
    public void show(PopupAnchor anchor) {
        if (popupWindow != null) {
            // Refreshing before display means a popup built in the morning and shown again at
            // night gets the night tip.
            updateRestTip();
            popupWindow.showAtLocation(anchor.view, anchor.gravity, anchor.xOffset, anchor.yOffset);
        }
    }

    /**
     * 更新休息提示文案、界面颜色，以及铃声
     */
    public void updateRestTip() {
        // Both flags default to false, so if params.context is not a VideoPlayActivity the cast
        // throws, the exception is only printed, and the audio still plays.
        boolean isCastMode = false;
        boolean isInBackground = false;
        try {
            isCastMode = ((VideoPlayActivity) params.context).isCastShowing();
            isInBackground = ((VideoPlayActivity) params.context).isInBackground();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hour runs from 0 to 23 and minute from 0 to 59, read from the device clock in the
        // default time zone.
        int hour = getHour();
        int minute = getMinute();
        int layoutColorId;
        int layoutImageId;
        String tipStr;
        RestAudioType type;

        // Branches are tested in order and split the day into hour bands, with 11:30 as the only
        // split inside an hour.
        if (hour >= 3 && hour < 6) {
            layoutColorId = R.color.replaceable_color_video_rest_defult;
            layoutImageId = R.drawable.replaceable_drawable_video_rest_defult_lanscape;
            tipStr = AppContext.getContext().getString(R.string.video_watch_time_tip_3_6);
            type = RestAudioType.WATCH_TIME_3_6;
        } else if (hour >= 6 && hour < 8) {
            // The eat colour and picture are reused for 6 to 8, 11:30 to 13 and 17 to 18, each
            // with its own tip and audio.
            layoutColorId = R.color.replaceable_color_video_rest_eat;
            layoutImageId = R.drawable.replaceable_drawable_video_rest_eat_landscape;
            tipStr = AppContext.getContext().getString(R.string.video_watch_time_tip_6_8);
            type = RestAudioType.WATCH_TIME_6_8;
        } else if (hour >= 8 && hour < 9) {
            layoutColorId = R.color.replaceable_color_video_rest_defult;
            layoutImageId = R.drawable.replaceable_drawable_video_rest_defult_lanscape;
            tipStr = AppContext.getContext().getString(R.string.video_watch_time_tip_8_9);
            type = RestAudioType.WATCH_TIME_8_9;
        } else if (hour >= 9 && hour < 10) {
            layoutColorId = R.color.replaceable_color_video_rest_action;
            layoutImageId = R.drawable.replaceable_drawable_video_rest_action_landscape;
            tipStr = AppContext.getContext().getString(R.string.video_watch_time_tip_9_10);
            type = RestAudioType.WATCH_TIME_9_10;
        } else if ((hour >= 10 && hour < 11) || (hour == 11 && minute < 30)) {
            layoutColorId = R.color.replaceable_color_video_rest_love;
            layoutImageId = R.drawable.replaceable_drawable_video_rest_love_landscape;
            tipStr = AppContext.getContext().getString(R.string.video_watch_time_tip_10_1130);
            type = RestAudioType.WATCH_TIME_10_1130;
        } else if ((hour == 11 && minute >= 30) || (hour >= 12 && hour < 13)) {
            layoutColorId = R.color.replaceable_color_video_rest_eat;
            layoutImageId = R.drawable.replaceable_drawable_video_rest_eat_landscape;
            tipStr = AppContext.getContext().getString(R.string.video_watch_time_tip_1130_13);
            type = RestAudioType.WATCH_TIME_1130_13;
        } else if (hour >= 13 && hour < 14) {
            layoutColorId = R.color.replaceable_color_video_rest_day;
            layoutImageId = R.drawable.replaceable_drawable_video_rest_day_landscape;
            tipStr = AppContext.getContext().getString(R.string.video_watch_time_tip_13_14);
            type = RestAudioType.WATCH_TIME_13_14;
        } else if (hour >= 14 && hour < 15) {
            layoutColorId = R.color.replaceable_color_video_rest_defult;
            layoutImageId = R.drawable.replaceable_drawable_video_rest_defult_lanscape;
            tipStr = AppContext.getContext().getString(R.string.video_watch_time_tip_14_15);
            type = RestAudioType.WATCH_TIME_14_15;
        } else if (hour >= 15 && hour < 16) {
            layoutColorId = R.color.replaceable_color_video_rest_action;
            layoutImageId = R.drawable.replaceable_drawable_video_rest_action_landscape;
            tipStr = AppContext.getContext().getString(R.string.video_watch_time_tip_15_16);
            type = RestAudioType.WATCH_TIME_15_16;
        } else if (hour >= 16 && hour < 17) {
            layoutColorId = R.color.replaceable_color_video_rest_love;
            layoutImageId = R.drawable.replaceable_drawable_video_rest_love_landscape;
            tipStr = AppContext.getContext().getString(R.string.video_watch_time_tip_16_17);
            type = RestAudioType.WATCH_TIME_16_17;
        } else if (hour >= 17 && hour < 18) {
            layoutColorId = R.color.replaceable_color_video_rest_eat;
            layoutImageId = R.drawable.replaceable_drawable_video_rest_eat_landscape;
            tipStr = AppContext.getContext().getString(R.string.video_watch_time_tip_17_18);
            type = RestAudioType.WATCH_TIME_17_18;
        } else if (hour >= 18 && hour < 21) {
            layoutColorId = R.color.replaceable_color_video_rest_defult;
            layoutImageId = R.drawable.replaceable_drawable_video_rest_defult_lanscape;
            tipStr = AppContext.getContext().getString(R.string.video_watch_time_tip_18_21);
            type = RestAudioType.WATCH_TIME_18_21;
        } else if (hour >= 21) {
            layoutColorId = R.color.replaceable_color_video_rest_night;
            layoutImageId = R.drawable.replaceable_drawable_video_rest_night_landscape;
            tipStr = AppContext.getContext().getString(R.string.video_watch_time_tip_21_24);
            type = RestAudioType.WATCH_TIME_21_0;
        } else {
            layoutColorId = R.color.replaceable_color_video_rest_defult;
            layoutImageId = R.drawable.replaceable_drawable_video_rest_defult_lanscape;
            tipStr = AppContext.getContext().getString(R.string.video_watch_time_tip_default);
            type = RestAudioType.WATCH_TIME_DEFAULT;
        }
        // Colour, picture and tip all come from the same branch, so within one call the layout
        // background and the landscape image match the chosen tip band.
        restLayout.setBackgroundResource(layoutColorId);
        restImage.setImageResource(layoutImageId);
        tipText.setText(tipStr);
        // The visuals always update, but the audio is skipped while casting or in the background;
        // for example, the 21:00 night tip is drawn silently during casting.
        if (!isCastMode && !isInBackground) {
            RestAudioPlayer.play(params.context, type);
        }
    }

    @Override
    public View getContentView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(params.context).inflate(params.layoutId, null);
            restLayout = (RelativeLayout) contentView.findViewById(R.id.video_rl_video_player_rest_time);
            tipText = (TextView) contentView.findViewById(R.id.video_tv_video_player_watch_time_tip);
            restImage = (ImageView) contentView.findViewById(R.id.video_iv_video_player_watch_time);
            ImageView backView = (ImageView) contentView.findViewById(R.id.video_iv_video_player_watch_time_back);
            TextView lockTv = (TextView) contentView.findViewById(R.id.video_tv_video_player_watch_time_lock);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickGuard.isFastClick()) {
                        // The back button reports onExit, ignoring rapid repeat taps. The listener
                        // is used without a null check.
                        ((SimplePopupListener) listener).onExit();
                    }
                }
            });

            // Body taps not taken by a child view open the unlock check, the same as the lock
            // text.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUnlockDialog();
                }
            });
            lockTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUnlockDialog();
                }
            });
        }
        return contentView;
    }

    @Override
    public PopupWindow getPopupWindow() {
        // Created once; the dismiss listener reads the field, so onDismiss reports this same
        // window.
        if (popupWindow == null) {
            popupWindow = WindowUtils.createPopupWindow(contentView, params.width, params.height, params.focusable, params.outsideTouchable, R.style.video_pop_landscape_anim);
            // PopupWindow.setWindowLayoutType exists only from API 23 (M), so older devices keep
            // the default window type.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                popupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            }
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Stopping audio here covers every way the window closes.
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
        LogUtils.d("IPopupWindow", "WatchTimePopupWindow: release=");
        // The dialog is dismissed before the base release, so it does not outlive the popup.
        if (unlockDialog != null) {
            unlockDialog.dismiss();
        }

        super.release();
    }

    private void showUnlockDialog() {
        // Audio stops on every request to unlock, before the dialog is built or reset.
        RestAudioPlayer.stop();//关音乐
        // The first call builds the dialog; later calls run resetQuestion on it before showing it
        // again.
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
        // show is called on each request, whether the dialog was just built or reset.
        unlockDialog.show();
    }

    /**
     * 获取当前小时（24小时制）
     */
    public int getHour() {
        // A new Calendar is read on each call, so getHour and getMinute each take their own clock
        // reading.
        Calendar mCal = Calendar.getInstance();
        mCal.setTimeInMillis(System.currentTimeMillis());
        int hour = mCal.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    /**
     * Returns the minute of the hour, 0 to 59, which updateRestTip uses only to split 11 o'clock
     * at :30.
     */
    public int getMinute() {
        Calendar mCal = Calendar.getInstance();
        mCal.setTimeInMillis(System.currentTimeMillis());
        int minute = mCal.get(Calendar.MINUTE);
        return minute;
    }

}
