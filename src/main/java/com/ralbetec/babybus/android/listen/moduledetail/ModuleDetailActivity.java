/*
 * Lists the albums of one featured or category module in a three-column grid. loadData reads
 * layout_id and type from the launching intent and requests page 1 with up to 30 albums. It maps
 * each server bean to a ModuleDetailItem and replaces the adapter data. Tapping an album opens
 * album detail with that album's id. Only page 1 is requested here, so a module with more than 30
 * albums shows its first 30.
 */
package com.ralbetec.babybus.android.listen.moduledetail;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.network.interceptor.RxCacheTransformers;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块（精选/分类）详情：参数 layout_id、type、title，列出模块的专辑，点专辑进专辑详情
 */
@Route(path = "/audio/moduledetail")
public class ModuleDetailActivity extends BaseActivity {

    /**
     * The size of the single request; the page index is fixed at 1 in loadData.
     */
    private static final int PAGE_SIZE = 30;

    private ModuleDetailAdapter adapter;

    @Override
    protected IPresenter initPresenter() {
        // No presenter is used: the request is made directly in loadData.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_activity_moduledetail;
    }

    @Override
    protected void initWidget(Bundle bundle) {
        // The title comes from the "title" extra that the listen page sets; if the extra is
        // missing, the title is empty.
        getToolbarTitleView().setText(getIntent().getStringExtra("title"));
        adapter = new ModuleDetailAdapter(new ArrayList<ModuleDetailItem>());
        RecyclerView recyclerView = findViewById(R.id.moduledetail_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // getItem reads the adapter's current list, so the id matches the album shown
                // after the latest setNewData.
                ARouterManager.getInstance().build("/audio/albumdetail")
                        .withInt("album_id", adapter.getItem(position).getAlbumId())
                        .navigation();
            }
        });
    }

    @Override
    public void loadData() {
        showLoadingView();
        // Missing layout_id or type extras default to 0 before they are sent.
        new ModuleDetailModel("Audio/GetModuleDetail")
                .loadModuleDetail(getIntent().getIntExtra("layout_id", 0), getIntent().getIntExtra("type", 0), 1, PAGE_SIZE)
                .compose(RxCacheTransformers.<ApiResponse<List<ModuleDetailServerBean>>>transformer())
                .subscribe(new ApiObserver<List<ModuleDetailServerBean>>() {
                    @Override
                    public void onSuccess(ApiResponse<List<ModuleDetailServerBean>> response) {
                        List<ModuleDetailItem> items = new ArrayList<>();
                        // A null data list yields an empty grid instead of the error view.
                        if (response.getData() != null) {
                            for (ModuleDetailServerBean bean : response.getData()) {
                                ModuleDetailItem item = new ModuleDetailItem();
                                item.setAlbumId(bean.getAlbumID());
                                item.setAlbumName(bean.getAlbumName());
                                item.setCoverUrl(bean.getImg());
                                items.add(item);
                            }
                        }
                        // The content view replaces the loading view before the data is set, even
                        // when the list is empty.
                        showContentView();
                        adapter.setNewData(items);
                    }

                    @Override
                    public void onError(NetworkError error) {
                        // A failed request replaces the loading view from the start of loadData
                        // with the error view.
                        showErrorView();
                    }
                });
    }
}
