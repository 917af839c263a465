/*
 * Dialog-only activity opened through the route path on the class, which shows ParentCheckDialog
 * as soon as it is created. A confirmed answer stores the mobile-network flag in SettingManager,
 * then connects a MediaBrowserCompat to MusicService and sends play. Cancel just finishes. The
 * activity finishes whether the connection succeeds or fails, and onDestroy disconnects the
 * browser if one was created.
 */
package com.ralbetec.babybus.android.audio.parentcheck;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.audio.MusicService;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.widget.dialog.MobileDataDialogListener;
import com.ralbetec.babybus.core.service.widget.dialog.ParentCheckDialog;

/**
 * 移动网络下播放音频前的家长验证：答对后本次运行允许移动网络播放，并继续播放
 */
@Route(path = "/audio/parentcheck")
public class ParentCheckDialogActivity extends AppCompatActivity {

    /**
     * Created only after the answer is confirmed, so a null value means resumePlay never ran,
     * which onDestroy checks.
     */
    private MediaBrowserCompat browser;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ParentCheckDialog(this, new MobileDataDialogListener() {
            @Override
            public void onConfirm() {
                // Stored before resumePlay, so the flag is already set by the time the play
                // command reaches the service.
                SettingManager.getInstance().setMobileNetConfirmed(true);
                resumePlay();
            }

            @Override
            public void onCancel() {
                finish();
            }
        }, true, "输入答案，继续播放",
                "<font color = '#ff6d78'>非wifi</font>环境播放将产生<font color = '#ff6d78'>流量费用</font>").show();
    }

    /**
     * 连接播放服务，继续播放后关闭
     */
    private void resumePlay() {
        // The MusicService component is passed explicitly, and the trailing null means no root
        // hints are sent with the connection.
        browser = new MediaBrowserCompat(this, new ComponentName(this, MusicService.class),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        try {
                            // The session token is usable only once onConnected has been called,
                            // which is why the controller is built here and not in resumePlay.
                            new MediaControllerCompat(ParentCheckDialogActivity.this, browser.getSessionToken())
                                    .getTransportControls().play();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // Finishes even when sending play throws RemoteException, so the activity
                        // never stays open after a connection attempt.
                        finish();
                    }

                    @Override
                    public void onConnectionFailed() {
                        // A failed connection also closes the activity without retrying. The
                        // confirmed flag stays set.
                        finish();
                    }
                }, null);
        browser.connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (browser != null) {
            browser.disconnect();
        }
    }
}
