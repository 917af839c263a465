/*
 * Shows a cast panel that lets the user pick a receiver device, drives playback on it through a
 * bound HpPlayCastService, and mirrors progress and status in its views. The service is bound once
 * and kept in the CastServiceHolder singleton together with the chosen device. A later instance
 * reuses it and decides from the stored intent whether to resume or restart playback. Service
 * callbacks arrive through the DeviceSearchListener methods, and play, fail and pause results are
 * posted to PlayHandler so views change only while the fragment is added. The host must call
 * setIntentBean and setVideoList before the view is created, because initView hands both to the
 * service.
 */
package com.ralbetec.babybus.android.castscreen.hpplay;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hpplay.common.utils.NetworkUtil;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.ralbetec.babybus.android.castscreen.R;
import com.ralbetec.babybus.android.castscreen.base.CastActions;
import com.ralbetec.babybus.android.castscreen.base.CastComponent;
import com.ralbetec.babybus.android.castscreen.base.CastStateListener;
import com.ralbetec.babybus.android.castscreen.base.CastUtils;
import com.ralbetec.babybus.android.castscreen.base.CastVideoBean;
import com.ralbetec.babybus.android.castscreen.base.VideoIntentBean;
import com.ralbetec.babybus.android.castscreen.hpplay.view.HpPlaySelectDeviceView;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.crypto.AudioMode;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.mvp.BaseFragment;
import com.ralbetec.babybus.core.mvp.IPresenter;

import java.lang.ref.WeakReference;
import java.util.List;

public class HpPlayCastFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, DeviceSearchListener {

    private static final String TAG = "HpPlayCastFragment_TAG";
    /**
     * Created with no Looper argument, so messages run on the looper of the thread that constructs
     * the fragment.
     */
    private PlayHandler handler = new PlayHandler(this);

    /**
     * Set by onDisConnectDevice and cleared by onConnectDevice. When initUpnpService takes the
     * resume path, it uses this flag to decide whether to reconnect the held device.
     */
    private boolean disconnected = false;
    /**
     * Makes autoSelectIfNeeded run its device match at most once per network-change cycle.
     * onNetChanged clears it on Wi-Fi, and a manual pick sets it.
     */
    private boolean autoSelectDone = false;
    /**
     * Set through setAutoStart. When true, initUpnpService restarts playback even if album,
     * position and play state all match.
     */
    private boolean restarted = false;

    /**
     * Index into videoList of the item being cast. It is kept up to date by playAt and by
     * onIndexChanged when the service moves on.
     */
    private int currentIndex;
    /**
     * Milliseconds to seek to once playback succeeds; 0 means no seek. PlayHandler case 3 consumes
     * and clears it.
     */
    private long pendingSeekPosition;
    private VideoIntentBean intentBean;
    private List<CastVideoBean> videoList;
    private CastStateListener playerListener;

    ImageView playButton;
    ImageView addVolumeButton;
    ImageView reduceVolumeButton;
    TextView statusText;
    TextView changeDeviceText;
    TextView exitShareText;
    FrameLayout deviceLayout;
    RelativeLayout castLayout;
    TextView deviceNameText;
    SeekBar progressBar;
    TextView showTimeText;
    TextView lengthTimeText;

    private HpPlaySelectDeviceView selectDeviceView;
    /**
     * When true, the next onDevicesUpdated skips replaying the current index and then clears the
     * flag. It is set by every path that connects a device itself.
     */
    private boolean selectPending = false;
    /**
     * Set when onNetChanged sees the failure network name, and cleared by selectDevice.
     */
    private boolean netFailed = false;
    /**
     * -1 means no item is waiting. onNetChanged stores the current index here when the network name
     * reports failure, and selectDevice resumes at the saved position only if that index is still
     * current.
     */
    private int pendingIndex = -1;

    /**
     * Either bound here in onServiceConnected or taken from CastServiceHolder. Null until one of
     * those happens.
     */
    private HpPlayCastService castService;
    private BroadcastReceiver netReceiver;
    /**
     * Stored in CastServiceHolder along with the service, so the binding outlives this fragment
     * and a later instance reuses it instead of binding again.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.e(TAG, "mUpnpServiceConnection onServiceConnected");
            CastServiceHolder holder = CastServiceHolder.getInstance();
            // Configures the service only if no other instance has already stored one in the
            // holder. The UI listener and data are set before startBrowse, so device results reach
            // this fragment.
            if (holder.getService() == null) {
                HpPlayCastService.CastBinder binder = (HpPlayCastService.CastBinder) service;
                castService = binder.getService();
                castService.setClingUiListener(HpPlayCastFragment.this);
                castService.setVideoIntent(intentBean);
                castService.setStopPlayNext(false);
                castService.setVideoList(videoList);
                holder.setService(castService);
                holder.setConnection(serviceConnection);
                deviceLayout.setVisibility(View.VISIBLE);
                castService.startBrowse(0);
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            Log.e(TAG, "mUpnpServiceConnection onServiceDisconnected");
            CastServiceHolder holder = CastServiceHolder.getInstance();
            // Clearing the holder makes the next initUpnpService bind afresh instead of reusing a
            // dead service.
            holder.setService(null);
        }
    };

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cast_screen_video_share_screen;
    }

    @Override
    public void loadData() {

    }

    /**
     * The order matters: views must be bound before listeners are attached. initUpnpService also
     * touches those views and selectDeviceView, so it has to come after bindViews.
     */
    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        // 投屏接口在应用域名（已初始化时不再改变）
        CastComponent.init("https://" + DeveloperHelper.getDefault().getAppDomainUrl() + "/", AudioMode.NONE);
        bindViews(root);
        setListeners();
        initUpnpService();
        registerNetReceiver();
    }

    private void bindViews(View root) {
        deviceNameText = (TextView) root.findViewById(R.id.tv_show_device_name);//选择投屏到哪一个设备
        statusText = (TextView) root.findViewById(R.id.tv_status_device);//连接设备的状态
        changeDeviceText = (TextView) root.findViewById(R.id.tv_change_device);//切换设备
        exitShareText = (TextView) root.findViewById(R.id.tv_exit_share);//退出分享
        playButton = (ImageView) root.findViewById(R.id.iv_cast_play);//播放/暂停按钮
        addVolumeButton = (ImageView) root.findViewById(R.id.tv_add_volume);//增加音量
        reduceVolumeButton = (ImageView) root.findViewById(R.id.tv_reduce_volume);//减少音量
        progressBar = (SeekBar) root.findViewById(R.id.seekbar_progress);//进度条
        showTimeText = (TextView) root.findViewById(R.id.video_tv_show_time);//进度时间
        lengthTimeText = (TextView) root.findViewById(R.id.video_tv_length_time);//视频总长度
        deviceLayout = (FrameLayout) root.findViewById(R.id.fl_device_layout);//下半部分投屏布局
        castLayout = (RelativeLayout) root.findViewById(R.id.cast_rl_layout);//下半部分投屏布局
        // The playback controls stay hidden until a device is connected. updateConnectedState,
        // onDeviceSelected or the auto-connect paths make them visible.
        castLayout.setVisibility(View.INVISIBLE);

        // The device picker is built in code and placed inside deviceLayout, so hiding
        // deviceLayout hides the picker as well.
        selectDeviceView = new HpPlaySelectDeviceView(getActivity());
        selectDeviceView.setGravity(Gravity.CENTER);
        deviceLayout.addView(selectDeviceView);
    }

    private void setListeners() {
        addVolumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddVolumeClick();
            }
        });
        reduceVolumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReduceVolumeClick();
            }
        });
        changeDeviceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangeDeviceClick();
            }
        });
        exitShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExitShareClick();
            }
        });
        deviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCastAreaClick();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayPauseClick();
            }
        });
        progressBar.setOnSeekBarChangeListener(this);
        selectDeviceView.setSelectDeviceCallBack(new HpPlaySelectDeviceView.SelectDeviceCallback() {
            @Override
            public void onDeviceSelected(LelinkServiceInfo info) {
                autoSelectDone = true;
                // Set, so the next device-list update does not replay the current index.
                selectPending = true;
                selectDeviceView.setSelectInfo(info);
                castService.connectService(info);
                castService.setExitScreen(false);
                deviceLayout.setVisibility(View.GONE);
                // The name shown is read from the holder's stored device info, not from the info
                // passed to this callback.
                deviceNameText.setText(CastServiceHolder.getInstance().getServiceInfo().getName());
                if (CastUtils.isNotNull(castService)) {
                    castService.setVideoList(videoList);
                }

                // Playback of the current index starts here, and browsing stops only after the
                // panel is shown.
                playAt(getCurrentIndex());
                castLayout.setVisibility(View.VISIBLE);
                castService.stopBrowse();
            }

            @Override
            public void onSelectCancelled() {
                // If the control panel is already showing, cancelling only dismisses the picker.
                // Otherwise there is nothing to return to, so the fragment hides itself and marks
                // the cast as exited.
                if (castLayout.getVisibility() == View.VISIBLE) {
                    setPanelVisible(false);
                } else {
                    if (getActivity() != null) {
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .hide(HpPlayCastFragment.this)
                                .commit();
                    }
                    if (CastUtils.isNotNull(castService)) {
                        castService.setExitScreen(true);
                    }
                    setPanelVisible(true);
                }
            }
        });
    }

    void onAddVolumeClick() {
        if (CastUtils.isNotNull(castService)) {
            castService.volumeUp();
        }
    }

    void onReduceVolumeClick() {
        if (CastUtils.isNotNull(castService)) {
            castService.volumeDown();
        }
    }

    /**
     * Reopens the picker and restarts the device search. onDeviceSelected stops the search again
     * once a device is chosen.
     */
    void onChangeDeviceClick() {
        if (CastUtils.isNotNull(deviceLayout)) {
            deviceLayout.setVisibility(View.VISIBLE);
            selectDeviceView.setVisibility(View.VISIBLE);
            castService.startBrowse(0);
        }
    }

    void onExitShareClick() {
        AnalysisManager.getInstance().onEventLabel(mActivity, "c032", "projection_click", "\u9000\u51fa\u6295\u5c4f");
        // Reports the current position to the listener in milliseconds (service seconds times
        // 1000) before stopping. The list index is saved so a later instance can resume from it.
        if (castService != null) {
            //将进度相关信息回调回去
            if (playerListener != null) {
                Log.i(TAG, "transportProgress = " + castService.getCurrentPosition());
                playerListener.onSeekPositionChanged(castService.getCurrentPosition() * 1000);
            }
            castService.setListPosition(currentIndex);
            castService.setExitScreen(true);
            castService.stopPlayback();
        }
        if (getActivity() != null) {
            // commitAllowingStateLoss lets the hide go through even if the activity has already
            // saved its state.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .hide(HpPlayCastFragment.this)
                    .commitAllowingStateLoss();
        }
        setPanelVisible(true);

    }

    void onCastAreaClick() {
        // Same split as onSelectCancelled: a visible control panel is only dismissed, otherwise
        // the fragment hides itself. Unlike exit, playback is not stopped here.
        if (castLayout.getVisibility() == View.VISIBLE) {
            setPanelVisible(false);
        } else {
            if (CastUtils.isNotNull(castService)) {
                castService.setExitScreen(true);
            }
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .hide(HpPlayCastFragment.this)
                        .commitAllowingStateLoss();
            }
            setPanelVisible(true);
        }
    }

    void onPlayPauseClick() {
        if (CastUtils.isNotNull(castService)) {
            castService.clickPlayButton();
        }
    }

    /**
     * The first branch binds the service, and the rest of the setup happens in onServiceConnected.
     * The second branch reuses the held service. There it compares the stored intent with
     * intentBean to choose between restarting or resuming, then sets the status from the network
     * state and the stored device.
     */
    private void initUpnpService() {
        if (CastServiceHolder.getInstance().getService() == null) {
            Log.i(TAG, " init upnp service");
            Intent intent = new Intent(AppContext.getContext(), HpPlayCastService.class);
            AppContext.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            setStatusText(getString(R.string.cast_screen_status_connecting));
        } else {
            Log.i(TAG, " upnp service already exist, so get ");
            castService = CastServiceHolder.getInstance().getService();
            // Stays false when the service holds no intent, so that case takes the resume path.
            boolean isRealStart = false;
            VideoIntentBean holderIntentBean = castService.getVideoIntentBean();
            if (holderIntentBean != null) {
                // intentBean must be set before this runs, as its album name is read here.
                boolean isSameAll = holderIntentBean.getAlbumName().equals(intentBean.getAlbumName());
                boolean isSamePlay = holderIntentBean.getCurrentListPosition() == intentBean.getCurrentListPosition();
                boolean isPlaying = castService.isPlaying();
                boolean isStop = castService.isStopped();
                Log.i(TAG, "isSameAlbum = " + isSameAll + " isSamePosition = " + isSamePlay + " isPlaying = " + isPlaying + " isStop = " + isStop + " mReStart = " + restarted);
                // Playback restarts unless the album and list position both match, the service is
                // playing or not stopped, and setAutoStart(true) was not called.
                if (isSameAll && isSamePlay && (isPlaying || !isStop) && !restarted) {
                    isRealStart = false;
                } else {
                    isRealStart = true;
                }
            }

            Log.i(TAG, "bindServices isRealStart = " + isRealStart);
            castService.setVideoIntent(intentBean);
            castService.setStopPlayNext(false);
            castService.setExitScreen(false);
            // The intent, list and listener are handed over again because the held service may
            // still point at the previous fragment's data.
            castService.setVideoList(videoList);
            castService.setClingUiListener(this);
            updateConnectedState();

            // Fills the picker from devices already found in an earlier session.
            if (castService.getSearchedDevices() != null) {
                onDevicesRefreshed();
            }
            // 判断网络连接状态
            if (!NetworkUtil2.isNetworkConnected(AppContext.getContext())) {
                setStatusText(getResources().getString(R.string.cast_screen_status_net_disconnect));
            } else if (NetworkUtil2.isMobileConnected(AppContext.getContext())) {
                setStatusText(getResources().getString(R.string.cast_screen_status_disconnect));
            } else if (castService.getConnectedDevices() != null && CastServiceHolder.getInstance().getServiceInfo() != null) {
                setStatusText(getResources().getString(R.string.cast_screen_status_connecting));
                // if connected the same service previous when bind service
                selectDeviceView.setSelectInfo(CastServiceHolder.getInstance().getServiceInfo());
                // Restarting connects the stored device again and plays the current index.
                // selectPending keeps the resulting device update from replaying it a second time.
                if (isRealStart) {
                    selectPending = true;
                    castService.connectService(CastServiceHolder.getInstance().getServiceInfo());
                    playAt(getCurrentIndex());
                } else {
                    // When resuming, a paused service gets a play click. Otherwise only the
                    // progress widgets are reset, and the service keeps its current state.
                    if (castService.isPaused()) {
                        castService.clickPlayButton();
                    } else {
                        resetPlayState();
                    }
                    // onDisConnectDevice sets this flag and onConnectDevice clears it. While set, the
                    // held device is connected again.
                    if (disconnected) {
                        selectPending = true;
                        castService.connectService(CastServiceHolder.getInstance().getServiceInfo());
                    }
                    if (castService.isPlaying()) {
                        setStatusText(getResources().getString(R.string.cast_screen_status_play));
                    } else {
                        setStatusText(getResources().getString(R.string.cast_screen_status_connecting));
                    }
                }
            } else {
                setStatusText(getResources().getString(R.string.cast_screen_status_disconnect));
            }
        }
    }

    /**
     * The receiver listens for the two cast connect and disconnect actions. It is registered on
     * the activity and unregistered in onDestroyView.
     */
    private void registerNetReceiver() {
        netReceiver = new NetChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CastActions.disconnectAction);
        intentFilter.addAction(CastActions.connectAction);

        if (getActivity() != null) {
            getActivity().registerReceiver(netReceiver, intentFilter);
        }
    }

    /**
     * Shows the control panel only when a device is stored in the holder and the service reports
     * connected devices; otherwise it shows the picker.
     */
    private void updateConnectedState() {
        if (CastServiceHolder.getInstance().getServiceInfo() != null
                && castService.getConnectedDevices() != null) {
            deviceNameText.setText(CastServiceHolder.getInstance().getServiceInfo().getName());
            deviceLayout.setVisibility(View.INVISIBLE);
            castLayout.setVisibility(View.VISIBLE);
        } else {
            deviceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * deviceLayout is hidden whatever the argument. The argument is only passed on to the
     * listener's onCastDismiss.
     */
    private void setPanelVisible(boolean show) {
        if (CastUtils.isNotNull(deviceLayout)) {
            deviceLayout.setVisibility(View.GONE);
        }
        if (CastUtils.isNotNull(playerListener)) {
            playerListener.onCastDismiss(show);
        }
    }

    private void setStatusText(String text) {
        if (statusText != null) {
            statusText.setText(text);
        }
    }

    /**
     * Holds the fragment weakly so queued or delayed messages do not keep it alive. Messages that
     * arrive after the fragment is detached are dropped by the isAdded check.
     */
    private static class PlayHandler extends Handler {
        private final WeakReference<HpPlayCastFragment> fragmentRef;

        private PlayHandler(HpPlayCastFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HpPlayCastFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            switch (msg.what) {

                // Sent by onPlaySuccess. A pending seek in milliseconds is turned into seconds,
                // e.g. 65000 becomes 65, and then cleared so a later play success does not seek
                // again.
                case 3:
                    fragment.playButton.setImageResource(R.drawable.cast_screen_pause_selector);
                    fragment.setStatusText(fragment.getString(R.string.cast_screen_status_play));
                    if (fragment.pendingSeekPosition != 0) {
                        fragment.castService.seek((int) (fragment.pendingSeekPosition * 1.0f / 1000));
                        fragment.pendingSeekPosition = 0;
                    }
                    break;
                // Sent by onPlayFailed. The control panel is shown so the failure status can be
                // seen.
                case 4:
                    fragment.castLayout.setVisibility(View.VISIBLE);
                    fragment.setStatusText(fragment.getString(R.string.cast_screen_status_play_fail));
                    break;

                // Sent by onPauseSuccess; the icon is switched to play.
                case 6:
                    fragment.playButton.setImageResource(R.drawable.cast_screen_play_selector);
                    fragment.setStatusText(fragment.getString(R.string.cast_screen_status_play_pause));
                    break;
                case 7:
                    if (fragment.pendingSeekPosition != 0) {
                        fragment.castService.seek((int) fragment.pendingSeekPosition);
                        fragment.pendingSeekPosition = 0;
                    }
                    break;
                case 9:
                    fragment.findDevicesDelayed();
                    break;
                case 16:
                    // msg.obj is the LelinkServiceInfo matched in onAutoConnect.
                    fragment.autoConnectDevice((LelinkServiceInfo) msg.obj);
                    break;
                // Posted by onNetChanged 2000 ms after browsing restarts on Wi-Fi, to give the
                // search time to find the stored device.
                case 17:
                    fragment.autoSelectIfNeeded();
                    break;
                // Sent by onDisConnectDevice.
                case 18:
                    fragment.setStatusText(fragment.getResources().getString(R.string.cast_screen_status_disconnect));
                    break;

            }
        }
    }

    /**
     * An inner class so it can call this fragment's network handlers directly.
     */
    private class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(TAG, "Receive net change intent:" + action);
            if (CastActions.disconnectAction.equals(action)) {
                onNetDisconnected();
            } else if (CastActions.connectAction.equals(action)) {
                onNetConnected();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only when the thumb is released, so a drag sends one seek. Bar units match the
        // length set in onDurationChanged.
        int progress = seekBar.getProgress();
        if (CastUtils.isNotNull(castService)) {
            castService.seek(progress);
        }
    }

    @Override
    public void onDurationChanged(final int length) {
        // The bar max is kept in the service's units, while the label gets the value times 1000;
        // for example 125 becomes 125000.
        if (progressBar != null) {
            progressBar.setMax(length);
            lengthTimeText.setText(CastUtils.formatTime(length * 1000));
        }
    }

    @Override
    public void onPositionChanged(final int progress) {
        if (progressBar != null){
            progressBar.setProgress(progress);
            showTimeText.setText(CastUtils.formatTime(progress * 1000));
        }
        if (playButton != null){
            playButton.setImageResource(R.drawable.cast_screen_pause_selector);
        }
        setStatusText(getString(R.string.cast_screen_status_play));
    }

    /**
     * The play, fail and pause results are posted to PlayHandler instead of touching views here.
     */
    @Override
    public void onPlaySuccess() {
        Log.i(TAG, "onPlaySuccess");
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onPlayFailed() {
        Log.i(TAG, "onPlayFailed");
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onPauseSuccess() {
        Log.i(TAG, "onPauseSuccess");
        handler.sendEmptyMessage(6);
    }

    public void onNetDisconnected() {
        setStatusText(getString(R.string.cast_screen_status_net_disconnect));
    }

    public void onNetConnected() {

    }

    @Override
    public void onMessage(String str) {
        setStatusText(str);
    }

    @Override
    public void resetPlayState() {
        // 设置进度为0
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        if (showTimeText != null) {
            showTimeText.setText(getString(R.string.cast_screen_default_time));
            lengthTimeText.setText(getString(R.string.cast_screen_default_time));
        }
        if (playButton != null) {
            playButton.setImageResource(R.drawable.cast_screen_play_selector);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * The index is stored even when there is no service yet. The widgets are reset because the new
     * item's progress and length are not yet known.
     */
    public void playAt(int currentIndex) {
        this.currentIndex = currentIndex;
        if (CastUtils.isNotNull(castService)) {
            castService.playVideoByIndex(currentIndex);
        }
        resetPlayState();
    }

    public void setVideoList(List<CastVideoBean> videoList) {
        this.videoList = videoList;
    }

    public void setIntentBean(VideoIntentBean intentBean) {
        this.intentBean = intentBean;
    }

    /**
     * Takes milliseconds, which PlayHandler case 3 divides back to seconds when play succeeds.
     */
    public void setPlayPosition(long pendingSeekPosition) {
        this.pendingSeekPosition = pendingSeekPosition;
    }

    @Override
    public void onIndexChanged(int mPosition) {
        currentIndex = mPosition;
        if (playerListener != null) {
            playerListener.onPlayIndexChanged(mPosition);
        }
    }

    @Override
    public void onDevicesUpdated(List<LelinkServiceInfo> devices) {
        setStatusText(getResources().getString(R.string.cast_screen_status_connect));

        selectDeviceView.updateDevices(devices);
        if (!selectPending) {
            replayCurrentIndex();
        }
        selectPending = false;
    }

    /**
     * Repeats only the service setup; the network receiver is not registered a second time.
     */
    public void refresh() {
        initUpnpService();
    }

    private void replayCurrentIndex() {
        playAt(getCurrentIndex());
    }

    public void setCastStateListener(CastStateListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setAutoStart(boolean restarted) {
        this.restarted = restarted;
    }

    @Override
    public void onCastDisconnected() {
        setStatusText(getResources().getString(R.string.cast_screen_status_disconnect));
        selectDeviceView.setSelectInfo(null);
        selectDeviceView.refreshAdapter();
        List<LelinkServiceInfo> devices = DeviceListProvider
                .getInstance(AppContext.getContext())
                .getConnectedDevices();
        selectDeviceView.updateDevices(devices);
    }

    @Override
    public void onConnectFailed() {
        setStatusText(getResources().getString(R.string.cast_screen_status_disconnect));
        selectDeviceView.setSelectInfo(null);
        selectDeviceView.refreshAdapter();
        List<LelinkServiceInfo> devices = DeviceListProvider
                .getInstance(AppContext.getContext())
                .getConnectedDevices();
        selectDeviceView.updateDevices(devices);
    }

    @Override
    public void onDevicesRefreshed() {
        List<LelinkServiceInfo> devices = DeviceListProvider
                .getInstance(AppContext.getContext())
                .getSearchedDevices();
        selectDeviceView.updateDevices(devices);
    }

    @Override
    public void onNetChanged() {
        if (castService.isExitScreen()) {
            Log.i(TAG, " cast screen has exited ");
            return;
        }
        String net = NetworkUtil.getNetWorkName(AppContext.getContext());
        if (getString(R.string.cast_screen_net_fail).equals(net)) {
            setStatusText(getResources().getString(R.string.cast_screen_status_net_disconnect));
            pendingIndex = currentIndex;
            netFailed = true;
        } else {
            // 判断网络连接状态
            if (NetworkUtil2.isWifiConnected(AppContext.getContext())) {
                autoSelectDone = false;
                setStatusText(getResources().getString(R.string.cast_screen_status_connecting));
                castService.startBrowse(0);
                handler.sendEmptyMessageDelayed(17, 2000);
            }
            if (NetworkUtil2.isMobileConnected(AppContext.getContext())) {
                setStatusText(getResources().getString(R.string.cast_screen_status_disconnect));
            }
        }
    }

    @Override
    public void onDisConnectDevice(LelinkServiceInfo info) {
        Log.i(TAG, "onDisConnectDevice");
        disconnected = true;
        if (handler != null) {
            handler.sendEmptyMessage(18);
        }
    }

    @Override
    public void onConnectDevice(LelinkServiceInfo info) {
        Log.i(TAG, "onConnectDevice");
        disconnected = false;
        setStatusText(getResources().getString(R.string.cast_screen_status_connect));
    }

    @Override
    public void onAutoConnect() {
        // auto select
        if (CastServiceHolder.getInstance().getServiceInfo() != null || !isVisible()) {
            return;
        }
        List<LelinkServiceInfo> searchedDevices = DeviceListProvider.getInstance(AppContext.getContext()).getSearchedDevices();
        String deviceName = DlnaPreferences.getInstance(AppContext.getContext()).getDeviceName();
        String deviceUid = DlnaPreferences.getInstance(AppContext.getContext()).getDeviceUid();
        String deviceIp = DlnaPreferences.getInstance(AppContext.getContext()).getDeviceIp();
        Log.i(TAG, "autoConnect deviceName = " + deviceName + " uid = " + deviceUid + " ip = " + deviceIp);
        for (int i = 0; i < searchedDevices.size(); i++) {
            if (searchedDevices.get(i).getUid() != null && TextUtils.equals(searchedDevices.get(i).getUid(), deviceUid)) {
                Log.i(TAG, "autoConnect");
                Message message = handler.obtainMessage();
                message.what = 16;
                message.obj = searchedDevices.get(i);
                handler.sendMessageDelayed(message, 1000);
                return;
            } else if (TextUtils.equals(searchedDevices.get(i).getName(), deviceName) && TextUtils.equals(searchedDevices.get(i).getIp(), deviceIp)) {
                Log.i(TAG, "autoConnect");
                Message message = handler.obtainMessage();
                message.what = 16;
                message.obj = searchedDevices.get(i);
                handler.sendMessageDelayed(message, 1000);
                return;
            }
        }
    }

    /**
     * The holder is checked again because a device may have been stored during the 1000 ms delay.
     * Unlike onDeviceSelected, this does not call playAt. With selectPending cleared, the next
     * onDevicesUpdated replays the current index, and the position saved below is applied once
     * that play succeeds.
     */
    public void autoConnectDevice(final LelinkServiceInfo info) {
        if (selectDeviceView == null) {
            return;
        }
        if (CastServiceHolder.getInstance().getServiceInfo() != null) {
            return;
        }
        selectPending = false;
        CastServiceHolder.getInstance().setServiceInfo(info);
        selectDeviceView.setSelectInfo(info);
        castService.connectService(info);
        castService.setExitScreen(false);
        // Seconds become milliseconds, which PlayHandler case 3 turns back into seconds on play
        // success.
        setPlayPosition(castService.getCurrentPosition() * 1000L);
        deviceLayout.setVisibility(View.GONE);
        deviceNameText.setText(CastServiceHolder.getInstance().getServiceInfo().getName());
        if (CastUtils.isNotNull(castService)) {
            castService.setVideoList(videoList);
        }

        castLayout.setVisibility(View.VISIBLE);
        castService.stopBrowse();
        if (getActivity() != null) {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.cast_screen_auto_connect));
        }
    }

    public void replay(int position) {
        // If the service is paused, the same item resumes. Otherwise the given position is started
        // from the beginning.
        if (CastUtils.isNotNull(castService) && castService.isPaused()) {
            Log.i(TAG, "clickSamePosition play");
            castService.clickPlayButton();
        } else {
            Log.i(TAG, "clickSamePosition playVideoByIndex");
            playAt(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves the index and detaches this fragment from the service before unregistering the
        // receiver. Any exception, such as unregistering a receiver that was never registered, is
        // caught so teardown can finish.
        try {
            if (CastUtils.isNotNull(castService)) {
                Log.i(TAG, "onDestroyView mCurrentIndex = " + currentIndex);
                castService.setListPosition(currentIndex);
                castService.setClingUiListener(null);
            }
            if (getActivity() != null && netReceiver != null) {
                getActivity().unregisterReceiver(netReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does something only when a device is stored in the holder. That device is compared with each
     * searched device, and each match is reconnected through selectDevice.
     */
    private void autoSelectIfNeeded() {
        if (CastServiceHolder.getInstance().getServiceInfo() != null) {
            try {
                // Runs once per onNetChanged cycle. An exception thrown before the flag is set, e.g. a
                // null device list, leaves it false.
                if (!autoSelectDone) {
                    for (int i = 0; i < castService.getSearchedDevices().size(); i++) {
                        if (LelinkServiceUtil.isSameService(CastServiceHolder.getInstance().getServiceInfo(), (LelinkServiceInfo) castService.getSearchedDevices().get(i))) {
                            Log.i(TAG, " autoSelect ");
                            selectDevice(CastServiceHolder.getInstance().getServiceInfo());
                        }
                    }
                    autoSelectDone = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: a network failure at index 2 sets pendingIndex to 2. If the index is still 2 here,
     * the service position times 1000 becomes the seek target. If the user has moved on to 3, the
     * item starts from the beginning. pendingIndex is cleared in both cases.
     */
    private void selectDevice(LelinkServiceInfo info) {
        if (selectDeviceView != null) {
            selectPending = true;
            selectDeviceView.setSelectInfo(info);
            castService.connectService(info);
            castService.setExitScreen(false);
            deviceLayout.setVisibility(View.GONE);
            deviceNameText.setText(CastServiceHolder.getInstance().getServiceInfo().getName());
            if (CastUtils.isNotNull(castService)) {
                castService.setVideoList(videoList);
            }
            Log.i(TAG, "autoSelect set current progress " + castService.getCurrentPosition());
            if (currentIndex == pendingIndex) {
                setPlayPosition((long) (castService.getCurrentPosition() * 1000));
                pendingIndex = -1;
            }
            playAt(getCurrentIndex());
            netFailed = false;
            pendingIndex = -1;
            castLayout.setVisibility(View.VISIBLE);

            castService.stopBrowse();
            if (getActivity() != null) {
                ToastUtil.showToast(getActivity(), getResources().getString(R.string.cast_screen_auto_connect));
            }
        }
    }

    /**
     * Only clears the picker's current selection.
     */
    private void findDevicesDelayed() {
        Log.i(TAG, "executeFindDeviceDelay");
        if (selectDeviceView != null) {
            selectDeviceView.clearSelection();
        }
    }
}
