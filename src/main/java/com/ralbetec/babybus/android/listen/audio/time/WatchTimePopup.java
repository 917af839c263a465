/*
 * Runs the timed-stop picker for the audio player: a full-screen PopupWindow holds an AudioPopView
 * of the options from audio_watch_time_list, and the chosen index and timer values are kept in
 * AudioSettingStore. show builds the popup on its first call; later calls only refresh the
 * selection and bottom offset before showing it again. Confirming a changed choice turns the index
 * into milliseconds or a play-until-finished flag, and applyWatchTime stores it, resets the timer
 * counter and notifies the activity. Both the Context and the callback are cast to
 * PlayAudioActivity, so they must be that activity.
 */
package com.ralbetec.babybus.android.listen.audio.time;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.listen.audio.AudioEventReporter;
import com.ralbetec.babybus.android.listen.audio.AudioScreenUtils;
import com.ralbetec.babybus.android.listen.audio.PlayAudioActivity;
import com.ralbetec.babybus.core.service.audio.AudioSettingStore;

import java.util.Arrays;
import java.util.List;

public class WatchTimePopup {

    private static final String TAG = WatchTimePopup.class.getSimpleName();
    private AudioPopView popView;

    private PopupWindow popupWindow;
    private Context context;

    private int selectedIndex;
    private List<String> watchTimeItems;
    /**
     * Mirrors the store's isItem1 flag, which index 1 sets to true and every other choice sets to
     * false.
     */
    private boolean keepUntilFinish;
    private int screenWidth;
    private int screenHeight;
    /**
     * Y offset from the bottom edge for showAtLocation: the bottom bar height while that bar is
     * visible, otherwise 0.
     */
    private int bottomOffset;
    private WatchTimePlayerCallback playerCallback;
    private AudioSettingStore audioService;

    public WatchTimePopup(Context context, WatchTimePlayerCallback playerCallback) {
        this.context = context;
        audioService = new AudioSettingStore(this.context);
        keepUntilFinish = audioService.isItem1();
        watchTimeItems = Arrays.asList(this.context.getResources().getStringArray(R.array.audio_watch_time_list));
        this.playerCallback = playerCallback;
        selectedIndex = audioService.getItemPosition();
        screenHeight = AudioScreenUtils.getScreenSize(this.context)[1];
        screenWidth = AudioScreenUtils.getScreenSize(this.context)[0];
    }

    /**
     * Builds the content view, wires its buttons, loads the items and the stored selection, then
     * shows the window at the bottom of the activity's decor view.
     */
    private void showPopup() {
        View vContent = LayoutInflater.from(context).inflate(R.layout.audio_watch_time_pop, null);
        TextView mTvOk = (TextView) vContent.findViewById(R.id.setting_tv_ok);
        TextView mTvTitle = (TextView) vContent.findViewById(R.id.setting_tv_title);
        TextView mTvCancel = (TextView) vContent.findViewById(R.id.setting_tv_cancel);

        LinearLayout mLayout = (LinearLayout) vContent.findViewById(R.id.audio_time_layout);

        popView = (AudioPopView) vContent.findViewById(R.id.setting_wv);
        // An empty listener consumes taps on the content panel so they go no further.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截内容区域的点击
            }
        });
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        mTvTitle.setText("定时关闭");
        int watchTimePosition = audioService.getItemPosition();
        applySelection(watchTimePosition);

        if (playerCallback == null || !playerCallback.isBottomBarVisible()) {
            bottomOffset = 0;
        } else {
            bottomOffset = AudioScreenUtils.getBottomBarHeight(context);
        }

        popupWindow = new PopupWindow(vContent, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setClippingEnabled(false);

        // Gives the window a background that draws nothing, which PopupWindow uses to handle
        // touches outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        popupWindow.showAtLocation(((PlayAudioActivity) context).getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomOffset);
    }

    public void show() {
        if (popupWindow == null) {
            showPopup();
        } else {
            if (playerCallback != null && playerCallback.isBottomBarVisible()) {
                bottomOffset = AudioScreenUtils.getBottomBarHeight(context);
            } else {
                bottomOffset = 0;
            }
            int watchTimePosition = audioService.getItemPosition();
            popView.setCurrentPosition(watchTimePosition);

            popView.scrollToItem(audioService.getItemPosition());
            popupWindow.showAtLocation(((PlayAudioActivity) context).getWindow().getDecorView(),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomOffset);
        }
    }

    private void applySelection(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        popView.setItems(watchTimeItems);
        popView.setCurrentPosition(selectedIndex);
        popView.scrollToItem(audioService.getItemPosition());
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void onConfirm() {
        int realPlayedTime = 0;
        // popView's selection starts at the stored index, so if no other row was tapped the popup
        // only closes and nothing is stored.
        if (selectedIndex == popView.getSelectedItem()) {
            Log.i(TAG, " initWatchPop return ");
            dismissPopup();
        } else {
            int selectItem = popView.getSelectedItem();
            AudioEventReporter.submitEventByCode(context, selectItem);
            //0 不启用   1 播完当前 2 10分钟 3 ....
            switch (selectItem) {
                case 0:
                    audioService.setItem1(false);
                    keepUntilFinish = false;
                    break;
                case 1:
                    playerCallback.isPlaying();
                    // For the play-until-finished choice, the current playback position is passed
                    // on in place of a duration.
                    realPlayedTime = playerCallback.getPlayPosition();
                    audioService.setItem1(true);
                    keepUntilFinish = true;
                    break;

                // Each index above 1 adds ten minutes: index 2 gives (2 - 1) * 10 * 60 * 1000 =
                // 600000 ms, and index 3 gives 1200000 ms.
                default:
                    audioService.setItem1(false);
                    keepUntilFinish = false;
                    realPlayedTime = (selectItem - 1) * 10 * 60 * 1000;
                    break;
            }
            selectedIndex = selectItem;
            audioService.setItemPosition(selectItem);
            applyWatchTime(realPlayedTime, keepUntilFinish);
            dismissPopup();
        }
    }

    public void applyWatchTime(int realPlayedTime, boolean keepUntilFinish) {
        // The value passes through DeveloperHelper's translate with key res_time before it is
        // stored, and the timer counter is then set to 0 so counting starts again.
        int time = DeveloperHelper.getDefault().translate("res_time", realPlayedTime);
        audioService.setAudioWatchTime(time);
        audioService.setAudioWatchTimer(0);
        audioService.setItem1(keepUntilFinish);

        ((PlayAudioActivity) playerCallback).sendChangeTimeEvent();

        Log.i(TAG, " set keep until this audio finish watchTime = " + time);
    }

    public void resetWatchTime() {
        applyWatchTime(0, false);
        resetSelection();
    }

    /**
     * Sets the choice back to index 0 in memory, in the list if it exists and in the store; unlike
     * resetWatchTime, it leaves the stored watch time alone.
     */
    public void resetSelection() {
        selectedIndex = 0;
        if (popView != null) {
            popView.setCurrentPosition(selectedIndex);
        }
        keepUntilFinish = false;
        audioService.setItem1(false);
        audioService.setItemPosition(selectedIndex);
    }

    public boolean isWatchTimeEnabled() {
        return audioService.isItem1();
    }

    /**
     * This method and getWatchTime read and write the store's play mode value, not the selection
     * index.
     */
    public void setStoredSelection(int index) {
        audioService.setAudioPlayMode(index);
    }

    public int getWatchTime() {
        return audioService.getAudioPlayMode();
    }

    /**
     * A value beyond the int range wraps when it is narrowed.
     */
    public void setPlayedTime(long realPlayedTime) {
        audioService.setAudioWatchTime((int) realPlayedTime);
    }

    public void updatePopupPosition(int offsetY) {
        if (popupWindow != null && popupWindow.isShowing()) {
            // Moves the window down by offsetY and shrinks it by the same amount so its bottom
            // stays at the screen edge; with a 1920 px screen and offsetY 200, it starts at y 200
            // with height 1720.
            popupWindow.update(0, offsetY, screenWidth, screenHeight - offsetY);
        }
    }

    /**
     * originalHeight is not read; the window returns to the full screen size captured in the
     * constructor.
     */
    public void resetPopupPosition(int originalHeight) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.update(0, 0, screenWidth, screenHeight);
        }
    }

    /**
     * Returns the store's isAudioWatchTimeFinish flag, while the next method returns
     * isAudioWatchJumpNext.
     */
    public boolean isWatchTimeActive() {
        return audioService.isAudioWatchTimeFinish();
    }

    public boolean isWatchTimeFinished() {
        return audioService.isAudioWatchJumpNext();
    }
}
