/*
 * Binds each suggested search word to a row of the associated-word layout, showing the word's
 * label as parsed HTML after it passes through HighlightWordUtil.turnWordToLight.
 */
package com.ralbetec.babybus.android.search.main.adapter;

import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.ralbetec.babybus.android.search.R;
import com.ralbetec.babybus.android.search.main.bean.SearchAssociatedWordBean;
import com.ralbetec.babybus.android.search.main.util.HighlightWordUtil;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;

import java.util.List;

/**
 * 搜索联想词
 *
 */
public class SearchAssociatedWordAdapter extends BaseQuickAdapter<SearchAssociatedWordBean, BaseViewHolder> {

    public SearchAssociatedWordAdapter(@Nullable List<SearchAssociatedWordBean> data) {
        super(R.layout.search_item_associated_word, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchAssociatedWordBean searchAssociatedWordBean) {
        TextView tvWord = (TextView) baseViewHolder.findView(R.id.search_tv_word);
        // The label, not the plain word, is shown, and Html.fromHtml turns any tags in the
        // converted string into styled text instead of showing them literally.
        tvWord.setText(Html.fromHtml(HighlightWordUtil.turnWordToLight(searchAssociatedWordBean.getWordLabel())));
    }
}
