/*
 * Loads one column's albums for the shared song view. loadSongs builds a per-column cache key,
 * subscribes to AlbumModel's request through BasePresenter.subscribe with that key, and passes the
 * result through toAlbumBeans before handing it to showSongs. The showLoadingView flag decides
 * whether the full-page loading, content, empty and error states are touched. A quiet refresh
 * therefore only reports errors and replaces the list.
 */
package com.ralbetec.babybus.android.recommend.album.mvp;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.recommend.R;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBean;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendServerBean;
import com.ralbetec.babybus.android.recommend.song.mvp.SongContract;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.CacheController;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.network.cache.mode.CacheMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑栏目：栏目下的专辑列表，每个专辑一格（类型14）
 */
public class AlbumPresenter extends BasePresenter<SongContract.SongView> implements SongContract.Presenter {

    @Override
    public void loadSongs(final boolean showLoadingView, int columId) {
        if (showLoadingView) {
            getView().showLoadingView();
        }
        // The key ends in the column id, so each column has its own cache entry; column 25 gives
        // "IndexV2/GetBriefColumnDetail/25".
        String cacheKey = "IndexV2/GetBriefColumnDetail/" + columId;
        CacheController.getInstance().setCacheKey(cacheKey);
        subscribe(new AlbumModel().fetchColumnDetail(columId), new ApiObserver<RecommendServerBean>() {
            @Override
            public void onSuccess(ApiResponse<RecommendServerBean> response) {
                // The content view is only restored when this call put up the loading view, so a
                // quiet refresh leaves the page state as it was.
                if (showLoadingView) {
                    getView().showContentView();
                }
                getView().showSongs(toAlbumBeans(response.data));
            }

            @Override
            public void onError(NetworkError networkError) {
                // showErr always runs. The empty or error page is only shown for requests that
                // showed the loading view.
                getView().showErr(networkError);
                if (showLoadingView) {
                    // Error code "1002" shows the empty picture, and any other code shows the
                    // generic error view.
                    if (networkError.code.equals("1002")) {
                        getView().showEmptyView(R.drawable.common_novideo);
                    } else {
                        getView().showErrorView();
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        }, CacheMode.FIRSTCACHE, cacheKey, new TypeToken<ApiResponse<RecommendServerBean>>(){}.getType());
    }

    private List<RecommendBean> toAlbumBeans(RecommendServerBean serverBean) {
        List<RecommendBean> beans = new ArrayList<>();
        // Null data or a null list gives an empty list, so showSongs always receives a non-null
        // list.
        if (serverBean == null || serverBean.getRecommendList() == null) {
            return beans;
        }
        int index = 0;
        for (RecommendServerBean.RecommendListEntity entity : serverBean.getRecommendList()) {
            RecommendBean bean = new RecommendBean();
            bean.setImg(entity.getImg());
            bean.setTopicID(entity.getTopicID());
            bean.setName(entity.getTopicName());
            bean.setImgType(entity.getImgType());
            bean.setSerialInfo(entity.getSerialInfo());
            bean.setFlag(entity.getFlag());
            bean.setItemType(14);
            // The pre-increment numbers albums from 1, so the third entity gets "专辑3". Every bean
            // gets item type 14.
            bean.setExtra("专辑" + (++index));
            beans.add(bean);
        }
        return beans;
    }
}
