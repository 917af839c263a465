/*
 * Binds video items to list rows, drawing them according to the adapter's type: "download" rows
 * show live download state and progress, and "cache" rows show the file size and a hint on the
 * first item. Each row view owns one VideoViewHolder, kept in the row's tag. In download type the
 * holder stores the item and reads the matching DownloadInfo from DownloadManager. It maps that
 * record's state onto the item as a number from 0 to 5, then draws that state. While its row is on
 * screen, the holder listens on EventBus for DownloadEvents and redraws when one matches its video
 * ID. Tapping the select icon flips the item's flag and posts a VideoItemSelectEvent.
 */
package com.ralbetec.babybus.android.downloadmanager.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.downloadmanager.R;
import com.ralbetec.babybus.android.downloadmanager.event.VideoItemSelectEvent;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.image.ImageLoader;
import com.ralbetec.babybus.core.image.option.DisplayOptions;
import com.ralbetec.babybus.core.service.video.callback.VideoCallback;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.util.StorageUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoActionAdapter extends BaseQuickAdapter {
    /**
     * Holder of the row bound last; bind overwrites it on every call, so it is meaningful only
     * within a single bind.
     */
    private VideoViewHolder holder;
    private boolean selectMode = false;
    private DisplayOptions imageOptions;
    /**
     * Set only in the constructor; bind checks for "download" and "cache", and any other value
     * gets neither download state nor cache extras.
     */
    private String type;

    public VideoActionAdapter(@Nullable List<VideoDetailBean> data, String type) {
        super(R.layout.download_item_video_action, data);
        imageOptions = (new DisplayOptions.Builder()).placeholder(R.drawable.replaceable_drawable_image_default)
                .error(R.drawable.replaceable_drawable_image_default)
                .build();
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bind(helper, (VideoDetailBean) item);
    }

    protected void bind(final BaseViewHolder viewHolder, final VideoDetailBean detail) {
        // Creates a holder once per row view and reuses it from the tag afterwards; creating it
        // also registers it on EventBus.
        if (viewHolder.itemView.getTag() == null) {
            holder = new VideoViewHolder(viewHolder.itemView);
            viewHolder.itemView.setTag(holder);
        } else {
            holder = (VideoViewHolder) viewHolder.itemView.getTag();
        }

        // Only download rows store the item in the holder. In other types holder.detail stays
        // null, so download events and reattaching never redraw those rows.
        if (("download").equals(type)) {
            holder.bind(detail);
        } else {
            holder.downloadLayout.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
        // Skipped when the item's length is Long.MIN_VALUE; otherwise albumText shows the
        // formatted size.
        if ("cache".equals(type) && (detail.getVideoFileLength() != Long.MIN_VALUE)) {
            String fileSize = Formatter.formatFileSize(mContext, detail.getVideoFileLength());
            holder.albumText.setText(fileSize);
        }

        // The item's position tag, not the adapter position, decides the extras: "first" gets the
        // hint (cache type only) and "last" gets the bottom spacer. Every other row hides both
        // because rows are recycled.
        if ("cache".equals(type) && "first".equals(detail.getPosition())) {
            String cacheHint = mContext.getString(R.string.downloadmanager_cache_hint);
            holder.cacheCue.setText(cacheHint);
            holder.cacheCue.setVisibility(View.VISIBLE);
        } else {
            holder.cacheCue.setVisibility(View.GONE);
        }

        if ("last".equals(detail.getPosition())) {
            holder.sp.setVisibility(View.VISIBLE);
        } else {
            holder.sp.setVisibility(View.GONE);
        }

        if (isSelectMode()) {
            holder.selectIcon.setVisibility(View.VISIBLE);

            if (detail.isSelected()) {
                holder.selectIcon.setImageResource(R.drawable.common_item_action_selected);
            } else {
                holder.selectIcon.setImageResource(R.drawable.common_item_action_unselect);
            }

        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }


        ImageLoader.getInstance().display(holder.coverImage, detail.getImg(), imageOptions);
        holder.nameText.setText(detail.getName());

        // A new listener is set on each bind, so it captures this row's item. It flips the flag
        // but does not redraw the icon itself; the event carries the layout position instead.
        holder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail.setSelected(!detail.isSelected());
                EventBus.getDefault().post(new VideoItemSelectEvent("item_select", viewHolder.getLayoutPosition()));
            }
        });

    }

    public class VideoViewHolder {
        /**
         * Item shown by this row. It is null until bind runs, and while it is null the row ignores
         * events and skips the refresh on reattach.
         */
        VideoDetailBean detail;
        ImageView selectIcon, coverImage, downloadIcon;
        TextView nameText, cacheCue, albumText, sizeText, stateText, failedText;
        LinearLayout downloadLayout, progressLayout;
        View divider, sp;
        ProgressBar progressBar;


        public VideoViewHolder(View itemView) {
            // Registered at once, before the row is on screen; the attach listener checks
            // isRegistered first, so the holder is never registered twice.
            EventBus.getDefault().register(this);
            // Leaves the bus while the row is off the window and joins again when it returns,
            // redrawing then from DownloadManager, since events sent meanwhile were missed.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!EventBus.getDefault().isRegistered(VideoViewHolder.this)) {
                        EventBus.getDefault().register(VideoViewHolder.this);
                        if (detail != null) {
                            refresh(false, null);
                        }
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (EventBus.getDefault().isRegistered(VideoViewHolder.this)) {
                        EventBus.getDefault().unregister(VideoViewHolder.this);
                    }
                }
            });
            cacheCue = itemView.findViewById(R.id.download_tv_cache_cue);
            divider = itemView.findViewById(R.id.download_divider);
            sp = itemView.findViewById(R.id.download_view_space);
            selectIcon = itemView.findViewById(R.id.download_iv_video_select);
            coverImage = itemView.findViewById(R.id.download_iv_video_image);
            downloadLayout = itemView.findViewById(R.id.download_ll_video_download);
            downloadIcon = itemView.findViewById(R.id.download_iv_video_download);
            failedText = itemView.findViewById(R.id.download_tv_video_download_failed);
            nameText = itemView.findViewById(R.id.download_tv_video_name);
            albumText = itemView.findViewById(R.id.download_tv_video_album);
            progressLayout = itemView.findViewById(R.id.download_ll_video_progress);
            sizeText = itemView.findViewById(R.id.download_tv_video_size);
            progressBar = itemView.findViewById(R.id.download_pb_video_download);
            stateText = itemView.findViewById(R.id.download_tv_video_download_state);
        }

        /**
         * Must run before refresh, syncState or updateState, since all three read detail.
         */
        public void bind(VideoDetailBean detail) {
            this.detail = detail;
            refresh(false, null);
        }

        /**
         * Syncs the item from DownloadManager, then picks the bar value. Waiting (1) and paused
         * (3) keep the stored percent, and downloading (2) raises 0 to 1, so a just-started
         * download shows a sliver; e.g. state 2 at 0% sets the bar to 1. Every other state draws
         * an empty bar.
         */
        public void refresh(boolean offmobile, DownloadInfo finishedInfo) {
            syncState(offmobile);
            int targetProgress = detail.getProgress();
            switch (detail.getState()) {
                case 1:
                case 3:
                    break;
                case 2:
                    if (targetProgress == 0) {
                        targetProgress = 1;
                    }
                    break;
                default:
                    targetProgress = 0;
                    break;
            }
            // finishedInfo is non-null only on the event path. A failed item whose event info
            // carries a non-empty id in the field checked here goes to
            // VideoDownloadHelper.startVideoDownload with callbacks that do nothing, and
            // updateState is skipped for that pass.
            if (detail.getState() == 4 && finishedInfo != null && !TextUtils.isEmpty(finishedInfo.getYoukuId())) {
                VideoDownloadHelper.startVideoDownload(mContext, detail, new VideoCallback() {
                            @Override
                            public void onSuccess(String result) {

                            }

                            @Override
                            public void onError(String error) {

                            }
                        },
                        1);
            } else {
                updateState(detail.getState());
            }
            // The bar is set on both branches, including the restart one.
            progressBar.setProgress(targetProgress);
        }

        /**
         * Maps DownloadManager's state onto the item's numbers: waiting 1, started 2, stopped 3,
         * error 4, finished 5, any other state 1, and no record at all 0. The record is looked up
         * by the item ID as a string, so ID 42 uses the key "42".
         */
        public void syncState(boolean offmobile) {
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("" + detail.getID());
            if (info != null) {
                switch (info.getState()) {
                    case WAITING:
                        detail.setState(1);
                        break;
                    case STARTED:
                        detail.setState(2);
                        break;
                    case STOPPED:
                        if (offmobile && "0".equals(NetworkUtil2.getNetworkType(mContext))) {
                        }
                        detail.setState(3);
                        break;
                    case FINISHED:
                        detail.setState(5);
                        break;
                    case ERROR:
                        detail.setState(4);
                        break;
                    default:
                        detail.setState(1);
                        break;
                }

                // Percent done, multiplied before dividing, so 30 MB of 120 MB gives 25; a zero
                // length gives 0 instead of dividing by zero.
                if (info.getFileLength() > 0) {
                    long progress = info.getProgress() * 100 / info.getFileLength();
                    detail.setProgress((int) progress);
                } else {
                    detail.setProgress(0);
                }
            } else {
                detail.setState(0);
                detail.setProgress(0);
            }
        }

        /**
         * Picks the icon and label for the state. State 0 and any unlisted state, including
         * finished (5), map to no icon. Without a DownloadInfo only the icon changes.
         */
        public void updateState(int state) {
            int drawableId = 0;
            switch (state) {
                case 0:
                    drawableId = 0;
                    break;
                case 1:
                    drawableId = R.drawable.common_video_download_waiting;
                    stateText.setText(mContext.getString(R.string.downloadmanager_waiting));
                    sizeText.setVisibility(View.GONE);
                    break;
                // sizeText holds the speed, so it is shown only in this state.
                case 2:
                    drawableId = R.drawable.common_video_download_on;
                    stateText.setText(mContext.getString(R.string.downloadmanager_downloading));
                    sizeText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    drawableId = R.drawable.common_video_download_pause;
                    stateText.setText(mContext.getString(R.string.downloadmanager_stoped));
                    sizeText.setVisibility(View.GONE);
                    break;
                case 4:
                    drawableId = R.drawable.common_video_download_failed;
                    stateText.setText(mContext.getString(R.string.downloadmanager_failed));
                    sizeText.setVisibility(View.GONE);
                    break;
                default:
                    drawableId = 0;
                    break;
            }

            downloadIcon.setBackgroundResource(drawableId);
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("" + detail.getID());
            if (info != null) {
                // No icon together with an existing record means, after syncState, a finished
                // download, so the row shows only the total size in albumText.
                if (drawableId == 0) {
                    downloadLayout.setVisibility(View.GONE);
                    String filesize = Formatter.formatFileSize(mContext, info.getFileLength());
                    albumText.setText(filesize);
                    progressLayout.setVisibility(View.GONE);
                    failedText.setVisibility(View.GONE);
                } else {
                    // Failed rows show the failure note and clear the progress text; waiting,
                    // downloading and paused rows show done/total and speed.
                    if (drawableId == R.drawable.common_video_download_failed) {
                        downloadLayout.setVisibility(View.VISIBLE);
                        albumText.setText("");
                        progressLayout.setVisibility(View.GONE);
                        failedText.setVisibility(View.VISIBLE);
                    } else {
                        downloadLayout.setVisibility(View.VISIBLE);
                        albumText.setText(formatProgressText(info));
                        progressLayout.setVisibility(View.VISIBLE);
                        // A negative speed is shown as 0/s.
                        long currentSpeed = 0L;
                        if (info.getSpeed() >= 0) {
                            currentSpeed = info.getSpeed();
                        }
                        sizeText.setText(StorageUtils.formatSize(currentSpeed) + "/s");
                        failedText.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Delivered on the main thread, so it can touch views directly. Only video events count,
         * and the source ID is parsed with Integer.valueOf, which throws NumberFormatException for
         * non-numeric text. Items with ID 0 never match. A match refreshes with offmobile true and
         * the event's info.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(DownloadEvent event) {
            if (event.downloadInfo != null) {
                if (event.downloadInfo.getType() == DownloadInfo.DownloadType.VIDEO) {
                    int id = Integer.valueOf(event.downloadInfo.getSourceId());
                    if (detail != null && detail.getID() != 0 && detail.getID() == id) {
                        refresh(true, event.downloadInfo);
                    }
                }
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds "done/total", each side formatted by Formatter.formatFileSize for the adapter's
     * context.
     */
    private String formatProgressText(DownloadInfo info) {
        return new StringBuffer()
                .append(Formatter.formatFileSize(mContext, info.getProgress()))
                .append("/")
                .append(Formatter.formatFileSize(mContext, info.getFileLength()))
                .toString();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Only stores the flag; the rows must be rebound for the select icons to appear or hide.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

}
