/*
 * Lazily created singleton that wraps LocalCastReceiver. The constructor installs one connect
 * listener and one play listener on the receiver, and both translate every callback into sendEvent
 * using the numeric codes listed on the class. Connect callbacks also go to an optional
 * IConnectListener. Device searches store their result in searchedDevices, and the control methods
 * pass straight through to the receiver. Events reach only the CastCallback most recently given to
 * setUiUpdateListener, and are dropped while it is null.
 */
package com.ralbetec.babybus.android.castscreen.hpplay;

import android.content.Context;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.IPlayListener;
import com.hpplay.sdk.source.api.LocalCastReceiver;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 乐播SDK封装(设备搜索、连接、播放控制)，SDK回调统一转成 CastCallback.onEvent(what, extra)
 * what: 1 搜索结果, 10 连接成功, 11 断开连接, 12 连接失败, 20 播放, 21 暂停, 22 结束, 23 停止, 24 seek,
 * 25 进度(long[]{总长度, 当前进度}), 26 播放错误
 */
public class DeviceListProvider {

    /**
     * Amount added to or taken from the receiver's current volume on each volumeUp or volumeDown
     * call.
     */
    private static final int VOLUME_STEP = 10;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile DeviceListProvider instance;

    private final LocalCastReceiver receiver = LocalCastReceiver.getInstance();
    /**
     * Each setter replaces its listener outright instead of adding one, and setting null silences
     * it.
     */
    private CastCallback uiUpdateListener;
    private IConnectListener connectListener;
    /**
     * Null until the first browse, then replaced with a fresh list on each search.
     */
    private List<LelinkServiceInfo> searchedDevices;

    private DeviceListProvider() {
        receiver.setConnectListener(new IConnectListener() {
            @Override
            public void onConnect(LelinkServiceInfo info, int extra) {
                // The optional connect listener is called before the UI event, so it sees each
                // connection change first.
                if (connectListener != null) {
                    connectListener.onConnect(info, extra);
                }
                sendEvent(10, info);
            }

            @Override
            public void onDisconnect(LelinkServiceInfo info, int what, int extra) {
                if (connectListener != null) {
                    connectListener.onDisconnect(info, what, extra);
                }
                sendEvent(11, info);
            }
        });
        receiver.setPlayListener(new IPlayListener() {
            @Override
            public void onStart() {
                sendEvent(20, null);
            }

            @Override
            public void onPause() {
                sendEvent(21, null);
            }

            @Override
            public void onPositionUpdate(long duration, long position) {
                // For code 25 the extra is a long[] holding duration first and position second.
                sendEvent(25, new long[]{duration, position});
            }

            @Override
            public void onSeekComplete(int position) {
                // For code 24 the extra is the seek position as a boxed Integer.
                sendEvent(24, position);
            }

            @Override
            public void onStop() {
                sendEvent(23, null);
            }

            @Override
            public void onCompletion() {
                sendEvent(22, null);
            }

            @Override
            public void onError(int what, int extra) {
                // Only the what code becomes the extra for event 26; the extra argument is
                // dropped.
                sendEvent(26, what);
            }
        });
    }

    /**
     * Double-checked locking. The outer check avoids locking once the instance exists, and the
     * inner check stops two threads from both constructing it.
     */
    public static DeviceListProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceListProvider.class) {
                if (instance == null) {
                    instance = new DeviceListProvider();
                }
            }
        }
        return instance;
    }

    public void setUiUpdateListener(CastCallback listener) {
        this.uiUpdateListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        this.connectListener = listener;
    }

    /**
     * 搜索设备
     */
    public void browse(int type) {
        // Copies the receiver's result into a new list, so later changes to the returned
        // collection do not show up here. The event extra is this same stored list.
        searchedDevices = new ArrayList<>(receiver.browse());
        sendEvent(1, searchedDevices);
    }

    public void stopBrowse() {
    }

    /**
     * 未搜索过时为null
     */
    public List<LelinkServiceInfo> getSearchedDevices() {
        return searchedDevices;
    }

    public List<LelinkServiceInfo> getDevices() {
        // Unlike getSearchedDevices, this never returns null. Before any search it returns a new
        // empty list that is not stored.
        return searchedDevices != null ? searchedDevices : new ArrayList<LelinkServiceInfo>();
    }

    public List<LelinkServiceInfo> getConnectedDevices() {
        return receiver.getConnectedDevices();
    }

    public void connectDevice(LelinkServiceInfo info) {
        // Only a false return from connect is reported here, as code 12. A successful connection
        // is reported by the onConnect listener as code 10.
        if (!receiver.connect(info)) {
            sendEvent(12, info);
        }
    }

    public void disconnectDevice(LelinkServiceInfo info) {
        receiver.disconnect(info);
    }

    public void startPlay(String url, int mediaType, Object extra) {
        receiver.play(url);
    }

    public void pause() {
        receiver.pause();
    }

    public void resume() {
        receiver.resume();
    }

    public void seekTo(int position) {
        receiver.seekTo(position);
    }

    public void volumeUp() {
        // The sum is passed without clamping. For example, 95 becomes a request for 105, and 5
        // turned down becomes -5.
        receiver.setVolume(receiver.getVolume() + VOLUME_STEP);
    }

    public void volumeDown() {
        receiver.setVolume(receiver.getVolume() - VOLUME_STEP);
    }

    /**
     * Single dispatch point for every event code. It does nothing when no UI listener is set.
     */
    private void sendEvent(int what, Object extra) {
        if (uiUpdateListener != null) {
            uiUpdateListener.onEvent(what, extra);
        }
    }
}
