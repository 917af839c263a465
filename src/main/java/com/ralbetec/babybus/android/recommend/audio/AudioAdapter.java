/*
 * Binds audio column items into list rows and keeps each row's download icon and play state
 * current. setNewData seeds a map from audio id string to download state value, and bindAudioItem
 * reads that map to pick the icon. Each row view carries one AudioItemListener in its tag,
 * registered with EventBus when it is created. On a matching audio DownloadEvent the listener
 * updates both the item and the map, then refreshes its row. The listeners stay registered until
 * unregisterListeners is called.
 */
package com.ralbetec.babybus.android.recommend.audio;

import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.recommend.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.apk.Unregisterable;
import com.ralbetec.babybus.core.service.audio.AudioPlayViewBinder;
import com.ralbetec.babybus.core.service.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：音频适配器
 */

public class AudioAdapter extends BaseQuickAdapter<AudioColumnItemBean, BaseViewHolder> {

    /**
     * Keyed by audioId as a decimal string so it matches the string id in download events. The
     * value is DownloadState.value(), or -1 when the item had no state.
     */
    private Map<String, Integer> downloadStates = new HashMap<>();
    /**
     * Every listener created so far, kept so unregisterListeners can detach them all from
     * EventBus.
     */
    private List<Unregisterable> listeners = new ArrayList<>();
    private AudioItemListener itemListener;

    protected AudioAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioColumnItemBean item) {
        bindAudioItem(helper, item);
    }

    protected void bindAudioItem(BaseViewHolder helper, final AudioColumnItemBean item) {
        //下载状态刷新listener
        if (helper.itemView.getTag() == null) {
            // A fresh row view gets a new listener stored in its tag, so a recycled view reuses
            // its listener and each row view has one EventBus subscriber.
            itemListener = new AudioItemListener();
            listeners.add(itemListener);
            helper.itemView.setTag(itemListener);
        } else {
            itemListener = (AudioItemListener) helper.itemView.getTag();
        }
        // Rebinding points the reused listener at the item now shown and at its current adapter
        // position, so later events update the right row.
        itemListener.bind(helper.getAdapterPosition(), item);

        helper.setText(R.id.recommend_tv_audio_name, item.getAudioName());
        // audioPlayLen must hold a whole number of seconds as a decimal string, or parseLong
        // throws. For example, "125" is shown as "02:05".
        helper.setText(R.id.recommend_tv_audio_time, DateUtils.formatElapsedTime(Long.parseLong(item.getAudioPlayLen())));
        helper.addOnClickListener(R.id.recommend_audio_album_item);
        helper.addOnClickListener(R.id.recommend_ic_audio_download);
        setDownloadIcon((ImageView) helper.getView(R.id.recommend_ic_audio_download), downloadStates.get(item.getAudioId() + ""));
        TextView tvNo = (TextView) helper.getView(R.id.recommend_tv_audio_play_no);
        TextView tvName = (TextView) helper.getView(R.id.recommend_tv_audio_name);
        // The play-state icon and the name and number views are styled from the item's
        // playbackState, with the adapter position passed as text.
        AudioPlayViewBinder.applyPlayState((ImageView) helper.getView(R.id.recommend_iv_audio_play_state), tvName, tvNo, helper.getAdapterPosition() + "", item.getPlaybackState());
    }

    @Override
    public void setNewData(@Nullable List<AudioColumnItemBean> data) {
        super.setNewData(data);
        // A null list leaves the earlier states in place. Otherwise the map is rebuilt from the
        // new items, and a missing state is stored as -1.
        if (data != null) {
            downloadStates.clear();
            for (AudioColumnItemBean item : data) {
                DownloadState downloadState = item.getState();
                downloadStates.put(item.getAudioId() + "", downloadState == null ? -1 : downloadState.value());
            }
        }
    }

    /**
     * States 0, 1 and 2 show the downloading animation and 5 shows the downloaded image. Any other
     * value, including -1, shows the default download image.
     */
    private void setDownloadIcon(ImageView downloadIcon, int downloadState) {
        if (downloadIcon != null) {
            switch (downloadState) {
                case 0:
                case 1:
                case 2:
                    downloadIcon.setImageResource(R.drawable.replaceable_drawable_recommend_downloading_ani);
                    break;
                case 5:
                    downloadIcon.setImageResource(R.drawable.replaceable_drawable_recommend_downloaded);
                    break;
                default:
                    downloadIcon.setImageResource(R.drawable.replaceable_drawable_recommend_download_default);
                    break;
            }
        }
    }

    public void unregisterListeners() {
        for (Unregisterable listener : listeners) {
            listener.unregister();
        }
    }

    public class AudioItemListener implements Unregisterable {
        private int position;
        private AudioColumnItemBean item;

        public AudioItemListener() {
            EventBus.getDefault().register(this);
        }

        public void bind(int position, AudioColumnItemBean item) {
            this.position = position;
            this.item = item;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(DownloadEvent event) {
            // Only audio-type events whose audio id string equals this row's id are handled, so
            // the listeners of other rows ignore the event.
            if (item != null && event.downloadInfo != null &&
                    event.downloadInfo.getType() == DownloadInfo.DownloadType.AUDIO && event.downloadInfo.getAudioId().equals(item.getAudioId() + "")) {
                item.setState(event.downloadInfo.getState());
                int oldState = downloadStates.get(item.getAudioId() + "");
                int newState = event.downloadInfo.getState().value();
                // moving between the in-progress states 0, 1 and 2 does not refresh the item
                final boolean isDownloading = (newState == 0) | (newState == 1) | (newState == 2);
                final boolean wasDownloading = (oldState == 0) | (oldState == 1) | (oldState == 2);
                // Example: old 1, new 2 is skipped. Old -1, new 0 stores 0, shows the toast and
                // refreshes the row. Old 1, new 5 stores 5 and refreshes the row without a toast.
                if (!(isDownloading & wasDownloading)) {
                    if (oldState != newState) {
                        downloadStates.put(item.getAudioId() + "", newState);
                        switch (newState) {
                            case 0:
                            case 1:
                            case 2:
                                ToastUtil.showToast(mContext, "\u5f00\u59cb\u4e0b\u8f7d");
                                break;
                        }

                        notifyItemChanged(position);
                    }

                }
            }
        }

        @Override
        public void unregister() {
            EventBus.getDefault().unregister(this);
        }
    }
}
