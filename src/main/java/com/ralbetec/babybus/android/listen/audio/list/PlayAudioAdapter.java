/*
 * Renders one row of the play-queue list. convert casts each item to AudioColumnItemBean, and
 * bindItem fills in the name, the duration and a 1-based row number. It registers the row's mask
 * view for child clicks, which the owning fragment handles. It then passes the play-state icon,
 * the name and the number views to AudioPlayViewBinder together with the item's playback state.
 */
package com.ralbetec.babybus.android.listen.audio.list;

import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.audio.AudioPlayViewBinder;
import com.ralbetec.babybus.core.service.audio.bean.AudioColumnItemBean;

import java.util.List;

public class PlayAudioAdapter extends BaseQuickAdapter {
    public PlayAudioAdapter(int layoutResId, @Nullable List datas) {
        super(layoutResId, datas);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The list must hold only AudioColumnItemBean objects, because any other type makes this
        // cast throw ClassCastException.
        bindItem(helper, (AudioColumnItemBean) item);
    }


    protected void bindItem(BaseViewHolder helper, AudioColumnItemBean item) {
        helper.setText(R.id.tv_audio_name, item.getAudioName());
        // The play length is stored as a string of seconds, so "245" is parsed to 245 and
        // formatted as "04:05"; a null or non-numeric value makes parseLong throw
        // NumberFormatException.
        helper.setText(R.id.tv_audio_time, DateUtils.formatElapsedTime(Long.parseLong(item.getAudioPlayLen())));
        // Adapter positions start at 0, so the first row shows "1".
        helper.setText(R.id.tv_number, String.valueOf(helper.getAdapterPosition() + 1));

        TextView tvNumber = (TextView) helper.getView(R.id.tv_number);
        TextView tvName = (TextView) helper.getView(R.id.tv_audio_name);

        // Only taps on the mask view reach the adapter's OnItemChildClickListener, which is where
        // the fragment starts or toggles playback.
        helper.addOnClickListener(R.id.mask_click);
        ImageView playState = (ImageView) helper.getView(R.id.iv_audio_play_state);
        AudioPlayViewBinder.applyPlayState(
                playState,
                tvName,
                tvNumber,
                String.valueOf(helper.getAdapterPosition() + 1),
                item.getPlaybackState());

    }
}
