/*
 * List adapter that binds each play-history AudioRecordNewBean row: cover image, name, date, a
 * secondary line picked by source type, a selection mark in selection mode, and the play state.
 * BaseQuickAdapter calls convert for each row, which casts the item and delegates to
 * bindAudioRecord. selectionMode is read only while binding, so a change shows only after rows are
 * bound again.
 */
package com.ralbetec.babybus.android.videorecord;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.audio.AudioPlayViewBinder;
import com.ralbetec.babybus.core.service.record.AudioRecordNewBean;
import com.ralbetec.babybus.chants.R;
import com.ralbetec.babybus.core.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class AudioRecordAdapter extends BaseQuickAdapter {
    /**
     * Built once per adapter: the default audio icon for both loading and errors, and 10 dp
     * rounded corners.
     */
    private RequestOptions glideOptions = new RequestOptions()
            .placeholder(R.drawable.common_audio_default)
            .error(R.drawable.common_audio_default)
            .transform(new RoundedCorners(DensityUtil.dp2px(10)));

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be an AudioRecordNewBean, or this cast throws.
        AudioRecordNewBean baseBean = (AudioRecordNewBean) item;
        bindAudioRecord(helper, baseBean);
    }

    public AudioRecordAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindAudioRecord(BaseViewHolder helper, final AudioRecordNewBean bean) {
        ImageView audioImage = (ImageView) helper.findView(R.id.record_iv_audio_image);
        Glide.with(mContext)
                .load(bean.getAudioImage())
                .apply(glideOptions)
                .into(audioImage);

        TextView name = (TextView) helper.findView(R.id.record_tv_audio_name);
        name.setText(bean.getName());

        // A new formatter per row, in the default locale; getDate must return something
        // SimpleDateFormat.format accepts, such as a Date or Number.
        String dateFmt = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFmt);
        helper.setText2(R.id.record_tv_audio_date, sdf.format(bean.getDate()));

        final TextView albumOrSecondName = (TextView) helper.findView(R.id.record_tv_album_or_second_audio);
        // Download and cache rows clear the line, home-column rows show the album name, recent
        // rows show the second name; any other type leaves the text unchanged, so a reused row
        // keeps its earlier value.
        switch (bean.getAudioSourceType()) {
            case "page_download":
            case "page_cache":
                albumOrSecondName.setText("");
                break;
            case "page_home_column":
                albumOrSecondName.setText(bean.getAlbumName());
                break;
            case "page_recent":
                albumOrSecondName.setText(bean.getAudioSecondName());
                break;
            default:
                break;
        }

        ImageView selectView = (ImageView) helper.findView(R.id.record_iv_audio_select);
        // The selected or unselected icon appears only in selection mode; otherwise the view is
        // GONE and takes no space.
        if (selectionMode) {
            selectView.setVisibility(View.VISIBLE);
            if (bean.isSelected()) {
                selectView.setImageResource(R.drawable.common_item_action_selected);
            } else {
                selectView.setImageResource(R.drawable.common_item_action_unselect);
            }
        } else {
            selectView.setVisibility(View.GONE);
        }

        ImageView playState = (ImageView) helper.findView(R.id.record_iv_audio_play_state);
        // The bean's playback state is set by AudioRecordProvider.buildPlayQueue, and only for the
        // record that is currently playing.
        AudioPlayViewBinder.updatePlayStateView(playState, name, bean.getPlaybackState());
    }

    public boolean getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    private boolean selectionMode;
}
