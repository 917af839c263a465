/*
 * Binds the listen home list, which mixes seven row types sharing three layouts. Types 1 and 4 are
 * titles and type 3 is a divider with nothing to bind. Types 0, 2, 5 and 6 all use the album
 * layout with an image and name. Clickable rows report child clicks on their root view for the
 * page to handle.
 */
package com.ralbetec.babybus.android.listen.main;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralbetec.babybus.android.listen.R;
import com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;

import java.util.List;

/**
 * 功能：听听首页列表，item 类型见 ListenPresenter（0 头图，1 精选标题，2 精选专辑，3 分隔，4 分类标题，5 分类专辑，6 场景）
 */
public class ListenAdapter extends BaseMultiItemQuickAdapter<ListenItem, BaseViewHolder> {

    public ListenAdapter(List<ListenItem> data) {
        super(data);
        addItemType(0, R.layout.listen_item_album);
        addItemType(1, R.layout.listen_item_title);
        addItemType(2, R.layout.listen_item_album);
        addItemType(3, R.layout.listen_item_divider);
        addItemType(4, R.layout.listen_item_title);
        addItemType(5, R.layout.listen_item_album);
        addItemType(6, R.layout.listen_item_album);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListenItem item) {
        switch (item.getItemType()) {
            case 1:
            case 4:
                //标题，有更多时可点
                helper.setText(R.id.listen_tv_name, item.getName());
                helper.setVisible(R.id.listen_tv_more, item.isHasMore());
                // Only titles with more content become clickable; other titles register no click.
                if (item.isHasMore()) helper.addOnClickListener(R.id.listen_rl_root);
                break;
            case 3:
                break;
            // Every type not listed above, such as 0, 2, 5 and 6, is bound as an album row.
            default:
                //专辑图片、名字，点击进专辑详情
                Glide.with(mContext).load(item.getImg()).into((ImageView) helper.findView(R.id.listen_iv_recommend));
                helper.setText(R.id.listen_tv_name, item.getName());
                helper.addOnClickListener(R.id.listen_rl_root);
                break;
        }
    }
}
