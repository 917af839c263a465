/*
 * A RecyclerView adapter that draws one row per RecentAudioData. Each row has a rounded cover
 * image, a title, a second line, a duration and a play-state icon. The row views are read by id
 * from the item layout that the adapter is built with.
 */
package com.ralbetec.babybus.android.listen.recent;

import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.audio.AudioPlayViewBinder;
import com.ralbetec.babybus.core.util.DensityUtil;

import java.util.List;

public class RecentAdapter extends BaseQuickAdapter<RecentAudioData, BaseViewHolder> {

    /**
     * One shared set of options for every row. It uses the same default drawable while loading and
     * on failure, and rounds the corners by 10dp, converted to pixels once when the adapter is
     * created.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.common_audio_default)
            .error(R.drawable.common_audio_default)
            .transform(new RoundedCorners(DensityUtil.dip2px(10)));


    public RecentAdapter(int layoutResId, @Nullable List<RecentAudioData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, RecentAudioData item) {
        bindItem(viewHolder, item);
    }

    /**
     * It is protected and separate from convert, so a subclass can change the row binding.
     */
    protected void bindItem(BaseViewHolder viewHolder, RecentAudioData item) {
        ImageView iv_album = (ImageView) viewHolder.findView(R.id.recent_iv_audio);
        // The image source is getAlbumName because RecentPresenter.buildItems stores the cover URL
        // under that name.
        Glide.with(mContext).load(item.getAlbumName()).apply(requestOptions).into(iv_album);

        TextView tv_play = (TextView) viewHolder.findView(R.id.recent_tv_audio_name);
        // getCover holds the audio name and getDate holds the subtitle, as filled by
        // RecentPresenter.buildItems.
        tv_play.setText(item.getCover());
        viewHolder.setText2(R.id.recent_tv_audio_second_name, item.getDate());
        // formatElapsedTime reads the value as seconds, so 125 shows as "02:05".
        viewHolder.setText2(R.id.recent_tv_time, DateUtils.formatElapsedTime(item.getDuration()));

        ImageView iconImage = (ImageView) viewHolder.findView(R.id.recent_iv_audio_state);
        // getProgress holds a playback state number, or 0 for rows that are not the current audio.
        // The fragment and presenter set it.
        AudioPlayViewBinder.updatePlayStateView(iconImage, tv_play, item.getProgress());
    }
}
