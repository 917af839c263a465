/*
 * Shows the recently played audio list and plays an entry when it is tapped. loadAudioData refills
 * the shared records list from the provider looked up through ARouter, and the adapter displays
 * that same list object, so clearing and refilling it and then calling notifyDataSetChanged
 * refreshes the view. A tap either reopens the play page with continue_play, when the record's
 * token matches the controller's current token, or starts playback with the record's stored queue
 * string. Playback state changes rewrite the state of every record.
 */
package com.ralbetec.babybus.android.videorecord;

import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.babybus.chants.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.audio.basefragment.BaseAudioFragment;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.record.AudioRecordNewBean;
import com.ralbetec.babybus.core.service.util.AudioStateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近播放的音频列表：记录由AudioRecordProvider读出（最多30条）并组成播放队列，点击播放
 */
public class AudioRecordFragment extends BaseAudioFragment {

    private RecyclerView recyclerView;
    /**
     * The list is handed to the adapter in initView and is never replaced, only cleared and
     * refilled, so the adapter always sees the current contents.
     */
    private List<AudioRecordNewBean> records = new ArrayList<>();
    private AudioRecordAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.record_fragment_main;
    }

    @Override
    protected int setLoadingLayoutId() {
        return R.id.record_recyclerView;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected String getPageTag() {
        return "page_record";
    }

    @Override
    protected void initView(View view, android.os.Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.record_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new AudioRecordAdapter(R.layout.record_item_audio, records);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AudioStateUtil.onItemClick();
                // The adapter has already subtracted any header count, so position indexes
                // straight into records.
                AudioRecordNewBean record = records.get(position);
                String currentAudioTaken = AudioProviderUtil.getCurrentAudioTaken(mMediaController);
                // Comparing only after the null check means that when the controller reports no
                // current token, the tapped record is simply played.
                if (currentAudioTaken != null && currentAudioTaken.equals(record.getAudioToken())) {
                    // 点击的是正在播放的音频，直接进入播放页继续播放
                    ARouterManager.getInstance().build("/audioplay/main").withBoolean("continue_play", true).navigation();
                } else {
                    playAudio(record.getAudioToken(), record.getAudioBelongPlayQueueBeanString());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 连接播放服务后读取记录（当前播放的那条带上播放状态）
     */
    @Override
    protected void loadAudioData() {
        // The route result is cast without a check, and the code below needs adapter to exist
        // already, so initView must have run before loading.
        AudioRecordProvider provider = (AudioRecordProvider) ARouter.getInstance().build("/videorecord/audioprovider").navigation();
        records.clear();
        records.addAll(provider.buildPlayQueue(mMediaController));
        adapter.notifyDataSetChanged();
        // An empty result shows the empty view with its message; anything else shows the list.
        if (records.isEmpty()) {
            showEmptyViewDefault("暂无播放记录", false);
        } else {
            showContentView();
        }
    }

    @Override
    protected void onPlaybackStateChanged(PlaybackStateCompat state, AudioDetailBean audioDetailBean, boolean isUpdate) {
        // Only update events that carry audio details change the list; other events leave the row
        // states as they are.
        if (isUpdate && audioDetailBean != null) {
            for (AudioRecordNewBean record : records) {
                // Every row is reset first so that the previously playing row loses its state. For
                // example, with records A and B while B plays, A becomes STATE_NONE and B takes
                // state.getState().
                record.setPlaybackState(PlaybackStateCompat.STATE_NONE);
                if (audioDetailBean.getAudioToken().equals(record.getAudioToken())) {
                    record.setPlaybackState(state.getState());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
