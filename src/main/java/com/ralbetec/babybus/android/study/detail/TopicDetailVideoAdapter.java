/*
 * Lists TopicDetailVideoBean items. For each row, it loads the video image with rounded corners,
 * using a default album drawable as placeholder and error image, and sets the video name. It also
 * registers the image for child clicks, so a child click listener on the adapter receives image
 * taps.
 */
package com.ralbetec.babybus.android.study.detail;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.ralbetec.babybus.android.study.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.image.ImageLoader;
import com.ralbetec.babybus.core.image.option.DisplayOptions;

import java.util.List;

/**
 * 视频
 */
public class TopicDetailVideoAdapter extends BaseQuickAdapter<TopicDetailVideoBean, BaseViewHolder> {

    /**
     * Built once in the constructor and shared by every row.
     */
    private DisplayOptions imageOptions;

    public TopicDetailVideoAdapter(int layoutResId, @Nullable List<TopicDetailVideoBean> data) {
        super(layoutResId, data);
        imageOptions = new DisplayOptions.Builder()
                .placeholder(R.drawable.replaceable_drawable_elite_album_default)
                .error(R.drawable.replaceable_drawable_elite_album_default)
                .rounded(true)
                .build();
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicDetailVideoBean item) {
        ImageLoader.getInstance().display(((ImageView) helper.getView(R.id.study_iv_video_img)),item.getVideoImg(),imageOptions);
        helper.setText(R.id.study_tv_video_name,item.getVideoName());
        // Without this registration, the adapter's child click listener would not fire for the
        // image.
        helper.addOnClickListener(R.id.study_iv_video_img);
    }

}
