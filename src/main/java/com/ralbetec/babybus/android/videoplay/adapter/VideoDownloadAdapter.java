/*
 * Binds each video of an album to a download row with cover, name, download icon and progress bar.
 * Each bind and each click looks up the current DownloadInfo from the DownloadManager by the video
 * ID as a string, so the row always reflects the manager's state rather than cached values. A
 * click starts a new download when there is no record, restarts a stopped or failed one, and then
 * rebinds every row. refresh lets the owner rebind after download progress changes elsewhere.
 */
package com.ralbetec.babybus.android.videoplay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.base.config.RemoteConfig;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.image.ImageLoader;
import com.ralbetec.babybus.core.image.option.DisplayOptions;
import com.ralbetec.babybus.core.service.video.callback.VideoCallback;
import com.ralbetec.babybus.core.util.ClickGuard;

import java.util.List;

/**
 * 专辑下载弹框的视频列表：每一行显示该视频的下载状态，点击未下载（或下载失败、已暂停）的视频开始下载
 */
public class VideoDownloadAdapter extends BaseQuickAdapter<VideoDetailBean, BaseViewHolder> {

    /**
     * One options instance shows the same default drawable while loading and on failure for every
     * cover.
     */
    private DisplayOptions options = new DisplayOptions.Builder().placeholder(R.drawable.replaceable_drawable_image_default)
            .error(R.drawable.replaceable_drawable_image_default).build();
    private VideoCallback videoCallback;

    public VideoDownloadAdapter(List<VideoDetailBean> data, VideoCallback videoCallback) {
        super(R.layout.video_item_video_download, data);
        this.videoCallback = videoCallback;
    }

    @Override
    protected void convert(BaseViewHolder helper, final VideoDetailBean video) {
        ImageView coverImage = (ImageView) helper.getView(R.id.video_iv_video_image);
        ImageView downloadIcon = (ImageView) helper.getView(R.id.video_iv_video_download);
        ProgressBar progressBar = (ProgressBar) helper.getView(R.id.video_pb_video_download);
        TextView nameText = (TextView) helper.getView(R.id.video_tv_video_name);
        ImageLoader.getInstance().display(coverImage, video.getImg(), options);
        nameText.setText(video.getName());

        // The key is the numeric ID turned into a string; the same key is used in the click
        // handler.
        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo("" + video.getID());
        // 没有下载记录：显示下载图标；下载中/等待/暂停：显示进度；下载完成：进度满格
        if (downloadInfo == null) {
            downloadIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            // The download icon stays visible for every state except finished, together with the
            // progress bar.
            downloadIcon.setVisibility(downloadInfo.getState() == DownloadState.FINISHED ? View.GONE : View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(100);
            if (downloadInfo.getState() == DownloadState.FINISHED) {
                progressBar.setProgress(100);
            } else if (downloadInfo.getFileLength() > 0) {
                // Example: progress 2500 of a 10000 file length gives 2500 * 100 / 10000 = 25
                // percent.
                progressBar.setProgress((int) (downloadInfo.getProgress() * 100 / downloadInfo.getFileLength()));
            } else {
                // A zero or unknown file length shows 0 rather than dividing by zero.
                progressBar.setProgress(0);
            }
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped so one tap cannot start a download twice.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The record is read again at click time because it may have changed since the row
                // was bound.
                DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("" + video.getID());
                if (info == null) {
                    // 远程配置允许试看时 seriesPlayType 为 1，否则为 0
                    int seriesPlayType = RemoteConfig.getInstance().getBoolean("video_download_can_try", false) ? 1 : 0;
                    VideoDownloadHelper.startVideoDownload(mContext, video, videoCallback, seriesPlayType);
                } else if (info.getState() == DownloadState.STOPPED || info.getState() == DownloadState.ERROR) {
                    DownloadManager.getInstance().startDownload(info);
                }
                // Rebinds every row so the tapped row picks up its new state.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 重新读取每一行的下载状态
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
