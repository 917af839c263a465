/*
 * Popup that lets the user pick album videos to download, shown as a three-column grid with a
 * storage usage bar. The content view and popup are built once while the base constructor runs.
 * show() refreshes the adapter, resets the finish hint, posts a storage update and dims the host
 * window; dismissal restores opacity, cancels toasts and notifies the listener. Download events
 * forwarded through onDownloadEvent refresh storage and may show one finish toast per showing, but
 * only while the popup is visible and the owner is resumed.
 */
package com.ralbetec.babybus.android.videoplay.popup;

import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.adapter.VideoDownloadAdapter;
import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.babybus.android.videoplay.popup.bean.PopupAnchor;
import com.ralbetec.babybus.android.videoplay.popup.bean.PopupConfig;
import com.ralbetec.babybus.android.videoplay.util.WindowUtils;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.video.callback.VideoCallback;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.PrefsHelper;
import com.ralbetec.babybus.core.util.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册下载弹出窗口
 */
public class AlbumDownloadPopupWindow extends AbstractPopupWindow {

    /**
     * These two and adapter have no initializer: getContentView assigns them while the superclass
     * constructor runs, and an initializer would run afterwards and reset them to null.
     */
    private TextView memoryText;
    private ProgressBar memoryProgress;

    /**
     * 使下载完成的提示每次都能显示，但是不显示多条
     */
    private boolean finishHintShown = false;

    VideoDownloadAdapter adapter;
    /**
     * Time of the last accepted event in isRapidClick; starts at 0.
     */
    private long lastClickTime;
    /**
     * Follows the owner's pause and resume; download events only act while it is true.
     */
    private boolean resumed = true;

    /**
     * Created without a looper, so it posts to the looper of the thread constructing this popup.
     */
    private Handler handler = new Handler();
    Runnable memoryUpdater = new Runnable() {
        @Override
        public void run() {
            updateMemoryInfo();
        }
    };

    public AlbumDownloadPopupWindow(PopupConfig params, VideoAlbumDetailBean albumDetail) {
        super(params, albumDetail);
    }

    @Override
    public void show(PopupAnchor anchor) {
        if (popupWindow != null) {
            // Cleared on every show so the next finished download can toast again in this showing.
            finishHintShown = false;
            if (adapter != null) {
                adapter.refresh();
            }
            handler.post(memoryUpdater);
            popupWindow.showAtLocation(anchor.view, anchor.gravity, anchor.xOffset, anchor.yOffset);
            // Dims the host window to 60% opacity; the dismiss listener sets it back to 1.
            WindowUtils.setWindowAlpha(window, 0.6f);
        }
    }

    @Override
    public View getContentView() {
        if (null == contentView) {
            contentView = LayoutInflater.from(params.context).inflate(params.layoutId, null);
            RelativeLayout album = (RelativeLayout) contentView.findViewById(R.id.video_rl_video_album_download);
            ImageView close = (ImageView) contentView.findViewById(R.id.video_iv_video_album_download_close);
            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.video_rv_video_album_download);
            memoryText = (TextView) contentView.findViewById(R.id.video_tv_video_album_memory);
            memoryProgress = (ProgressBar) contentView.findViewById(R.id.video_pb_video_album_memory);

            // The album container takes the configured width and height, the same size given to
            // the popup window.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) album.getLayoutParams();
            layoutParams.width = params.width;
            layoutParams.height = params.height;
            album.setLayoutParams(layoutParams);

            // Raw list copied from the album's videos; it stays empty when there is no album
            // detail or its list is null or empty.
            List videoList = new ArrayList<>();
            if (albumDetail != null) {
                List<VideoDetailBean> playList = albumDetail.getList();
                if (playList != null && playList.size() > 0) {
                    videoList.addAll(playList);
                }
            }

            adapter = new VideoDownloadAdapter(videoList, new VideoCallback() {
                @Override
                public void onSuccess(String s) {
                    showToast(s);
                }

                @Override
                public void onError(String error) {
                    // The flow-download toast appears at most once per popup object: the flag is
                    // cleared after the first error and never set back.
                    if (showFlowToast_Down) {
                        ToastUtil.show(params.context, params.context.getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_toast));
                        showFlowToast_Down = false;
                    }
                }
            });


            recyclerView.setLayoutManager(new GridLayoutManager(params.context, 3));
            recyclerView.setAdapter(adapter);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing goes through release(), which cancels toasts and dismisses the
                    // popup, firing the dismiss listener.
                    release();
                }
            });


        }
        return contentView;
    }

    @Override
    public PopupWindow getPopupWindow() {
        if (popupWindow == null) {
            popupWindow = WindowUtils.createPopupWindow(contentView, params.width, params.height,
                    params.focusable, params.outsideTouchable, R.style.video_pop_landscape_anim);
            // setWindowLayoutType exists only from API 23, so older devices keep the default
            // layout type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                popupWindow.setWindowLayoutType(WindowManager.LayoutParams.LAST_SUB_WINDOW);
            }
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    WindowUtils.setWindowAlpha(window, 1);
                    ToastUtil.cancel();
                    if (listener != null) {
                        listener.onDismiss(popupWindow);
                    }
                }
            });
        }
        return popupWindow;
    }

    @Override
    public void release() {
        LogUtils.d("IPopupWindow", "AlbumDownloadPopupWindow: release=");
        ToastUtil.cancel();
        super.release();
    }

    @Override
    public void onPause() {
        LogUtils.d("IPopupWindow", "AlbumDownloadPopupWindow: onPause=");
        resumed = false;
    }

    @Override
    public void onResume() {
        LogUtils.d("IPopupWindow", "AlbumDownloadPopupWindow: onResume=");
        resumed = true;
    }

    /**
     * Declared down here yet usable by the adapter callback, because that callback is only invoked
     * after construction, once this initializer has run.
     */
    private boolean showFlowToast_Down = true;

    public void onDownloadEvent(DownloadEvent event) {
        // Events are ignored while the popup is not on screen.
        if (isShowing()) {


            handler.post(memoryUpdater);
            // A stopped video download while resumed passes through isRapidClick, which records
            // the time unless the last accepted event was under a second ago.
            if (event.downloadInfo != null && event.downloadInfo.getType() == DownloadInfo.DownloadType.VIDEO &&
                    event.downloadInfo.getState() == DownloadState.STOPPED && resumed) {
                if (isRapidClick()) {
                    return;
                }
            } else if (event.downloadInfo != null && event.downloadInfo.getType() == DownloadInfo.DownloadType.VIDEO &&
                    event.downloadInfo.getState() == DownloadState.FINISHED && resumed && !finishHintShown) {
                // A stored preference picks the message: the first finished download seen while
                // the flag is unset gets the finish-and-see text, and later ones get the plain
                // finish text.
                PrefsHelper prefsHelper = new PrefsHelper(AppContext.getContext());
                if (prefsHelper.getBoolean("is_first_used_down", true)) {
                    showToast(AppContext.getContext().getString(R.string.video_download_finish_and_see));
                    prefsHelper.putBoolean("is_first_used_down", false);
                } else {
                    showToast(AppContext.getContext().getString(R.string.video_download_finish));
                }
                // Suppresses further finish toasts until the next show().
                finishHintShown = true;
            }
        }
    }

    private void updateMemoryInfo() {
        if (memoryProgress == null || memoryText == null) {
            return;
        }

        long available = StorageUtils.getExternalAvailableBytes();
        long total = StorageUtils.getExternalTotalBytes();

        // Free percentage is computed in long before dividing. For example, 16 GB free of 64 GB
        // gives 25, so the bar shows 75. With total 0 the free share is 0 and the bar reads 100.
        int availableUsedPercent = total > 0 ? (int) (100L * available / total) : 0;
        memoryProgress.setProgress(100 - availableUsedPercent);

        // Fills the format string with used space (total minus available), then free space, both
        // as readable sizes.
        String result = String.format(AppContext.getContext().getString(R.string.video_memory), Formatter.formatFileSize(params.context, total - available), Formatter.formatFileSize(params.context, available));
        memoryText.setText(result);

    }


    private boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }


    private void showToast(String msg) {
        ToastUtil.showMessage(params.context, msg);
    }

    /**
     * Returns false and records the time when the gap since the last accepted event is at least a
     * second or not positive; otherwise returns true and keeps the old time. With last 10000, now
     * 10500 gives true and keeps 10000; now 11200 then gives false and stores 11200.
     */
    public boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        boolean rapid = 0 < (currentTime - lastClickTime) && (currentTime - lastClickTime) < 1000;
        if (!rapid) {
            lastClickTime = currentTime;
        }
        return rapid;

    }

}
