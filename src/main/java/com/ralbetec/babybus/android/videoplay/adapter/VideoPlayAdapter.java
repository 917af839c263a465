/*
 * Binds the player page's video list rows with cover and name, highlighting the row whose layout
 * position equals selectedPosition through the item's selected state and the name colour. In album
 * mode each name is prefixed with its one-based position.
 */
package com.ralbetec.babybus.android.videoplay.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.image.ImageLoader;
import com.ralbetec.babybus.core.image.option.DisplayOptions;

import java.util.List;

/**
 * 播放页视频列表，selectedPosition 所在行高亮
 */
public class VideoPlayAdapter extends BaseQuickAdapter<VideoDetailBean, BaseViewHolder> {

    private DisplayOptions options = new DisplayOptions.Builder().placeholder(R.drawable.replaceable_drawable_image_default)
            .error(R.drawable.replaceable_drawable_image_default).build();
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    /**
     * 专辑显示集数序号
     */
    private boolean isAlbum;

    /**
     * @param topicId 专辑ID（列表行不使用）
     */
    public VideoPlayAdapter(List<VideoDetailBean> data, boolean isAlbum, int topicId) {
        // topicId is accepted but not stored.
        super(R.layout.video_item_video_play_list, data);
        this.isAlbum = isAlbum;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoDetailBean video) {
        ImageView imageView = (ImageView) helper.getView(R.id.video_iv_song_image);
        TextView nameText = (TextView) helper.getView(R.id.video_tv_song_name);
        // Compares the row's current layout position, so the highlight follows positions, not
        // particular videos.
        boolean selected = helper.getLayoutPosition() == selectedPosition;
        helper.itemView.setSelected(selected);
        ImageLoader.getInstance().display(imageView, video.getImg(), options);
        if (isAlbum) {
            // Example: the row at position 0 shows "1.Name", position 4 shows "5.Name".
            nameText.setText(helper.getLayoutPosition() + 1 + "." + video.getName());
        } else {
            nameText.setText(video.getName());
        }
        nameText.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.video_song_name_selected : R.color.video_song_name));
    }

    /**
     * Does not notify the adapter, so the caller must trigger a rebind for the highlight to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
