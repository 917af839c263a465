/*
 * Watches how far the viewer sits from the screen during video playback and interrupts playback
 * with a dialog when the viewer is too close, using the front camera and a face-tracking SDK.
 * After onResume, a delayed RxJava chain initializes the SDK, and a reminder timer then runs a
 * first check and starts a repeating interval that calls startCheck. Each check opens a tiny
 * camera preview, collects 30 distance samples through a listener, averages the positive ones and
 * compares the average with configured thresholds. A too-close result shows the distance dialog,
 * which re-checks every few seconds in post-position mode until the viewer moves back. Every timer
 * is stored in the single disposable field, so starting one cancels the previous one, and
 * bindActivity must run before the other methods because they dereference activityRef and
 * callback.
 */
package com.ralbetec.babybus.android.videoplay.distance;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.lordelin.skfacesdklite.SKFaceSDKLite;
import com.lordelin.skfacesdklite.callbackinterface.SDKInitCallbackInterface;
import com.ralbetec.babybus.android.audio.player.RestAudioPlayer;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivity;
import com.ralbetec.babybus.android.videoplay.distance.camera.CameraController;
import com.ralbetec.babybus.android.videoplay.distance.camera.CameraFacing;
import com.ralbetec.babybus.android.videoplay.distance.camera.DistanceRecord;
import com.ralbetec.babybus.android.videoplay.distance.dialog.DistanceViewDialog;
import com.ralbetec.babybus.android.videoplay.distance.listener.DistanceListener;
import com.ralbetec.babybus.android.videoplay.distance.view.TextureCameraPreview;
import com.ralbetec.babybus.base.DistanceSetting;
import com.ralbetec.babybus.base.config.own.OwnConfigManager;
import com.ralbetec.babybus.base.dialog.DistanceOpenTipDialog;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.service.util.AppChannelUtil;
import com.ralbetec.babybus.core.service.util.PermissionPageUtil;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.widget.dialog.MobileDataDialogListener;
import com.ralbetec.babybus.core.service.widget.dialog.ParentCheckDialog;
import com.ralbetec.babybus.core.util.ClickGuard;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 距离检测管理
 */
public class DistanceManager implements IDistanceManager {

    /**
     * Lazy holder singleton: the instance is built when InstanceHolder is first loaded, on the
     * first call, and JVM class initialization makes that creation thread-safe.
     */
    public static DistanceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static final DistanceManager INSTANCE = new DistanceManager();
    }

    /**
     * 响应回调
     */
    public interface DistanceCallback {
        // 检测到距离不合适
        void onCheckNeeded();

        // 检测出的距离
        void onDistanceMeasured(int distance);

        // 检测到距离合适
        void onDistanceAppropriate();

        // 相机不可用
        void onCameraUnavailable();

        // 检测中
        void onChecking();
    }

    /**
     * Eye icon that is visible only while detection is enabled and that plays its animation on
     * each check.
     */
    private ImageView eyeImage;

    /**
     * Container that receives the camera preview view; release() nulls it, which makes the guarded
     * checks return early.
     */
    private FrameLayout cameraContainer;
    /**
     * Held weakly so the long-lived singleton does not keep a finished activity in memory.
     */
    private WeakReference<VideoPlayActivity> activityRef;
    private TextureCameraPreview cameraPreview;
    /**
     * A new controller is built on every openCameraPreview call, and release() releases only the
     * latest one.
     */
    private CameraController cameraController;

    /**
     * True from opening a preview until it is released; startPeriodicCheck uses it to choose
     * between a full onPause teardown and only cancelling the timer.
     */
    private boolean cameraOpened;

    private ParentCheckDialog inputDialog;
    private DistanceViewDialog viewDialog;
    private DistanceOpenTipDialog openTipDialog;

    /**
     * One handle shared by every timer (SDK init delay, reminder, auto-hide loop and periodic
     * interval); disposeTimer cancels whichever one is current.
     */
    private Disposable disposable;

    /**
     * Created lazily on an io thread by startDelayedCheck and kept across later resumes.
     */
    private SKFaceSDKLite faceSdk;
    //传给SDK的帧缓存
    private byte[] frameBuffer = new byte[640 * 480 * 3 / 2];
    //SDK是否已经初始化
    private boolean sdkReady = false;

    private long startTime = 0L;

    /**
     * Distances for the current check: cleared by startCheck and filled to 30 entries by
     * handleFrontDistance or handlePostDistance.
     */
    private List<Integer> distanceSamples;
    /**
     * Assigned only in bindActivity, and only when detection is enabled.
     */
    private DistanceCallback callback;

    /**
     * Counts onChecking calls so that, without developer logging, the toast appears only on ticks
     * 0, 6, 12 and so on.
     */
    private int tickCount = 0;
    //下次开启定时检测时是否跳过关闭摄像头
    private boolean skipNextRestart;

    private DistanceManager() {
        distanceSamples = new ArrayList<>();
        skipNextRestart = false;
    }

    /**
     * Reads the global setting on every call, so disabling detection (for example by the third
     * permission cancel) takes effect at the next timer tick or check.
     */
    private boolean isDistanceDisabled() {
        return !DistanceSetting.getInstance().isEnabled();
    }

    /**
     * Looks up the preview container and the eye icon and refreshes the icon; only when detection
     * is enabled does it build the callback and register this manager as a lifecycle observer of
     * the activity.
     */
    public void bindActivity(VideoPlayActivity activity) {
        activityRef = new WeakReference<>(activity);
        cameraContainer = (FrameLayout) activity.findViewById(R.id.camera_preview);

        eyeImage = (ImageView) activity.findViewById(R.id.video_iv_distance_eye);

        updateEyeVisibility();

        if (isDistanceDisabled()) {

        } else {
            callback = new DistanceCallback() {
                @Override
                public void onCheckNeeded() {
                    // A too-close result shows the dialog only while video is playing and not
                    // casting; otherwise the result is dropped and periodic checking restarts.
                    if (!shouldBlockCheck()) {
                        prepareDistanceDialog();
                    } else {
                        startPeriodicCheck();
                    }
                }

                @Override
                public void onDistanceAppropriate() {
                    dismissDialogs();
                    // Shown after a post-position check finds the viewer far enough away, once the
                    // dialogs have been closed.
                    ToastUtil.show(AppContext.getContext(), "已检测到合适距离");
                }

                @Override
                public void onCameraUnavailable() {
                    // The permission tip's confirm and cancel handlers decide how checking
                    // resumes, so all timers are stopped here first.
                    showPermissionTip();
                    disposeTimer();
                }

                @Override
                public void onChecking() {
                    //开发者日志
                    if(DeveloperHelper.getDefault().isDistanceLog()){
                        ToastUtil.show(AppContext.getContext(), "正在检测观看距离");
                    }else {
                        //非开发者 时间 减到最低
                        if (tickCount % 6 == 0) {
                            ToastUtil.show(AppContext.getContext(), "正在检测观看距离");
                        }
                    }
                    tickCount++;
                    playEyeAnimation();
                }

                @Override
                public void onDistanceMeasured(int distance) {
                    //开发者日志
                    if(DeveloperHelper.getDefault().isDistanceLog()){
                        // The handlers pass -1 when none of the 30 samples was positive, which
                        // lands in the else branch.
                        if (distance > 0) {
                            ToastUtil.show(AppContext.getContext(), "本次检测出来的距离=" + distance + "毫米");
                        } else {
                            ToastUtil.show(AppContext.getContext(), "本次未检测到距离");
                        }
                    }
                }
            };

            // Registering here lets the activity's lifecycle drive this manager.
            activity.getLifecycle().addObserver(this);
        }
    }

    /**
     * After a 5-second delay on an io thread, initializes the SDK when it is not ready and
     * schedules the reminder from the init callback, or schedules the reminder directly when it is
     * ready. Observable.just captures sdkReady at call time, so an init that finishes during the
     * delay is not seen by this run.
     */
    private void startDelayedCheck() {
        Log.e("DistanceDelay", "startDistanceDelay");
        // Cancels any earlier timer so repeated resumes do not stack several init chains.
        disposeTimer();
        if (isDistanceDisabled()) {
        } else {
            //执行SDK初始化和开始运行
            disposable = Observable.just(sdkReady)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .delay(5, TimeUnit.SECONDS)
                    .map(new Function<Boolean, Boolean>() {
                        public Boolean apply(@NonNull Boolean b) throws Exception {
                            if (!b) {
                                if (faceSdk == null)
                                    faceSdk = new SKFaceSDKLite(AppContext.getContext());
                                //SDK开启之前 在reset一下
                                faceSdk.SKFaceReleaseSDK();
                                boolean SDKInit = faceSdk.SKFaceInitSDK("YOUR_SKFACE_APP_KEY",
                                        "YOUR_SKFACE_APP_SECRET", new SDKInitCallbackInterface() {
                                            @Override
                                            public void SDKInitCallback(int i, String s) {
                                                //SKFaceInitSDK的返回值不能做为SDK初始化成功与否的判断。需要以初始化回调为准。
                                                //必须SDK初始化成功才能继续使用其他功能
                                                //参数i为0表示初始化成功，非0表示SDK初始化失败，具体错误参考回调函数内的提示
                                                sdkReady = i == 0;
                                                // A failed init is sent to crash reporting and no
                                                // reminder is scheduled, so no checks start until
                                                // the next onResume.
                                                if (i != 0) {
                                                    CrashReport.postCatchedException(new Exception(s));
                                                    //开发者日志
                                                    if(DeveloperHelper.getDefault().isDistanceLog()) {
                                                        ToastUtil.show(AppContext.getContext(), "盛开：" + s);
                                                    }
                                                } else {
                                                    // scheduleUsageReminder replaces the disposable,
                                                    // which at this point is the delayed-init chain that
                                                    // is running this callback.
                                                    scheduleUsageReminder();
                                                }
                                                Log.e("SKFaceInitSDK", s);
                                            }
                                        });
                                Log.e("SKFaceInitSDK", "SDKInit:" + SDKInit);
                            } else {
                                scheduleUsageReminder();
                            }
                            // The value is ignored by the empty subscriber; the work happens as a
                            // side effect of map.
                            return true;
                        }
                    })
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean b) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        // Errors are swallowed, so a throwing SDK call ends this chain silently.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }

    }

    /**
     * 延迟十秒检测
     */
    private void scheduleUsageReminder() {
        // When called from the init chain, this disposes that chain's own subscription before
        // storing the new timer.
        disposeTimer();
        // Because sdkReady is read at call time, the check only runs when the SDK was ready at
        // scheduling. After 10 s on the main thread it runs one front check and then sets
        // skipNextRestart, so that startPeriodicCheck only cancels the timer instead of calling
        // onPause, which would release the preview the check just opened.
        disposable = Observable.just(sdkReady)
                .delay(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    public void accept(@NonNull Boolean b) throws Exception {
                        if (b) {
                            startCheck(false);
                            skipNextRestart = true;
                            startPeriodicCheck();
                            // Analytics event recording that a reminder check was started.
                            AnalysisManager.getInstance().onEvent(activityRef.get(),"c025", "Distance_reminding_usertime");
                        }
                    }
                });
    }

    /**
     * Runs while the distance dialog is shown: after the delay it runs a post-position check and
     * reschedules itself with 4 s, forming a loop until another timer replaces the disposable.
     * Example: showDistanceDialog passes 5, so checks run at about 5 s, 9 s, 13 s and so on.
     */
    public void scheduleAutoHideDialog(long delayInSeconds) {
        disposeTimer();
        if (isDistanceDisabled()) {
        } else {
            disposable = Observable.timer(delayInSeconds, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            Log.e("DistanceDelay", "checkAutoHideDialogDelay");
                            startCheck(true);
                            // The recursive call's disposeTimer disposes the timer that just fired
                            // before it stores the next one.
                            scheduleAutoHideDialog(4);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }

    /**
     * First tears down the previous camera or timer, then starts an interval that calls
     * startCheck(false) every listentimes seconds, with a minimum of 10. When skipNextRestart is
     * set it only cancels the timer and clears the flag, leaving the just-opened preview running.
     */
    private void startPeriodicCheck() {
        if (!skipNextRestart) {
            if (cameraOpened) {
                // onPause releases the preview, empties the container and cancels the timer.
                onPause();
            } else {
                disposeTimer();
            }
        } else {
            disposeTimer();
            skipNextRestart = false;
        }

        if (isDistanceDisabled()) {
        } else {
            Activity activity = activityRef.get();
            if (cameraContainer == null
                    || activity == null
                    || activity.isDestroyed()
                    || activity.isFinishing()) {
                return;
            }
            int listentimes;
            // An NPE anywhere in the config chain falls back to 1, which the clamp below raises to
            // 10; a configured 5 also becomes 10, while 30 stays 30.
            try {
                listentimes = AppConfigManager.getInstance().getAppConfig().getOtherConfig()
                        .getDistanceConfig().getListentimes();
            } catch (NullPointerException e) {
                e.printStackTrace();
                listentimes = 1;
            }
            if (listentimes<10){
                listentimes =10;
            }
            Log.e("DistanceDelay", "Listentimes=" + listentimes);

            // The interval first emits after one full period, not immediately, and its Disposable
            // is stored in onSubscribe so that disposeTimer can cancel it.
            Observable.interval(listentimes, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.e("DistanceDelay", "Disposable" + d.toString());
                            disposable = d;
                        }
                        @Override
                        public void onNext(Long aLong) {
                            startCheck(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private void disposeTimer() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Returns true when the container or activity is gone, or when the video is not playing or a
     * cast screen is showing; front checks and the too-close dialog are both gated by it.
     */
    private boolean shouldBlockCheck() {
        boolean blocked;
        VideoPlayActivity activity = activityRef.get();
        if (cameraContainer == null
                || activity == null
                || activity.isDestroyed()
                || activity.isFinishing()) {
            blocked = true;
        } else if (activity.isPlaying() && !activity.isCastShowing()) {
            blocked = false;
        } else {
            Log.e("startDistanceCheck", "暂停和睡前听拦截");
            blocked = true;
        }
        return blocked;
    }

    /**
     * 开始检测
     * true：后置检测（距离弹框显示时）
     * false: 前置检测
     */
    private void startCheck(final boolean postPosition) {
        // Post-position checks run while the distance dialog is up, so they skip the playing/cast
        // gate that front checks must pass.
        Log.e("startDistanceCheck", "启动检测");
        if (isDistanceDisabled()) {
        } else {
            Activity activity = activityRef.get();
            if (cameraContainer == null
                    || activity == null
                    || activity.isDestroyed()
                    || activity.isFinishing()) {
                return;
            }

            if (!postPosition) {
                Log.e("isPlaying", "" + ((VideoPlayActivity) activity).isPlaying());
                if (shouldBlockCheck()) {
                    Log.e("startDistanceCheck", "暂停和睡前听拦截");
                    return;
                }
            }

            // Cleared before opening the camera so the handlers count 30 fresh samples for this
            // check.
            distanceSamples.clear();

            try {
                if (isCameraAvailable()) {
                    openCameraPreview(postPosition);
                } else {
                    disposeTimer();
                    callback.onCameraUnavailable();
                }
            } catch (Exception e) {
                disposeTimer();
                callback.onCameraUnavailable();
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * 打开摄像头
     *
     * @param postPosition boolean
     */
    private void openCameraPreview(final boolean postPosition) {
        // Builds a controller whose listener routes each measured distance to the front or post
        // handler according to the captured flag, opens the front camera, sets up face tracking,
        // attaches a preview to the container and resumes it.
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        if (postPosition) {
            AnalysisManager.getInstance().onEvent(activity, "c030", "postposition_test_time");
        } else {
            Log.e("DistanceDelay", "前置检测开始");
            AnalysisManager.getInstance().onEvent(activity, "c029", "test_time");
        }

        cameraController = new CameraController(activity);
        cameraController.setDistanceListener(new DistanceListener() {
            @Override
            public void onDistance(int distance) {
                if (postPosition) {
                    handlePostDistance(distance);
                } else {
                    handleFrontDistance(distance);
                }
            }
        });

        if (cameraController != null && cameraController.isOpen()) {
            return;
        }

        cameraOpened = true;
        try {
            // An IOException is only logged; cameraOpened is already true at this point.
            cameraController.open(CameraFacing.FRONT);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Must run after open, because it reads the preview size from the controller's camera
        // config.
        initFaceTrack();

        cameraPreview = new TextureCameraPreview(activity, cameraController);

        // Emptied so the container never holds more than one preview.
        cameraContainer.removeAllViews();

        FrameLayout.LayoutParams layoutParams ;
        // Developer-log mode shows a visible 640x480 preview; otherwise it is 1x1 pixels, so
        // frames still flow while the preview stays practically invisible.
        if(DeveloperHelper.getDefault().isDistanceLog()){
            layoutParams = new FrameLayout.LayoutParams(640, 480);
        }else {
            layoutParams = new FrameLayout.LayoutParams(1, 1);
        }

        layoutParams.gravity = Gravity.CENTER;
        cameraPreview.setLayoutParams(layoutParams);

        cameraContainer.addView(cameraPreview);

        cameraPreview.resume();
        // Front checks always notify onChecking (throttled toast and eye animation); post checks,
        // which repeat every 4 s, do so only in developer-log mode.
        if (!postPosition) {
            callback.onChecking();
        } else{
            //开发者日志
            if(DeveloperHelper.getDefault().isDistanceLog()){
                callback.onChecking();
            }
        }

        if (faceSdk != null) {
            faceSdk.SKFaceVideoTrackYUV(frameBuffer);
        }
    }

    /**
     * Records the first 30 distances; at the 30th it averages only the positive samples and flags
     * the viewer as too close when the average is below appearRange × 10. Example: appearRange 40
     * gives 400; 20 zero samples plus ten samples of 350 average 350, so onCheckNeeded fires. When
     * no sample is positive, only -1 is reported.
     */
    private void handleFrontDistance(int distance) {
        final Activity activity = activityRef.get();
        if (activity == null
                || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }

        int collectNumber;
        try {
            collectNumber = AppConfigManager.getInstance().getAppConfig().getOtherConfig().getDistanceConfig().getAppearRange();
        } catch (Exception e) {
            e.printStackTrace();
            // Used whenever any call in the config chain throws, giving a threshold of 400.
            collectNumber = 40;
        }

        if (distanceSamples.size() < 30) {
            Log.e("DistanceDelay", "=" + distance);
            distanceSamples.add(distance);
            if (distanceSamples.size() == 30) {
                int validCount = 0;
                int totalDistance = 0;
                for (int pos : distanceSamples) {
                    if (pos > 0) {
                        totalDistance += pos;
                        validCount++;
                    }
                }
                Log.e("DistanceDelay", "前置检测结果");
                if (validCount > 0) {
                    int averageDistance = totalDistance / validCount;


                    if (averageDistance < collectNumber * 10) {
                        AnalysisManager.getInstance().onEventLabel(activity, "c029", "check_result", "距离太近");
                        callback.onCheckNeeded();
                    } else {
                        AnalysisManager.getInstance().onEventLabel(activity, "c029", "check_result", "距离合适");
                    }
                    // Reported in both branches, so developer mode shows the average even after a
                    // too-close result.
                    callback.onDistanceMeasured(averageDistance);
                } else {
                    AnalysisManager.getInstance().onEventLabel(activity, "c029", "check_result", "检测失败");
                    callback.onDistanceMeasured(-1);
                }
            }
        } else {
            Log.e("DistanceDelay", "关闭摄像头");
            // Any callback after the 30th sample closes the camera; the interval timer keeps
            // running for the next check.
            if (cameraPreview != null) {
                closeCamera();
            }
        }

    }

    /**
     * Releases the preview, empties the container and clears cameraOpened, but leaves the periodic
     * timer untouched.
     */
    private void closeCamera() {
        cameraPreview.release();
        cameraContainer.removeAllViews();
        cameraOpened = false;
        if (faceSdk != null) {
            faceSdk.SKFaceVideoTrackYUV(frameBuffer);
        }
    }

    /**
     * Same 30-sample averaging as the front check, but against disappearRange × 10 with a strict
     * greater-than. Example: disappearRange 50 needs an average above 500; exactly 500 still
     * counts as too close, and the auto-hide loop runs another check 4 s later.
     */
    private void handlePostDistance(int distance) {
        final VideoPlayActivity activity = activityRef.get();
        if (activity == null
                || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }

        int collectNumber;
        try {
            collectNumber = AppConfigManager.getInstance().getAppConfig().getOtherConfig().getDistanceConfig().getDisappearRange();
        } catch (Exception e) {
            e.printStackTrace();
            collectNumber = 40;
        }

        if (distanceSamples.size() < 30) {
            Log.e("DistanceDelay", "=" + distance);
            distanceSamples.add(distance);
            if (distanceSamples.size() == 30) {
                int validCount = 0;
                int totalDistance = 0;
                for (int pos : distanceSamples) {
                    if (pos > 0) {
                        totalDistance += pos;
                        validCount++;
                    }
                }
                if (validCount > 0) {
                    int averageDistance = totalDistance / validCount;
                    //足够的距离
                    if (averageDistance > collectNumber * 10) {
                        AnalysisManager.getInstance().onEventLabel(activity, "c030", "postposition_check_result", "距离合适");

                        // The callback closes the dialogs and shows the toast, and then periodic
                        // front checking restarts.
                        callback.onDistanceAppropriate();
                        startPeriodicCheck();
                    }else {
                        AnalysisManager.getInstance().onEventLabel(activity, "c030", "postposition_check_result", "距离太近");
                    }
                    callback.onDistanceMeasured(averageDistance);
                } else {
                    AnalysisManager.getInstance().onEventLabel(activity, "c030", "postposition_check_result", "检测失败");

                    callback.onDistanceMeasured(-1);
                }
            }
        } else {
            Log.e("DistanceDelay", "关闭摄像头");
            if (cameraPreview != null) {
                closeCamera();
            }
        }
    }

    /**
     * Sets image orientation 2 only for ROTATION_270 and 0 for every other rotation, then
     * initializes SDK video tracking with the camera's preview size. Any exception is logged, and
     * tracking init is skipped.
     */
    private void initFaceTrack() {
        int imageOrientation = 0;
        try {
            Activity activity = activityRef.get();
            if (activity == null
                    || activity.isFinishing()
                    || activity.isDestroyed()) {
                return;
            }

            Point point = cameraController.getCameraConfig().getPreviewSize();
            // 获取屏幕方向
            int screenOrientation = activity.getWindowManager().getDefaultDisplay().getRotation();
            Log.e("displayRotation", "" + screenOrientation);
            if (screenOrientation == Surface.ROTATION_270) {
                imageOrientation = 2;
            }

            if (faceSdk != null) {
                boolean initRes = faceSdk.SKFaceVideoTrackInit(point.x, point.y, 0, false, imageOrientation, false);
                Log.e("initRes", "" + initRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below API 23 the camera is probed by opening camera 1 and re-applying its parameters, and
     * any failure means it is unavailable. On API 23 and above it is checked only when the app
     * channel requires it; otherwise it is assumed available.
     */
    private boolean isCameraAvailable() {
        boolean permission = true;
        if (Build.VERSION.SDK_INT < 23) {
            // 6.0 以下通过能否打开前置摄像头判断
            Camera camera = null;
            try {
                camera = Camera.open(1);
                camera.setParameters(camera.getParameters());
            } catch (Exception e) {
                permission = false;
            }
            // The probe camera is released so that CameraController can open it afterwards.
            if (camera != null) {
                try {
                    camera.stopPreview();
                    camera.setPreviewCallback(null);
                    camera.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (AppChannelUtil.needCheckCameraPermission()) {
            permission = hasCameraPermission();
        }
        return permission;
    }

    /**
     * Opens the default camera and reads its private mHasPermission field by reflection. Any
     * failure, including a missing field or a null value that fails unboxing, yields false, and
     * the camera is released in finally whenever it was opened.
     */
    private boolean hasCameraPermission() {
        Camera camera = null;
        try {
            camera = Camera.open();
            Field field = camera.getClass().getDeclaredField("mHasPermission");
            field.setAccessible(true);
            Boolean res = (Boolean) field.get(camera);
            return res;
        } catch (Exception e) {
            return false;
        } finally {
            if (null != camera) {
                try {
                    camera.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null until startDelayedCheck has created the SDK.
     */
    public SKFaceSDKLite getFaceSdk() {
        return faceSdk;
    }

    @Override
    public void onLifecycleChanged(LifecycleOwner source, android.arch.lifecycle.Lifecycle.Event event) {

    }

    /**
     * Cancels the timer, releases the latest controller and drops the view and activity
     * references; the face SDK and dialogs are left as they are, and bindActivity is needed before
     * further use.
     */
    @Override
    public void release() {
        disposeTimer();
        if (cameraController != null) {
            cameraController.release();
        }
        cameraContainer = null;
        activityRef = null;
        eyeImage = null;
        cameraContainer = null;
        cameraPreview = null;
    }

    /**
     * While the distance dialog is counting down, its own check loop is left running; otherwise
     * the whole SDK, reminder and periodic chain restarts. The eye refresh picks up setting
     * changes made while paused.
     */
    @Override
    public void onResume() {
        if (viewDialog != null && viewDialog.getDialog() != null && viewDialog.getDialog().isShowing()) {
            // 处于倒计时状态
        } else {
            startDelayedCheck();
        }
        updateEyeVisibility();
    }

    /**
     * True when either the distance dialog or the permission tip is visible.
     */
    public boolean isDialogShowing() {
        return (viewDialog != null && viewDialog.getDialog() != null && viewDialog.getDialog().isShowing())
                || (openTipDialog != null && openTipDialog.getDialog() != null && openTipDialog.getDialog().isShowing());
    }

    /**
     * The null checks let it run even after release() has cleared the view references; the face
     * SDK stays initialized.
     */
    @Override
    public void onPause() {
        Log.e("DistanceDelay", "onPause");
        if (cameraPreview != null) {
            cameraPreview.release();
            cameraOpened = false;
            if (faceSdk != null) {
                faceSdk.SKFaceVideoTrackYUV(frameBuffer);
            }
        }
        if (cameraContainer != null) {
            cameraContainer.removeAllViews();
        }
        disposeTimer();
    }

    /**
     * Shows the permission tip only when activity.pauseForDistance() returns false.
     * executePendingTransactions attaches the dialog's fragment immediately, before its listener
     * is set.
     */
    private void showPermissionTip() {
        final VideoPlayActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        ToastUtil.cancel();

        if (!activity.pauseForDistance()) {
            openTipDialog = new DistanceOpenTipDialog();
            openTipDialog.show(activity.getSupportFragmentManager(), "dialog_distance_Permission_tag");
            activity.getSupportFragmentManager().executePendingTransactions();
            openTipDialog.setListener(new DistanceOpenTipDialog.DistanceOpenTipListener() {
                @Override
                public void onConfirm() {
                    new PermissionPageUtil(activity).open();
                    dismissPermissionTip();
                }

                @Override
                public void onCancel() {
                    // The cancel count is persisted, and every third cancel disables detection:
                    // counts 3 and 6 disable it, while 1, 2, 4 and 5 resume checking, using the
                    // 4-second dialog loop when the distance dialog is open and periodic checks
                    // otherwise.
                    int closedCount = DistanceSetting.getInstance().getCancelCount() + 1;
                    if (closedCount % 3 == 0) {
                        DistanceSetting.getInstance().setEnabled(false);
                        updateEyeVisibility();
                    } else if (viewDialog != null &&
                            viewDialog.getDialog() != null &&
                            viewDialog.getDialog().isShowing()) {
                        scheduleAutoHideDialog(4);
                    } else {
                        startPeriodicCheck();
                    }
                    dismissPermissionTip();

                    DistanceSetting.getInstance().setCancelCount(closedCount);
                }
            });
        }
    }

    /**
     * Removes the tip by its tag with commitAllowingStateLoss so it also works after state saving;
     * resumeForDistance runs even when no fragment is found.
     */
    private void dismissPermissionTip() {
        VideoPlayActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("dialog_distance_Permission_tag");
        if (fragment != null) {
            ((DistanceOpenTipDialog) fragment).dismiss();
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        activity.resumeForDistance();
    }

    /**
     * Hides the icon and clears its animation when detection is disabled.
     */
    private void updateEyeVisibility() {
        if (eyeImage != null) {
            if (DistanceSetting.getInstance().isEnabled()) {
                eyeImage.setVisibility(View.VISIBLE);
            } else {
                eyeImage.setVisibility(View.GONE);
                eyeImage.clearAnimation();
            }
        }
    }

    /**
     * Setting the resource again on every call gives a fresh AnimationDrawable, so the one-shot
     * animation starts again from its first frame.
     */
    private void playEyeAnimation() {
        if (eyeImage != null) {
            eyeImage.setImageResource(R.drawable.video_distance_eye_animation);
            AnimationDrawable animDrawable = (AnimationDrawable) eyeImage.getDrawable();
            animDrawable.setOneShot(true);
            animDrawable.start();
        }
    }

    /**
     * Shows nothing when activity.pauseForDistance() returns true; the click guard is reset so the
     * dialog's buttons respond at once.
     */
    private void prepareDistanceDialog() {
        VideoPlayActivity activity = activityRef.get();
        if (activity == null || activity.pauseForDistance()) {
            return;
        }

        ClickGuard.reset();
        showDistanceDialog();
    }

    /**
     * 显示距离弹框
     */
    private void showDistanceDialog() {
        // Plays the rest audio, removes any stale dialog with the same tag, shows a new one, wires
        // its buttons and starts the 5-second post-check loop.
        ToastUtil.cancel();

        VideoPlayActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        RestAudioPlayer.play(AppContext.getContext(), RestAudioPlayer.RestAudioType.DISTANCE);

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("dialog_distance_view_tag");
        if (fragment != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        viewDialog = new DistanceViewDialog();
        viewDialog.show(activity.getSupportFragmentManager(), "dialog_distance_view_tag");
        activity.getSupportFragmentManager().executePendingTransactions();
        viewDialog.setListener(new DistanceViewDialog.DistanceViewListener() {
            @Override
            public void onContinue() {
                showContinueDialog();
            }

            @Override
            public void onClose() {
                dismissDialogs();
            }

            @Override
            public void onSetting() {
                showParentSettingsDialog();
            }
        });
        // This replaces the periodic front timer with the post-position loop for as long as the
        // dialog is shown.
        scheduleAutoHideDialog(5);
    }

    /**
     * 显示家长设置弹出层
     */
    private void showParentSettingsDialog() {
        // Opens a parent-check dialog in front of the distance dialog; confirming navigates to the
        // settings route with the configured extras and closes everything.
        VideoPlayActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (inputDialog != null && inputDialog.isShowing()) {
            return;
        }
        // 取消弹框消失倒计时
        if (viewDialog != null) {
            viewDialog.pauseCountdown();
        }
        // Stops the post-check loop so the camera does not reopen while the parent dialog is up;
        // onDismiss restarts it at 4 s and resumes the countdown.
        disposeTimer();
        // 显示入口
        inputDialog = new ParentCheckDialog(activity, new MobileDataDialogListener() {
            @Override
            public void onConfirm() {
                ARouterManager.getInstance().build("/setting/main")
                        .withBoolean("is_show_baby_book", OwnConfigManager.getInstance().isShowBabyBook())
                        .withString("show_baby_book_url", OwnConfigManager.getInstance().getBabyBookUrl())
                        .withString("show_baby_book_title", OwnConfigManager.getInstance().getBabyBookTitle())
                        .withString("show_baby_book_image", OwnConfigManager.getInstance().getBabyBookImage())
                        .navigation();
                dismissDialogs();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onDismiss() {
                if (viewDialog != null) {
                    scheduleAutoHideDialog(4);
                    viewDialog.resumeCountdown();
                }
            }
        }, true, "输入答案，进入家长设置", "");
        inputDialog.show();
    }

    /**
     * 关闭dialog
     */
    private void dismissDialogs() {
        // Reports the dialog's countdown time, removes the distance dialog, restarts periodic
        // front checks, closes any parent dialog, stops the audio and lets the activity resume.
        VideoPlayActivity activity = activityRef.get();
        if (activity == null
                || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }

        AnalysisManager.getInstance().onEventValue(AppContext.getContext(), "c024", "countdown_time", "", viewDialog.getCountdownTime());

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("dialog_distance_view_tag");
        if (fragment != null) {
            try {
                ((DistanceViewDialog) fragment).dismiss();
                // Wrapped in try so a dismiss failure is only logged and the restart steps below
                // still run.
                activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        startPeriodicCheck();
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
        RestAudioPlayer.stop();
        activity.resumeForDistance();
    }

    /**
     * Lets callers know whether a parent-check dialog is on screen.
     */
    public boolean isInputDialogShowing() {
        return inputDialog != null && inputDialog.isShowing();
    }

    /**
     * Once any parent check has passed (DistanceRecord.passCount above 0), continuing closes the
     * dialogs directly. The first time, it pauses the countdown and loop and requires the parent
     * check, and confirming it increments passCount.
     */
    private void showContinueDialog() {
        VideoPlayActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (DistanceRecord.passCount > 0) {
            dismissDialogs();
            return;
        }

        if (inputDialog != null && inputDialog.isShowing()) {
            return;
        }

        // 取消弹框消失倒计时
        if (viewDialog != null) {
            viewDialog.pauseCountdown();
        }

        disposeTimer();
        inputDialog = new ParentCheckDialog(activity, new MobileDataDialogListener() {
            @Override
            public void onConfirm() {
                DistanceRecord.passCount++;
                dismissDialogs();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onDismiss() {
                if (viewDialog != null) {
                    scheduleAutoHideDialog(4);
                    viewDialog.resumeCountdown();
                }
            }
        }, true, "输入答案，继续播放", "");
        inputDialog.show();
    }

}
