/*
 * Settings screen for two rest periods, night and midday, each with an on/off switch and a sleep
 * time and rise time shown as HH:MM text. Values are read from the SettingManager singleton in
 * onResume and written back by the switch listeners and the picker's OK button. Tapping a time row
 * while its switch is on fills timeItems with eight choices, sets pickerType and calls showPicker,
 * which builds the bottom PopupWindow once and reuses it afterwards. The OK handler reads
 * pickerType and the LoopView selection at click time, so both must be set before the popup is
 * shown. Turning a switch on, or pressing OK with a valid choice, clears the sleep cue-tone flags.
 */
package com.ralbetec.babybus.android.setting;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.common.CueToneBean;
import com.ralbetec.babybus.core.service.common.CueToneManager;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.widget.SwitchView;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠提示设置界面
 */
public class SleepFragment extends BaseFragment {
    /**
     * The bound views are set by SleepFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R2.id.setting_sv_sleep_night)
    SwitchView sv_sleep_night;
    @BindView(R2.id.setting_rl_sleep_night_sleep)
    RelativeLayout rl_sleep_night_sleep;
    @BindView(R2.id.setting_tv_sleep_night_sleep)
    TextView tv_sleep_night_sleep;
    @BindView(R2.id.setting_rl_sleep_night_rise)
    RelativeLayout rl_sleep_night_rise;
    @BindView(R2.id.setting_tv_sleep_night_rise)
    TextView tv_sleep_night_rise;
    @BindView(R2.id.setting_sv_sleep_day)
    SwitchView sv_sleep_day;
    @BindView(R2.id.setting_rl_sleep_day_sleep)
    RelativeLayout rl_sleep_day_sleep;
    @BindView(R2.id.setting_tv_sleep_day_sleep)
    TextView tv_sleep_day_sleep;
    @BindView(R2.id.setting_rl_sleep_day_rise)
    RelativeLayout rl_sleep_day_rise;
    @BindView(R2.id.setting_tv_sleep_day_rise)
    TextView tv_sleep_day_rise;

    /**
     * onResume, the switch listeners and the OK handler all use this without a null check, so
     * initView must have assigned it first.
     */
    private SettingManager sleepSettings;

    /**
     * Created lazily by initPopupWindow on the first showPicker call and then reused. The four
     * views below belong to it and are assigned at the same time.
     */
    private PopupWindow popupWindow;
    private TextView okTextView;
    private TextView titleTextView;
    private TextView cancelTextView;
    private LoopView loopView;

    /**
     * Choices for the picker that is open now. Each row click clears and refills the list before
     * showPicker, and the OK handler reads it again by the selected index.
     */
    private List<String> timeItems = new ArrayList<>();
    /**
     * The time the open picker edits: night_sleep, night_rise, day_sleep or day_rise. It is empty
     * until the first row click, and both switch statements ignore any other value.
     */
    private String pickerType = "";

    @Override
    protected IPresenter initPresenter() {
        // There is no presenter; this screen calls SettingManager directly.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment_sleep;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        sleepSettings = SettingManager.getInstance();
        initSwitchListeners();
    }

    /**
     * Both switches get the same steps: log an analytics event, commit the switch state, recolour
     * the two time texts, then save the enabled flag. Only turning a switch on resets the cue
     * tone; turning it off leaves the tone flags as they are.
     */
    private void initSwitchListeners(){
        //初始化夜间休息switch按钮
        sv_sleep_night.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                //点击后切换到开状态，下面时间，文字变蓝色
                AnalysisManager.getInstance().onEventLabel(mActivity, "c006","sleep_control","晚间休息开启");
                sv_sleep_night.toggleSwitch(true);
                setTimeTextColor(true, tv_sleep_night_sleep, tv_sleep_night_rise);
                sleepSettings.setNightSleepEnabled(true);
                //重置睡眠提示音
                resetSleepCueTone();
            }

            @Override
            public void toggleToOff(SwitchView v) {
                //点击后切换到关状态，下面时间，文字变灰色
                AnalysisManager.getInstance().onEventLabel(mActivity, "c006","sleep_control","晚间休息关闭");
                sv_sleep_night.toggleSwitch(false);
                setTimeTextColor(false, tv_sleep_night_sleep, tv_sleep_night_rise);
                sleepSettings.setNightSleepEnabled(false);
            }
        });

        //初始化午间休息switch按钮
        sv_sleep_day.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                //点击后切换到开状态，下面时间，文字变蓝色
                AnalysisManager.getInstance().onEventLabel(mActivity, "c006","sleep_control","午间休息开启");
                sv_sleep_day.toggleSwitch(true);
                setTimeTextColor(true, tv_sleep_day_sleep, tv_sleep_day_rise);
                sleepSettings.setDaySleepEnabled(true);
                //重置睡眠提示音
                resetSleepCueTone();
            }

            @Override
            public void toggleToOff(SwitchView v) {
                //点击后切换到关状态，下面时间，文字变灰色
                AnalysisManager.getInstance().onEventLabel(mActivity, "c006","sleep_control","午间休息关闭");
                sv_sleep_day.toggleSwitch(false);
                setTimeTextColor(false, tv_sleep_day_sleep, tv_sleep_day_rise);
                sleepSettings.setDaySleepEnabled(false);
            }
        });
    }

    /**
     * Both sections are reloaded from SettingManager on every resume, so values changed elsewhere
     * appear here. The stored night bedtime 24:00 is shown as 00:00, the form the picker list
     * uses; the OK handler does the reverse mapping.
     */
    @Override
    public void onResume() {
        super.onResume();
        //初始化夜间休息模块参数
        sv_sleep_night.setOpened(sleepSettings.isNightSleepEnabled());
        sv_sleep_night.toggleSwitch(sleepSettings.isNightSleepEnabled());
        String sleepNightTimeStr = sleepSettings.getNightSleepTime();
        if("24:00".equals(sleepNightTimeStr)){
            sleepNightTimeStr = "00:00";
        }
        tv_sleep_night_sleep.setText(sleepNightTimeStr);
        tv_sleep_night_rise.setText(sleepSettings.getNightRiseTime());
        setTimeTextColor(sleepSettings.isNightSleepEnabled(), tv_sleep_night_sleep, tv_sleep_night_rise);

        //初始化午间休息模块参数
        sv_sleep_day.setOpened(sleepSettings.isDaySleepEnabled());
        sv_sleep_day.toggleSwitch(sleepSettings.isDaySleepEnabled());
        tv_sleep_day_sleep.setText(sleepSettings.getDaySleepTime());
        tv_sleep_day_rise.setText(sleepSettings.getDayRiseTime());
        setTimeTextColor(sleepSettings.isDaySleepEnabled(), tv_sleep_day_sleep, tv_sleep_day_rise);
    }

    /**
     * Inflates the picker layout, wires OK and Cancel, fills the wheel through refreshPicker, then
     * shows the window at the bottom of the activity's decor view. It is called only from
     * showPicker, while popupWindow is still null.
     */
    private void initPopupWindow(){
        View popUpView = LayoutInflater.from(mActivity).inflate(R.layout.setting_view_pop, null);
        okTextView = popUpView.findViewById(R.id.setting_tv_ok);
        titleTextView = popUpView.findViewById(R.id.setting_tv_title);
        cancelTextView = popUpView.findViewById(R.id.setting_tv_cancel);
        loopView = popUpView.findViewById(R.id.setting_wv);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each case reads the chosen text, shows it, logs it and saves it. The two midday
                // cases check the order first and return early when it is wrong, which leaves the
                // popup open and skips the cue-tone reset below.
                switch (pickerType){
                    case "night_sleep":{
                        String nightSleepTime = timeItems.get(loopView.getSelectedItem());
                        tv_sleep_night_sleep.setText(nightSleepTime);
                        AnalysisManager.getInstance().onEventLabel(mActivity, "c007","evening_sleep",nightSleepTime);
                        //选择00:00时保存为24:00
                        if(nightSleepTime.equals("00:00")){
                            nightSleepTime = "24:00";
                        }
                        sleepSettings.setNightSleepTime(nightSleepTime);
                        break;
                    }
                    case "night_rise":{
                        String nightRiseTime = timeItems.get(loopView.getSelectedItem());
                        tv_sleep_night_rise.setText(nightRiseTime);
                        AnalysisManager.getInstance().onEventLabel(mActivity, "c007","evening_getup",nightRiseTime);
                        sleepSettings.setNightRiseTime(nightRiseTime);
                        break;
                    }
                    case "day_sleep":{
                        //午睡时间须早于起床时间
                        String daySleepTime = timeItems.get(loopView.getSelectedItem());
                        // A plain string comparison works here because every value is zero-padded
                        // HH:MM. Example: with rise 13:00, choosing 13:30 gives a positive result
                        // and shows the toast; choosing 12:30 passes.
                        if(daySleepTime.compareTo(tv_sleep_day_rise.getText().toString()) >= 0){
                            ToastUtil.showToast(mActivity, getString(R.string.setting_sleep_should_early_getup));
                            return;
                        }
                        tv_sleep_day_sleep.setText(daySleepTime);
                        AnalysisManager.getInstance().onEventLabel(mActivity, "c007","noon_sleep",daySleepTime);
                        sleepSettings.setDaySleepTime(daySleepTime);
                        break;
                    }
                    case "day_rise":{
                        //起床时间须晚于午睡时间
                        String dayRiseTime = timeItems.get(loopView.getSelectedItem());
                        // This mirrors the bedtime check. With bedtime 13:00, picking 13:00
                        // compares equal and is refused, while 13:30 is saved.
                        if(dayRiseTime.compareTo(tv_sleep_day_sleep.getText().toString()) <= 0){
                            ToastUtil.showToast(mActivity, getString(R.string.setting_getup_should_latter_sleep));
                            return;
                        }
                        tv_sleep_day_rise.setText(dayRiseTime);
                        AnalysisManager.getInstance().onEventLabel(mActivity, "c007","noon_getup",dayRiseTime);
                        sleepSettings.setDayRiseTime(dayRiseTime);
                        break;
                    }
                }
                //重置睡眠提示音
                resetSleepCueTone();
                dismissPopupWindow();
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });
        refreshPicker();

        // The window is focusable (last argument true), full width and as tall as its content. A
        // background drawable is set so that, together with outside touches, a tap outside the
        // window can close it.
        popupWindow = new PopupWindow(popUpView, LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.setting_pop_anim);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Loads timeItems into the wheel, picks the title for pickerType and scrolls to the entry
     * equal to the current text. If the text matches no entry, for example a stored value outside
     * the eight choices, the wheel position is left unchanged.
     */
    private void refreshPicker(){
        loopView.setItems(timeItems);

        loopView.setNotLoop();
        loopView.setTextSize(18);

        //设置当前的WheelView的时间
        String title = "";
        String currentTime = "";
        switch (pickerType){
            case "night_sleep":{
                title = getString(R.string.setting_sleep_time);
                currentTime = tv_sleep_night_sleep.getText().toString();
                // The list holds 00:00, never 24:00, so the stored form is mapped back before
                // matching.
                if("24:00".equals(currentTime)){
                    currentTime = "00:00";
                }
                break;
            }
            case "night_rise":{
                title = getString(R.string.setting_getup_time);
                currentTime = tv_sleep_night_rise.getText().toString();
                break;
            }
            case "day_sleep":{
                title = getString(R.string.setting_sleep_time);
                currentTime = tv_sleep_day_sleep.getText().toString();
                break;
            }
            case "day_rise":{
                title = getString(R.string.setting_getup_time);
                currentTime = tv_sleep_day_rise.getText().toString();
                break;
            }
        }
        titleTextView.setText(title);
        for (int i = 0; i < timeItems.size(); i++) {
            if(currentTime.equals(timeItems.get(i))){
                loopView.setCurrentPosition(i);
                break;
            }
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * The type is stored first because initPopupWindow and refreshPicker both read it. Later calls
     * reuse the window and only refresh and re-show it.
     */
    private void showPicker(String pickerType){
        this.pickerType = pickerType;
        if (popupWindow == null) {
            initPopupWindow();
        } else {
            refreshPicker();
            popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void dismissPopupWindow(){
        // The guard makes Cancel or OK do nothing to the window when none is showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置睡眠时间文字颜色
     */
    private void setTimeTextColor(boolean isEnable, TextView sleepTextView, TextView riseTextView){
        if (isEnable){
            sleepTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.common_color_blue));
            riseTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.common_color_blue));
        } else {
            sleepTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.common_gray_99));
            riseTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.common_gray_99));
        }
    }

    /**
     * 重置睡眠提示音
     */
    private void resetSleepCueTone(){
        // Clears the shown flag in settings and both played flags on the shared CueToneBean, then
        // calls save on the bean.
        sleepSettings.setSleepCueShown(false);
        CueToneBean cueToneBean = CueToneManager.getCueToneBean();
        cueToneBean.setPlayedSleepDay(false);
        cueToneBean.setPlayedSleepNight(false);
        cueToneBean.save();
    }

    //点击晚间休息就寝时间的点击事件
    @OnClick(R2.id.setting_rl_sleep_night_sleep)
    void showSleepNightSleepPopupWindow(){
        // Clicks are ignored while the night switch is off. Night bedtimes run from 20:00 to 23:00
        // in half-hour steps, with 00:00 standing for midnight.
        if(sv_sleep_night.isOpened()){
            timeItems.clear();
            timeItems.add("20:00");
            timeItems.add("20:30");
            timeItems.add("21:00");
            timeItems.add("21:30");
            timeItems.add("22:00");
            timeItems.add("22:30");
            timeItems.add("23:00");
            timeItems.add("00:00");
            AnalysisManager.getInstance().onEventLabel(mActivity, "c006", "sleep_control", "点击晚间休息睡觉时间");
            showPicker("night_sleep");
        }
    }
    //点击晚间休息起床时间的点击事件
    @OnClick(R2.id.setting_rl_sleep_night_rise)
    void showSleepNightRisePopupWindow(){
        // Unlike the midday pair, the OK handler saves a night rise time without comparing it to
        // the bedtime.
        if(sv_sleep_night.isOpened()) {
            timeItems.clear();
            timeItems.add("05:00");
            timeItems.add("06:00");
            timeItems.add("06:30");
            timeItems.add("07:00");
            timeItems.add("07:30");
            timeItems.add("08:00");
            timeItems.add("08:30");
            timeItems.add("09:00");
            AnalysisManager.getInstance().onEventLabel(mActivity, "c006", "sleep_control", "点击晚间休息起床时间");
            showPicker("night_rise");
        }
    }
    //点击午间休息就寝时间的点击事件
    @OnClick(R2.id.setting_rl_sleep_day_sleep)
    void showSleepDaySleepPopupWindow(){
        // The midday bedtimes (11:30 to 15:00) overlap the rise list (12:30 to 16:00), so a chosen
        // pair can be out of order; the OK handler rejects such a choice.
        if(sv_sleep_day.isOpened()) {
            timeItems.clear();
            timeItems.add("11:30");
            timeItems.add("12:00");
            timeItems.add("12:30");
            timeItems.add("13:00");
            timeItems.add("13:30");
            timeItems.add("14:00");
            timeItems.add("14:30");
            timeItems.add("15:00");
            AnalysisManager.getInstance().onEventLabel(mActivity, "c006", "sleep_control", "点击午间休息睡觉时间");
            showPicker("day_sleep");
        }
    }
    //点击午间休息起床时间的点击事件
    @OnClick(R2.id.setting_rl_sleep_day_rise)
    void showSleepDayRisePopupWindow(){
        // Offers 12:30 to 16:00. The OK handler rejects any choice that is not later than the
        // bedtime shown.
        if(sv_sleep_day.isOpened()) {
            timeItems.clear();
            timeItems.add("12:30");
            timeItems.add("13:00");
            timeItems.add("13:30");
            timeItems.add("14:00");
            timeItems.add("14:30");
            timeItems.add("15:00");
            timeItems.add("15:30");
            timeItems.add("16:00");
            AnalysisManager.getInstance().onEventLabel(mActivity, "c006", "sleep_control", "点击午间休息起床时间");
            showPicker("day_rise");
        }
    }
}
