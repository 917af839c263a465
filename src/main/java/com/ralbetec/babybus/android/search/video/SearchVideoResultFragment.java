/*
 * Shows video search results for the search word held in the fragment arguments as one mixed list:
 * an album section (a title row, up to three albums, then a "view more" row) followed by a video
 * section. loadData asks the presenter for the current page, and the presenter answers through
 * getSearchVideoResultSuccess or getSearchVideoResultError. Both callbacks work on the shared
 * pageIndex and on the bean list that the adapter also displays. When the first page comes back
 * empty, the list is hidden and a hot-word fragment is shown instead. Item clicks pick an action
 * by item type: open the player or open the album page.
 */
package com.ralbetec.babybus.android.search.video;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralbetec.babybus.android.search.R;
import com.ralbetec.babybus.android.search.main.SearchHotWordFragment;
import com.ralbetec.babybus.android.search.video.adapter.SearchVideoResultAdapter;
import com.ralbetec.babybus.android.search.video.bean.SearchResultBean;
import com.ralbetec.babybus.android.search.video.bean.SearchVideoResultBean;
import com.ralbetec.babybus.android.search.video.mvp.SearchVideoResultContract;
import com.ralbetec.babybus.android.search.video.mvp.SearchVideoResultPresenter;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.widget.CommonFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果-视频
 */
@SuppressLint("ValidFragment")
public class SearchVideoResultFragment
        extends BaseFragment<SearchVideoResultContract.Presenter, SearchVideoResultContract.View>
        implements SearchVideoResultContract.View {

    private SmartRefreshLayout refresh_layout; //下拉刷新
    private RecyclerView rv_search_result; //搜索结果列表
    private SearchVideoResultAdapter searchVideoResultAdapter; //搜索结果Adapter
    /**
     * The adapter holds this same list instance, so rows are shown by changing this list in place
     * and then calling notifyDataSetChanged. Click positions also index straight into it.
     */
    private List<SearchVideoResultBean> searchVideoResultBeanList = new ArrayList<>(); //搜索结果视频列表Bean
    private FrameLayout fl_container; //未找到时显示hotword fragment的容器
    private CommonFooter rv_footer; //footer


    /**
     * Page numbers start at 0. Load-more raises the value before the request, and failures lower
     * it again. So after each callback it points at the last page that actually loaded.
     */
    private int pageIndex = 0; //分页加载，页码

    /**
     * Filled from the arguments on every loadData call, and later passed to the album page by the
     * "view more" row.
     */
    private String searchWord; //搜索词
    private int oldRVState = -1; //上次RecyclerView滑动状态

    @Override
    protected SearchVideoResultContract.Presenter initPresenter() {
        return new SearchVideoResultPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_fragment_search_result_video;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        //刷新控件
        refresh_layout = (SmartRefreshLayout) rootView.findViewById(R.id.search_refresh_layout);
        //搜索结果
        rv_search_result = (RecyclerView) rootView.findViewById(R.id.search_rv_search_result);
        //footer
        rv_footer = (CommonFooter) rootView.findViewById(R.id.search_rv_footer);
        //容器
        fl_container = (FrameLayout) rootView.findViewById(R.id.search_fl_container);

        //刷新控件配置
        refresh_layout.setEnableRefresh(false);
        // Pull-to-refresh is off here, so paging goes through load-more. Auto load-more starts the
        // next page when the list is scrolled to its end.
        refresh_layout.setEnableLoadMore(true);
        refresh_layout.setEnableScrollContentWhenLoaded(true);
        refresh_layout.setReboundDuration(500);
        refresh_layout.setEnableAutoLoadMore(true);


        //设置布局管理器，RecyclerView纵向排列
        rv_search_result.setLayoutManager(new LinearLayoutManager(getActivity()));
        //搜索结果Adapter
        searchVideoResultAdapter = new SearchVideoResultAdapter(searchVideoResultBeanList);
        // The adapter is given the field list itself, not a copy, which is why later changes to
        // the list appear after notifyDataSetChanged.
        rv_search_result.setAdapter(searchVideoResultAdapter);
    }

    @Override
    protected void bindEventListener() {

        //刷新
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Going back to page 0 makes the success handler clear the list. Resetting the
                // footer and the no-more-data flag undoes the no-more-data state that a short page
                // sets.
                pageIndex = 0;
                rv_footer.reset();
                refreshlayout.setNoMoreData(false);
                refreshlayout.setHeaderMaxDragRate(2f);

                loadData();
            }
        });

        //加载更多
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //统计
                AnalysisManager.getInstance().onEventLabel(mActivity,
                        mActivity.getResources().getString(R.string.search_analyse_search),
                        "search_result_load_more",
                        "视频加载更多");

                // The page is raised before loading so the success handler sees pageIndex > 0 and
                // appends rows instead of clearing them.
                pageIndex++;
                loadData();
            }
        });


        //响应RecyclerView item点击
        searchVideoResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are read by adapter position from the shared list, so the row clicked is
                // the row shown at that position.
                SearchVideoResultBean searchVideoResultBean = searchVideoResultBeanList.get(position);
                //标题空白点击事件
                if (1 == searchVideoResultBean.getItemType()) {
                    // Type 1 title rows ignore clicks. A type 0 header row gets past this check
                    // and the network check, but it matches no case in the switch below, so
                    // nothing happens.
                    return;
                }

                // Every navigation below needs the network, so the app only shows a toast when
                // offline and does nothing else.
                if (!NetworkUtil2.isNetworkAvailable(mActivity)) {
                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.common_no_net));
                    return;
                }

                //itemType:0标题含"视频"字样，1标题，2专辑，3视频，4查看更多
                switch (searchVideoResultBean.getItemType()) {
                    case 2://点击专辑直接播

                        // Only topic types 1 and 2 send an analytics label. Any other type skips
                        // analytics but still plays.
                        switch (searchVideoResultBean.getTopicType()) {
                            case 1:
                                //统计
                                AnalysisManager.getInstance().onEventLabel(mActivity,
                                        mActivity.getResources().getString(R.string.search_analyse_search),
                                        "search_album_play",
                                        "儿歌" + "_" + searchVideoResultBean.getTopicId() + "_" + searchVideoResultBean.getTopicName());
                                break;
                            case 2:
                                //统计
                                AnalysisManager.getInstance().onEventLabel(mActivity,
                                        mActivity.getResources().getString(R.string.search_analyse_search),
                                        "search_album_play",
                                        "动画" + "_" + searchVideoResultBean.getTopicId() + "_" + searchVideoResultBean.getTopicName());
                                break;
                        }

                        // Album rows have itemType 2, so turnToVideoPlay starts this album from
                        // episode 1.
                        turnToVideoPlay(searchVideoResultBean);
                        break;

                    case 3://点击视频直接播

                        // Same labelling rule as albums, but keyed by the video type and using the
                        // video id and name.
                        switch (searchVideoResultBean.getVideoType()) {

                            case 1:
                                //统计
                                AnalysisManager.getInstance().onEventLabel(mActivity,
                                        mActivity.getResources().getString(R.string.search_analyse_search),
                                        "search_single_play",
                                        "儿歌" + "_" + searchVideoResultBean.getVideoId() + "_" + searchVideoResultBean.getVideoName());
                                break;
                            case 2:
                                //统计
                                AnalysisManager.getInstance().onEventLabel(mActivity,
                                        mActivity.getResources().getString(R.string.search_analyse_search),
                                        "search_single_play",
                                        "动画" + "_" + searchVideoResultBean.getVideoId() + "_" + searchVideoResultBean.getVideoName());
                                break;
                        }

                        // Video rows have itemType 3, so playback opens the row's album at this
                        // video's episode number.
                        turnToVideoPlay(searchVideoResultBean);
                        break;

                    case 4://点击"查看更多"，跳转更多专辑页，携带searchWord

                        //统计
                        AnalysisManager.getInstance().onEventLabel(mActivity,
                                mActivity.getResources().getString(R.string.search_analyse_search),
                                "search_album_more",
                                "查看更多专辑");

                        // Opens the album list page for the word read by the last loadData call.
                        ARouterManager
                                .getInstance()
                                .build("/search/videoAlbum")
                                .withString("search_word", searchWord)
                                .navigation();
                        break;
                }
            }
        });
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    //统计
    @Override
    public void onResume() {
        super.onResume();

        // Page timing is opened here and closed in onPause under the same page name, so the two
        // names must stay equal.
        AnalysisManager.getInstance().onPageStart("搜索结果页-视频");
    }

    //统计
    @Override
    public void onPause() {
        super.onPause();

        AnalysisManager.getInstance().onPageEnd("搜索结果页-视频");
    }

    @Override
    public void loadData() {
        if (getArguments() != null) {
            // True only when no page has been requested yet and the list is empty. For example,
            // pageIndex 0 with rows still in the list gives false. The flag is handed to the
            // presenter unchanged.
            boolean isFirstPage = (pageIndex > 0) || !searchVideoResultBeanList.isEmpty() ? false : true;
            // With no arguments, no request is made and neither callback runs, so the refresh
            // layout is never finished.
            searchWord = getArguments().getString("search_word");
            mPresenter.getSearchVideoResult(isFirstPage, searchWord, pageIndex);
        }
    }

    @Override
    public void getSearchVideoResultSuccess(SearchResultBean searchResultBean) {

        // Stays 0 unless this response has videos. It decides below whether the end of the data
        // has been reached.
        int mediaListSize = 0;

        if (null != searchResultBean) {
            // First-page results replace the list, and later pages are appended to it.
            if (pageIndex <= 0) {
                //第一页时清空searchVideoResultBeanList
                searchVideoResultBeanList.clear();
            }

            //专辑结果
            if (null != searchResultBean.getTopicList() && !searchResultBean.getTopicList().isEmpty()) {

                //设置专辑标题
                SearchVideoResultBean searchVideoResultTitle = new SearchVideoResultBean("专辑", 1);
                // Title rows use itemType 1, which the click handler ignores.
                searchVideoResultBeanList.add(searchVideoResultTitle);

                //遍历专辑
                int topicListSize = searchResultBean.getTopicList().size();
                for (int i = 0; i < topicListSize; i++) {
                    SearchResultBean.TopicBean topicBean = searchResultBean.getTopicList().get(i);
                    SearchVideoResultBean searchVideoResultSingle = new SearchVideoResultBean();

                    searchVideoResultSingle.setTopicId(topicBean.getID());
                    searchVideoResultSingle.setTopicName(topicBean.getName());
                    searchVideoResultSingle.setTopicImg(topicBean.getImg());
                    // A complete album shows its video count followed by the "full" text. An
                    // unfinished one formats its count into the "updating" text.
                    searchVideoResultSingle.setTopicDescribe(1 == topicBean.getIsComplete()
                            ? topicBean.getVideoCount() + getString(R.string.search_set_full)
                            : String.format(getString(R.string.search_set_update), topicBean.getVideoCount()));
                    searchVideoResultSingle.setTopicType(topicBean.getType());
                    searchVideoResultSingle.setItemType(2);
                    //数量不超过3
                    if (3 >= topicListSize) {
                        searchVideoResultSingle.setLastItem(i == (topicListSize - 1) ? true : false);
                        searchVideoResultBeanList.add(searchVideoResultSingle);

                        //数量大于3，只展示前3个，第4个位置为"查看更多"
                    } else {
                        // With more than three albums, for example 5, the rows are: title, album
                        // 0, album 1, album 2 (flagged last), a "view more" row. Album 4 adds
                        // nothing.
                        if (i < 3) {
                            searchVideoResultSingle.setLastItem(i == (3 - 1) ? true : false);
                            searchVideoResultBeanList.add(searchVideoResultSingle);

                        } else if (i == 3) {
                            // The bean built above for the fourth album is thrown away and
                            // replaced by a "view more" row with an empty title and itemType 4.
                            searchVideoResultSingle = new SearchVideoResultBean("", 4);
                            searchVideoResultBeanList.add(searchVideoResultSingle);
                        }
                    }
                }
            }


            //视频结果
            if (null != searchResultBean.getMediaList() && !searchResultBean.getMediaList().isEmpty()) {
                //第一页且已有专辑结果时，添加视频标题
                if (pageIndex <= 0 && !searchVideoResultBeanList.isEmpty()) {
                    //设置视频标题
                    SearchVideoResultBean searchVideoResultTitle = new SearchVideoResultBean("视频", 0);
                    // Added only on the first page and only when album rows came first: a type 0
                    // header row and then a type 1 title row, both labelled "视频". Without albums,
                    // videos appear with no section title.
                    searchVideoResultBeanList.add(searchVideoResultTitle);
                    //设置视频标题
                    searchVideoResultTitle = new SearchVideoResultBean("视频", 1);
                    searchVideoResultBeanList.add(searchVideoResultTitle);
                }

                // Holds this response's video count, used after the loop to detect a short page.
                mediaListSize = searchResultBean.getMediaList().size();
                //遍历视频
                for (int i = 0; i < mediaListSize; i++) {
                    SearchResultBean.MediaBean mediaBean = searchResultBean.getMediaList().get(i);
                    SearchVideoResultBean searchVideoResultSingle = new SearchVideoResultBean();

                    // Video rows also carry their album's id, name and episode number, because
                    // playback opens the album at that episode.
                    searchVideoResultSingle.setTopicId(mediaBean.getTopicID());
                    searchVideoResultSingle.setTopicName(mediaBean.getTopicName());
                    searchVideoResultSingle.setTopicImg(mediaBean.getImg());
                    searchVideoResultSingle.setVideoId(mediaBean.getMediaID());
                    searchVideoResultSingle.setVideoType(mediaBean.getMediaType());
                    searchVideoResultSingle.setVideoName(mediaBean.getName());
                    searchVideoResultSingle.setTopicCurrentNo(mediaBean.getNo());
                    searchVideoResultSingle.setItemType(3);
                    searchVideoResultBeanList.add(searchVideoResultSingle);
                }
            }

            //通知adapter更新数据
            searchVideoResultAdapter.notifyDataSetChanged();


            // The load-more or the refresh state is finished depending on which one started the
            // request; finishRefresh is given a 300 ms delay.
            if (pageIndex > 0) {
                refresh_layout.finishLoadMore(true);
            } else {
                refresh_layout.finishRefresh(300);

            }

        } else {
            //无数据，回退页码
            if (pageIndex > 0) {
                // A null result counts as failure: the page is rolled back, and both refresh
                // states are finished because the code does not track which one is active.
                pageIndex--;
            }
            refresh_layout.finishRefresh(false);
            refresh_layout.finishLoadMore(false);
        }

        //数据不足一页，已无更多数据，延迟处理footer和刷新控件
        if (!searchVideoResultBeanList.isEmpty() && 10 > mediaListSize) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != rv_footer) {
                        rv_footer.showNoMoreData();
                    }

                    if (null != refresh_layout) {
                        refresh_layout.setEnablePureScrollMode(true);
                        refresh_layout.setFooterMaxDragRate(3f);
                    }
                }
            }, 2500);
        }


        //1.无专辑无视频时加载搜索词展示fragment
        if (pageIndex <= 0 && searchVideoResultBeanList.isEmpty()) {
            //统计
            AnalysisManager.getInstance().onEventLabel(mActivity,
                    mActivity.getResources().getString(R.string.search_analyse_search),
                    "search_result",
                    "视频无结果");

            //统计
            AnalysisManager.getInstance().onEventLabel(mActivity,
                    mActivity.getResources().getString(R.string.search_analyse_search),
                    "search_result",
                    "无结果");

            // Nothing matched on the first page, so the list is hidden and the hot-word fragment
            // fills the container.
            refresh_layout.setVisibility(View.GONE);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            SearchHotWordFragment hotWordFragment = new SearchHotWordFragment();
            //携带showNotFind参数
            if (getArguments() != null) {
                // The bundle is this fragment's own arguments object, so show_not_find is also set
                // on it, and both fragments share it.
                Bundle bundle = getArguments();
                bundle.putBoolean("show_not_find", true);
                hotWordFragment.setArguments(bundle);
            }
            transaction.add(R.id.search_fl_container, hotWordFragment);
            // Commits even if state has already been saved, so the transaction can be lost if the
            // activity is later restored.
            transaction.commitAllowingStateLoss();

            fl_container.setVisibility(View.VISIBLE);

            //有专辑或有视频
        } else {
            //统计
            AnalysisManager.getInstance().onEventLabel(mActivity,
                    mActivity.getResources().getString(R.string.search_analyse_search),
                    "search_result",
                    "视频有结果");

            //统计
            AnalysisManager.getInstance().onEventLabel(mActivity,
                    mActivity.getResources().getString(R.string.search_analyse_search),
                    "search_result",
                    "有结果");

        }
    }

    @Override
    public void getSearchVideoResultError() {
        // Rolls back the page just like a null result. For example, if page 2 fails, pageIndex
        // goes back to 1 and the next load-more asks for page 2 again.
        if (pageIndex > 0) {
            pageIndex--;
        }
        //接口请求失败，回退页码
        refresh_layout.finishRefresh(false);
        refresh_layout.finishLoadMore(false);
    }

    /**
     * 跳转视频播放
     */
    private void turnToVideoPlay(SearchVideoResultBean searchVideoResultBean) {
        // The player gets the album id and name in every case. Video rows (itemType 3) also pass
        // their episode number and video id, and album rows start at episode 1 with no video id.
        // can_play_next is always false.
        Bundle bundle = new Bundle();
        bundle.putString("page", "搜索页");
        bundle.putBoolean("is_off_line_page", false);
        bundle.putInt("topic_id", searchVideoResultBean.getTopicId());
        bundle.putString("album_name", searchVideoResultBean.getTopicName());
        if (3 == searchVideoResultBean.getItemType()) {
            bundle.putInt("no", searchVideoResultBean.getTopicCurrentNo());
            bundle.putInt("video_id", searchVideoResultBean.getVideoId());
        } else {
            bundle.putInt("no", 1);
        }
        bundle.putBoolean("can_play_next", false);

        ARouterManager.getInstance()
                .build("/videoplay/main")
                .with(bundle)
                .navigation();

    }
}
