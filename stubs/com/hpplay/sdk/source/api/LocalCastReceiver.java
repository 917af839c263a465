// Stand-in for the Hpplay cast SDK: a cast receiver on this machine. Search finds it as the one device, it connects,
// takes a play URL and reports play, pause, position (once a second, in seconds), seek, stop and completion through
// the SDK's listeners on the main thread, as a receiver on the LAN would. The media is taken to last DURATION seconds.
package com.hpplay.sdk.source.api;

import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocalCastReceiver {

    public static final long DURATION = 300;

    private static final LocalCastReceiver INSTANCE = new LocalCastReceiver();

    private final LelinkServiceInfo device = new LelinkServiceInfo("Local receiver",
            InetAddress.getLoopbackAddress().getHostAddress(), "local-receiver");
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LelinkServiceInfo> connected = new ArrayList<>();
    private IConnectListener connectListener;
    private IPlayListener playListener;
    private String playUrl;
    private long position;
    private boolean playing;
    private int volume = 50;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            if (position >= DURATION) {
                playing = false;
                if (playListener != null) {
                    playListener.onCompletion();
                }
                return;
            }
            position++;
            reportPosition();
            handler.postDelayed(this, 1000);
        }
    };

    private LocalCastReceiver() {
    }

    public static LocalCastReceiver getInstance() {
        return INSTANCE;
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayListener(IPlayListener listener) {
        playListener = listener;
    }

    /** Devices a search finds: the receiver on this machine. */
    public List<LelinkServiceInfo> browse() {
        return Collections.singletonList(device);
    }

    public List<LelinkServiceInfo> getConnectedDevices() {
        return new ArrayList<>(connected);
    }

    public boolean connect(final LelinkServiceInfo info) {
        if (info == null || !device.getUid().equals(info.getUid())) {
            return false;
        }
        if (!connected.contains(device)) {
            connected.add(device);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectListener != null) {
                    connectListener.onConnect(device, 0);
                }
            }
        });
        return true;
    }

    public void disconnect(LelinkServiceInfo info) {
        if (info == null || !connected.remove(device)) {
            return;
        }
        stop();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectListener != null) {
                    connectListener.onDisconnect(device, 212000, 0);
                }
            }
        });
    }

    public void play(String url) {
        if (connected.isEmpty() || url == null || url.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playListener != null) {
                        playListener.onError(210000, 0);
                    }
                }
            });
            return;
        }
        handler.removeCallbacks(tick);
        playUrl = url;
        position = 0;
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playListener != null) {
                    playListener.onStart();
                }
                reportPosition();
                handler.postDelayed(tick, 1000);
            }
        });
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(tick);
        if (playListener != null) {
            playListener.onPause();
        }
    }

    public void resume() {
        if (playing || playUrl == null) {
            return;
        }
        playing = true;
        if (playListener != null) {
            playListener.onStart();
        }
        handler.postDelayed(tick, 1000);
    }

    public void seekTo(int seconds) {
        if (playUrl == null) {
            return;
        }
        position = Math.max(0, Math.min(seconds, DURATION));
        if (playListener != null) {
            playListener.onSeekComplete(seconds);
        }
        reportPosition();
    }

    public void stop() {
        if (playUrl == null) {
            return;
        }
        playing = false;
        handler.removeCallbacks(tick);
        playUrl = null;
        if (playListener != null) {
            playListener.onStop();
        }
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    public int getVolume() {
        return volume;
    }

    /** The URL being played, or null when stopped. */
    public String getPlayUrl() {
        return playUrl;
    }

    public long getPosition() {
        return position;
    }

    public boolean isPlaying() {
        return playing;
    }

    private void reportPosition() {
        if (playListener != null) {
            playListener.onPositionUpdate(DURATION, position);
        }
    }
}
