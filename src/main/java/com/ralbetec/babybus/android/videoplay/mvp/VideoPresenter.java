/*
 * Presenter that loads an album detail through VideoDetailModel and pushes the outcome to its
 * view: success shows the album, and a network error shows the load error.
 */
package com.ralbetec.babybus.android.videoplay.mvp;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.CacheController;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.network.cache.mode.CacheMode;

public class VideoPresenter extends BasePresenter<VideoContract.VideoDetailView> implements VideoContract.Presenter {

    private VideoDetailModel model = new VideoDetailModel();

    @Override
    public void loadBriefTopicDetail(final int columnId,
                                     final int topicId,
                                     final int deviceH,
                                     final int deviceW,
                                     final String sourceArea,
                                     final long pushID) {
        // The request path plus every argument forms the cache key. For example, 3, 7, 1080, 1920,
        // "home", 0 gives IndexV2/GetBriefTopicDetail/3/7/1080/1920/home/0; a null sourceArea
        // becomes the text null.
        String url = "IndexV2/GetBriefTopicDetail/" + columnId + "/" + topicId + "/" + deviceH + "/" + deviceW
                + "/" + sourceArea + "/" + pushID;
        // The key is set on the cache controller before subscribing, and the same url is passed to
        // subscribe along with SPECIALCACHE and the full generic response type.
        CacheController.getInstance().setCacheKey(url);
        subscribe(model.getBriefTopicDetail(columnId, topicId, deviceH, deviceW, sourceArea, pushID), new ApiObserver<VideoAlbumDetailBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ApiResponse<VideoAlbumDetailBean> response) {
                getView().showAlbumDetail(response.data);
            }

            @Override
            public void onError(NetworkError e) {
                getView().showLoadError();
            }
        }, CacheMode.SPECIALCACHE, url, new TypeToken<ApiResponse<VideoAlbumDetailBean>>() {
        }.getType());
    }
}
