/*
 * Binds a flat list of search result beans to four row kinds: a section header, an album row, an
 * episode row and a closing "no more results" row. Each row's layout is the one registered with
 * addItemType for its type, and convert switches on the holder's view type to fill it. Album and
 * episode rows share one layout and one set of image options. They differ only in which bean
 * fields fill the name and description lines, and both hide their divider when the item is flagged
 * as last.
 */
package com.ralbetec.babybus.android.search.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.babybus.android.search.R;
import com.ralbetec.babybus.android.search.video.bean.SearchVideoResultBean;
import com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.image.ImageLoader;
import com.ralbetec.babybus.core.image.option.DisplayOptions;

import java.util.List;

public class SearchResultAdapter extends BaseMultiItemQuickAdapter<SearchVideoResultBean, BaseViewHolder> {

    /**
     * Built once in the constructor and reused for every album and episode cover, with the same
     * default drawable given as both placeholder and error image.
     */
    private DisplayOptions imageOptions;

    public SearchResultAdapter(List<SearchVideoResultBean> data) {
        super(data);
        imageOptions = new DisplayOptions.Builder().placeholder(R.drawable.replaceable_drawable_image_default).error(R.drawable.replaceable_drawable_image_default).build();
        // Types 1 and 2 map to the same video layout, so convert must branch on the type to decide
        // which bean fields go into those shared views.
        addItemType(0, R.layout.search_item_header);
        addItemType(1, R.layout.search_item_video);
        addItemType(2, R.layout.search_item_video);
        addItemType(3, R.layout.search_item_no_more);
    }


    @Override
    protected void convert(BaseViewHolder holder, SearchVideoResultBean item) {
        // A view type outside 0 to 3 matches no case, and the row is left unbound.
        switch (holder.getItemViewType()) {
            case 0:
                //头部
                holder.setText(R.id.search_tv_header, item.getHeader());
                break;
            case 1:
                //专辑item
                bindVideoItem(holder, item);
                break;
            case 2:
                //分集item
                bindEpisodeItem(holder, item);
                break;
            case 3:
                //无更多结果
                holder.setText(R.id.search_tv_no_more, item.getHeader());
                break;
        }
    }

    //专辑内容
    private void bindVideoItem(BaseViewHolder holder, SearchVideoResultBean item) {
        ImageView ivImage = (ImageView) holder.getView(R.id.search_iv_video_image);
        TextView tvName = (TextView) holder.getView(R.id.search_tv_video_name);
        TextView tvDescribe = (TextView) holder.getView(R.id.search_tv_video_describe);

        ImageLoader.getInstance().display(ivImage, item.getTopicImg(), imageOptions);
        tvName.setText(item.getTopicName());
        // Topic type 1 is labelled as a nursery rhyme and every other value, including 0, as an
        // animation; the label and the description are joined by three spaces.
        String topicType = item.getTopicType() == 1 ? "儿歌" : "动画";
        tvDescribe.setText(topicType + "   " + item.getTopicDescribe());
        // Hiding the divider on an item flagged as last means a section ends without a trailing
        // line.
        holder.setVisible(R.id.search_divider, !item.isLastItem());
    }

    //分集内容
    private void bindEpisodeItem(BaseViewHolder holder, SearchVideoResultBean item) {
        ImageView ivImage = (ImageView) holder.getView(R.id.search_iv_video_image);
        TextView tvName = (TextView) holder.getView(R.id.search_tv_video_name);
        TextView tvDescribe = (TextView) holder.getView(R.id.search_tv_video_describe);

        ImageLoader.getInstance().display(ivImage, item.getTopicImg(), imageOptions);
        // For episode number 3 the name line reads "第3集" plus two spaces and the video name, while
        // the album name moves down to the description line.
        tvName.setText("第" + item.getTopicCurrentNo() + "集  " + item.getVideoName());
        tvDescribe.setText(item.getTopicName());
        holder.setVisible(R.id.search_divider, !item.isLastItem());
    }
}
