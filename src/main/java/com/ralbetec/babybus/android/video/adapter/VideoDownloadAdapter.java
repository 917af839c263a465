/*
 * Renders a list of downloadable videos with cover, name, download icon and progress bar, and
 * reacts to taps by playing, pausing or showing a message. convert reuses a DownloadViewHolder
 * kept in each row view's tag. The holder copies the current state and progress from
 * DownloadManager into the VideoDetailBean and draws them. While a row is attached to a window,
 * its holder is registered with the default EventBus and re-reads DownloadManager when a
 * DownloadEvent for its video arrives, so progress updates without notifying the adapter. The
 * integer state codes the holder writes are the ones the click handler switches on.
 */
package com.ralbetec.babybus.android.video.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.babybus.android.video.MessagePresenter;
import com.ralbetec.babybus.android.video.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.download.DownloadEvent;
import com.ralbetec.babybus.core.service.download.DownloadInfo;
import com.ralbetec.babybus.core.service.download.DownloadManager;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;
import com.ralbetec.babybus.core.service.video.VideoCacheManager;
import com.ralbetec.babybus.core.service.video.VideoDetailBean;
import com.ralbetec.babybus.core.service.video.VideoLauncher;
import com.ralbetec.babybus.core.util.ClickGuard;
import com.ralbetec.babybus.core.util.NetworkUtil2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoDownloadAdapter extends BaseQuickAdapter<VideoDetailBean, BaseViewHolder>{


    /**
     * Points at the holder of whichever row was converted last; every convert call overwrites it,
     * and only convert reads it.
     */
    private DownloadViewHolder viewHolder;
    /**
     * Used only to show toast messages from the click handler.
     */
    private MessagePresenter presenter;

    public VideoDownloadAdapter(@LayoutRes int layoutResId, @Nullable List<VideoDetailBean> data,MessagePresenter presenter) {
        super(layoutResId, data);
        this.presenter=presenter;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final VideoDetailBean video) {
        // The tag is null only on a row view's first convert, so each row view gets one holder and
        // one attach listener. Creating a new holder on every bind would stack extra
        // EventBus-registering listeners on the same view.
        if (baseViewHolder.itemView.getTag() == null) {
            viewHolder = new DownloadViewHolder(baseViewHolder.itemView);
            baseViewHolder.itemView.setTag(viewHolder);
        } else {
            viewHolder = (DownloadViewHolder) baseViewHolder.itemView.getTag();
        }
        // bind refreshes state and progress right away, even if the row is not attached yet; the
        // cover and name are set afterwards.
        viewHolder.bind(video);

        Glide.with(mContext)
                .load(video.getVideoImg())
                .dontAnimate()
                .centerCrop()
                .placeholder(R.drawable.common_image_default).error(R.drawable.common_image_default)
                .into(viewHolder.coverImage);

        viewHolder.nameText.setText(video.getVideoName());

        // The listener is replaced on every convert and captures this call's video, so a recycled
        // row acts on its current item.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickGuard.isFastClick()) {
                    // A cached copy that has a path takes priority over any download state: the
                    // player opens with the "video_copy" tag, even with no network.
                    VideoCacheBean videoCacheBean = VideoCacheManager.getCacheBean(video.getVideoId());
                    if (videoCacheBean != null && videoCacheBean.getVideoCachePath() != null) {
                        VideoLauncher.launch(mContext, video, "video_copy");
                    } else {
                        // "0" means no network; state 5 means the download is finished
                        if(NetworkUtil2.getNetworkType().equals("0") && video.getState()!=5){
                            presenter.showToast(mContext.getString(R.string.common_no_net));
                        }else {
                            // States 1, 3 and 9 open the player, 2 pauses the download by its id
                            // string, and 5 only shows a message. Any other code, such as 6 for a
                            // waiting download, does nothing.
                            switch (video.getState()) {
                                case 1:
                                    VideoLauncher.launch(mContext, video, "");
                                    break;
                                case 2:
                                    DownloadManager.getInstance().pause("" + video.getVideoId());
                                    break;
                                case 3:
                                    VideoLauncher.launch(mContext, video, "");
                                    break;
                                case 5:
                                    presenter.showToast("下载完成");
                                    break;
                                case 9:
                                    VideoLauncher.launch(mContext, video, "");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Holds the views of one row. It subscribes to EventBus while its row view is attached to a window.
     */
    public class DownloadViewHolder {
        ImageView coverImage;
        ProgressBar progressBar;
        ImageView downloadIcon;
        RelativeLayout downloadLayout;
        TextView nameText;
        /**
         * The bean last passed to bind. It is null until then; refresh and the event handler read
         * and overwrite its state and progress.
         */
        VideoDetailBean video;

        public DownloadViewHolder(View itemView) {
            // The listener is added once, here, and stays on the row view. Attaching registers the
            // holder only if it is not registered yet, because EventBus rejects a second
            // registration of the same subscriber.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!EventBus.getDefault().isRegistered(DownloadViewHolder.this)) {
                        EventBus.getDefault().register(DownloadViewHolder.this);
                    }
                    // The view can attach before the first bind, when video is still null and
                    // refresh would dereference it.
                    if (video != null) {
                        refresh();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Detached rows stop receiving events, so rows off screen are not redrawn
                    // until they attach again.
                    EventBus.getDefault().unregister(DownloadViewHolder.this);
                }
            });

            coverImage = (ImageView) itemView.findViewById(R.id.video_iv_video_image);
            nameText = (TextView) itemView.findViewById(R.id.video_tv_video_name);
            downloadLayout = (RelativeLayout) itemView.findViewById(R.id.video_rl_video_download);
            downloadIcon = (ImageView) itemView.findViewById(R.id.video_iv_video_download);
            progressBar = (ProgressBar) itemView.findViewById(R.id.video_pb_video_download);
        }

        public void bind(VideoDetailBean video) {
            this.video=video;
            refresh();
        }

        /**
         * DownloadManager is read first, so the bean's state and progress are overwritten before
         * they are drawn. Codes 1 and 3 to 9 keep the computed progress. Any other code, such as 0
         * or 10, draws an empty bar.
         */
        public void refresh() {
            syncStateFromDownload();
            int progress = video.getProgress();
            switch (video.getState()) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    break;
                case 2:
                    // a running download always shows some progress
                    if (progress == 0){
                        progress = 1;
                    }
                    break;
                default:
                    progress = 0;
                    break;
            }
            // updateIcon also decides whether the whole download overlay is visible.
            updateIcon(video.getState());
            progressBar.setProgress(progress);
        }

        /**
         * Converts the DownloadManager state into the bean's integer codes. A state not listed in
         * the switch leaves the code unchanged, but progress is still recomputed.
         */
        public void syncStateFromDownload() {
            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo("" + video.getVideoId());
            if (downloadInfo != null) {
                switch (downloadInfo.getState()) {
                    case WAITING:
                        video.setState(6);
                        break;
                    case STARTED:
                    case LOADING:
                        video.setState(2);
                        break;
                    case FAILURE:
                        video.setState(9);
                        break;
                    case CANCELLED:
                        video.setState(3);
                        break;
                    case SUCCESS:
                        video.setState(5);
                        break;
                    default:
                        break;
                }
                // A non-positive length would break the division, so progress falls back to 0.
                // Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25. The
                // multiplication is done in long, and integer division truncates, so 999 of 1,000
                // gives 99.
                if (downloadInfo.getFileLength() > 0) {
                    long progress = downloadInfo.getProgress() * 100L / downloadInfo.getFileLength();
                    video.setProgress(((Long)progress).intValue());
                } else {
                    video.setProgress(0);
                }
            } else {
                // With no download record the video counts as not queued: state 1 and an empty
                // bar.
                video.setState(1);
                video.setProgress(0);
            }
        }

        /**
         * Starts from the "on" drawable, so any code not listed, such as 0, shows it. Codes 1, 4,
         * 8 and 10 select 0, and setBackgroundResource(0) removes the background.
         */
        public void updateIcon(int state) {
            int downloadIconId=R.drawable.video_download_on;
            switch (state) {
                case 1:
                    downloadIconId=0;
                    break;
                case 2:
                    downloadIconId=R.drawable.video_download_on;
                    break;
                case 3:
                case 7:
                    downloadIconId=R.drawable.video_download_pause;
                    break;
                case 4:
                    downloadIconId=0;
                    break;
                case 5:
                    downloadIconId=R.drawable.video_download_success;
                    break;
                case 6:
                    downloadIconId=R.drawable.video_download_on;
                    break;
                case 8:
                    downloadIconId=0;
                    break;
                case 9:
                    downloadIconId=R.drawable.video_download_failed;
                    break;
                case 10:
                    downloadIconId=0;
                    break;
            }
            downloadIcon.setBackgroundResource(downloadIconId);
            // The overlay is hidden when there is no icon and when the download succeeded. It
            // shows for codes 2, 3, 6, 7, 9 and for unlisted codes.
            if(downloadIconId==0||downloadIconId==R.drawable.video_download_success){
                downloadLayout.setVisibility(View.GONE);
            }else {
                downloadLayout.setVisibility(View.VISIBLE);
            }
        }

        @Subscribe
        public void onEventMainThread(DownloadEvent event) {
            // sourceId is parsed as an int, so a non-numeric id throws NumberFormatException here.
            // Events for other videos are ignored, so only the matching row refreshes.
            int videoId = Integer.valueOf(event.downloadInfo.getSourceId());
            if (video.getVideoId()==videoId){
                refresh();
            }
        }

    }

    /**
     * On garbage collection, unregisters the adapter object itself from the default EventBus. The
     * holders are unregistered separately, when their row views detach.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }
}
