/*
 * Static entry points that carry out actions from the app config. They can open an in-app web page
 * or an external browser, download an APK after a Wi-Fi confirmation or a parent check, or route
 * to the video, parent-control and recommendation screens. Screen routes go through ARouter, with
 * their arguments packed in a Bundle. External screens are started from the application context.
 * The methods keep no state, so they can be called in any order, but downloadApk builds dialogs
 * and needs a live Activity on the UI thread.
 */
package com.ralbetec.babybus.core.service.appconfig.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.babybus.android.ad.bean.SystemDownloadBean;
import com.ralbetec.babybus.android.ad.util.DownloadUtil;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.util.toast.HighlightToast;
import com.ralbetec.babybus.core.service.widget.dialog.MobileDataDialogListener;
import com.ralbetec.babybus.core.service.widget.dialog.ParentCheckDialog;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.widget.dialog.ConfirmDialog;
import com.ralbetec.babybus.core.widget.dialog.ConfirmDialogListener;

/**
 * 描述:APP配置的跳转操作
 */

public class ActionNavigator {

    /**
     * 内置WebView打开
     * @param url
     */
    public static void openWebView(String url){
        // The target page reads its address under the key "url". This method calls ARouter
        // directly, while the other routes go through ARouterManager.
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        ARouter.getInstance().build("/setting/web_view").with(bundle).navigation();
    }

    /**
     * 外部浏览器打开
     * @param url
     */
    public static void openInBrowser(String url){
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Android rejects an activity start from the application context unless
            // FLAG_ACTIVITY_NEW_TASK is set.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no app being able to view the URI, is caught here and shown as
            // a toast instead of ending the app.
            ToastUtil.showToast(AppContext.getContext(),"打开浏览器失败");
            e.printStackTrace();
        }
    }

    /**
     * 直接下载应用
     * 注意：必须在UI线程调用
     * @param activity
     * @param downloadUrl
     * @param downloadName
     */
    public static void downloadApk(final Activity activity,final String downloadUrl,final String downloadName){
        // Having no network only shows a toast. The method does not return here, so the bean is
        // still built and a dialog is still shown below.
        if (!NetworkUtil2.isNetworkConnected(activity)) {
            ToastUtil.showToast(activity, R.string.common_no_net);
        }

        // One bean serves both dialog branches. It asks for a notification, leaves the description
        // empty and sets downloadConfirm to false.
        final SystemDownloadBean downloadBean = new SystemDownloadBean();
        downloadBean.setName(downloadName);
        downloadBean.setDesc("");
        downloadBean.setUrl(downloadUrl);
        downloadBean.setShowNotification(true);
        downloadBean.setDownloadConfirm(false);

        // On Wi-Fi an ordinary confirm dialog is shown. Any other connection goes to the parent
        // check dialog, whose text warns of data charges off Wi-Fi.
        if(NetworkUtil2.isWifiConnected(activity)){
            //WiFi下确认下载
            new ConfirmDialog(activity, activity.getString(R.string.common_cancel),
                    activity.getString(R.string.common_confirm),
                    activity.getString(R.string.common_download_check_download_apk),
                    new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            // Both confirm paths do the same two things. First they show a
                            // highlight toast whose click opens the system download list through
                            // SystemDownloadAction. Then they hand the bean to DownloadUtil with a
                            // null third argument.
                            HighlightToast.showHighlightToast(activity.getString(R.string.common_download_add_system_download)
                                    , activity.getString(R.string.common_download_system_download),
                                    new SystemDownloadAction());
                            DownloadUtil.startDownload(activity,downloadBean,null);
                        }

                        // Cancelling does nothing, so no download is started.
                        @Override
                        public void onCancel() {

                        }
                    }, true,true, false, false, 0.86f).show();
        }else {
            //非WiFi下需家长验证
            new ParentCheckDialog(activity, new MobileDataDialogListener() {
                // Off Wi-Fi, passing the parent check is the only way to start the download.
                @Override
                public void onConfirm() {
                    HighlightToast.showHighlightToast(activity.getString(R.string.common_download_add_system_download)
                            , activity.getString(R.string.common_download_system_download),
                            new SystemDownloadAction());
                    DownloadUtil.startDownload(activity,downloadBean,null);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }

                @Override
                public void onDismiss() {

                }
            }, true, "输入答案，继续下载", "<font color = '#ff6d78'>非wifi</font>环境下载将产生<font color = '#ff6d78'>流量费用</font>").show();
        }
    }

    /**
     * 打开视频播放
     * @param topicId
     * @param videoNo
     * @param videoName
     */
    public static void openVideoPlay(int topicId,int videoNo,String videoName){
        // The video screen reads the display name under "page", the topic under "topic_id" and the
        // video number under "no".
        Bundle bundle = new Bundle();
        bundle.putString("page",videoName);
        bundle.putInt("topic_id", topicId);
        bundle.putInt("no", videoNo);
        ARouterManager.getInstance().build("/videoplay/main").with(bundle).navigation();
    }

    /**
     * 打开家长管理
     */
    public static void openParentControl(){
        ARouterManager.getInstance().build("/setting/parentcontrol").navigation();
    }

    /**
     * 打开2019春季推荐
     */
    public static void openSpring2019Recommend(){
        ARouterManager.getInstance().build("/recommend/spring2019").navigation();
    }

}
