/*
 * Implements the push module's provider contract. It supplies the settings the push library asks
 * for, such as the log switch, channel code, product id, Xiaomi credentials and the activities to
 * skip while the app is in the foreground. It also carries out the actions a push can request:
 * routing to in-app pages, opening an external browser, or downloading an app. init must run
 * before go2OutWeb, because that method uses the stored context. Both download paths share the
 * same mobile-data check with a parent dialog, and then close the push popup through the callback.
 */
package com.ralbetec.babybus.android.main.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.babybus.android.ad.bean.SystemDownloadBean;
import com.ralbetec.babybus.android.ad.util.DownloadUtil;
import com.ralbetec.babybus.android.appdetail.bean.AppDetailBean;
import com.ralbetec.babybus.android.appdetail.mvp.AppDetailApi;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.main.R;
import com.ralbetec.babybus.android.main.mvp.ConfigModel;
import com.ralbetec.babybus.android.main.push.report.PushClickReporter;
import com.ralbetec.babybus.android.main.push.report.PushResponse;
import com.ralbetec.babybus.android.push.PushCallback;
import com.ralbetec.babybus.android.push.provider.IPushProvider;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.service.apk.ApkInstaller;
import com.ralbetec.babybus.core.service.apk.AppPackageUtils;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.action.SystemDownloadAction;
import com.ralbetec.babybus.core.service.util.AppChannelUtil;
import com.ralbetec.babybus.core.service.util.toast.HighlightToast;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;
import com.ralbetec.babybus.core.service.util.activity.AppNavigator;
import com.ralbetec.babybus.core.service.widget.dialog.ParentCheckDialog;
import com.ralbetec.babybus.core.service.widget.dialog.MobileDataDialogListener;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NetworkUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 推送对外接口的实现类
 * 在需要跳转的情况下，传入的String参数是对应的跳转链接，比如app id，H5的地址等
 */
@Route(path = "/provider/push")
public class PushProvider implements IPushProvider {

    //上下文
    private Context context;

    @Override
    public void init(Context context) {
        // The stored context is used only by go2OutWeb; the other methods take a context argument
        // or go through the router.
        this.context = context;
    }

    /**
     * 通知我方服务器-点击事件
     * @param pushPlanId 推送id值
     */
    @Override
    public void doPushClickReportOwnServer(int pushPlanId) {
        // Posts a click report for the plan id; the result is only logged, and nothing comes back
        // to the caller.
        PushClickReporter reporter = new PushClickReporter();
        Observable<PushResponse<Object>> observable = reporter.reportPushClick(pushPlanId);
        // Both the request and the callbacks run on the io scheduler, so none of the handlers
        // below touch the UI.
        observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<PushResponse<Object>>() { //状态Observer
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PushResponse<Object> response) {
                        handleResponse(response);
                    }

                    /**
                     * 处理成功响应
                     */
                    public void handleResponse(PushResponse<Object> response) {
                        //上报成功，只打印日志
                        LogUtils.print("test", "doPushClickReportOwnServer onNext ");

                    }

                    @Override
                    public void onError(Throwable e) {
                        //上报失败，只打印日志
                        LogUtils.print("test", "doPushClickReportOwnServer onError ");

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取线上配置信息
     */
    @Override
    public void requestToReport() {
        // Fetches the remote config and then drops it: the success handler is empty and errors are
        // ignored, so this method gives the caller no result.
        Observable<ApiResponse<AppConfigBean>> observable = new ConfigModel().getConfig();
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ApiResponse<AppConfigBean>>() { //状态Observer
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ApiResponse<AppConfigBean> response) {
                        handleConfigResponse(response);
                    }

                    /**
                     * 处理配置信息响应
                     */
                    public void handleConfigResponse(ApiResponse<AppConfigBean> response) {
                        //不做处理
                    }

                    @Override
                    public void onError(Throwable e) {
                        //失败不做处理
                    }

                    public void onComplete() {
                    }
                });
    }

    /**
     * 是否显示日志
     */
    @Override
    public boolean iSShowLog() {
        // The push log switch follows the developer setting for app logs.
        return DeveloperHelper.getDefault().isShowAppLog();
    }

    /**
     * 获取渠道
     */
    @Override
    public String getChCode() {
        return AppChannelUtil.getChannelCode();
    }

    /**
     * 获取业务产品id
     */
    @Override
    public int getBusinessProductId() {
        return 3168;
    }

    /**
     * 获取小米app id
     */
    @Override
    public String getXiaoMiPushAppId() {
        return "YOUR_XIAOMI_PUSH_APP_ID";
    }

    /**
     * 获取小米push key
     */
    @Override
    public String getXiaoMiPushAppKey() {
        return "YOUR_XIAOMI_PUSH_APP_KEY";
    }

    /**
     * 获取在前台，需要跳过的页面
     */
    @Override
    public List<String> getActivityNameSkipOnForeground() {
        // A new list is built on every call, so a caller may change it without affecting later
        // calls; the entries are simple class names, not fully qualified ones.
        ArrayList<String> list = new ArrayList<>();
        list.add("VideoPlayActivity");
        list.add("SplashActivity");                         //启动页
        list.add("AdSplashActivity");                       //开屏广告
        list.add("SleepVerticalActivity");
        list.add("WatchTimeVerticalActivity");
        list.add("PlayAudioActivity");                     //音频播放页
        return list;
    }

    /**
     * 点击Push事件（主要Notify）
     * @param extra  额外参数
     */
    @Override
    public void onPushClick(String extra) {
        //不做处理
    }

    /**
     * 跳转到启动页
     * 路由路径/main/splash
     */
    @Override
    public void go2SplashActivity() {
        // Opens the splash page through the router wrapper with no extras.
        ARouterManager.getInstance().build("/main/splash").navigation();
    }

    /**
     * 跳转到春节2019页面
     * 路由路径/recommend/spring2019
     */
    @Override
    public void go2Spring2019Activity() {
        ARouterManager.getInstance().build("/recommend/spring2019").navigation();
    }

    /**
     * 跳转到动画
     * 路经路径/videoplay/main
     * @param no
     * @param extra
     * @param pushId
     */
    @Override
    public void go2Play(int no, int extra, long pushId) {
        // Arguments map to extras crosswise: no goes under topic_id and extra goes under no, so
        // go2Play(5, 2, 9) sends topic_id=5, no=2 and push_id=9, with page marking the source as
        // 推送.
        Bundle bundle = new Bundle();
        bundle.putString("page","推送");
        bundle.putInt("topic_id", no);
        bundle.putInt("no", extra);
        bundle.putLong("push_id", pushId);
        ARouterManager.getInstance().build("/videoplay/main").with(bundle).navigation();

    }

    /**
     * 跳转到音频
     * @param no
     * @param extra
     * @param pushId
     */
    @Override
    public void go2Audio(int no, int extra, long pushId) {
        // As in go2Play, the argument named no becomes album_id and extra becomes no; for
        // go2Audio(7, 3, 9) the album detail page receives album_id=7, no=3 and push_id=9.
        Bundle bundle = new Bundle();
        bundle.putString("page","推送");
        bundle.putInt("no", extra);
        bundle.putLong("push_id", pushId);
        bundle.putInt("album_id", no);
        LogUtils.print("PushProvider","no = "+extra);
        LogUtils.print("PushProvider","push_id = "+pushId);
        LogUtils.print("PushProvider","album_id = "+no);
        ARouterManager.getInstance().build("/audio/albumdetail").with(bundle).navigation();

    }

    /**
     * 跳转到内嵌网页
     * @param url
     */
    @Override
    public void go2InnerWeb(String url) {
        // The url is passed to the in-app web view under the key url, routed through ARouter
        // directly.
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        ARouter.getInstance().build("/setting/web_view").with(bundle).navigation();
    }

    /**
     * 设备下载apk
     * @param context
     * @param url
     * @param mCallback
     */
    @Override
    public void go2DownloadBySystem(final Context context, final String url, final PushCallback mCallback) {
        LogUtils.print("PushProvider","url----"+url);
        // Only a connected network that is not wifi triggers the parent check; on wifi, or when no
        // network is connected at all, the else branch starts the download at once.
        if (NetworkUtil2.isNetworkConnected(context) && !NetworkUtil2.isWifi(context)) {
            // Hides the popup content so the dialog shows alone; the popup activity is finished
            // only after confirm or cancel, while ignore and close leave it in place but hidden.
            mCallback.hidePushPopupContent();
            // The dialog asks the parent to enter an answer before continuing and warns that
            // downloading off wifi costs mobile data.
            new ParentCheckDialog(context, new MobileDataDialogListener() {

                @Override
                public void onConfirm() {
                    startSystemDownload(context, url);
                    mCallback.finishPushPopupActivity();
                }


                @Override
                public void onIgnore() {

                }

                @Override
                public void onClose() {

                }

                @Override
                public void onCancel() {
                    mCallback.finishPushPopupActivity();

                }

            }, true, "输入答案，继续下载",
                    "<font color = '#ff6d78'>非wifi</font>环境下载将产生<font color = '#ff6d78'>流量费用</font>").show();

        } else {
            startSystemDownload(context, url);
            mCallback.finishPushPopupActivity();
        }
    }

    private void startSystemDownload(Context context, String url) {
        // Shows a highlighted toast carrying a SystemDownloadAction, then queues the url with
        // confirmation and notification turned off; the url also serves as the display name.
        HighlightToast.showHighlightToast(context.getString(R.string.main_push_added_system_download),
                context.getString(R.string.main_push_system_download),
                new SystemDownloadAction());
        SystemDownloadBean bean = new SystemDownloadBean();
        bean.setName(url);
        bean.setDesc(context.getString(R.string.main_push_downloading));
        bean.setDownloadConfirm(false);
        bean.setUrl(url);
        bean.setShowNotification(false);
        DownloadUtil.startDownload(context, bean, null);
    }

    @Override
    public void go2DownloadByOwn(final Context context, final String url, final PushCallback mCallback) {
        LogUtils.print("test","go2DownloadByOwn");
        // Uses the same mobile-data gate as go2DownloadBySystem, but confirming leads to the app's
        // own downloader, which treats the url as the app identifier to look up.
        if (NetworkUtil2.isNetworkConnected(context) && !NetworkUtil2.isWifi(context)) {
            mCallback.hidePushPopupContent();
            new ParentCheckDialog(context, new MobileDataDialogListener() {

                @Override
                public void onConfirm() {
                    startOwnDownload(context, url);
                    mCallback.finishPushPopupActivity();
                }


                @Override
                public void onIgnore() {

                }

                @Override
                public void onClose() {

                }

                @Override
                public void onCancel() {
                    mCallback.finishPushPopupActivity();

                }

            }, true, "输入答案，继续下载",
                    "<font color = '#ff6d78'>非wifi</font>环境下载将产生<font color = '#ff6d78'>流量费用</font>").show();


        } else {
            startOwnDownload(context, url);
            mCallback.finishPushPopupActivity();
        }
    }

    private void startOwnDownload(final Context context, String url) {
        ToastUtil.showToast(context, context.getString(R.string.main_push_downloading));
        //获取应用详情，以获取下载信息
        AppDetailApi mRepository = new AppDetailApi();
        // The detail request runs on io and its result is handled on the main thread, where toasts
        // and installs start.
        mRepository.fetchAppDetail(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<AppDetailBean>() {
                    @Override
                    public void onSuccess(ApiResponse<AppDetailBean> response) {
                        // A success with no data does nothing, not even a toast.
                        if (response.data != null) {
                            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(response.data.getAppKey());
                            // A finished download is reused only if the saved apk still validates.
                            // A valid file is installed at once; an invalid one is deleted and
                            // startDownload is called again. Any other state, including no record
                            // at all, calls startDownload keyed by the app key and tagged with the
                            // source 推送.
                            if (downloadInfo != null
                                    && downloadInfo.getState() == DownloadState.FINISHED) {
                                if (AppPackageUtils.isApkValid(downloadInfo.getFileSavePath())) {
                                    ApkInstaller.installApk(context, downloadInfo.getFileSavePath());
                                } else {
                                    DownloadManager.getInstance().deleteDownload(downloadInfo);
                                    DownloadManager.getInstance().startDownload(response.data.getAppLogo(),response.data.getAppKey(), response.data.getAppDownloadUrl(), response.data.getAppName(), "推送", "");
                                }
                            } else {
                                DownloadManager.getInstance().startDownload(response.data.getAppLogo(),response.data.getAppKey(), response.data.getAppDownloadUrl(),response.data.getAppName(), "推送", "");
                            }
                        }
                    }

                    @Override
                    public void onError(NetworkError error) {
                        // Any network error ends with a failure toast.
                        ToastUtil.showToast(context, context.getString(R.string.main_push_download_faild));
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    @Override
    public void go2AppDetail(String appKey) {
        LogUtils.print("test","go2AppDetail");
        // Opens the detail page for the key with the analysis page set to 推送 and an empty
        // position.
        AppDetailParam param = new AppDetailParam();
        param.setAppKey(appKey);
        param.setOwnAnalysisPage("推送");
        param.setOwnAnalysisPosition4Page("");
        AppNavigator.openAppDetail(param);
    }

    @Override
    public void go2OutWeb(String outWebUrl) {
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK. If no app can handle the uri, or init was never called, the
        // exception lands in the catch and the user sees a toast.
        try {
            Uri uri = Uri.parse(outWebUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Uses the application context from AppContext rather than the field, so the toast
            // still shows when the field is null.
            ToastUtil.showToast(AppContext.getContext(), AppContext.getContext().getString(R.string.main_push_open_browser_faild));
            e.printStackTrace();
        }
    }




}
