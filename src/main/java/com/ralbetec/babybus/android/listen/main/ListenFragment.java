/*
 * Shows the listen home page as a three-column grid. The presenter loads the items, and showData
 * replaces the adapter's list and ends any pull-to-refresh. Taps on items route to module detail
 * or album detail. The first load asks for a loading view, while a pull-to-refresh reloads without
 * one. Both the success and error paths call finishRefresh, so the spinner stops on either
 * outcome. bindEventListener attaches listeners to the adapter created in initViews, so it must
 * run after initViews.
 */
package com.ralbetec.babybus.android.listen.main;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.listen.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：听听首页（头图、场景、精选、分类）
 */
@Route(path = "/listen/main")
public class ListenFragment extends BaseFragment<ListenContract.Presenter, ListenContract.ListenView>
        implements ListenContract.ListenView {

    /**
     * These views are not assigned in this class, so they must be bound before initViews uses
     * them.
     */
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView tv_left;
    TextView tv_title;
    TextView tv_right;
    ImageView iv_play;
    RelativeLayout listen_toolbar;

    private ListenAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.listen_fragment_main;
    }

    @Override
    protected ListenContract.Presenter createPresenter() {
        return new ListenPresenter();
    }

    @Override
    protected boolean isLazyLoad() {
        // Not lazy, so this page does not wait for the visibility hint MainActivity sends when its
        // tab is shown.
        return false;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        tv_left.setVisibility(View.GONE);
        tv_right.setVisibility(View.GONE);
        tv_title.setText("听听");
        adapter = new ListenAdapter(new ArrayList<ListenItem>());
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // The grid has three spans. Item types 2, 5 and 6 take one span each, so three sit in a
        // row. Any other type, for example a type 1 header, takes all three spans and fills its
        // row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //精选、分类、场景专辑一行三个，其余占满一行
                int type = adapter.getItemViewType(position);
                return type == 2 || type == 5 || type == 6 ? 1 : 3;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindEventListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                mPresenter.loadData(false);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // Item types 1 and 4 are the "more" entries: they open module detail, passing the
                // item's id as layout_id together with its type and name. Every other clicked
                // child opens album detail by album id.
                ListenItem item = adapter.getItem(position);
                if (item.getItemType() == 1 || item.getItemType() == 4) {
                    //更多 → 模块详情
                    ARouterManager.getInstance().build("/audio/moduledetail")
                            .withInt("layout_id", item.getId())
                            .withInt("type", item.getType())
                            .withString("title", item.getName())
                            .navigation();
                } else {
                    ARouterManager.getInstance().build("/audio/albumdetail")
                            .withInt("album_id", item.getAlbumId())
                            .navigation();
                }
            }
        });
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //正在播放 → 播放页
                ARouterManager.getInstance().build("/audioplay/main").withBoolean("continue_play", true).navigation();
            }
        });
    }

    @Override
    public void loadData() {
        // The initial load passes true so that a loading view is shown while the data is fetched.
        mPresenter.loadData(true);
    }

    @Override
    public void showData(List<ListenItem> listenItems) {
        // Stops the refresh indicator first. setNewData then replaces the whole list rather than
        // appending to it.
        refreshLayout.finishRefresh();
        adapter.setNewData(listenItems);
    }

    @Override
    public void showErrorView() {
        // Ends the spinner on failure too, so a pull-to-refresh that fails does not keep spinning
        // behind the error view.
        refreshLayout.finishRefresh();
        super.showErrorView();
    }
}
