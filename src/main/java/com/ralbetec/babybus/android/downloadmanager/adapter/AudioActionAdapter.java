/*
 * Binds cached or downloading audio items to list rows and keeps each row's download display
 * current. Each row view gets one AudioViewHolder on its first bind. The holder is stored in the
 * row's tag and added to a list, so unregisterAll can later release every holder. bind draws the
 * cover, name, selection icon, play state and hint. The holder's state callbacks draw download
 * state, speed and progress. In cache mode (mode 1) those callbacks return at once, and bind shows
 * the item's file size instead.
 */
package com.ralbetec.babybus.android.downloadmanager.adapter;

import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.downloadmanager.R;
import com.ralbetec.babybus.android.downloadmanager.model.CacheAudioItem;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.apk.Unregisterable;
import com.ralbetec.babybus.core.service.audio.AudioPlayViewBinder;
import com.ralbetec.babybus.core.service.audio.download.AudioDownloadViewHolder;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioActionAdapter extends BaseQuickAdapter {
    /**
     * Read only in bind, so a change reaches a row only when that row is bound again.
     */
    private boolean selectMode;
    /**
     * Built once and shared by every cover load: the default drawable while loading and on error,
     * with corners rounded by 10 dp.
     */
    private RequestOptions options;
    /**
     * Holder of the row bound most recently; bind sets it before using it for the hint.
     */
    private AudioViewHolder currentHolder;
    /**
     * 1 means cache mode, as isCacheMode checks; any other value is treated as download mode.
     */
    private int mode;
    /**
     * One entry per row view that was ever bound; entries are never removed.
     */
    private List<Unregisterable> holders = new ArrayList<>();


    public AudioActionAdapter(int layoutResId, @Nullable List<CacheAudioItem> data, int mode) {
        super(layoutResId, data);
        options = new RequestOptions()
                .placeholder(R.drawable.common_audio_default)
                .error(R.drawable.common_audio_default)
                .transform(new RoundedCorners(DensityUtil.dp2px(10)));
        this.mode = mode;
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bind(helper, (CacheAudioItem) item);
    }

    protected void bind(final BaseViewHolder holder, final CacheAudioItem item) {

        AudioViewHolder subHolder = null;
        // A recycled row already carries its holder in the tag, so each row view creates, lists
        // and tags a holder only once.
        if (holder.itemView.getTag() == null) {
            subHolder = new AudioViewHolder(holder.itemView);
            currentHolder = subHolder;
            holders.add(subHolder);
            holder.itemView.setTag(subHolder);
        } else {
            subHolder = (AudioViewHolder) holder.itemView.getTag();
            currentHolder = subHolder;
        }
        subHolder.bindAudio(item);

        // 图片
        ImageView image = holder.findView(R.id.download_iv_audio_image);
        Glide.with(mContext).load(item.getImageUrl()).apply(options).into(image);

        // 选择icon
        ImageView selectView = holder.findView(R.id.download_iv_audio_select);
        ImageView stateView = holder.findView(R.id.download_iv_audio_play_state);

        // 音频名称
        TextView nameView = holder.findView(R.id.download_tv_audio_name);
        nameView.setText(item.getAudioName());
        // 进度
        TextView progressView = holder.findView(R.id.download_tv_audio_progress);


        // 缓存模式下显示文件大小
        boolean cacheMode = isCacheMode();
        // progressView is the same view as the holder's progressText. In cache mode the callbacks
        // return early, so this size is the only text it gets; outside cache mode the callbacks
        // fill it.
        if (cacheMode) {
            String fileSize = Formatter.formatFileSize(mContext, item.getSize());
            progressView.setText(fileSize);
            progressView.setVisibility(View.VISIBLE);
        }

        // 提示
        if ((holder.getAdapterPosition() == 0) && (1 == mode)) {
            String cacheHint = mContext.getString(R.string.downloadmanager_cache_hint);
            currentHolder.cacheCue.setText(cacheHint);
            currentHolder.cacheCue.setVisibility(View.VISIBLE);
        } else {
            currentHolder.cacheCue.setVisibility(View.GONE);
        }


        // Inside select mode the icon follows the item's own selected flag, so a change to that
        // flag shows only after a rebind.
        if (selectMode) {
            selectView.setVisibility(View.VISIBLE);
            if (item.isSelected()) {
                selectView.setImageResource(R.drawable.common_item_action_selected);
            } else {
                selectView.setImageResource(R.drawable.common_item_action_unselect);
            }
        } else {
            selectView.setVisibility(View.GONE);
        }

        AudioPlayViewBinder.updatePlayStateView(stateView, nameView, item.getStatus());

    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Only stores the flag; the rows must be redrawn for it to take effect.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    private boolean isCacheMode() {
        return mode == 1;
    }

    class AudioViewHolder extends AudioDownloadViewHolder {
        LinearLayout stateLayout, progressLayout;
        ImageView stateIcon;
        TextView stateText, speedText, progressText, failedText, cacheCue;
        ProgressBar progressBar;

        public AudioViewHolder(View view) {
            super(view);
        }

        /**
         * Every callback below returns at once for null info or in cache mode. A finished download
         * hides the state and progress areas and leaves only the total size as the progress text.
         */
        @Override
        protected void onFinished(DownloadInfo info, boolean offmobile) {
            if (info == null || isCacheMode()) {
                return;
            }
            stateLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            progressText.setText(Formatter.formatFileSize(mContext, info.getFileLength()));
            failedText.setVisibility(View.GONE);
        }

        @Override
        protected void onIdle() {
        }

        /**
         * Shows the failed icon and label, hides the progress area, blanks the progress text and
         * shows the failure note.
         */
        @Override
        protected void onFailed(DownloadInfo info, boolean offmobile) {
            if (info == null || isCacheMode()) {
                return;
            }
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setBackgroundResource(R.drawable.common_video_download_failed);
            stateText.setText(mContext.getString(R.string.downloadmanager_failed));
            progressLayout.setVisibility(View.GONE);
            progressText.setText("");
            failedText.setVisibility(View.VISIBLE);
        }

        /**
         * A paused download keeps the bar and the done/total text but clears the speed.
         */
        @Override
        protected void onStopped(DownloadInfo info, boolean offmobile) {
            if (info == null || isCacheMode()) {
                return;
            }
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setBackgroundResource(R.drawable.common_video_download_pause);
            stateText.setText(mContext.getString(R.string.downloadmanager_stoped));
            progressLayout.setVisibility(View.VISIBLE);
            speedText.setText("");
            progressBar.setProgress(calculatePercent(info));
            progressText.setText(formatProgressText(info));
            failedText.setVisibility(View.GONE);
        }

        /**
         * Whole percent done, multiplied before dividing so the integer division does not drop to
         * 0; e.g. 512 of 2048 bytes gives 51200 / 2048 = 25. A zero or unknown length gives 0
         * instead of dividing by zero.
         */
        private int calculatePercent(DownloadInfo info) {
            int percent = 0;
            if (info != null && info.getFileLength() > 0) {
                percent = (int) (info.getProgress() * 100 / info.getFileLength());
            }
            return percent;
        }

        @Override
        protected void onStarted(DownloadInfo info, boolean offmobile) {
            if (info == null || isCacheMode()) {
                return;
            }
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setBackgroundResource(R.drawable.common_video_download_on);
            stateText.setText(mContext.getString(R.string.downloadmanager_downloading));
            progressLayout.setVisibility(View.VISIBLE);

            // A negative speed is shown as 0/s.
            long currentSpeed = 0L;
            if (info.getSpeed() >= 0) {
                currentSpeed = info.getSpeed();
            }
            speedText.setText(StorageUtils.formatSize(currentSpeed) + "/s");

            progressBar.setProgress(calculatePercent(info));
            progressText.setText(formatProgressText(info));
            failedText.setVisibility(View.GONE);
        }

        /**
         * A queued download shows the waiting icon and the done/total text but hides the bar area.
         */
        @Override
        protected void onWaiting(DownloadInfo info, boolean offmobile) {
            if (info == null || isCacheMode()) {
                return;
            }
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setBackgroundResource(R.drawable.common_video_download_waiting);
            stateText.setText(mContext.getString(R.string.downloadmanager_waiting));
            progressLayout.setVisibility(View.GONE);
            progressText.setText(formatProgressText(info));
            failedText.setVisibility(View.GONE);
        }

        @Override
        protected void initViews(View itemView) {
            stateLayout = itemView.findViewById(R.id.download_ll_audio_download_state);
            stateIcon = itemView.findViewById(R.id.download_iv_audio_download_state);
            stateText = itemView.findViewById(R.id.download_tv_audio_download_state);
            progressLayout = itemView.findViewById(R.id.download_ll_audio_progress);
            speedText = itemView.findViewById(R.id.download_tv_audio_speed);
            progressBar = itemView.findViewById(R.id.download_pb_audio_download_progress);
            progressText = itemView.findViewById(R.id.download_tv_audio_progress);
            failedText = itemView.findViewById(R.id.download_tv_audio_download_failed);
            cacheCue = itemView.findViewById(R.id.download_tv_cache_cue);
        }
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

    /**
     * Calls unregister on every holder this adapter created, whether or not its row is still
     * shown; the list is not cleared afterwards.
     */
    public void unregisterAll() {
        for (Unregisterable viewUnregisterable : holders) {
            viewUnregisterable.unregister();
        }
    }

}
