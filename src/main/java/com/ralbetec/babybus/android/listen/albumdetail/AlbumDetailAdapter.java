/*
 * Binds the album detail list. Type 0 rows show the album header; every other row is bound as an
 * audio with its duration, a new mark and a play-state icon. Taps on the play-all button and on
 * audio rows are reported as child clicks for the fragment to handle.
 */
package com.ralbetec.babybus.android.listen.albumdetail;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.audio.AudioPlayViewBinder;

import java.util.List;

/**
 * 专辑详情列表：0 专辑头（封面、名字、简介、全部播放），1 音频
 */
public class AlbumDetailAdapter extends BaseMultiItemQuickAdapter<AlbumDetailItem, BaseViewHolder> {

    public AlbumDetailAdapter(List<AlbumDetailItem> data) {
        super(data);
        addItemType(0, R.layout.audio_item_albumdetail_header);
        addItemType(1, R.layout.audio_item_albumdetail_audio);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumDetailItem item) {
        // Any type other than 0 is treated as an audio row.
        if (item.getItemType() == 0) {
            Glide.with(mContext).load(item.getAlbumCoverUrl()).into((ImageView) helper.getView(R.id.albumdetail_iv_cover));
            helper.setText(R.id.albumdetail_tv_name, item.getAlbumName());
            helper.setText(R.id.albumdetail_tv_info, item.getSerialInfo());
            helper.setText(R.id.albumdetail_tv_des, item.getAlbumDes());
            helper.addOnClickListener(R.id.albumdetail_tv_play_all);
        } else {
            helper.setText(R.id.albumdetail_tv_audio_name, item.getAudioName());
            // The duration is formatted as seconds, e.g. 125 shows as 02:05.
            helper.setText(R.id.albumdetail_tv_audio_time, DateUtils.formatElapsedTime(item.getDuration()));
            helper.getView(R.id.albumdetail_tv_new).setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
            // Reflects the per-item playback state that the fragment writes into each item before
            // notifying the adapter.
            AudioPlayViewBinder.updatePlayStateView((ImageView) helper.getView(R.id.albumdetail_iv_play_state),
                    (TextView) helper.getView(R.id.albumdetail_tv_audio_name), item.getPlaybackState());
            helper.addOnClickListener(R.id.albumdetail_ll_audio);
        }
    }
}
