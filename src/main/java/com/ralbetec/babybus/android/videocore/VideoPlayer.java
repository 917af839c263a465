/*
 * Single front object for media playback. It implements the scheduler, network-monitor, registry
 * and policy interfaces, and forwards most playback calls to whichever policy PolicyRegistryImpl
 * reports as current. The constructor builds one interrupt scheduler and one network control,
 * registers itself as their listener, and registers a PlayControlSwitcher as policy 1 wired to
 * both. Methods marked 禁止使用 are empty or return null, because this object only fronts the policies
 * and plays nothing itself. Connection changes arrive at onConnectStateChanged, which pauses
 * interrupts before telling the outside listener.
 */
package com.ralbetec.babybus.android.videocore;

import android.content.Context;
import android.view.View;

import com.ralbetec.babybus.android.videocore.contract.ConnectStateListener;
import com.ralbetec.babybus.android.videocore.contract.InterruptListener;
import com.ralbetec.babybus.android.videocore.contract.InterruptPoint;
import com.ralbetec.babybus.android.videocore.contract.InterruptScheduler;
import com.ralbetec.babybus.android.videocore.contract.NetworkMonitor;
import com.ralbetec.babybus.android.videocore.contract.PlayModeControl;
import com.ralbetec.babybus.android.videocore.contract.PlayerControl;
import com.ralbetec.babybus.android.videocore.contract.PlayerListener;
import com.ralbetec.babybus.android.videocore.contract.PlaybackPolicy;
import com.ralbetec.babybus.android.videocore.contract.PolicyRegistry;
import com.ralbetec.babybus.android.videocore.control.InterruptSchedulerImpl;
import com.ralbetec.babybus.android.videocore.control.NetControlImpl;
import com.ralbetec.babybus.android.videocore.control.PolicyRegistryImpl;
import com.ralbetec.babybus.android.videocore.error.PlayerError;
import com.ralbetec.babybus.android.videocore.player.PlayControlSwitcher;
import com.ralbetec.babybus.android.videocore.player.PlayerRecoveryControl;

import java.io.InputStream;

/**
 * VideoPlayer，发挥三大作用
 * 1.播放视频、音频与业务接口
 * 2.内部网络管理，对外为网络状态监听接口
 * 3.内部插点业务管理，去跟视频播放器交互
 *
 * 内部有插点管理器InterruptScheduler：提供插点队列添加功能
 * 内部通过PolicyRegistry注册播放策略，切换当前播放策略是selectPolicy(int policyType)
 */

public class VideoPlayer implements InterruptScheduler, NetworkMonitor, PolicyRegistry, PlaybackPolicy {


    private Context context;
    private static final String TAG = VideoPlayer.class.getSimpleName();
    /**
     * The interrupt scheduler shared by every policy registered through this object. The name
     * playControl is reused in selectPolicy for a local policy variable.
     */
    private InterruptScheduler playControl;
    /**
     * Holds the policies by integer id and tracks which one is current. Nearly every playback call
     * reads the current policy from here.
     */
    private PolicyRegistry controlSwitcher;
    /**
     * Network control shared with every policy. It calls back into this object on connection
     * changes.
     */
    private NetworkMonitor netControl;
    /**
     * Only the default policy built in the constructor receives this callback; registerPolicy does
     * not pass it on.
     */
    private PlayerListener callback;

    /**
     * The scheduler and network control must exist before the default policy is built, because the
     * policy is given both. Registering this object as their listener is what routes onInterrupt
     * and onConnectStateChanged here.
     */
    public VideoPlayer(Context context, PlayerListener callback) {
        //初始化各种监听机制
        this.context = context;
        controlSwitcher = new PolicyRegistryImpl();
        this.callback = callback;//视频播放回调
        playControl = new InterruptSchedulerImpl();//插点管理类
        playControl.setInterruptListener(this);//插点监听
        netControl = new NetControlImpl(); //网络管理类
        netControl.register(context, this); //网络管理类注册上下文和回调
        netControl.setOnConnectStateChangedListener(this);//创建网络状态回调
        // Id 1, which isVideoMode checks for, is the only policy registered here. Audio mode needs
        // a caller to register a policy under id 2.
        PlaybackPolicy policyOne = new PlayControlSwitcher(context);//默认播放策略
        policyOne.initialize(new PlayerRecoveryControl(), callback);//切换默认设置，切换播放器的View隐藏
        policyOne.setInterruptScheduler(playControl);//将插点管理类注册到播放策略里
        policyOne.setNetworkMonitor(netControl);//将网络管理类回调设置到各个播放器内
        controlSwitcher.registerPolicy(1, policyOne);//注册播放器
    }


    /**
     * 注册运行策略
     */
    @Override
    public void registerPolicy(int policyType, PlaybackPolicy policy) {
        // Each policy is wired to the same scheduler and network control before it is stored, so
        // switching policies keeps one interrupt queue and one monitor.
        policy.setInterruptScheduler(playControl);
        policy.setNetworkMonitor(netControl);
        controlSwitcher.registerPolicy(policyType, policy);
    }

    /**
     * 选择运行策略
     */
    @Override
    public boolean selectPolicy(int policyType) {
        // This local shadows the scheduler field and holds the policy that was current before the
        // switch.
        PlaybackPolicy playControl = controlSwitcher.getCurrentPolicy();
        // Selecting the id that is already current does no switch and only reports isPlaying.
        // Otherwise the outgoing policy gets onPlayerChanged before the registry is asked, and
        // PlayControlSwitcher releases its player at that point. If the registry rejects the id,
        // false is returned and the old policy has already been notified. Example: with 1 current,
        // selecting an unregistered 5 notifies policy 1 and then returns false.
        if (controlSwitcher.getCurrentPolicyId() != policyType) {
            //回调通知是更换播放控制器了
            if (playControl != null) {
                playControl.onPlayerChanged();
            }
            if (!controlSwitcher.selectPolicy(policyType)) {
                return false;
            }
            playControl = controlSwitcher.getCurrentPolicy();
        }
        // True only if a current policy exists and reports isPlaying. A successful switch can
        // still return false.
        return playControl != null && playControl.isPlaying();
    }

    /**
     * 获取当前策略ID
     *
     * @return current policy id
     */
    @Override
    public int getCurrentPolicyId() {
        return controlSwitcher.getCurrentPolicyId();
    }

    /**
     * 根据策略ID获取已注册的播放策略
     *
     */
    @Override
    public PlaybackPolicy getPolicy(int policyType) {
        return controlSwitcher.getPolicy(policyType);
    }

    /**
     * 获取当前的播放策略
     *
     * @return 返回{@link PlaybackPolicy}或空
     */
    @SuppressWarnings("unchecked")
    @Override
    public PlaybackPolicy getCurrentPolicy() {
        return controlSwitcher.getCurrentPolicy();
    }


    /**
     * This method is final and empty, because the facade's parts are wired only in the
     * constructor.
     */
    @Override
    public final void initialize(PlayModeControl playModeControl, PlayerListener callback) {
        /**************禁止使用**************/

    }

    /**
     * 设置中断队列管理类
     */
    @Override
    public void setInterruptScheduler(InterruptScheduler interruptScheduler) {
        /**************禁止使用**************/
    }

    /**
     * 设置中断监听
     */
    @Override
    public void setInterruptListener(InterruptListener interruptListener) {
        // Passes the listener straight to the shared scheduler, where the constructor registered
        // this object. Passing a different listener may stop onInterrupt below from being the one
        // called.
        playControl.setInterruptListener(interruptListener);
    }

    @Override
    public void setNetworkMonitor(NetworkMonitor networkMonitor) {
        /**************禁止使用**************/
    }

    /**
     * 中断回调：插点计时到达时强制暂停
     */
    @Override
    public void onInterrupt(InterruptPoint pointOne) {
        // A null point is ignored; any other point is told to pause at once.
        if (pointOne != null) {
            pointOne.pauseNow();
        }
    }

    /**
     * 设置暂停插点
     */
    @Override
    public void setPauseHandler(InterruptPoint pauseHandler) {
        playControl.setPauseHandler(pauseHandler);
    }

    /**
     * add interrupts 添加插点队列
     *
     * @param interruptPoint 可变参数
     */
    @Override
    public void addInterrupts(InterruptPoint... interruptPoint) {
        // The varargs array is handed on as one array. A call with no arguments passes an empty
        // array, not null.
        playControl.addInterrupts(interruptPoint);
    }



    /**
     * 获取下一个插点
     *
     * @return next interrupt point object
     */
    @Override
    public InterruptPoint getNextInterrupt() {
        return playControl.getNextInterrupt();
    }

    /**
     * 插点管理显示判断，是否允许显示插点
     *
     * @return true 允许显示插点；否则不允许显示插点
     */
    @Override
    public boolean canPlay() {
        return playControl.canPlay();
    }

    @Override
    public void release() {
        // Releases only the scheduler; releaseAll also handles the policies and the network
        // control.
        playControl.release();
    }

    /**
     * Pause interrupt.
     */
    @Override
    public final void pauseInterrupt() {
        /**************禁止使用**************/
    }

    /**
     * switch to secondary.
     */
    @Override
    public void switchToSecondary() {
        // This and the forwarding calls below use the current policy without a null check. A
        // policy must therefore be selected before any of them is called.
        controlSwitcher.getCurrentPolicy().switchToSecondary();
    }

    /**
     * switch to primary
     */
    @Override
    public void switchToPrimary() {
        controlSwitcher.getCurrentPolicy().switchToPrimary();
    }

    /**
     * is primary
     */
    @Override
    public boolean isPrimaryMode() {
        return controlSwitcher.getCurrentPolicy().isPrimaryMode();
    }

    /**
     * is default
     */
    @Override
    public boolean isDefaultMode() {
        return controlSwitcher.getCurrentPolicy().isDefaultMode();
    }

    /**
     * These return null, so callers cannot reach the concrete player controls through this object.
     */
    @Override
    public final PlayerControl getPrimary() {
        /**************禁止使用**************/
        return null;
    }

    @Override
    public final PlayerControl getSecondary() {
        /**************禁止使用**************/
        return null;
    }

    @Override
    public final PlayerControl getCurrent() {
        /**************禁止使用**************/
        return null;

    }

    @Override
    public final void initModes(PlayerControl primary, PlayerControl secondary) {
        /**************禁止使用**************/
    }


    // 接口NetworkMonitor


    /**
     * 网络状态监听
     *
     * @param listener 监听对象
     */
    @Override
    public void setOnConnectStateChangedListener(ConnectStateListener listener) {
        // Stored in the field declared near onConnectStateChanged. It stays null until set and is
        // called only from that method.
        this.listener = listener;
    }

    @Override
    public final void register(Context context, PlayerListener callback) {
        /**************禁止使用**************/
    }

    /**
     * 网速监控，当想监听网络速度时候，调用startNetSpeedMonitor进行监控
     */
    @Override
    public void startNetSpeedMonitor() {
        VideoLog.i(TAG, "startNetSpeedMonitor");
        netSpeedMonitoring = true;
        netControl.startNetSpeedMonitor();
    }

    @Override
    public void stopNetSpeedMonitor() {
        VideoLog.i(TAG, "stopNetSpeedMonitor");
        netSpeedMonitoring = false;
        netControl.stopNetSpeedMonitor();
    }

    /**
     * 释放网速监控
     */
    @Override
    public void releaseNetSpeedMonitor() {
        VideoLog.i(TAG, "releaseNetSpeedMonitor");
        netControl.releaseNetSpeedMonitor();
    }


    @Override
    public void setDisplayView(View simpleExoPlayerView) {
        // The view reaches only the policy that is current at call time. A policy selected later
        // does not receive it from here.
        controlSwitcher.getCurrentPolicy().setDisplayView(simpleExoPlayerView);

    }

    @Override
    public void setSubtitles(View simpleExoPlayerView, InputStream... inputStream) {
        controlSwitcher.getCurrentPolicy().setSubtitles(simpleExoPlayerView, inputStream);
    }

    @Override
    public boolean isPlaying() {
        return controlSwitcher.getCurrentPolicy().isPlaying();
    }

    @Override
    public int getBufferedPercent() {
        return controlSwitcher.getCurrentPolicy().getBufferedPercent();
    }

    @Override
    public void playUrl(String VideoUrl) {
        controlSwitcher.getCurrentPolicy().playUrl(VideoUrl);
    }

    @Override
    public void playUrlWithCover(String videoUrl, String coverUrl) {
        controlSwitcher.getCurrentPolicy().playUrlWithCover(videoUrl, coverUrl);
    }

    @Override
    public void playUrlWithSubtitle(String videoUrl, String subtitleUrl) {
        controlSwitcher.getCurrentPolicy().playUrlWithSubtitle(videoUrl, subtitleUrl);
    }

    @Override
    public void prepare() {
        controlSwitcher.getCurrentPolicy().prepare();
    }

    @Override
    public void startPlayback() {
        controlSwitcher.getCurrentPolicy().startPlayback();

    }

    @Override
    public void pausePlayback() {
        controlSwitcher.getCurrentPolicy().pausePlayback();

    }

    @Override
    public void stopPlayback() {
        controlSwitcher.getCurrentPolicy().stopPlayback();
    }

    @Override
    public boolean isCompleted() {
        return controlSwitcher.getCurrentPolicy().isCompleted();
    }

    @Override
    public boolean isPaused() {
        return controlSwitcher.getCurrentPolicy().isPaused();
    }

    @Override
    public void seekTo(long position) {
        controlSwitcher.getCurrentPolicy().seekTo(position);
    }

    @Override
    public long getCurrentPosition() {
        return controlSwitcher.getCurrentPolicy().getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return controlSwitcher.getCurrentPolicy().getDuration();
    }

    @Override
    public void releasePlayer() {
        controlSwitcher.getCurrentPolicy().releasePlayer();
    }


    /**
     * 缓冲状态变化
     *
     * @param isPlaying i play
     */
    @Override
    public void onPlayingChanged(boolean isPlaying) {
        /**************禁止使用**************/
    }


    /**
     * These callbacks are final and empty, so any event delivered to them is dropped.
     */
    @Override
    public final void onNetSpeed(double netSpeed) {

        /**************禁止使用**************/
    }


    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        /**************禁止使用**************/
    }

    @Override
    public final void onPlaybackError(int errorCount, PlayerError error) {
        /**************禁止使用**************/
    }

    @Override
    public final void onPlaybackComplete() {
        /**************禁止使用**************/
    }

    /**
     * A null value means no outside listener is registered.
     */
    private ConnectStateListener listener;
    /**
     * True between a call to startNetSpeedMonitor and the next call to stopNetSpeedMonitor.
     */
    private boolean netSpeedMonitoring = false;

    @Override
    public final void onConnectStateChanged() {
        VideoLog.i(TAG, "onConnectStateChanged");
        // The scheduler is told to pause interrupts on every connection change, whether or not an
        // outside listener is set.
        playControl.pauseInterrupt();
        if (listener != null) {
            listener.onConnectStateChanged();
        }
    }


    public boolean isVideoMode() {
        return getCurrentPolicyId() == 1;
    }

    public boolean isAudioMode() {
        // Id 2 is never registered in this class. This is therefore true only after a caller
        // registers and selects a policy under 2.
        return getCurrentPolicyId() == 2;
    }

    @Override
    public final void onPlayerChanged() {
        /**************禁止使用**************/
    }

    @Override
    public void releaseAll() {
        // Releases the policies under ids 1, 2 and 3 if they are present, then the scheduler, then
        // net speed monitoring. A policy under any other id is not released here.
        if (controlSwitcher != null) {
            if (controlSwitcher.getPolicy(1) != null) {
                controlSwitcher.getPolicy(1).releaseAll();
            }
            if (controlSwitcher.getPolicy(2) != null) {
                controlSwitcher.getPolicy(2).releaseAll();
            }
            if (controlSwitcher.getPolicy(3) != null) {
                controlSwitcher.getPolicy(3).releaseAll();
            }
        }
        if (playControl != null) {
            playControl.release();
        }
        if (netControl != null) {
            netControl.releaseNetSpeedMonitor();
        }

    }
}
