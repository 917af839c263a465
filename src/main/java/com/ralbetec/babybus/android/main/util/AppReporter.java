/*
 * At most once a day, and only when the remote config's report flag is 1, uploads the
 * user-installed apps that appear on a package list sent by the server. The server list is
 * fetched, then after a 5-second delay it is matched on an IO thread against the device's
 * non-system packages, and the matches are posted. The time of the last successful upload is
 * stored in preferences under uploadAppTime and gates later calls. Failures at any step are
 * ignored and leave the stored time unchanged.
 */
package com.ralbetec.babybus.android.main.util;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import com.ralbetec.babybus.android.main.mvp.ConfigModel;
import com.ralbetec.babybus.android.main.mvp.InstallAppInfoModel;
import com.ralbetec.babybus.base.bean.UploadAppInfo;
import com.ralbetec.babybus.base.util.DateUtils;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppReporter {

    /**
     * 上传用户手机上安装的app
     */
    @SuppressLint("CheckResult")
    public static void reportInstalledApps() {
        // Stays 0 if any link in the config chain is null, since the NullPointerException is
        // caught; only the value 1 turns reporting on.
        int isReportApp = 0;
        try {
            isReportApp = AppConfigManager.getInstance().getAppConfig()
                    .getOtherConfig()
                    .getReportConfig()
                    .getIsReportApp();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (isReportApp == 1) {
            final PrefsHelper settings = new PrefsHelper(AppContext.getContext());
            long lastUploadTime = settings.get("uploadAppTime", 0L);//最后一次成功上传时间,同一天只上传一次
            // A stored time of 0 means no upload has succeeded yet.
            if (lastUploadTime == 0 || !DateUtils.isSameDay(lastUploadTime)) {
                InstallAppInfoModel model = new InstallAppInfoModel();
                model.getInstalledAppList()
                        .delay(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io()) //指定 model.getInstalledAppList() run operator 线程
                        .unsubscribeOn(Schedulers.io()) //shedule unsubscription
                        .observeOn(Schedulers.io()) //指定 map和filter run operator 线程
                        .filter(new Predicate<ApiResponse<List<String>>>() {
                            @Override
                            public boolean test(ApiResponse<List<String>> apiResponse) throws Exception {
                                // Passes only a successful response with a non-empty list; an
                                // empty or failed response ends the chain with nothing uploaded.
                                if (apiResponse != null && apiResponse.isSuccess()) {
                                    List<String> data = apiResponse.getData();
                                    if (data != null && data.size() > 0) {
                                        return true;
                                    }
                                }
                                return false;
                            }
                        })
                        .map(new Function<ApiResponse<List<String>>, List<String>>() {
                            @Override
                            public List<String> apply(ApiResponse<List<String>> listApiResponse) throws Exception {
                                return listApiResponse.getData();
                            }
                        })
                        .map(new Function<List<String>, List<UploadAppInfo>>() {
                            @Override
                            public List<UploadAppInfo> apply(List<String> remoteList) throws Exception {
                                List<UploadAppInfo> installedList = new ArrayList<>();
                                PackageManager packageManager = AppContext.getContext().getPackageManager();
                                List<PackageInfo> packageList = packageManager.getInstalledPackages(0);
                                for (int i = 0; i < packageList.size(); i++) {
                                    PackageInfo pak = packageList.get(i);
                                    if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                        if (remoteList.contains(pak.packageName)) {
                                            UploadAppInfo uploadAppInfo = new UploadAppInfo();
                                            uploadAppInfo.setAppName(pak.applicationInfo.loadLabel(AppContext.getContext().getPackageManager()).toString());
                                            uploadAppInfo.setPackageName(pak.packageName);
                                            uploadAppInfo.setVersionCode(pak.versionCode);
                                            installedList.add(uploadAppInfo);
                                        }
                                    }
                                }
                                return installedList;
                            }
                        })
                        .flatMap(new Function<List<UploadAppInfo>, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(List<UploadAppInfo> uploadAppInfos) throws Exception {
                                // A non-empty match list is uploaded and the response is reduced
                                // to its success flag. An empty list returns null instead of a
                                // source, and no time is saved.
                                if (!uploadAppInfos.isEmpty()) {
                                    ConfigModel model = new ConfigModel();
                                    return model.uploadInstallInfo(uploadAppInfos)
                                            .map(new Function<ApiResponse, Boolean>() {
                                                @Override
                                                public Boolean apply(ApiResponse apiResponse) throws Exception {
                                                    return apiResponse.isSuccess();
                                                }
                                            });
                                }
                                return null;
                            }
                        })
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // Only a true success flag records the current time, so a failed
                                // upload is tried again on the next call, even on the same day.
                                if (o instanceof Boolean) {
                                    if ((Boolean) o == true) {
                                        settings.put("uploadAppTime", System.currentTimeMillis());
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            // Errors from the fetch, the package scan or the upload reach this
                            // consumer and are ignored.
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
            }
        }
    }

}
