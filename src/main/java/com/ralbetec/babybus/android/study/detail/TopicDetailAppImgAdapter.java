/*
 * Shows an app's promotion images from a list of URL strings, one image view per item, with
 * placeholder and error drawables chosen once in the constructor from the orientation flag. Each
 * bound image view is registered as a child-click source, so taps reach the adapter's
 * item-child-click listener; TopicDetailAdapter sets that listener to open the image viewer at the
 * tapped position.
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

public class TopicDetailAppImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    private DisplayOptions imageOptions;

    /**
     * The layout and the isVertical flag arrive separately, so the caller must keep them matching;
     * TopicDetailAdapter picks both from the same topic flag.
     */
    public TopicDetailAppImgAdapter(int layoutResId, @Nullable List<String> data,boolean isVertical) {
        super(layoutResId, data);
        if (isVertical) {
            imageOptions = new DisplayOptions.Builder()
                    .placeholder(R.drawable.study_app_promotion_vertical_default)
                    .error(R.drawable.study_app_promotion_vertical_default)
                    .build();
        } else {
            imageOptions = new DisplayOptions.Builder()
                    .placeholder(R.drawable.study_app_promotion_landscape_default)
                    .error(R.drawable.study_app_promotion_landscape_default)
                    .build();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView nailImageView = (ImageView) helper.getView(R.id.study_iv_app_promotion);
        ImageLoader.getInstance().display(nailImageView, item, imageOptions);
        helper.addOnClickListener(R.id.study_iv_app_promotion);
    }

}
