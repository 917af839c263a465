/*
 * Shows one playlist row per video with a cover image and name. The row whose layout position
 * equals the stored selected index is marked selected and uses the selected text color. When
 * showNumber is set, each name gets a 1-based number prefix.
 */
package com.ralbetec.babybus.android.video.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.babybus.android.video.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.service.video.VideoDetailBean;

import java.util.List;

public class VideoPlayAdapter extends BaseQuickAdapter<VideoDetailBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row is highlighted until it is set. setSelectedPosition only
     * stores the index, and a row changes only when it is next converted.
     */
    private int selectedPosition;
    private boolean showNumber;

    public VideoPlayAdapter(@LayoutRes int layoutResId, @Nullable List<VideoDetailBean> data, boolean showNumber) {
        super(layoutResId, data);
        this.showNumber=showNumber;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VideoDetailBean video) {
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.video_iv_song_image);
        TextView nameText = (TextView) baseViewHolder.getView(R.id.video_tv_song_name);
        // Setting the row view selected lets state-based backgrounds follow the same check that
        // picks the text color below.
        baseViewHolder.itemView.setSelected(baseViewHolder.getLayoutPosition() == getSelectedPosition());

        Glide.with(mContext)
                .load(video.getVideoImg())
                .dontAnimate()
                .centerCrop()
                .placeholder(R.drawable.common_image_default).error(R.drawable.common_image_default)
                .into(imageView);
        if(showNumber) {
            // Position and 1 are added as ints before the string join, so layout position 0 gives
            // "1." followed by the name.
            nameText.setText(baseViewHolder.getLayoutPosition() + 1 + "." +video.getVideoName());
        }else {
            nameText.setText(video.getVideoName());
        }
        if(baseViewHolder.getLayoutPosition() == getSelectedPosition()) {
            nameText.setTextColor(ContextCompat.getColor(mContext, R.color.video_song_name_selected));
        }else {
            nameText.setTextColor(ContextCompat.getColor(mContext, R.color.video_song_name));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
