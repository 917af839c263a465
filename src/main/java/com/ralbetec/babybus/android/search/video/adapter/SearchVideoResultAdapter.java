/*
 * Binds a mixed list of search results to an adapter in which each item's view type picks one of
 * four layouts. The constructor registers type codes 0 to 4, and convert dispatches on the
 * holder's type. Only header, topic and video rows get data bound; divider and "more" rows keep
 * their layouts as inflated. Topic and video rows share one layout, so showTopic and showMedia
 * fill the same three views in different ways.
 */
package com.ralbetec.babybus.android.search.video.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.babybus.android.search.R;
import com.ralbetec.babybus.android.search.main.util.HighlightWordUtil;
import com.ralbetec.babybus.android.search.video.bean.SearchVideoResultBean;
import com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.image.ImageLoader;
import com.ralbetec.babybus.core.image.option.DisplayOptions;

import java.util.List;

/**
 * 搜索结果
 */
public class SearchVideoResultAdapter extends BaseMultiItemQuickAdapter<SearchVideoResultBean, BaseViewHolder> {

    /**
     * Default image options: one placeholder used for both loading and error, with caching on.
     */
    private DisplayOptions build = new DisplayOptions.Builder().placeholder(R.drawable.replaceable_drawable_image_default)
        .error(R.drawable.replaceable_drawable_image_default).setCacheEnabled(true).build();
    /**
     * Same as build except for setGif(true). It is chosen only when the URL ends with ".gif", and
     * the check is case-sensitive, so "a.GIF" still uses build.
     */
    private DisplayOptions gifBuild = new DisplayOptions.Builder().placeholder(R.drawable.replaceable_drawable_image_default)
        .error(R.drawable.replaceable_drawable_image_default).setCacheEnabled(true).setGif(true).build();

    public SearchVideoResultAdapter(List<SearchVideoResultBean> data) {
        super(data);
        // 0: 分隔线, 1: 标题, 2: 专辑, 3: 视频, 4: 更多
        addItemType(0, R.layout.search_item_divider);
        addItemType(1, R.layout.search_item_header);
        // Types 2 and 3 share one layout; showTopic and showMedia decide what it shows.
        addItemType(2, R.layout.search_item_video);
        addItemType(3, R.layout.search_item_video);
        addItemType(4, R.layout.search_item_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchVideoResultBean item) {
        // Types 0, 4 and any unregistered code fall to default and keep their layout unchanged.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText2(R.id.search_tv_header, item.getTopicName());
                break;
            case 2:
                showTopic(helper, item);
                break;
            case 3:
                showMedia(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * 专辑显示
     */
    private void showTopic(BaseViewHolder helper, SearchVideoResultBean item) {
        ImageView imageView = (ImageView) helper.findView(R.id.search_iv_video_image);
        TextView nameText = (TextView) helper.findView(R.id.search_tv_video_name);
        TextView describeText = (TextView) helper.findView(R.id.search_tv_video_describe);

        //图片
        String imageUrl = item.getTopicImg();
        // The URL must be non-null because endsWith is called on it directly.
        ImageLoader.getInstance().display(imageView, imageUrl, imageUrl.endsWith(".gif") ? gifBuild : build);
        nameText.setText(Html.fromHtml(HighlightWordUtil.turnWordToLight(item.getTopicName())));
        // 类型小图标
        int drawable = R.drawable.search_video_type_song;
        // Topic type 1 keeps the song icon; every other value, including 0, switches to the
        // cartoon icon.
        if (1 != item.getTopicType()) {
            drawable = R.drawable.search_video_type_cartoon;
        }
        Drawable nav_up = ContextCompat.getDrawable(mContext, drawable);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with empty bounds the icon would not show.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        describeText.setCompoundDrawables(nav_up, null, null, null);
        //显示描述文字
        describeText.setText(item.getTopicDescribe());
    }

    /**
     * 视频单个显示
     */
    private void showMedia(BaseViewHolder helper, SearchVideoResultBean item) {
        ImageView imageView = (ImageView) helper.findView(R.id.search_iv_video_image);
        TextView nameText = (TextView) helper.findView(R.id.search_tv_video_name);
        TextView describeText = (TextView) helper.findView(R.id.search_tv_video_describe);

        //图片
        String imageUrl = item.getTopicImg();
        ImageLoader.getInstance().display(imageView, imageUrl, imageUrl.endsWith(".gif") ? gifBuild : build);
        nameText.setText(Html.fromHtml(HighlightWordUtil.turnWordToLight(item.getVideoName())));
        //隐藏描述文字
        describeText.setVisibility(View.GONE);
    }
}
