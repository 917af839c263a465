/*
 * Full-screen dialog fragment with continue, close and setting buttons that forward to a
 * DistanceViewListener, and a countdown that calls onClose when it runs out. The remaining seconds
 * live in countdownTime, so pauseCountdown and resumeCountdown can stop and restart the timer from
 * where it was. The countdown starts in onActivityCreated and is cancelled in onDestroyView.
 */
package com.ralbetec.babybus.android.videoplay.distance.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ralbetec.babybus.android.videoplay.R;

/**
 * 距离太近提示框：继续观看、关闭、家长设置；倒计时结束后自动关闭
 */
public class DistanceViewDialog extends DialogFragment {

    /**
     * 倒计时总时长（秒）
     */
    private static final int COUNTDOWN_SECONDS = 60;

    /**
     * Every button and the countdown end are only forwarded here; the dialog never dismisses
     * itself.
     */
    public interface DistanceViewListener {
        void onContinue();

        void onClose();

        void onSetting();
    }

    private DistanceViewListener listener;
    private TextView countdownText;
    private CountDownTimer countDownTimer;
    /**
     * Kept across pause and resume and across view recreation, so a new timer continues from the
     * remaining seconds.
     */
    private int countdownTime = COUNTDOWN_SECONDS;

    public void setListener(DistanceViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 只能通过按钮关闭
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar is removed before the content view is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.video_dialog_distance_view, container, false);
        countdownText = (TextView) view.findViewById(R.id.video_tv_distance_countdown);
        view.findViewById(R.id.video_tv_distance_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContinue();
                }
            }
        });
        view.findViewById(R.id.video_tv_distance_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        view.findViewById(R.id.video_tv_distance_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSetting();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Transparent window background at full size, so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        resumeCountdown();
    }

    /**
     * 暂停倒计时（家长验证时）
     */
    public void pauseCountdown() {
        // Cancels the timer but keeps countdownTime, so a later resume continues from it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 从剩余时间继续倒计时
     */
    public void resumeCountdown() {
        // Any running timer is cancelled first, so two timers never count down at once.
        pauseCountdown();
        // Example: with 37 seconds left the new timer runs for 37000 ms, ticking once per second.
        countDownTimer = new CountDownTimer(countdownTime * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 36500 ms left is shown as 36s.
                countdownTime = (int) (millisUntilFinished / 1000L);
                if (countdownText != null) {
                    countdownText.setText(countdownTime + "s");
                }
            }

            @Override
            public void onFinish() {
                // Running out has the same effect as tapping close.
                countdownTime = 0;
                if (listener != null) {
                    listener.onClose();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * @return 剩余倒计时（秒）
     */
    public int getCountdownTime() {
        return countdownTime;
    }

    @Override
    public void onDestroyView() {
        // The timer is stopped before the view goes, so no tick or close fires after it;
        // countdownTime is kept for a recreated view.
        pauseCountdown();
        super.onDestroyView();
    }
}
