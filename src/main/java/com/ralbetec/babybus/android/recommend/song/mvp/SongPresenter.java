/*
 * Loads one song column through SongModel and turns the server reply into the flat, ordered list
 * the song view displays. loadSongs sets a per-column cache key on the shared CacheController and
 * subscribes with FIRSTCACHE mode. On success it runs toRecommendBeans, which appends a separator
 * plus one bean per recommend-list entry, then a separator plus one bean per media entry. Media
 * beans also pick up the current state of matching video downloads from DownloadManager. The
 * boolean argument only decides whether the loading, content, empty and error views are switched.
 */
package com.ralbetec.babybus.android.recommend.song.mvp;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.recommend.R;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBean;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendServerBean;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.CacheController;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.network.cache.mode.CacheMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public class SongPresenter extends BasePresenter<SongContract.SongView> implements SongContract.Presenter {

    @Override
    public void loadSongs(final boolean showLoadingView, int columId) {
        if (showLoadingView) {
            getView().showLoadingView();
        }

        // The key joins the endpoint path and column id, so each column is cached separately; for
        // example, column 12 gives "IndexV2/GetBriefColumnDetail_Style2/12". The same key is set
        // on CacheController and passed to subscribe.
        String cacheKey = "IndexV2/GetBriefColumnDetail_Style2/" + columId;
        CacheController.getInstance().setCacheKey(cacheKey);
        SongModel songModel = new SongModel();
        Observable<ApiResponse<RecommendServerBean>> observable = songModel.fetchColumnDetail(columId);
        // The TypeToken carries the full generic type ApiResponse<RecommendServerBean>, which a
        // plain class literal cannot express, alongside FIRSTCACHE and cacheKey.
        subscribe(observable, new ApiObserver<RecommendServerBean>() {
            @Override
            public void onSuccess(ApiResponse<RecommendServerBean> recommendServerBeanApiResponse) {
                List<RecommendBean> beans = toRecommendBeans(recommendServerBeanApiResponse);
                // Only a call that showed the loading view swaps it for content; a call without it
                // just replaces the list.
                if (showLoadingView) {
                    getView().showContentView();
                }
                getView().showSongs(beans);
            }

            @Override
            public void onError(NetworkError networkError) {
                // The error always goes to the view. A full-screen fallback is chosen only when
                // the loading view was shown: code "1002" gets the empty view and any other code
                // gets the error view.
                getView().showErr(networkError);
                if (showLoadingView) {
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

    /**
     * The order of the result is fixed: the recommend-list section comes first, then the
     * single-song section. Each section adds its own leading separator, so an absent section adds
     * nothing at all.
     */
    private List<RecommendBean> toRecommendBeans(ApiResponse<RecommendServerBean> recommendServerBeanApiResponse){
        List<RecommendBean> beans = new ArrayList<>();
        RecommendServerBean recommendServerBean = recommendServerBeanApiResponse.data;
        //精彩推荐
        addRecommendList(beans, recommendServerBean.getRecommendList());

        //单曲推荐
        addMediaRecommend(beans, recommendServerBean.getMediaRecommend());

        return beans;
    }

    private void addRecommendList(List<RecommendBean> beans, List<RecommendServerBean.RecommendListEntity> recommendList){

        // A null or empty list adds no separator. For example, three entries give a separator bean
        // followed by three type-14 beans labelled 推荐位1, 推荐位2 and 推荐位3, because index is
        // incremented before it is appended.
        if (recommendList != null && !recommendList.isEmpty()){
            addSeparator(beans);
            RecommendBean bean ;
            int index = 0;
            for (RecommendServerBean.RecommendListEntity entity : recommendList) {
                bean = new RecommendBean();
                bean.setImg(entity.getImg());
                bean.setTopicID(entity.getTopicID());
                bean.setName(entity.getTopicName());
                bean.setImgType(entity.getImgType());
                bean.setSerialInfo(entity.getSerialInfo());
                bean.setFlag(entity.getFlag());
                //类型以及对应的banner位置
                bean.setItemType(14);
                bean.setExtra("推荐位" + (++index));
                beans.add(bean);
            }
        }
    }

    private void addMediaRecommend(List<RecommendBean> beans, RecommendServerBean.MediaRecommend mediaRecommend){
        if (mediaRecommend != null){
            // Maps download source id to state for every video download, so each song below costs
            // one lookup. A repeated source id keeps the state of the later item.
            Map<String, DownloadState> stateMap = new HashMap<>(64);
            DownloadManager downloadManager = DownloadManager.getInstance();
            List<DownloadInfo> items = downloadManager.getDownloadInfos(DownloadInfo.DownloadType.VIDEO);
            for (DownloadInfo item : items){
                stateMap.put(item.getSourceId(), item.getState());
            }

            List<RecommendServerBean.MListEntity> mListEntities = mediaRecommend.getList();
            // Download states are gathered even when this list turns out null or empty; in that
            // case no separator or song bean is added.
            if (mListEntities != null && !mListEntities.isEmpty()){

                addSeparator(beans);

                RecommendBean bean ;
                int index = 0;
                for (RecommendServerBean.MListEntity entity : mListEntities) {
                    index++;
                    bean = new RecommendBean();
                    bean.setID(entity.getID());
                    bean.setName(entity.getName());
                    bean.setImg(entity.getImg());
                    // The topic id comes from the enclosing MediaRecommend, so every song bean in
                    // this section shares it.
                    bean.setTopicID(mediaRecommend.getTopicID());
                    bean.setMediaType(entity.getMediaType());
                    bean.setUrl(entity.getUrl());
                    bean.setNo(entity.getNo());
                    // The entity ID is turned into a string to match the source-id keys. A song
                    // with no matching download gets a null state.
                    bean.setState(stateMap.get(String.valueOf(entity.getID())));
                    // index is bumped at the top of the loop, so labels start at 1; the second
                    // song gets 单曲推荐V1_2.
                    bean.setExtra("单曲推荐V1_" + index);
                    bean.setItemType(6);
                    beans.add(bean);
                }
            }
        }
    }

    /**
     * Separator beans carry only item type 15 and no content fields.
     */
    private void addSeparator(List<RecommendBean> beans){
        RecommendBean separatorBean = new RecommendBean();
        separatorBean.setItemType(15);
        beans.add(separatorBean);
    }
}
