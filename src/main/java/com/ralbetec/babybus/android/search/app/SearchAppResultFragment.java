/*
 * Shows paged app search results for the search_word argument in a list with load-more. It asks
 * the presenter for each page and receives the answer through getSearchAppResultSuccess or
 * getSearchAppResultError. pageIndex is the shared cursor: load-more raises it before loadData, a
 * refresh resets it to 0, and an empty or failed later page lowers it again so the same page is
 * retried. An empty first result hides the list and adds a SearchHotWordFragment in its place.
 * Page views and result outcomes go to AnalysisManager.
 */
package com.ralbetec.babybus.android.search.app;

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
import com.ralbetec.babybus.android.search.app.adapter.SearchAppResultAdapter;
import com.ralbetec.babybus.android.search.app.bean.SearchAppResultBean;
import com.ralbetec.babybus.android.search.app.mvp.SearchAppResultContract;
import com.ralbetec.babybus.android.search.app.mvp.SearchAppResultPresenter;
import com.ralbetec.babybus.android.search.main.SearchHotWordFragment;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.apk.common.CommonDownloadBaseFragment;
import com.ralbetec.babybus.core.widget.CommonFooter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SearchAppResultFragment
        extends CommonDownloadBaseFragment<SearchAppResultContract.Presenter, SearchAppResultContract.View>
        implements SearchAppResultContract.View {

    private SmartRefreshLayout refresh_layout;
    private RecyclerView rv_search_result;
    private CommonFooter rv_footer;
    private FrameLayout fl_container;

    private SearchAppResultAdapter searchAppResultAdapter;

    /**
     * Given to the adapter once in initView and afterwards only changed in place, never
     * reassigned.
     */
    private List<SearchAppResultBean> searchAppResultBeanList = new ArrayList<>();
    private String searchWord;
    /**
     * Zero-based number of the last requested page; a value of 0 also selects the first-page paths
     * in the result handlers.
     */
    private int pageIndex = 0;
    private int oldRVState = -1;

    @Override
    protected SearchAppResultContract.Presenter initPresenter() {
        return new SearchAppResultPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_fragment_search_result_app;
    }

    @Override
    protected void initView(View parent, Bundle savedInstanceState) {
        refresh_layout = parent.findViewById(R.id.search_refresh_layout);
        rv_search_result = parent.findViewById(R.id.search_rv_search_result);
        rv_footer = parent.findViewById(R.id.search_rv_footer);
        fl_container = parent.findViewById(R.id.search_fl_container);

        refresh_layout.setEnableRefresh(false);//是否启用下拉刷新功能
        refresh_layout.setEnableLoadMore(true);//是否启用上拉加载功能
        refresh_layout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refresh_layout.setReboundDuration(500);
        refresh_layout.setEnableAutoLoadMore(true);//是否自动加载更多（本页拉到底部时，是否自动加载下一页）

        rv_search_result.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchAppResultAdapter = new SearchAppResultAdapter(searchAppResultBeanList);
        rv_search_result.setAdapter(searchAppResultAdapter);
    }

    @Override
    protected void bindEventListener() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts again from page 0 and clears the no-more-data state before
                // reloading.
                pageIndex = 0;
                rv_footer.reset();

                refreshLayout.setNoMoreData(false);
                refreshLayout.setHeaderMaxDragRate(2.0F);

                loadData();
            }
        });

        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                AnalysisManager.getInstance().onEventLabel(mActivity, mActivity.getResources().getString(R.string.search_analyse_search),
                        "search_result_load_more", "应用加载更多");
                // The page is advanced before the request, and the handlers step it back if the
                // page comes back empty or fails.
                pageIndex++;
                loadData();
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
        AnalysisManager.getInstance().onPageStart("搜索结果页-应用");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalysisManager.getInstance().onPageEnd("搜索结果页-应用");
    }

    @Override
    public void loadData() {

        //没数据的情况，需要展示loading
        if (getArguments() != null) {
            // Loading is shown only for a first page with nothing listed; for example, pageIndex 0
            // with an empty list gives true, while pageIndex 2 gives false. Nothing is requested
            // when the fragment has no arguments.
            boolean needShowLoading = pageIndex <= 0 && searchAppResultBeanList.isEmpty();
            searchWord = getArguments().getString("search_word");
            mPresenter.getSearchAppResult(needShowLoading, searchWord, pageIndex);
        }
    }

    /*************** view **********/

    @Override
    public void getSearchAppResultSuccess(List<SearchAppResultBean> beanList) {
        int size = 0;
        if (beanList != null && !beanList.isEmpty()) {

            if (pageIndex <= 0) {
                searchAppResultBeanList.clear();
            }

            //获取加载到的数据条数
            size = beanList.size();

            searchAppResultBeanList.addAll(beanList);
            searchAppResultAdapter.notifyDataSetChanged();

            // Ends whichever indicator started this request: load-more for later pages, or refresh
            // after 300 ms for the first page.
            if (pageIndex > 0) {
                refresh_layout.finishLoadMore(true);
            } else {
                refresh_layout.finishRefresh(300);
            }

        } else {
            // A null or empty page counts as a failure, so the index steps back and the next
            // load-more asks for the same page; for example, 3 becomes 2.
            if (pageIndex > 0) {
                pageIndex--;
            }
            refresh_layout.finishRefresh(false);
            refresh_layout.finishLoadMore(false);
        }

        // A non-empty page of fewer than 10 items is taken as the last one. For example, 7 items
        // gives size 7, and after 2500 ms the footer shows no more data and the layout switches to
        // pure scroll mode.
        if (beanList != null && !beanList.isEmpty() && 10 > size) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rv_footer != null) {
                        rv_footer.showNoMoreData();
                    }
                    if (refresh_layout != null) {
                        refresh_layout.setEnablePureScrollMode(true);
                        refresh_layout.setFooterMaxDragRate(3.0F);
                    }
                }
            }, 2500);
        }

        // Reached when the first page brought nothing and no results are listed. The list is
        // hidden and a SearchHotWordFragment is added with this fragment's arguments plus
        // show_not_find set to true. Every other outcome, including an empty later page, is logged
        // as having results.
        if (pageIndex <= 0 && searchAppResultBeanList.isEmpty()) {
            AnalysisManager.getInstance().onEventLabel(mActivity, mActivity.getResources().getString(R.string.search_analyse_search),
                    "search_result", "应用无结果");
            AnalysisManager.getInstance().onEventLabel(mActivity, mActivity.getResources().getString(R.string.search_analyse_search),
                    "search_result", "无结果");
            refresh_layout.setVisibility(View.GONE);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            SearchHotWordFragment fragment = new SearchHotWordFragment();

            if (getArguments() != null) {
                Bundle bundle = getArguments();
                bundle.putBoolean("show_not_find", true);
                fragment.setArguments(bundle);
            }

            fragmentTransaction.add(R.id.search_fl_container, fragment);
            // commitAllowingStateLoss lets the transaction run even if the result arrives after
            // the fragment's state has been saved.
            fragmentTransaction.commitAllowingStateLoss();
            fl_container.setVisibility(View.VISIBLE);

        } else {
            AnalysisManager.getInstance().onEventLabel(mActivity, mActivity.getResources().getString(R.string.search_analyse_search),
                    "search_result", "应用有结果");
            AnalysisManager.getInstance().onEventLabel(mActivity, mActivity.getResources().getString(R.string.search_analyse_search),
                    "search_result", "有结果");
        }
    }

    @Override
    public void getSearchAppResultError() {
        // Same rollback as for an empty page, and both indicators end as failed; a failed first
        // page leaves the list as it was and adds no hot-word fragment.
        if (pageIndex > 0) {
            pageIndex--;
        }
        refresh_layout.finishRefresh(false);
        refresh_layout.finishLoadMore(false);
    }


    @Override
    protected void notifyAppDownloadItem() {
        // A download state change redraws every row; the adapter stays null until initView runs.
        if (searchAppResultAdapter != null) {
            searchAppResultAdapter.notifyDataSetChanged();
        }
    }

}
