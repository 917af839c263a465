/*
 * Binds each hot search word to a list row, showing its name and putting the hot-word icon to the
 * right of the text only when the item's flag equals 1.
 */
package com.ralbetec.babybus.android.search.main.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.ralbetec.babybus.android.search.R;
import com.ralbetec.babybus.android.search.main.bean.SearchHotWordBean;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;

import java.util.List;

/**
 * 搜索热词
 *
 */
public class SearchHotWordAdapter extends BaseQuickAdapter<SearchHotWordBean.HotWordBean, BaseViewHolder> {

    public SearchHotWordAdapter(@Nullable List<SearchHotWordBean.HotWordBean> data) {
        super(R.layout.search_item_hot_word, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchHotWordBean.HotWordBean hotWordBean) {
        TextView tvWord = (TextView) baseViewHolder.findView(R.id.search_tv_word);
        tvWord.setText(hotWordBean.getName());
        // Only the value 1 counts as hot; 0 or any other value takes the else branch.
        if (1 == hotWordBean.getIsHot()) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.search_hot_word);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvWord.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Rows are reused by the adapter, so the icon must be cleared here; otherwise a row
            // that last showed a hot word would keep its icon.
            tvWord.setCompoundDrawables(null, null, null, null);
        }
    }
}
