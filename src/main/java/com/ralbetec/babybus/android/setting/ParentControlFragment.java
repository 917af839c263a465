/*
 * Builds the parental control settings screen: night and noon sleep schedules, blue filter,
 * per-session watch time and the camera-based viewing distance check. onResume pulls current
 * values from SettingManager, PrefsHelper and the remote app config into the switches and labels.
 * Each switch listener writes the change straight back and logs an analytics event. Sleep and
 * watch times are picked in two bottom PopupWindows with a LoopView wheel, each built on first use
 * and then reused. Turning distance control on runs a confirm dialog, then a camera permission
 * request, then a camera check, with a delayed tip dialog on failure.
 */
package com.ralbetec.babybus.android.setting;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.base.DistanceSetting;
import com.ralbetec.babybus.base.dialog.DistanceDialog;
import com.ralbetec.babybus.base.dialog.DistanceOpenTipDialog;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.service.appconfig.tablescreen.TableScreenManager;
import com.ralbetec.babybus.core.service.common.CueToneBean;
import com.ralbetec.babybus.core.service.common.CueToneManager;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.util.PermissionPageUtil;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.util.PrefsHelper;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.widget.SwitchView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.weigan.loopview.LoopView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * ButterKnife binds the annotated views from the layout returned by getLayoutId, so they are
 * usable from initView onward.
 */
public class ParentControlFragment extends BaseFragment {
    @BindView(R2.id.sv_sleep_night)
    SwitchView sv_sleep_night; // 晚安休眠开关
    @BindView(R2.id.rl_sleep_night_sleep)
    RelativeLayout rl_sleep_night_sleep; // 晚安休眠，睡觉时间
    @BindView(R2.id.tv_sleep_night_sleep)
    TextView tv_sleep_night_sleep; // 晚安休眠，睡觉时间
    @BindView(R2.id.tv_sleep_night_rise)
    TextView tv_sleep_night_rise; // 晚安休眠，起床时间
    @BindView(R2.id.rl_sleep_night_rise)
    RelativeLayout rl_sleep_night_rise; // 晚安休眠，起床时间
    @BindView(R2.id.sv_sleep_day)
    SwitchView sv_sleep_day; // 午间休眠开关
    @BindView(R2.id.rl_sleep_day_sleep)
    RelativeLayout rl_sleep_day_sleep; // 午间休眠，睡觉时间
    @BindView(R2.id.tv_sleep_day_sleep)
    TextView tv_sleep_day_sleep; // 午间休眠，睡觉时间
    @BindView(R2.id.tv_sleep_day_rise)
    TextView tv_sleep_day_rise; // 午间休眠，起床时间
    @BindView(R2.id.rl_sleep_day_rise)
    RelativeLayout rl_sleep_day_rise; // 午间休眠，起床时间
    @BindView(R2.id.sv_blue_filter)
    SwitchView sv_blue_filter;
    @BindView(R2.id.tv_watch_time)
    TextView tv_watch_time; // 每次观看时长
    @BindView(R2.id.rl_watch_time)
    RelativeLayout rl_watch_time; // 每次观看时长

    @BindView(R2.id.rl_distance)
    RelativeLayout rl_distance;
    @BindView(R2.id.setting_sv_distance)
    SwitchView settingSvDistance;
    @BindView(R2.id.iv_distance_mark)
    ImageView ivDistanceMark;

    // popup
    TextView tvPopupOk;
    /**
     * Filled only by createSleepPopup; updateSleepLoopView writes the title here, so it depends on
     * the popup having been built first.
     */
    TextView tvPopupTitle;
    TextView tvPopupCancel;

    /**
     * Shared by all four sleep rows: each row handler clears and refills it with its own eight
     * choices before showTimePopup. The OK handler maps the wheel's selected index back through
     * this same list.
     */
    private List<String> sleepTimeOptions = new ArrayList<>();
    /**
     * Loaded once in initView from a string array. onResume treats the stored play time as an
     * index into it, and the OK handler saves the chosen index scaled to milliseconds.
     */
    private List<String> watchTimeOptions = new ArrayList<>();
    private SettingManager settingHelper;
    private PrefsHelper prefHelper;
    /**
     * Holds the pending 500 ms delay before the distance tip dialog, so onDestroy can cancel it;
     * each showDistanceOpenTip call overwrites it.
     */
    private Disposable timerDisposable;

    /**
     * Set by showTimePopup before the popup is built or refreshed; the OK handler switches on it
     * to decide which label and setting to update.
     */
    private String popupType = ""; // night_sleep,night_rise,day_sleep,day_rise
    /**
     * Created lazily on the first sleep row tap and reused afterwards; only its wheel items,
     * position and title change between uses.
     */
    private PopupWindow sleepPopup;
    private LoopView sleepLoopView;

    /**
     * Created lazily by showWatchPop and reused; its wheel items are set once at creation.
     */
    private PopupWindow watchPopup;
    private LoopView watchLoopView;

    @Override
    protected IPresenter initPresenter() {
        // No presenter is used; the fragment calls the setting and config managers directly.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment_parent_control;
    }

    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {
        settingHelper = SettingManager.getInstance();
        prefHelper = new PrefsHelper(mActivity);

        // Arrays.asList gives a fixed-size list, which is fine because the watch options are only
        // read, never edited.
        watchTimeOptions = Arrays.asList(getResources().getStringArray(R.array.setting_watch_time_list));

        // Listeners are attached here once, while onResume sets switch states on every return to
        // the screen.
        setupListeners();

    }

    /**
     * Wires the four switches and the distance help icon. The sleep and blue filter switches
     * commit immediately; the distance switch only starts a dialog flow when turned on and commits
     * later.
     */
    private void setupListeners() {
        // 晚间休眠
        sv_sleep_night.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                AnalysisManager.getInstance().onEventLabel(mActivity, "c006", "parental_controls_page", "晚间休息开启");
                // The listener sets the visible switch state itself, then greys or colours the
                // time labels and persists the flag.
                sv_sleep_night.toggleSwitch(true);
                setSleepTextColor(true, tv_sleep_night_sleep, tv_sleep_night_rise);
                settingHelper.setSleepNightOpen(true);
                // Turning a schedule on clears the played-cue flags so the sleep reminder can
                // sound again under the new schedule.
                resetPlayedCueTones();
            }

            @Override
            public void toggleToOff(SwitchView v) {
                AnalysisManager.getInstance().onEventLabel(mActivity, "c006", "parental_controls_page", "晚间休息关闭");
                sv_sleep_night.toggleSwitch(false);
                setSleepTextColor(false, tv_sleep_night_sleep, tv_sleep_night_rise);
                settingHelper.setSleepNightOpen(false);
            }
        });

        // 午间休眠
        sv_sleep_day.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                AnalysisManager.getInstance().onEventLabel(mActivity, "c006", "parental_controls_page", "午间休息开启");
                sv_sleep_day.toggleSwitch(true);
                setSleepTextColor(true, tv_sleep_day_sleep, tv_sleep_day_rise);
                settingHelper.setSleepDayOpen(true);
                // Same flag reset as for the night switch, so a freshly enabled noon schedule is
                // not treated as already announced.
                resetPlayedCueTones();
            }

            @Override
            public void toggleToOff(SwitchView v) {
                AnalysisManager.getInstance().onEventLabel(mActivity, "c006", "parental_controls_page", "午间休息关闭");
                sv_sleep_day.toggleSwitch(false);
                setSleepTextColor(false, tv_sleep_day_sleep, tv_sleep_day_rise);
                settingHelper.setSleepDayOpen(false);
            }
        });

        // 蓝光过滤
        sv_blue_filter.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                AnalysisManager.getInstance().onEventLabel(mActivity, "c006", "parental_controls_page", "点击夜间模式");
                AnalysisManager.getInstance().onEventLabel(mActivity, "c006", "parental_controls_page", "夜间模式开启");
                sv_blue_filter.toggleSwitch(true);
                settingHelper.setBlueFilterOpen(true);

                // A local broadcast reaches receivers in this app process; the boolean extra tells
                // them which way to switch the filter.
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mActivity);
                Intent intent = new Intent("com.ralbetec.android.action.SWITCH_BLUE_FILTER");
                intent.putExtra("blueFilter", true);
                broadcastManager.sendBroadcast(intent);
            }

            @Override
            public void toggleToOff(SwitchView v) {
                AnalysisManager.getInstance().onEventLabel(mActivity, "c006", "parental_controls_page", "夜间模式关闭");
                sv_blue_filter.toggleSwitch(false);
                settingHelper.setBlueFilterOpen(false);

                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mActivity);
                Intent intent = new Intent("com.ralbetec.android.action.SWITCH_BLUE_FILTER");
                intent.putExtra("blueFilter", false);
                broadcastManager.sendBroadcast(intent);
            }
        });
        //视频距离控制
        settingSvDistance.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                AnalysisManager.getInstance().onEventLabel(getActivity(), "c006", "distance_click", "开启");
                // The switch is not turned on here; it stays off until the permission and camera
                // checks in requestCameraPermission succeed.
                TableScreenManager.getInstance().resetParentControl();
                showDistanceDialog();
            }

            @Override
            public void toggleToOff(SwitchView v) {
                AnalysisManager.getInstance().onEventLabel(getActivity(), "c006", "distance_click", "关闭");
                // Turning off needs no confirmation: the switch flips, a toast confirms, and the
                // saved preference that onResume reads is cleared.
                settingSvDistance.toggleSwitch(false);
                AnalysisManager.getInstance().onEventLabel(mActivity, "c006", "parental_controls_page", getResources().getString(R.string.base_parent_distance_close_toast));
                ToastUtil.showToast(AppContext.getContext(), getResources().getString(R.string.base_parent_distance_close_toast));
                prefHelper.putBoolean("video_open_distance", false);
            }
        });
        //视频控制说明
        ivDistanceMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the instruction page configured remotely; see openDistanceInstruction for
                // the network check.
                openDistanceInstruction();
            }
        });
    }

    /**
     * Re-reads every setting on each resume so changes made elsewhere show up, then decides
     * whether the distance row is shown at all.
     */
    @Override
    public void onResume() {
        super.onResume();
        int play_time = settingHelper.getPlayTime();
        // Converts stored milliseconds to a list index: values of ten minutes or more are divided
        // by 600000, smaller ones by 60000. For example 1200000 ms (20 min) gives 1200000 / 1000 /
        // 60 / 10 = 2; 300000 ms (5 min) gives 300000 / 1000 / 60 = 5.
        if (play_time >= 10 * 60 * 1000)
            play_time = play_time / 1000 / 60 / 10;
        else {
            play_time = play_time / 1000 / 60;
        }
        // The computed index must lie within watchTimeOptions, otherwise get throws
        // IndexOutOfBoundsException.
        tv_watch_time.setText(watchTimeOptions.get(play_time));
        // setOpened and toggleSwitch are both called with the stored value to bring the
        // SwitchView's state and its drawn position in line.
        sv_sleep_night.setOpened(settingHelper.isSleepNightOpen());
        sv_sleep_night.toggleSwitch(settingHelper.isSleepNightOpen());

        // 晚间休眠，睡觉时间
        String sleep_night_sleep = settingHelper.getSleepNightSleepTime();
        // Midnight is stored as "24:00" but offered in the picker as "00:00", so the stored form
        // is translated back for display.
        if ("24:00".equals(sleep_night_sleep)) {
            sleep_night_sleep = "00:00";
        }
        tv_sleep_night_sleep.setText(sleep_night_sleep);

        tv_sleep_night_rise.setText(settingHelper.getSleepNightRiseTime());
        setSleepTextColor(settingHelper.isSleepNightOpen(), tv_sleep_night_sleep, tv_sleep_night_rise);

        sv_sleep_day.setOpened(settingHelper.isSleepDayOpen());
        sv_sleep_day.toggleSwitch(settingHelper.isSleepDayOpen());
        tv_sleep_day_sleep.setText(settingHelper.getSleepDaySleepTime());
        tv_sleep_day_rise.setText(settingHelper.getSleepDayRiseTime());
        setSleepTextColor(settingHelper.isSleepDayOpen(), tv_sleep_day_sleep, tv_sleep_day_rise);

        sv_blue_filter.setOpened(settingHelper.isBlueFilterOpen());
        sv_blue_filter.toggleSwitch(settingHelper.isBlueFilterOpen());

        String showIndex = "";
        int isLimitDistance = 0;
        // Any missing level in the config chain throws NullPointerException; the defaults then
        // stay as "" and 0, which hides the distance row below.
        try {
            showIndex = AppConfigManager.getInstance().getAppConfig().getOtherConfig().getDistanceConfig().getShowIndex();
            isLimitDistance = AppConfigManager.getInstance().getAppConfig().getOtherConfig().getDistanceConfig().getIsLimitDistance();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The row is shown only when the limit flag is non-zero and the show index string contains
        // "2"; both conditions are checked before the device model list is read.
        if (isLimitDistance == 0 || !showIndex.contains("2")){
            rl_distance.setVisibility(View.GONE);
            return;
        }
        String modeList ="";
        try {
            modeList = AppConfigManager.getInstance().getAppConfig().getOtherConfig().getDistanceConfig().getDeviceModelList();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // A plain substring test: the row is hidden when the current Build.MODEL appears anywhere
        // in the configured model list string.
        if (modeList.contains(Build.MODEL)) {
            rl_distance.setVisibility(View.GONE);
            return;
        } else {
            rl_distance.setVisibility(View.VISIBLE);
            //视频开启开关调整为之前缓存保存的状态
            settingSvDistance.setOpened(prefHelper.getBoolean("video_open_distance", false));
            settingSvDistance.toggleSwitch(prefHelper.getBoolean("video_open_distance", false));
        }
    }

    /**
     * Inflates the shared popup layout, binds the OK and Cancel buttons, fills the wheel for the
     * current popupType and shows the popup at the bottom of the activity window.
     */
    private void createSleepPopup() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.setting_view_pop, null);
        tvPopupOk = (TextView) contentView.findViewById(R.id.setting_tv_ok);
        tvPopupTitle = (TextView) contentView.findViewById(R.id.setting_tv_title);
        tvPopupCancel = (TextView) contentView.findViewById(R.id.setting_tv_cancel);
        sleepLoopView = (LoopView) contentView.findViewById(R.id.setting_wv);
        tvPopupOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sleep_time;
                // Each branch reads the wheel choice from sleepTimeOptions, updates its label,
                // logs it and saves it; the noon branches validate before touching anything.
                switch (popupType) {
                    case "night_sleep":
                        sleep_time = sleepTimeOptions.get(sleepLoopView.getSelectedItem());
                        tv_sleep_night_sleep.setText(sleep_time);
                        // After display and logging, "00:00" is rewritten to "24:00" for storage,
                        // matching the reverse mapping in onResume and updateSleepLoopView.
                        AnalysisManager.getInstance().onEventLabel(mActivity, "c007", "evening_sleep", sleep_time);
                        // 保存
                        if (sleep_time.equals("00:00"))
                            sleep_time = "24:00";
                        settingHelper.setSleepNightSleepTime(sleep_time);
                        break;
                    case "night_rise":
                        sleep_time = sleepTimeOptions.get(sleepLoopView.getSelectedItem());
                        tv_sleep_night_rise.setText(sleep_time);
                        AnalysisManager.getInstance().onEventLabel(mActivity, "c007", "evening_getup", sleep_time);
                        // 保存
                        settingHelper.setSleepNightRiseTime(sleep_time);
                        break;
                    case "day_sleep":
                        sleep_time = sleepTimeOptions.get(sleepLoopView.getSelectedItem());
                        // Zero-padded "HH:mm" strings sort in time order, so compareTo works as a
                        // time comparison: choosing "13:00" as sleep time while rising is "12:30"
                        // gives a non-negative result and is rejected.
                        if (sleep_time.compareTo(tv_sleep_day_rise.getText().toString()) >= 0) {
                            ToastUtil.showToast(mActivity, getString(R.string.setting_sleep_should_early_getup));
                            // Returning here skips both the cue-tone reset and the dismiss,
                            // leaving the popup open for another choice.
                            return;
                        }

                        tv_sleep_day_sleep.setText(sleep_time);
                        AnalysisManager.getInstance().onEventLabel(mActivity, "c007", "noon_sleep", sleep_time);
                        // 保存
                        settingHelper.setSleepDaySleepTime(sleep_time);
                        break;
                    case "day_rise":
                        sleep_time = sleepTimeOptions.get(sleepLoopView.getSelectedItem());
                        // The mirror check for the rise time: it must be strictly later than the
                        // shown noon sleep time, so equal times are rejected too.
                        if (sleep_time.compareTo(tv_sleep_day_sleep.getText().toString()) <= 0) {
                            ToastUtil.showToast(mActivity, getString(R.string.setting_getup_should_latter_sleep));
                            return;
                        }
                        tv_sleep_day_rise.setText(sleep_time);
                        AnalysisManager.getInstance().onEventLabel(mActivity, "c007", "noon_getup", sleep_time);
                        // 保存
                        settingHelper.setSleepDayRiseTime(sleep_time);
                        break;
                    default:
                        break;
                }
                // Reached after every accepted change, including the default branch, so any saved
                // schedule change clears the played-cue flags.
                resetPlayedCueTones();
                dismissSleepPopup();
            }
        });

        tvPopupCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSleepPopup();
            }
        });

        updateSleepLoopView();

        // The last argument makes the popup focusable; together with outside touch and a non-null
        // background it lets taps outside or the back key dismiss it.
        sleepPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sleepPopup.setAnimationStyle(R.style.setting_pop_anim);
        // 设置可触发事件
        sleepPopup.setTouchable(true);
        sleepPopup.setOutsideTouchable(true);
        // 设置背景
        sleepPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // 显示
        sleepPopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Loads the current options into the wheel, sets the title for popupType and moves the wheel
     * to the item matching the label's text.
     */
    private void updateSleepLoopView() {
        sleepLoopView.setItems(sleepTimeOptions);
        sleepLoopView.setNotLoop();
        sleepLoopView.setTextSize(18);
        String title = "";
        String value = "";
        switch (popupType) {
            case "night_sleep":
                title = getString(R.string.setting_sleep_time);
                value = tv_sleep_night_sleep.getText().toString();
                // Maps a stored "24:00" to "00:00" so it matches the night sleep option list;
                // without it no item would match and the wheel would keep its previous position.
                if ("24:00".equals(value)) {
                    value = "00:00";
                }
                break;
            case "night_rise":
                title = getString(R.string.setting_getup_time);
                value = tv_sleep_night_rise.getText().toString();
                break;
            case "day_sleep":
                title = getString(R.string.setting_sleep_time);
                value = tv_sleep_day_sleep.getText().toString();
                break;
            case "day_rise":
                title = getString(R.string.setting_getup_time);
                value = tv_sleep_day_rise.getText().toString();
                break;
            default:
                break;
        }
        tvPopupTitle.setText(title);
        // Stops at the first matching option; if the label text is not in the list, the position
        // is left unchanged.
        for (int i = 0; i < sleepTimeOptions.size(); i++) {
            if (value.equals(sleepTimeOptions.get(i))) {
                sleepLoopView.setCurrentPosition(i);
                break;
            }
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * Each sleep row opens the picker only while its schedule switch is on, so greyed rows ignore
     * taps.
     */
    @OnClick({R2.id.rl_sleep_night_sleep})
    void showSleepNightSleepPopupWindow() {
        if (sv_sleep_night.isOpened()) {
            // Clearing first is needed because the same list instance is already set on the wheel
            // from the previous popup.
            sleepTimeOptions.clear();
            sleepTimeOptions.add("20:00");
            sleepTimeOptions.add("20:30");
            sleepTimeOptions.add("21:00");
            sleepTimeOptions.add("21:30");
            sleepTimeOptions.add("22:00");
            sleepTimeOptions.add("22:30");
            sleepTimeOptions.add("23:00");
            sleepTimeOptions.add("00:00");
            AnalysisManager.getInstance().onEventLabel(mActivity, "c006", "parental_controls_page", "点击晚间休息睡觉时间");
            showTimePopup("night_sleep");
        }
    }

    @OnClick({R2.id.rl_sleep_night_rise})
    void showSleepNightRisePopupWindow() {
        if (sv_sleep_night.isOpened()) {
            sleepTimeOptions.clear();
            sleepTimeOptions.add("05:00");
            sleepTimeOptions.add("06:00");
            sleepTimeOptions.add("06:30");
            sleepTimeOptions.add("07:00");
            sleepTimeOptions.add("07:30");
            sleepTimeOptions.add("08:00");
            sleepTimeOptions.add("08:30");
            sleepTimeOptions.add("09:00");
            AnalysisManager.getInstance().onEventLabel(mActivity, "c006", "parental_controls_page", "点击晚间休息起床时间");
            showTimePopup("night_rise");
        }
    }

    @OnClick({R2.id.rl_sleep_day_sleep})
    void showSleepDaySleepPopupWindow() {
        if (sv_sleep_day.isOpened()) {
            sleepTimeOptions.clear();
            sleepTimeOptions.add("11:30");
            sleepTimeOptions.add("12:00");
            sleepTimeOptions.add("12:30");
            sleepTimeOptions.add("13:00");
            sleepTimeOptions.add("13:30");
            sleepTimeOptions.add("14:00");
            sleepTimeOptions.add("14:30");
            sleepTimeOptions.add("15:00");
            AnalysisManager.getInstance().onEventLabel(mActivity, "c006", "parental_controls_page", "点击午间休息睡觉时间");
            showTimePopup("day_sleep");
        }
    }

    @OnClick({R2.id.rl_sleep_day_rise})
    void showSleepDayRisePopupWindow() {
        if (sv_sleep_day.isOpened()) {
            sleepTimeOptions.clear();
            sleepTimeOptions.add("12:30");
            sleepTimeOptions.add("13:00");
            sleepTimeOptions.add("13:30");
            sleepTimeOptions.add("14:00");
            sleepTimeOptions.add("14:30");
            sleepTimeOptions.add("15:00");
            sleepTimeOptions.add("15:30");
            sleepTimeOptions.add("16:00");
            AnalysisManager.getInstance().onEventLabel(mActivity, "c006", "parental_controls_page", "点击午间休息起床时间");
            showTimePopup("day_rise");
        }
    }

    /**
     * Unlike the sleep rows, the watch time row is always active, regardless of any switch.
     */
    @OnClick({R2.id.rl_watch_time})
    void showWatchPop() {
        AnalysisManager.getInstance().onEventLabel(mActivity, "c006", "parental_controls_page", "每次观看时长");
        if (watchPopup == null) {
            createWatchPopup();
        } else {
            // On reuse the wheel is moved to the item matching the label; the item list itself is
            // not reloaded.
            String time = tv_watch_time.getText().toString();
            for (int i = 0; i < watchTimeOptions.size(); i++) {
                if (time.equals(watchTimeOptions.get(i)))
                    watchLoopView.setCurrentPosition(i);
            }
            watchPopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    /**
     * Builds the watch-time popup once with its own local button references, so it does not share
     * fields with the sleep popup.
     */
    private void createWatchPopup() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.setting_view_pop, null);
        TextView tvOk = (TextView) contentView.findViewById(R.id.setting_tv_ok);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.setting_tv_title);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.setting_tv_cancel);
        watchLoopView = (LoopView) contentView.findViewById(R.id.setting_wv);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisManager.getInstance().onEventLabel(mActivity, "c008", "watch_time", watchTimeOptions.get(watchLoopView.getSelectedItem()));
                tv_watch_time.setText(watchTimeOptions.get(watchLoopView.getSelectedItem()));

                // The selected index is scaled by ten minutes: index 3 gives 3 * 10 * 60 * 1000 =
                // 1800000 ms before being passed through DeveloperHelper.
                int time = watchLoopView.getSelectedItem();
                int value = time * 10 * 60 * 1000;//单位：毫秒
                int response = DeveloperHelper.getDefault().translate("res_time", value);
                settingHelper.setPlayTime(response);
                // Saving a new play time also zeroes the watched time, so the new limit counts
                // from the beginning.
                settingHelper.setWatchedTime(0);
                dismissWatchPopup();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWatchPopup();
            }
        });

        tvTitle.setText(R.string.setting_per_watch_time);

        updateWatchLoopView();

        watchPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        watchPopup.setAnimationStyle(R.style.setting_pop_anim);
        // 设置可触发事件
        watchPopup.setTouchable(true);
        watchPopup.setOutsideTouchable(true);
        // 设置背景
        watchPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // 显示
        watchPopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Unlike updateSleepLoopView the loop does not break, so if a label appeared twice the last
     * match would set the position.
     */
    private void updateWatchLoopView() {
        watchLoopView.setItems(watchTimeOptions);
        watchLoopView.setNotLoop();
        watchLoopView.setTextSize(18);
        String value = tv_watch_time.getText().toString();
        for (int i = 0; i < watchTimeOptions.size(); i++) {
            if (value.equals(watchTimeOptions.get(i))) {
                watchLoopView.setCurrentPosition(i);
            }
        }
    }

    /**
     * Records which sleep field is being edited, then either builds the popup or refreshes and
     * re-shows the existing one.
     */
    private void showTimePopup(String type) {
        popupType = type;
        if (sleepPopup == null) {
            createSleepPopup();
        } else {
            // 更新内容
            updateSleepLoopView();
            sleepPopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Guards against null and not-showing so Cancel and OK can both call it safely before or after
     * a dismiss.
     */
    private void dismissWatchPopup() {
        if (watchPopup != null && watchPopup.isShowing()) {
            watchPopup.dismiss();
        }
    }

    private void dismissSleepPopup() {
        if (sleepPopup != null && sleepPopup.isShowing()) {
            sleepPopup.dismiss();
        }
    }

    /**
     * Enabled schedules show their times in blue, disabled ones in grey; the night and noon pairs
     * are always coloured together.
     */
    private void setSleepTextColor(boolean open, TextView tv_sleep, TextView tv_rise) {
        if (open) {
            tv_sleep.setTextColor(ContextCompat.getColor(mActivity, R.color.common_color_blue));
            tv_rise.setTextColor(ContextCompat.getColor(mActivity, R.color.common_color_blue));
        } else {
            tv_sleep.setTextColor(ContextCompat.getColor(mActivity, R.color.common_gray_99));
            tv_rise.setTextColor(ContextCompat.getColor(mActivity, R.color.common_gray_99));
        }
    }

    /**
     * Clears the played-sleep-cue flag in SettingManager and both day and night flags in the
     * CueToneBean, then saves the bean.
     */
    private void resetPlayedCueTones() {
        // 清除已播放休眠提示音标识
        settingHelper.setPlayedSleepCueTone(false);
        // 清除已播放休眠提示音标识
        CueToneBean cueToneBean = CueToneManager.getCueToneBean();
        cueToneBean.setPlayedSleepDay(false);
        cueToneBean.setPlayedSleepNight(false);
        cueToneBean.save();
    }


    /**
     * Shows the confirm dialog, then flushes pending transactions so the dialog is attached before
     * its listener is set.
     */
    private void showDistanceDialog() {
        DistanceDialog dialog = new DistanceDialog();
        dialog.show(Objects.requireNonNull(getFragmentManager()), "dialog_distance_confirm_tag");
        getFragmentManager().executePendingTransactions();
        dialog.setListener(new DistanceDialog.DistanceDialogListener() {
            @Override
            public void onConfirm() {
                AnalysisManager.getInstance().onEvent(getActivity(), "c024", "open_botton_click");
                dismissDistanceDialog();
                // The confirm dialog is removed before the permission request starts, so the
                // system permission prompt is not shown over it.
                requestCameraPermission();
            }

            @Override
            public void onCancel() {
                dismissDistanceDialog();
                // Cancelling reverts the switch, since the user's tap had only moved it visually.
                settingSvDistance.toggleSwitch(false);
                AnalysisManager.getInstance().onEvent(getActivity(), "c024", "cancel_click");
                AnalysisManager.getInstance().onEventLabel(getActivity(), "c025", "patriarch_contrl_result", "开启失败");
            }
        });
    }

    /**
     * Looks the dialog up by its tag, dismisses it, then removes the fragment with
     * commitAllowingStateLoss so this still works after state has been saved.
     */
    private void dismissDistanceDialog() {
        Fragment fragment = Objects.requireNonNull(getFragmentManager()).findFragmentByTag("dialog_distance_confirm_tag");
        if (fragment != null) {
            ((DistanceDialog) fragment).dismiss();
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * For a single permission RxPermissions emits one Boolean: true when granted, false otherwise.
     * Both failure paths disable the feature, reset the switch and schedule the tip dialog.
     */
    private void requestCameraPermission() {
        new RxPermissions(Objects.requireNonNull(getActivity()))
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handlePermissionResult((Boolean) o);
                    }

                    public void handlePermissionResult(Boolean permission_ok) throws Exception {
                        if (permission_ok) {
                            // Even with permission granted, the distance feature is turned on only
                            // if DistanceSetting reports a usable camera.
                            if (DistanceSetting.getInstance().isCameraAvailable()) {
                                AnalysisManager.getInstance().onEventLabel(getActivity(), "c025", "patriarch_contrl_result", "开启成功");
                                // Success enables DistanceSetting and turns the switch on; this
                                // path does not write the "video_open_distance" preference that
                                // onResume reads.
                                DistanceSetting.getInstance().setEnabled(true);
                                settingSvDistance.toggleSwitch(true);
                                AnalysisManager.getInstance().onEventLabel(mActivity, "c006", "parental_controls_page", getResources().getString(R.string.base_parent_distance_open_toast));

                            } else {
                                AnalysisManager.getInstance().onEventLabel(getActivity(), "c025", "patriarch_contrl_result", "开启失败");
                                DistanceSetting.getInstance().setEnabled(false);
                                settingSvDistance.toggleSwitch(false);
                                showDistanceOpenTip();
                            }
                        } else {
                            AnalysisManager.getInstance().onEventLabel(getActivity(), "c024", "patriarch_contrl_result", "开启失败");
                            DistanceSetting.getInstance().setEnabled(false);
                            settingSvDistance.toggleSwitch(false);
                            showDistanceOpenTip();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancels a pending tip-dialog timer so its callback does not run after the fragment is
        // gone.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Waits 500 ms on the main thread before showing the tip dialog, so it opens after the
     * permission prompt or confirm dialog has closed.
     */
    private void showDistanceOpenTip() {
        timerDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showTipDialog((Long) o);
                    }

                    public void showTipDialog(Long aLong) throws Exception {
                        // Any failure while showing the dialog, such as a null fragment manager,
                        // is caught and logged, so the timer callback never throws.
                        try {
                            DistanceOpenTipDialog dialog = new DistanceOpenTipDialog();
                            dialog.show(Objects.requireNonNull(getFragmentManager()), "dialog_distance_Permission_tag");
                            getFragmentManager().executePendingTransactions();
                            dialog.setListener(new DistanceOpenTipDialog.DistanceOpenTipListener() {
                                @Override
                                public void onConfirm() {
                                    // Confirm opens the system permission settings page through
                                    // PermissionPageUtil and then closes the tip.
                                    new PermissionPageUtil(mActivity).open();
                                    dismissDistanceOpenTip();
                                }

                                @Override
                                public void onCancel() {
                                    DistanceSetting.getInstance().setEnabled(false);
                                    dismissDistanceOpenTip();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Same dismiss-and-remove sequence as dismissDistanceDialog, for the tip dialog's tag.
     */
    private void dismissDistanceOpenTip() {
        Fragment f = getFragmentManager().findFragmentByTag("dialog_distance_Permission_tag");
        if (f != null) {
            ((DistanceOpenTipDialog) f).dismiss();
            getFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }

    /**
     * Logs the tap, reads the instruction URL from the remote config and, when the network is
     * available, opens it in the in-app web view route with a fixed title.
     */
    private void openDistanceInstruction() {
        AnalysisManager.getInstance().onEvent(getActivity(), "c024", "question _mark_click");
        String url = "";
        try {
            // If any part of the config chain throws, url stays "" and that empty value is still
            // passed to the web view.
            url = AppConfigManager.getInstance().getAppConfig().getOtherConfig().getDistanceConfig().getInstructionUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a network connection only a toast is shown and no navigation happens.
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), getActivity().getString(com.ralbetec.babybus.base.R.string.common_no_net));
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", getResources().getString(R.string.base_parent_distance_info));
        bundle.putString("url", url);
        ARouterManager.getInstance().build("/setting/web_view").with(bundle).navigation();
    }
}
