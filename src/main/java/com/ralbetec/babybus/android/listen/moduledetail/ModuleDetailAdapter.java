/*
 * Binds each module-detail album to the shared album item layout. Glide loads the album's cover
 * URL into the image view, and the name goes into the text view. The list starts with whatever the
 * constructor receives and is later replaced through setNewData.
 */
package com.ralbetec.babybus.android.listen.moduledetail;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralbetec.babybus.android.listen.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;

import java.util.List;

/**
 * 模块详情：专辑图片和名字
 */
public class ModuleDetailAdapter extends BaseQuickAdapter<ModuleDetailItem, BaseViewHolder> {

    public ModuleDetailAdapter(List<ModuleDetailItem> data) {
        super(R.layout.listen_item_album, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModuleDetailItem item) {
        Glide.with(mContext).load(item.getCoverUrl()).into((ImageView) helper.getView(R.id.listen_iv_recommend));
        helper.setText(R.id.listen_tv_name, item.getAlbumName());
    }
}
