/*
 * Shows the blank search page: either a "not found" tip or the saved search history, laid out as
 * wrapped rows of word chips, plus a two-column grid of at most ten hot words passed in through
 * the fragment arguments. initView reads both word sources, then showNotFind picks between the tip
 * and the history, and showHotWord fills the grid. Tapping a history chip or a hot word first
 * checks the network, then asks the host SearchActivity to load results for that word. The clear
 * button wipes the stored history and hides its section.
 */
package com.ralbetec.babybus.android.search.main;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.babybus.android.search.R;
import com.ralbetec.babybus.android.search.main.adapter.SearchHotWordAdapter;
import com.ralbetec.babybus.android.search.main.bean.SearchHistoryHelper;
import com.ralbetec.babybus.android.search.main.bean.SearchHotWordBean;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.util.ActivityStateHelper;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.util.ScreenUtil;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索热词
 */

public class SearchHotWordFragment extends BaseFragment {
    //历史搜索视图相关
    private LinearLayout ll_history_word_parent;
    private LinearLayout ll_history_word;
    private TextView tv_history_clear;

    /**
     * Snapshot of the stored history taken only in initView; chip click listeners read it by
     * index, and clearing the history does not reload it.
     */
    private String[] searchHistoryWordArray;
    //热门搜索视图相关
    private LinearLayout ll_hot_word_parent;
    private RecyclerView rv_hot_word;
    private SearchHotWordAdapter searchHotWordAdapter;
    /**
     * Replaced by the argument list when arguments exist, and cut to its first ten entries by
     * initHotWord; getSerializable returns null if the key is absent, so this may be null.
     */
    private List<SearchHotWordBean.HotWordBean> searchHotWordList = new ArrayList<>();

    private LinearLayout ll_not_find_tip;

    @Override
    protected IPresenter initPresenter() {
        // No presenter; the page calls helpers and the host activity directly.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_fragment_search_hotword;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ll_not_find_tip = (LinearLayout) view.findViewById(R.id.search_ll_not_find_tip);
        ll_history_word_parent = (LinearLayout) view.findViewById(R.id.search_ll_history_word_parent);
        ll_history_word = (LinearLayout) view.findViewById(R.id.search_ll_history_word);
        tv_history_clear = (TextView) view.findViewById(R.id.search_tv_history_clear);
        ll_hot_word_parent = (LinearLayout) view.findViewById(R.id.search_ll_hot_word_parent);
        rv_hot_word = (RecyclerView) view.findViewById(R.id.search_rv_hot_word);

        //历史搜索关键字
        searchHistoryWordArray = SearchHistoryHelper.getDefault().getSearchHistoryWord();

        //后台搜索热门关键字
        if(null != getArguments()) {
            // Unchecked cast, so the caller must store a serializable List of HotWordBean under
            // this key.
            searchHotWordList = (List<SearchHotWordBean.HotWordBean>) getArguments().getSerializable("search_hot_word_array");
        }
        //初始化ui
        showNotFind();
        showHotWord();
    }

    @Override
    protected void bindEventListener() {
        /**
         * 点击清空历史搜索
         */
        tv_history_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisManager.getInstance().onEventLabel(mActivity, mActivity.getResources().getString(R.string.search_analyse_search), "search_page", "点击清空历史搜索");
                SearchHistoryHelper.getDefault().clearSearchHistoryWord();
                // Only the view is hidden; searchHistoryWordArray keeps the old words until
                // initView runs again.
                ll_history_word_parent.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics covers only the span while the page is
        // resumed.
        AnalysisManager.getInstance().onPageStart("搜索热词页（空白页）");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalysisManager.getInstance().onPageEnd("搜索热词页（空白页）");
    }

    @Override
    public void loadData() {
        showContentView();
    }

    /**
     * 判断是否显示搜索不到内容的提示(从前面的搜索页面跳转到此页面)
     */
    private void showNotFind(){
        boolean isShowNoFind = false;
        if(null != getArguments())
            //说明是从前面的结果页面而来
            isShowNoFind = getArguments().getBoolean("show_not_find");
        // The tip wins when the caller flags a failed search or when there are no hot words, and
        // history stays hidden in both cases; for example, show_not_find false with an empty list
        // still shows the tip.
        if (isShowNoFind || null == searchHotWordList || searchHotWordList.size() <= 0) {//没有搜索到数据
            ll_not_find_tip.setVisibility(View.VISIBLE);  //显示搜索不到内容的提示语
            ll_history_word_parent.setVisibility(View.GONE);
        } else {
            ll_not_find_tip.setVisibility(View.GONE);
            showHistoryWord();
        }
    }

    /**
     * 显示历史搜索关键字
     */
    private void showHistoryWord() {
        // This guard lets initHistoryWord read index 0 without checking the length.
        if (null != searchHistoryWordArray && searchHistoryWordArray.length > 0) {
            // Removes rows from an earlier pass so chips are not duplicated.
            ll_history_word.removeAllViews();
            initHistoryWord();
            ll_history_word_parent.setVisibility(View.VISIBLE);
        } else {
            ll_history_word_parent.setVisibility(View.GONE);
        }
    }

    /**
     * 显示热门搜索关键字
     */
    private void showHotWord() {
        if (null != searchHotWordList && searchHotWordList.size() > 0) {
            initHotWord();
            ll_hot_word_parent.setVisibility(View.VISIBLE);
        } else {
            ll_hot_word_parent.setVisibility(View.GONE);
        }
    }

    /**
     * RecycleView初始化
     */
    private void initHotWord() {

        //显示最多的热词数量
        if (10 < searchHotWordList.size()){
            // subList is a view over the first ten items of the argument list, and both the
            // adapter and the click lookup use this same capped list.
            searchHotWordList = searchHotWordList.subList(0,10);
        }

        searchHotWordAdapter = new SearchHotWordAdapter(searchHotWordList);
        // Two columns, so ten words fill five rows.
        rv_hot_word.setLayoutManager(new GridLayoutManager(mActivity,2));
        rv_hot_word.setAdapter(searchHotWordAdapter);

        searchHotWordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the capped searchHotWordList given to the adapter; the host
                // must be a SearchActivity or the cast below fails.
                if (!NetworkUtil2.isNetworkAvailable(mActivity)) {
                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.common_no_net));
                } else {
                    AnalysisManager.getInstance().onEventLabel(mActivity, mActivity.getResources().getString(R.string.search_analyse_search), "search_page", "点击热门搜索");
                    ((SearchActivity) mActivity).loadResultFragmentByHotWord(searchHotWordList.get(position).getName());
                }
            }
        });
    }

    /**
     * 历史搜索关键字初始化
     */
    private void initHistoryWord() {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the container width.
        LinearLayout.LayoutParams layoutParamsFill = new LinearLayout.LayoutParams(-1, -2);
        String strSearchHistory = "";//历史记录

        //每一行显示的历史关键字数不一样多，需要计算位置
        int layoutHasMargin = 38;
        // The available width is the shorter screen side minus 38 dp, so the wrapping is the same
        // in either orientation.
        int maxWidth = (ScreenUtil.getScreenWidth(mActivity) < ScreenUtil.getScreenHeight(mActivity) ? ScreenUtil.getScreenWidth(mActivity) : ScreenUtil.getScreenHeight(mActivity)) - DensityUtil.dip2px(layoutHasMargin); // 可用宽度
        float wordWidth = 0;//每个单词宽度
        int oneLineIndex = 0;//每一行的历史记录（关键字）的Index
        float oneLineWidth = 0;
        LinearLayout oneHistoryWordLineLayout = null;//每一行的历史记录（关键字）的LinearLayout

        strSearchHistory = searchHistoryWordArray[0];
        for (int i = 0, len = searchHistoryWordArray.length; i < len; i++) {
            // oneLineIndex reaches 3 only after a word overflows the second row; the next word
            // then ends the loop, so at most two rows are shown.
            if(2 < oneLineIndex){//限制每个部分显示两行
               break;
            }

            String item = searchHistoryWordArray[i];
            if (i > 0) {
                // Words are joined in the order they are visited; after the loop this string
                // replaces the stored history, keeping only the words examined before the loop
                // stopped.
                strSearchHistory += "," + item;
            }

            TextView oneLineHistoryTV = createTextView(i);
            // A null chip means the activity was gone or inflation failed; its word still goes
            // into the saved string but adds no width.
            if (null != oneLineHistoryTV) {
                // 宽屏下放大字号
                if(1200 <= maxWidth){
                    // The size is set before measureText so that the measured width matches the
                    // larger text.
                    oneLineHistoryTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
                wordWidth = oneLineHistoryTV.getPaint().measureText(item);//单词的字长
                //算上我们自己的边距和单词左右padding
                wordWidth += DensityUtil.dip2px(6) * 2 + DensityUtil.dip2px(18) * 2;
                oneLineWidth += wordWidth;
                
                //超出一行屏幕宽后，每一行新建一个LinearLayout
                if (null == oneHistoryWordLineLayout || oneLineWidth > maxWidth) {//初始化或者一行满 另起一行
                    oneHistoryWordLineLayout = getHorizontalLinearLayout(layoutParamsFill);
                    oneLineIndex++;

                    // A third row is created but never attached, and its chip is skipped below.
                    if(2 >= oneLineIndex)
                        ll_history_word.addView(oneHistoryWordLineLayout);

                    oneLineWidth = 0;
                    oneLineWidth += wordWidth; //已占用一个词的长度
                }

                if(2 >= oneLineIndex)
                    oneHistoryWordLineLayout.addView(oneLineHistoryTV);//只在前两行内添加
            }
        }

        SearchHistoryHelper.getDefault().setSearchHistoryWords(strSearchHistory);
    }

    /**
     * Builds one history chip for searchHistoryWordArray[pos] with wrap-size params, spacing and
     * click handling; returns null if the activity is destroyed or inflation throws.
     */
    private TextView createTextView(final int pos) {
        TextView textView = null;
        LinearLayout.LayoutParams layoutParamsWrap = new LinearLayout.LayoutParams(-2, -2);
        layoutParamsWrap.leftMargin = DensityUtil.dip2px(6);
        layoutParamsWrap.rightMargin = DensityUtil.dip2px(6);
        layoutParamsWrap.topMargin = DensityUtil.dip2px(6);
        layoutParamsWrap.bottomMargin = DensityUtil.dip2px(8);

        try {
            if (!ActivityStateHelper.isActivityDestroyed(mActivity)) {
                textView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.search_item_history_word, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (textView == null) { return textView; }

        textView.setText(searchHistoryWordArray[pos]);
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        textView.setLayoutParams(layoutParamsWrap);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(DensityUtil.dip2px(18), DensityUtil.dip2px(8), DensityUtil.dip2px(18), DensityUtil.dip2px(8));
        textView.setFocusableInTouchMode(false);
        // Replaces the CENTER_VERTICAL gravity set above, so the text is centred both ways.
        textView.setGravity(Gravity.CENTER);
        //textview设置点击事件
        //点击历史记录
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as a hot word tap: a toast when offline, otherwise an analytics event
                // and a search for the chip's word.
                if (!NetworkUtil2.isNetworkAvailable(mActivity)) {
                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.common_no_net));
                } else {
                    AnalysisManager.getInstance().onEventLabel(mActivity, mActivity.getResources().getString(R.string.search_analyse_search), "search_page", "点击历史搜索");
                    ((SearchActivity) mActivity).loadResultFragmentByHotWord(searchHistoryWordArray[pos]);
                }
            }
        });
        return textView;
    }

    /**
     * 返回水平布局的LinearLayout
     */
    private LinearLayout getHorizontalLinearLayout(ViewGroup.LayoutParams layoutParams) {
        // Each row is a horizontal LinearLayout built on the application context, with chips
        // centred vertically.
        LinearLayout linearLayout = new LinearLayout(getActivity().getApplicationContext());
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        return linearLayout;
    }
}
