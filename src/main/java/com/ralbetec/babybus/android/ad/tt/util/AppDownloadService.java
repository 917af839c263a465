/*
 * Background service that acts on download-control intents. It reads the action, id and
 * internalStatusKey extras, then cancels the notification tied to that id, changes the download's
 * status through the SDK's global download controller, or removes the task.
 */
package com.ralbetec.babybus.android.ad.tt.util;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadController;

public class AppDownloadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleDownloadAction(intent);
        // The return value is whatever start mode the base Service gives.
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleDownloadAction(Intent intent) {
        if (intent != null) {
            // A missing action defaults to 0, which only cancels a notification. A missing id
            // defaults to -1.
            int action = intent.getIntExtra("action", 0);
            long id = intent.getLongExtra("id", -1L);
            int internalStatus = intent.getIntExtra("internalStatusKey", -1);
            TTAdManager adManager = TTAdManagerProvider.getAdManager(getApplicationContext());
            TTGlobalAppDownloadController downloadController = adManager.getGlobalAppDownloadController(getApplicationContext());
            // Actions 1 and 2 are handled identically. Action 3 cancels the notification and then
            // changes the status. Action 4 removes the task first and then cancels the
            // notification.
            switch (action) {
                case 0:
                    cancelNotification(id);
                    break;
                case 1:
                    downloadController.changeDownloadStatus(internalStatus, id);
                    break;
                case 2:
                    downloadController.changeDownloadStatus(internalStatus, id);
                    break;
                case 3:
                    cancelNotification(id);
                    downloadController.changeDownloadStatus(internalStatus, id);
                    break;
                case 4:
                    downloadController.removeDownloadTask(id);
                    cancelNotification(id);
                    break;
                default:
            }
        }
    }


    private void cancelNotification(long id) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification id is the download id cast to int, so only its low 32 bits match. For
        // example, id 5 cancels notification 5.
        notificationManager.cancel((int) id);
    }

}
