/*
 * Binds a download progress button and, when asked, a status text view inside a given view to one
 * app's download state, and keeps them current from download events on the default EventBus. The
 * constructor registers on the bus and finds both child views through ids that subclasses supply.
 * update() stores the app info that later events are matched against and redraws at once; events
 * that arrive before the first update() are ignored. Callers must call unregister() when the view
 * is discarded, because registration happens in the constructor.
 */
package com.ralbetec.babybus.core.service.apk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.service.appdownload.AppDownloadInfo;
import com.ralbetec.babybus.core.service.widget.progressbar.SmallAppDownloadProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe：应用下载视图管理
 */
public abstract class AppDownloadView implements Unregisterable {

    /**
     * Redrawn through AppDownloadHelper.refreshState on every update() and on every matching
     * event.
     */
    private SmallAppDownloadProgressBar button;
    /**
     * Looked up only when isUpdateOtherView is true, so it stays null otherwise; updateOtherView
     * checks the same flag before touching it.
     */
    private TextView appDownloadInfoTextView;

    private Context context;
    private boolean isUpdateOtherView;
    /**
     * Last info passed to update(); its app key is compared with the package name of each APK
     * event, so while it is null no event has any effect.
     */
    private AppDownloadInfo appDownloadInfoInterface;

    public AppDownloadView(View view, Context context, boolean isUpdateOtherView) {
        // Registration comes before any info is stored, so events in that gap return early at the
        // null check in onEventMainThread.
        EventBus.getDefault().register(this);
        this.context = context;
        this.isUpdateOtherView = isUpdateOtherView;
        // The id comes from a subclass override called inside this constructor, so the override
        // must not rely on subclass fields, which are not yet set at this point.
        button = view.findViewById(getAppDownloadViewId());
        if (isUpdateOtherView) {
            appDownloadInfoTextView = view.findViewById(getDownloadInfoTextViewId());
        }
    }

    /**
     * Stores the info for later event matching, then redraws the button and the text together.
     */
    public void update(AppDownloadInfo appDownloadInfo) {
        this.appDownloadInfoInterface = appDownloadInfo;

        AppDownloadHelper.refreshState(context, appDownloadInfo, button);
        updateOtherView(appDownloadInfo);
    }

    /**
     * Text by state: null, FINISHED and unlisted states show the app size; ERROR and WAITING show
     * fixed strings; STARTED shows the speed; STOPPED shows the paused label followed directly by
     * the speed, with no separator.
     */
    private void updateOtherView(AppDownloadInfo appDownloadInfo) {
        if (isUpdateOtherView) {
            String defaultText = appDownloadInfo.getAppSize();
            if (appDownloadInfo.getAppDownloadHttpState() == null) {
                appDownloadInfoTextView.setText(defaultText);
            } else {
                switch (appDownloadInfo.getAppDownloadHttpState()) {
                    case ERROR:
                        appDownloadInfoTextView.setText(context.getString(R.string.common_download_text_state_error_net));
                        break;
                    case STARTED:
                        appDownloadInfoTextView.setText(appDownloadInfo.getAppDownloadSpeed());
                        break;
                    case WAITING:
                        appDownloadInfoTextView.setText(context.getString(R.string.common_download_text_state_waiting));
                        break;
                    case STOPPED:
                        appDownloadInfoTextView.setText(context.getString(R.string.common_download_text_state_paused) + appDownloadInfo.getAppDownloadSpeed());
                        break;
                    case FINISHED:
                        appDownloadInfoTextView.setText(defaultText);
                        break;
                    default:
                        appDownloadInfoTextView.setText(defaultText);
                        break;
                }
            }
        }
    }

    /**
     * Layout id of the progress button, read once in the constructor.
     */
    public abstract int getAppDownloadViewId();

    /**
     * Read only when isUpdateOtherView is true.
     */
    public abstract int getDownloadInfoTextViewId();

    /**
     * 监听下载进度状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        // Delivered on the main thread, as the annotation requests, so views can be touched
        // directly; events without download info are dropped.
        if (event == null || event.downloadInfo == null) return;
        if (event.downloadInfo.getType() == DownloadInfo.DownloadType.APK) {
            if (appDownloadInfoInterface == null || TextUtils.isEmpty(appDownloadInfoInterface.getAppKey())) {
                return;
            }
            // The package name of the download is compared with the stored app key, so both must
            // carry the same value for an app.
            String appKey = event.downloadInfo.getPackageName();
            if (appDownloadInfoInterface.getAppKey().equals(appKey)) {
                // State is read again from the stored info object, not taken from the event
                // itself.
                AppDownloadHelper.refreshState(context, appDownloadInfoInterface, button);
                updateOtherView(appDownloadInfoInterface);
            }
        }
    }

    @Override
    public void unregister() {
        // Stops delivery; until this is called the bus keeps a reference to this instance.
        EventBus.getDefault().unregister(this);
    }
}
