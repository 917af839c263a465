/*
 * Shows pages of video-album search results in a list that loads more as it scrolls. loadData
 * sends the search word from the arguments and the current page index to the presenter, which
 * answers through the success or error callback. A first page replaces the list and later pages
 * append to it, while empty or failed replies step the page index back so the next load-more asks
 * for the same page again. Tapping an item logs an analytics label and routes to the video player
 * for that album.
 */
package com.ralbetec.babybus.android.search.video;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralbetec.babybus.android.search.R;
import com.ralbetec.babybus.android.search.video.adapter.SearchVideoResultAdapter;
import com.ralbetec.babybus.android.search.video.bean.SearchResultBean;
import com.ralbetec.babybus.android.search.video.bean.SearchVideoResultBean;
import com.ralbetec.babybus.android.search.video.mvp.SearchVideoAlbumContract;
import com.ralbetec.babybus.android.search.video.mvp.SearchVideoAlbumPresenter;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.widget.CommonFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页-视频专辑页
 *
 */

public class SearchVideoAlbumFragment extends BaseFragment<SearchVideoAlbumContract.Presenter, SearchVideoAlbumContract.View> implements SearchVideoAlbumContract.View {

    private SmartRefreshLayout refresh_layout;
    private RecyclerView rv_search_result;
    private SearchVideoResultAdapter searchVideoResultAdapter;
    /**
     * This is the same list the adapter holds, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<SearchVideoResultBean> searchVideoResultBeanList = new ArrayList<>();
    private CommonFooter rv_footer;
    /**
     * Zero-based page index; load-more raises it before the request, and the failure paths lower
     * it again.
     */
    private int pageIndex = 0;
    private int oldRVState = -1;

    @Override
    protected SearchVideoAlbumContract.Presenter initPresenter() {
        return new SearchVideoAlbumPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_fragment_search_video_album;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.search_refresh_layout);
        rv_search_result = (RecyclerView) view.findViewById(R.id.search_rv_search_result);
        rv_footer = (CommonFooter) view.findViewById(R.id.search_rv_footer);

        // Pull-down refresh is switched off here, so paging is driven by load-more.
        refresh_layout.setEnableRefresh(false);
        refresh_layout.setEnableLoadMore(true);//是否启用上拉加载功能
        refresh_layout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refresh_layout.setReboundDuration(500);
        refresh_layout.setEnableAutoLoadMore(true);//是否自动加载更多

        rv_search_result.setLayoutManager(new LinearLayoutManager(mActivity));
        searchVideoResultAdapter = new SearchVideoResultAdapter(searchVideoResultBeanList);
        rv_search_result.setAdapter(searchVideoResultAdapter);
    }

    @Override
    protected void bindEventListener() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 0 makes the next success clear the list before filling it.
                pageIndex = 0;
                rv_footer.reset();
                refreshlayout.setNoMoreData(false);
                refreshlayout.setHeaderMaxDragRate(2f);//拖动高度/显示高度
                loadData();

            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                AnalysisManager.getInstance().onEventLabel(mActivity, mActivity.getResources().getString(R.string.search_analyse_search), "search_result_load_more", "专辑加载更多");
                // Incremented before the request; the empty and error handlers undo this so the
                // page is not skipped.
                pageIndex++;
                loadData();
            }
        });

        //item点击事件
        searchVideoResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a network the user only sees a toast and no navigation happens.
                if(!NetworkUtil2.isNetworkAvailable(mActivity)){
                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.common_no_net));
                }else{
                    SearchVideoResultBean data = searchVideoResultBeanList.get(position);
                    // Only item type 2 with topic type 1 or 2 logs a label; other types go
                    // straight to navigation.
                    switch (data.getItemType()){
                        case 2://视频专辑
                            switch (data.getTopicType()) {
                                case 1://儿歌
                                    AnalysisManager.getInstance().onEventLabel(mActivity, mActivity.getResources().getString(R.string.search_analyse_search),"search_album_play", "儿歌_" + data.getTopicId() + "_" + data.getTopicName());
                                    break;
                                case 2://动画
                                    AnalysisManager.getInstance().onEventLabel(mActivity, mActivity.getResources().getString(R.string.search_analyse_search),"search_album_play", "动画_" + data.getTopicId() + "_" + data.getTopicName());
                                    break;
                            }
                            break;
                    }
                    //进入视频播放页
                    Bundle bundle = new Bundle();
                    bundle.putString("page", "搜索页");
                    bundle.putBoolean("is_off_line_page", false);
                    bundle.putInt("topic_id", data.getTopicId());
                    bundle.putString("album_name", data.getTopicName());
                    // Every bean built in this class has item type 2, so these albums start at
                    // episode 1.
                    if(3 == data.getItemType()){
                        bundle.putInt("no", data.getTopicCurrentNo());
                    }else{
                        bundle.putInt("no", 1);
                    }
                    bundle.putBoolean("can_play_next",false);
                    ARouterManager.getInstance().build("/videoplay/main").with(bundle).navigation();
                }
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
        AnalysisManager.getInstance().onPageStart("搜索结果页-视频专辑");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalysisManager.getInstance().onPageEnd("搜索结果页-视频专辑");
    }

    @Override
    public void loadData() {
        // With no arguments there is no search word, and no request is sent.
        if(getArguments() != null){
            boolean isShowLoading = false;
            // The loading box is shown only for the first page while nothing is listed yet.
            if(pageIndex <= 0 && searchVideoResultBeanList.isEmpty()){
                isShowLoading = true;//显示加载框
            }
            String word = getArguments().getString("search_word");
            mPresenter.getSearchVideoAlbum(isShowLoading, word, pageIndex);//获取视频专辑
        }
    }

    @Override
    public void getSearchVideoAlbumSuccess(SearchResultBean bean) {
        int size = 0;
        // A null or empty reply ends both refresh and load-more as failed.
        if(null == bean || null == bean.getTopicList() || bean.getTopicList().isEmpty()){
            if(pageIndex > 0) pageIndex --;
            refresh_layout.finishRefresh(false);
            refresh_layout.finishLoadMore(false);
            // The error view appears only when the list is still empty at page 0, so earlier
            // results stay visible.
            if(pageIndex <= 0 && searchVideoResultBeanList.isEmpty()){
                //显示异常页
                showErrorView();
            }
        }else{
            // Page 0 replaces the old results; later pages append to them.
            if(pageIndex <= 0){
                searchVideoResultBeanList.clear();
            }
            size = bean.getTopicList().size();
            for (int i = 0; i < size; i++) {
                SearchResultBean.TopicBean topicBean = bean.getTopicList().get(i);
                SearchVideoResultBean tempBean = new SearchVideoResultBean();
                tempBean.setTopicId(topicBean.getID());
                tempBean.setTopicName(topicBean.getName());
                tempBean.setTopicImg(topicBean.getImg());
                // A value of 1 means the album is complete: the count is followed by the
                // complete-set text, and otherwise the count is formatted into the updating text.
                tempBean.setTopicDescribe(1 == topicBean.getIsComplete() ? topicBean.getVideoCount() + getString(R.string.search_set_full) : String.format(getString(R.string.search_set_update), topicBean.getVideoCount()));//1代表完结
                tempBean.setTopicType(topicBean.getType());
                tempBean.setItemType(2);
                searchVideoResultBeanList.add(tempBean);
            }
            searchVideoResultAdapter.notifyDataSetChanged();
            //刷新完成
            if(pageIndex > 0){
                refresh_layout.finishLoadMore(true);
            }else{
                // Ends the refresh after a 300 ms delay.
                refresh_layout.finishRefresh(300);
            }
        }

        //显示底部没有更多
        if(!searchVideoResultBeanList.isEmpty() && 10 > size){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fields are checked because the runnable runs later than the callback.
                    if(rv_footer != null){
                        rv_footer.showNoMoreData();//显示底部标记
                    }
                    if(refresh_layout != null){
                        refresh_layout.setEnablePureScrollMode(true);
                        refresh_layout.setFooterMaxDragRate(3f);//设置拖动高度/显示高度
                    }
                }
            }, 2500);
        }
    }

    @Override
    public void getSearchVideoAlbumError() {
        // Steps back so that the next load-more retries the page that failed.
        if(pageIndex > 0) pageIndex --;
        refresh_layout.finishRefresh(false);
        refresh_layout.finishLoadMore(false);
    }
}
