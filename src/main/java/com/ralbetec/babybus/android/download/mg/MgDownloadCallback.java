/*
 * Turns download lifecycle callbacks into updates on one DownloadInfo, which is posted on the
 * default EventBus and saved through an xUtils DbManager. onStarted stamps the clock and checks
 * free external storage, and asks the shared download manager to stop when space is low. onLoading
 * works out speed from the progress gained between two calls. onCancelled and onError choose
 * STOPPED or ERROR, and onSuccess marks FINISHED and, for videos, records the download. onStarted
 * and onLoading share the lastTimeMillis stamp, so the first speed is measured from the last
 * onStarted.
 */
package com.ralbetec.babybus.android.download.mg;

import android.util.Log;

import com.ralbetec.babybus.android.download.DownloadCallback;
import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.service.video.DownloadRecordRepository;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.util.StorageUtils;

import org.xutils.ex.DbException;

import java.io.File;

/**
 * Turns download events into DownloadInfo changes. Each handler sets state and speed first, then
 * builds a DownloadEvent and calls listener.saveOrUpdate, so both see the new values.
 */
public class MgDownloadCallback extends DownloadCallback {

    /**
     * Milliseconds between this onLoading and the previous onLoading or onStarted; a value of 0
     * skips the speed calculation.
     */
    long intervalMillis = 0;//间隔时间
    /**
     * Set by onStarted and by each onLoading; if onLoading runs before any onStarted, the first
     * interval spans the whole epoch time and the first speed comes out as 0.
     */
    long lastTimeMillis = 0;//进度更新前的系统当前时间

    /**
     * The single record every handler changes; the same object goes into each DownloadEvent and
     * each saveOrUpdate call.
     */
    private DownloadInfo downloadInfo;
    /**
     * Database manager that saves downloadInfo after each handler has changed it.
     */
    private org.xutils.DbManager listener;

    /**
     * onStarted() sets this to true when free space is at or below 200 MB. While it is true, a cancel is
     * reported as ERROR instead of STOPPED.
     */
    private boolean enoughSpace = false;

    /**
     * Only stores both references; no work is done until a handler runs.
     */
    public MgDownloadCallback(DownloadInfo downloadInfo, org.xutils.DbManager listener) {
        this.downloadInfo = downloadInfo;
        this.listener = listener;
    }

    /**
     * 开始下载回调
     */
    @Override
    public void onStarted() {

        LogUtils.d("Log_download", " start " + downloadInfo.getVideoName());

        //记录时间
        this.lastTimeMillis = System.currentTimeMillis();

        // Speed is reset because no bytes have been measured since this start.
        downloadInfo.setSpeed(0);
        downloadInfo.setState(DownloadState.STARTED);
        // Only DbException is caught here. Any other exception means the event and the listener call are
        // not made.
        try {
        //剩余空间(MB)
                long space = StorageUtils.getExternalAvailableBytes() / 1024 / 1024;
                // Space is whole megabytes after integer division: 209,715,200 free bytes gives
                // 200 and stops the download, while 210,763,776 gives 201 and lets it continue.
                if (space <= 200) {
                    // The stop is requested before the event below is posted, so this call still
                    // posts and saves the STARTED state set above.
                    com.ralbetec.babybus.android.download.DownloadManager.getInstance().stopDownload(downloadInfo);
                    enoughSpace = true;
                }else{
                    enoughSpace = false;
                }
            DownloadEvent downloadEvent = new DownloadEvent(downloadInfo);
            org.greenrobot.eventbus.EventBus.getDefault().post(downloadEvent);
            listener.saveOrUpdate(downloadInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消回调
     *
     * @param cancelledException
     */
    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException cancelledException) {
        LogUtils.d("Log_download", "onCancelled " + downloadInfo.getVideoName());
        // Locks on the class object, so cancel and error handling never overlap across any
        // MgDownloadCallback instances, not just within this one.
        synchronized (MgDownloadCallback.class) {
            downloadInfo.setSpeed(0);
            Log.i("DownloadNet", "ManagerCallBack onCancelled Paused" + downloadInfo.getState());
            if(enoughSpace) {//空间不足时，设置State
                downloadInfo.setState(DownloadState.ERROR);
            }else{
                downloadInfo.setState(DownloadState.STOPPED);
            }
            try {
                DownloadEvent downloadEvent = new DownloadEvent(downloadInfo);
                org.greenrobot.eventbus.EventBus.getDefault().post(downloadEvent);
                listener.saveOrUpdate(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 下载进度回调
     *
     * @param total
     * @param current
     * @param isDownloading
     */
    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Stays 0 when isDownloading is false; in that case nothing is changed, posted or saved.
        long speed = 0;
        if (isDownloading) {
            LogUtils.d("Log_download", "onLoading " + downloadInfo.getVideoName());

            // Read before setProgress so that the distance below counts only the bytes from this
            // step.
            long oldProgress = downloadInfo.getProgress();

            // Every progress tick forces STARTED again, replacing any STOPPED or ERROR earlier set
            // on this object.
            downloadInfo.setState(DownloadState.STARTED);
            downloadInfo.setFileLength(total);
            downloadInfo.setProgress(current);

            //间隔时间
            this.intervalMillis = System.currentTimeMillis() - lastTimeMillis;
            //记录上次的时间
            this.lastTimeMillis = System.currentTimeMillis();
            //Progress => byte -- Speed:byte/s
            long distance = downloadInfo.getProgress() - oldProgress;
            // Skips the division when two calls land in the same millisecond.
            if (0 != intervalMillis) {
                // The division runs before the multiply: 5,000 bytes over 2,000 ms gives 5000/2000
                // = 2, times 1000 = 2,000 bytes/s, and under 1 byte per ms gives 0. abs turns a
                // negative distance, from progress moving back, into a positive speed.
                speed = Math.abs(distance / intervalMillis * 1000);
            }
            downloadInfo.setSpeed(speed);
            try {
                LogUtils.d("onLoading", "progress = " + downloadInfo.getProgress() + " state = " + downloadInfo.getState() + " speed = " + speed);
                DownloadEvent downloadEvent = new DownloadEvent(downloadInfo);
                org.greenrobot.eventbus.EventBus.getDefault().post(downloadEvent);
                listener.saveOrUpdate(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载成功回调
     *
     * @param result
     */
    @Override
    public void onSuccess(File result) {
        LogUtils.d("download", "onSuccess");

        // FINISHED is the state that DownVideoServiceYouku.isFinished checks before it refuses a
        // resume.
        downloadInfo.setSpeed(0);
        downloadInfo.setState(DownloadState.FINISHED);
        try {
            DownloadEvent downloadEvent = new DownloadEvent(downloadInfo);
            org.greenrobot.eventbus.EventBus.getDefault().post(downloadEvent);
            listener.saveOrUpdate(downloadInfo);
            // Runs after the save; sourceId must hold a decimal integer, because a non-numeric
            // value throws NumberFormatException, which the DbException catch does not handle.
            if (downloadInfo.getType() == DownloadInfo.DownloadType.VIDEO) {
                DownloadRecordRepository.save(Integer.parseInt(downloadInfo.getSourceId()), downloadInfo.getVideoDefinition(), downloadInfo.getVideoType());
            }
        } catch (DbException e) {
            LogUtils.d("download", "onSuccess Exception = "+e.getMessage());
        }
    }

    /**
     * 下载失败回调
     *
     * @param ex
     * @param isOnCallback
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LogUtils.d("Log_download", "onFailure = " + downloadInfo.getVideoName() + " message = " + ex.getMessage());

        synchronized (MgDownloadCallback.class) {
            downloadInfo.setSpeed(0);
            // A network type of "0" makes the failure a pause: non-APK downloads are flagged for
            // resume and the state becomes STOPPED. Any other value gives ERROR.
            String network = NetworkUtil2.getNetworkType(org.xutils.x.app());
            if("0".equals(network)) {
                // 下载类型 如果为apk，不需要考虑网络变化改变下载的情况了
                if(downloadInfo.getType()!= DownloadInfo.DownloadType.APK) {
                    downloadInfo.setNeedResumeDown(true);//设置是否需要无网络状态改变后继续下载的状态，在无网络状态下进行设置
                }
                LogUtils.d("Log_download","onFailure set state stopped");
                downloadInfo.setState(DownloadState.STOPPED);//设置暂停状态
            }else{
                LogUtils.d("Log_download","onFailure set state error");
                downloadInfo.setState(DownloadState.ERROR);//错误状态
            }
            try {
                DownloadEvent downloadEvent = new DownloadEvent(downloadInfo);
                org.greenrobot.eventbus.EventBus.getDefault().post(downloadEvent);
                listener.saveOrUpdate(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
