/*
 * Binds ListenItem rows into the adapter's item layout. It loads the image with Glide into the
 * recommend image view, sets the name text, and registers the root view for child clicks. Each
 * data object is cast to ListenItem, so any other type of item fails when bound.
 */
package com.ralbetec.babybus.android.listen.main;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.listen.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;

/**
 * 功能：精选
 */

public class RecommendAdapter extends BaseQuickAdapter {

    /**
     * One shared RequestOptions instance is applied to every image load this adapter makes.
     */
    private RequestOptions requestOptions = new RequestOptions();


    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object data) {
        bindRecommend(baseViewHolder, (ListenItem) data);

    }


    /**
     * 函数功能描述：精选图片，名字 点击可以设置
     */
    protected void bindRecommend(BaseViewHolder baseViewHolder, ListenItem item) {

        Glide.with(mContext).load(item.getImg()).apply(requestOptions).into((ImageView) baseViewHolder.findView(R.id.listen_iv_recommend));
        ((TextView) baseViewHolder.findView(R.id.listen_tv_name)).setText(item.getName());
        // Registers the root view's id so a click on it is passed to the adapter's child-click
        // handling.
        baseViewHolder.addOnClickListener(R.id.listen_rl_root);

    }

    protected RecommendAdapter() {
        super(0);
    }
}
