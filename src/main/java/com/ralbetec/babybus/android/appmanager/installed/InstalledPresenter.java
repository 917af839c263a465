/*
 * Loads the installed-apps page: the server's app info list is fetched, cached, and merged into
 * the installed apps found on the device, and the result goes to the view. The merge runs inside
 * map, so the package scan happens on whichever thread emits the response, before the view sees
 * anything. The response code and message pass through unchanged; only the data is replaced.
 */
package com.ralbetec.babybus.android.appmanager.installed;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.ralbetec.babybus.android.appmanager.AppManagerBean;
import com.ralbetec.babybus.core.CoreApplication;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.service.apk.appinfo.AppInfoBean;
import com.ralbetec.babybus.core.service.apk.appinfo.AppInfoRepository;
import com.ralbetec.babybus.core.service.cache.AppInfoCache;

import java.util.ArrayList;
import java.util.List;

public class InstalledPresenter extends BasePresenter<InstalledContract.InstalledView> implements InstalledContract.Presenter {

    private AppInfoRepository appInfoLoader = new AppInfoRepository();

    @Override
    public void loadApps() {
        Observable<ApiResponse<List<AppInfoBean>>> appInfoObservable=appInfoLoader.getAppInfoList();
        Observable<ApiResponse<List<AppManagerBean>>> mergedInfoObservable=appInfoObservable.map(new Function<ApiResponse<List<AppInfoBean>>, ApiResponse<List<AppManagerBean>>>() {
            @Override
            public ApiResponse<List<AppManagerBean>> apply(ApiResponse<List<AppInfoBean>> response) throws Exception {
                //将应用信息进行缓存
                AppInfoCache.getInstance().putAll(response.data);
                // The cache was filled just above, before the device scan, so the loader's own
                // cache lookups already see this response's entries.
                List<AppManagerBean> list=new ArrayList<>();
                //将AppInfo和已安装的APP进行合并
                list.addAll(InstalledAppLoader.loadInstalledApps(CoreApplication.getContext()));
                // Each installed app is compared with every server entry, package name against
                // appKey, so the work grows with both list sizes; a match also replaces the device
                // label with the server app name.
                for (AppManagerBean appManager:list) {
                    for (AppInfoBean appInfo:response.data) {
                        if(appManager.getPname().equals(appInfo.getAppKey())){
                            appManager.setAge(appInfo.getAgePlus());
                            // A size such as "25M" is stored for display as "25MB".
                            appManager.setAppSizeByMB(appInfo.getSize()+"B");
                            appManager.setDownloadUrl(appInfo.getTargetUrl());
                            appManager.setSortType(appInfo.getKnowledgePoint());
                            appManager.setLogo(appInfo.getLogo());
                            appManager.setAppname(appInfo.getAppName());
                            try{
                                // The last character (the "M" of the server size) is dropped and
                                // the rest is read as millions of bytes, so "12.5M" gives 12500000.
                                long size= (long) (Float.parseFloat(appInfo.getSize().substring(0,appInfo.getSize().length()-1))*1000*1000);
                                appManager.setSize(size);

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }

                }
                ApiResponse<List<AppManagerBean>> mergedInfoResponse=new ApiResponse<>();
                mergedInfoResponse.code=response.code;
                mergedInfoResponse.message=response.message;
                mergedInfoResponse.data=list;
                return mergedInfoResponse;
            }
        });
        subscribe(mergedInfoObservable, new ApiObserver<List<AppManagerBean>>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(NetworkError networkError) {

            }

            @Override
            public void onSuccess(ApiResponse<List<AppManagerBean>> response) {
                // The merged list is empty when no matching packages are installed.
                getView().showApps(response.data);
            }
        });
    }
}
