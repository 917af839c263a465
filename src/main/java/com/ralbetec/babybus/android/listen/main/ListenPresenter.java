/*
 * Loads the listen home page and flattens the server's nested payload into one list of ListenItem
 * rows for the view. loadData fetches through ListenModel, maps the response with mapResponse, and
 * subscribes with a special cache mode. The cache key is "Audio/Index" and the cache type is the
 * mapped list type, so cache and network both yield List<ListenItem>. Rows are appended in a fixed
 * order, and each kind carries its own itemType code: banner 0, subjects 6, a divider 3, elite
 * headers 1 with albums 2, category headers 4 with albums 5.
 */
package com.ralbetec.babybus.android.listen.main;

import android.util.Log;

import io.reactivex.functions.Function;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.listen.main.bean.CateList;
import com.ralbetec.babybus.android.listen.main.bean.CateListInner;
import com.ralbetec.babybus.android.listen.main.bean.SubjectList;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.CacheController;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.network.cache.mode.CacheMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：听听pre实现类
 */
public class ListenPresenter extends BasePresenter<ListenContract.ListenView> implements ListenContract.Presenter {


    private ListenModel model;


    public ListenPresenter() {
        this.model = new ListenModel();
    }

    @Override
    public void loadData(final boolean showLoading) {
        // When showLoading is false, the loading, content and error views are left untouched, so a
        // refresh keeps what is already shown.
        if (showLoading) getView().showLoadingView();
        // Sets the shared CacheController key to the same string that is passed to subscribe
        // below, before the request starts.
        CacheController.getInstance().setCacheKey("Audio/Index");
        // Mapping runs before the observer, so the observer and the cached copy both deal in
        // List<ListenItem> rather than in ListenServerBean.
        subscribe(model.fetchIndex().<ApiResponse<List<ListenItem>>>map(new Function<ApiResponse<ListenServerBean>, ApiResponse<List<ListenItem>>>() {
            @Override
            public ApiResponse<List<ListenItem>> apply(ApiResponse<ListenServerBean> listenServerBeanApiResponse) throws Exception {
                return mapResponse(listenServerBeanApiResponse);
            }
        }), new ApiObserver<List<ListenItem>>() {
            @Override
            public void onError(NetworkError error) {
                // Errors always reach showErr; the full error view is used only for a load that
                // showed the loading view.
                getView().showErr(error);
                if (showLoading) getView().showErrorView();

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(ApiResponse<List<ListenItem>> apiResponse) {
                if (showLoading) getView().showContentView();
                // data is the flattened row list; it is left unset when mapResponse saw neither
                // success nor a "__Cache__" source.
                getView().showData(apiResponse.data);
            }

        }, CacheMode.SPECIALCACHE, "Audio/Index", new TypeToken<ApiResponse<List<ListenItem>>>() {
        }.getType());
    }

    /**
     * 函数功能描述：数据转换
     */
    private ApiResponse<List<ListenItem>> mapResponse(ApiResponse<ListenServerBean> listenServerBeanApiResponse) {
        //可能直接reponse error ，所以要new一个返回
        ApiResponse<List<ListenItem>> newApiResponse = new ApiResponse<>();
        // Code and source are copied even on failure, so the observer can still judge the response
        // after the payload type changes.
        newApiResponse.code = listenServerBeanApiResponse.code;
        newApiResponse.source = listenServerBeanApiResponse.source;
        // Rows are built for a successful response or for one whose source is "__Cache__";
        // otherwise the new response carries no data.
        if (listenServerBeanApiResponse.isSuccess() || "__Cache__".equals(listenServerBeanApiResponse.getSource())) {
            List<ListenItem> listenServers = new ArrayList<>();
            //头图
            addRecommend(listenServers, listenServerBeanApiResponse);
            //专辑
            addSubjects(listenServers, listenServerBeanApiResponse);
            //分隔
            addDivider(listenServers);
            //精选
            addElites(listenServers, listenServerBeanApiResponse);
            //分类
            addCateLists(listenServers, listenServerBeanApiResponse);
            newApiResponse.setData(listenServers);
        }
        return newApiResponse;
    }

    /**
     * 函数功能描述：头图 item 数据设置
     */
    private void addRecommend(List<ListenItem> listenServers, ApiResponse<ListenServerBean> serverResponse) {
        // Only the first banner entry is used; a null or empty list adds no banner row.
        if (serverResponse.getData().getRecommendList() != null && serverResponse.getData().getRecommendList().size() >= 1) {
            ListenItem item = new ListenItem();
            item.setAlbumId(serverResponse.data.getRecommendList().get(0).getAlbumID());
            item.setImg(serverResponse.data.getRecommendList().get(0).getImg());
            item.setItemType(0);
            item.setTitle("头图");
            listenServers.add(item);
        }
    }

    /**
     * 函数功能描述：专辑 item 数据设置
     */
    private void addSubjects(List<ListenItem> listenServers, ApiResponse<ListenServerBean> serverResponse) {
        if (serverResponse.getData().getSubjectList() != null) {
            for (int i = 0; i < serverResponse.data.getSubjectList().size(); i++) {
                ListenItem item = new ListenItem();
                item.setName(serverResponse.data.getSubjectList().get(i).getName());
                item.setAlbumId(serverResponse.data.getSubjectList().get(i).getAlbumID());
                item.setImg(serverResponse.data.getSubjectList().get(i).getImg());
                // position is 0-based while the title is 1-based, so the first subject gets
                // position 0 and title "场景1".
                item.setPosition(i);
                item.setItemType(6);
                item.setTitle("场景" + (i + 1));
                listenServers.add(item);
            }
        }
    }

    /**
     * 函数功能描述：精选 item 数据设置
     */
    private void addElites(List<ListenItem> listenServers, ApiResponse<ListenServerBean> serverResponse) {
        // A null elite list adds nothing, not even the trailing divider.
        if (serverResponse.getData().getEliteList() != null) {
            for (ListenServerBean.EliteListBean beanEliteList : serverResponse.getData().getEliteList()) {
                // A group with a null or empty album list is skipped whole, header included.
                if (beanEliteList.getList() != null && beanEliteList.getList().size() >= 1) {
                    ListenItem listenItem = new ListenItem();
                    listenItem.setItemType(1);
                    listenItem.setName(beanEliteList.getName());
                    // The server's HasMore is an int; only 1 means there are more items.
                    listenItem.setHasMore(beanEliteList.getHasMore() == 1 ? true : false);
                    listenItem.setId(beanEliteList.getID());
                    // For a group named "X" with two albums, this yields a header titled "X_更多"
                    // and album rows "X1" and "X2".
                    listenItem.setTitle(beanEliteList.getName() + "_更多");
                    listenItem.setType(beanEliteList.getType());
                    listenServers.add(listenItem);
                    int i = 0;
                    for (ListenServerBean.EliteListBean.ListBean item : beanEliteList.getList()) {
                        i++;
                        ListenItem listenItemInner = new ListenItem();
                        listenItemInner.setItemType(2);
                        listenItemInner.setAlbumId(item.getAlbumID());
                        listenItemInner.setImg(item.getImg());
                        listenItemInner.setTitle(beanEliteList.getName() + i);
                        listenServers.add(listenItemInner);
                    }
                }

            }
            // A single divider follows all elite groups once the list is non-null, even when every
            // group was skipped.
            ListenItem dividerItem = new ListenItem();
            dividerItem.setItemType(3);
            listenServers.add(dividerItem);
        }
    }

    /**
     * 函数功能描述：分类item 数据设置
     */
    private void addCateLists(List<ListenItem> listenServers, ApiResponse<ListenServerBean> serverResponse) {
        if (serverResponse.data.getCateList() != null) {
            Log.i("addCateList", "addCateList = " + serverResponse.data.getCateList());
            for (int i = 0; i < serverResponse.data.getCateList().size(); i++) {
                ListenItem listenItem = new ListenItem();
                listenItem.setId(serverResponse.data.getCateList().get(i).getID());
                listenItem.setName(serverResponse.data.getCateList().get(i).getName());
                listenItem.setHasMore(serverResponse.data.getCateList().get(i).getHasMore() == 1 ? true : false);
                listenItem.setType(serverResponse.data.getCateList().get(i).getType());
                listenItem.setTitle(serverResponse.data.getCateList().get(i).getName() + "_更多");
                listenItem.setItemType(4);
                listenServers.add(listenItem);
                // Each category contributes a header row (type 4) followed by one type-5 row per
                // album, titled with the category name and a 1-based number.
                for (int j = 0; j < serverResponse.data.getCateList().get(i).getList().size(); j++) {
                    ListenItem listenItemInner = new ListenItem();
                    listenItemInner.setAlbumId(serverResponse.data.getCateList().get(i).getList().get(j).getAlbumID());
                    listenItemInner.setName(serverResponse.data.getCateList().get(i).getList().get(j).getAlbumName());
                    listenItemInner.setImg(serverResponse.data.getCateList().get(i).getList().get(j).getImg());
                    listenItemInner.setSerialInfo(serverResponse.data.getCateList().get(i).getList().get(j).getSerialInfo());
                    listenItemInner.setFlag(serverResponse.data.getCateList().get(i).getList().get(j).getFlag());
                    listenItemInner.setTitle(serverResponse.data.getCateList().get(i).getName() + (j + 1));
                    listenItemInner.setItemType(5);
                    listenServers.add(listenItemInner);
                }
                // Dividers go between category groups but not after the last, so three categories
                // get two dividers.
                if (i != serverResponse.data.getCateList().size() - 1) {
                    ListenItem dividerItem = new ListenItem();
                    dividerItem.setItemType(3);
                    listenServers.add(dividerItem);
                }
            }

        }
    }

    /**
     * 函数功能描述：分隔线 item 数据设置
     */
    private void addDivider(List<ListenItem> listenServers) {
        // Added after the subject rows whether or not any subjects were present.
        ListenItem dividerItem = new ListenItem();
        dividerItem.setItemType(3);
        listenServers.add(dividerItem);
    }

}
