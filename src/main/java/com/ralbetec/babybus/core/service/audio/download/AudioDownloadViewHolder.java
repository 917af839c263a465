/*
 * Drives one list row's download display. bindAudio records which audio the row shows and replays
 * that audio's current state from DownloadManager. Every DownloadEvent posted on the EventBus is
 * filtered down to that audio before being mapped to one abstract callback per state. Both paths
 * go through update(), so a row looks the same whether it was just bound or just notified. The
 * holder stays registered from construction until unregister(), so the owner must call unregister
 * when the row is discarded.
 */
package com.ralbetec.babybus.core.service.audio.download;

import android.view.View;

import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.core.service.apk.Unregisterable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe：音频下载行视图：绑定一个音频后，按它的下载状态回调onWaiting/onStarted/onStopped/onFailed/onFinished，
 * 没有下载任务时回调onIdle。offmobile 为 true 表示由下载事件触发，false 表示绑定时刷新
 */
public abstract class AudioDownloadViewHolder implements Unregisterable {

    private AudioTask task;

    /**
     * initViews runs from this constructor, before the subclass's own field initializers and
     * constructor body have run.
     */
    public AudioDownloadViewHolder(View itemView) {
        initViews(itemView);
        // 一直注册到unregister()为止
        EventBus.getDefault().register(this);
    }

    protected abstract void initViews(View itemView);

    protected abstract void onIdle();

    protected abstract void onWaiting(DownloadInfo info, boolean offmobile);

    protected abstract void onStarted(DownloadInfo info, boolean offmobile);

    protected abstract void onStopped(DownloadInfo info, boolean offmobile);

    protected abstract void onFailed(DownloadInfo info, boolean offmobile);

    protected abstract void onFinished(DownloadInfo info, boolean offmobile);

    /**
     * 绑定音频，并按下载表中的当前状态刷新
     */
    public void bindAudio(AudioTask task) {
        this.task = task;
        // The download table is keyed by the audio id as a string; for example, id 42 looks up
        // "42".
        update(DownloadManager.getInstance().getDownloadInfo(task.getAudioId() + ""), false);
    }

    private void update(DownloadInfo info, boolean offmobile) {
        // No record, or a record without a state, means there is no task, so the row shows idle,
        // as does any state the switch does not list.
        if (info == null || info.getState() == null) {
            onIdle();
            return;
        }
        switch (info.getState()) {
            case WAITING:
                onWaiting(info, offmobile);
                break;
            case STARTED:
                onStarted(info, offmobile);
                break;
            case STOPPED:
                onStopped(info, offmobile);
                break;
            case ERROR:
                onFailed(info, offmobile);
                break;
            case FINISHED:
                onFinished(info, offmobile);
                break;
            default:
                onIdle();
                break;
        }
    }

    /**
     * 监听下载进度状态，只处理本行音频的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        // Events that arrive before any bindAudio call are dropped, because there is no audio to
        // compare them with.
        if (task == null || event == null || event.downloadInfo == null) {
            return;
        }
        // Rebinding replaces task, so events for a previously bound audio stop matching. Ids are
        // compared as strings, so 42 matches "42".
        if (event.downloadInfo.getType() == DownloadInfo.DownloadType.AUDIO
                && String.valueOf(task.getAudioId()).equals(event.downloadInfo.getAudioId())) {
            update(event.downloadInfo, true);
        }
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
