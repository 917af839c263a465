/*
 * Shows a list of image URLs, loading each with Glide into the row's promotion image view with
 * 10dp rounded corners. The placeholder and error image are picked once in the constructor from
 * the vertical flag, and every row shares that choice. Taps on the image are wired through the
 * holder's addOnClickListener with the same view id.
 */
package com.ralbetec.babybus.android.appdetail.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.appdetail.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.util.DensityUtil;

import java.util.List;

public class AppImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private RequestOptions requestOptions;

    public AppImgAdapter(int layoutResId, @Nullable List<String> data, boolean isVertical) {
        super(layoutResId, data);
        // The two branches differ only in the default picture. The same drawable serves as the
        // placeholder while loading and as the fallback when a URL fails to load.
        if(isVertical){
            requestOptions = new RequestOptions()
                    .placeholder(R.drawable.appdetail_iv_speial_default_vertical)
                    .error(R.drawable.appdetail_iv_speial_default_vertical)
                    .transform(new RoundedCorners(DensityUtil.dpToPx(10)));
        }else {
            requestOptions = new RequestOptions()
                    .placeholder(R.drawable.appdetail_iv_speial_default)
                    .error(R.drawable.appdetail_iv_speial_default)
                    .transform(new RoundedCorners(DensityUtil.dpToPx(10)));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        loadImage(helper, item);
    }

    protected void loadImage(final BaseViewHolder helper, String item) {
        Glide.with(mContext).load(item).apply(requestOptions).into((ImageView) helper.findView(R.id.appdetail_iv_app_promotion));
        helper.addOnClickListener(R.id.appdetail_iv_app_promotion);
    }
}
