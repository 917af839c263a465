/*
 * Shows a self-served splash ad inside a caller-supplied container, runs its countdown, and
 * reports load, show, click, skip, dismiss and failure through an AdContract. init parses the fill
 * config and ad detail JSON, picks the main picture, and posts message 0 to a SplashHandler. That
 * message inflates the layout and starts a Glide load, and only a successful image load starts the
 * one-second countdown ticks (message 1). A type-2 click sends message 2, which opens a download
 * flow. Failure, timeout, skip and download-confirm paths call release() before onAdFailed or
 * onAdDismiss, and isReleased keeps late Glide callbacks from reporting after that.
 */
package com.ralbetec.babybus.android.ad.own;

import com.ralbetec.babybus.android.ad.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.setting.WebViewActivity;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdDetailBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdFillSplashBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.bean.SystemDownloadBean;
import com.ralbetec.babybus.android.ad.interfaces.CommonDialogInterface;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdContract;
import com.ralbetec.babybus.android.ad.own.provider.AdInfoProvider;
import com.ralbetec.babybus.android.ad.own.request.OwnAdRequest;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.android.ad.util.CommonUtil;
import com.ralbetec.babybus.android.ad.util.DownloadUtil;
import com.ralbetec.babybus.android.ad.util.exception.ExceptionUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

/**
 * 自有闪屏广告
 */
@Keep
public class OwnSplashManager implements View.OnClickListener, AdManagerInterface {

    private ViewGroup adContainerView;
    private Handler handler;
    private TextView tv_second;
    private TextView tv_skip;
    private AdFillBean adFillBean;
    private AdInfoBean adInfoBean;
    private AdDetailBean adDetailBean;
    /**
     * Remaining countdown seconds. It starts from the fill config's show time, drops by one on
     * each message-1 tick, and is set to 2 by resume.
     */
    private int showTime;
    private String imgUrl;
    private int placeId;
    /**
     * The context is held weakly; the handler checks it on every message and releases instead of
     * acting once it has been collected.
     */
    private WeakReference<Context> weakReferenceContext;
    private AdContract adContract;
    private LinearLayout ll_skip;
    /**
     * True only when the fill config's skip value is 1. It picks the countdown text format and
     * decides whether the skip label is shown.
     */
    private boolean isShowAdSkipView;
    /**
     * Passed to the download bean as its confirm flag when a type-2 click starts a download.
     */
    private boolean isShowConfirm;
    private int place;
    private int platform;
    private AdParamBean adParamBean;
    /**
     * Set by release and cleared by init. Only the Glide listeners read it, so image results that
     * arrive after release are ignored.
     */
    private boolean isReleased;

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        // Cleared here so an instance that was released earlier reports Glide results again after
        // a new init.
        isReleased = false;
        weakReferenceContext = new WeakReference<>(context);
        this.adContract = adContract;

        this.adParamBean = adParamBean;
        adContainerView = adParamBean.getAdContainerView();

        adFillBean = adParamBean.getAdFillBean();
        placeId = adParamBean.getPlaceId();
        place = adFillBean.getPlaceType();
        platform = adFillBean.getFillCompanyID();
        // The load event is sent before any parsing, so it is recorded even when the ad then
        // fails.
        this.adContract.onAdAnalyse(placeId, "load", place, platform, "");

        Gson gson = new Gson();
        AdFillSplashBean adFillSplashBean;
        Type adFillSplashBeanType = new TypeToken<AdFillSplashBean>() {
        }.getType();
        // The fill config is a JSON string holding the skip flag, show time and confirm flag; 1
        // means on and any other value means off.
        adFillSplashBean = gson.fromJson(adFillBean.getFillConfig(), adFillSplashBeanType);
        isShowAdSkipView = 1 == adFillSplashBean.getIsSkip();
        showTime = adFillSplashBean.getShowTime();
        isShowConfirm = 1 == adFillSplashBean.getIsConfirm();

        // A null result takes the failure branch below, whose log lines name an out-of-range date
        // or an already downloaded app as the causes.
        adInfoBean = AdInfoProvider.findAdInfo(context, adFillBean);
        if (adInfoBean != null) {
            adInfoBean.setFillCompanyID(adFillBean.getFillCompanyID());
            Type adDetailBeanType = new TypeToken<AdDetailBean>() {
            }.getType();
            adDetailBean = gson.fromJson(adInfoBean.getAdConfig(), adDetailBeanType);
            List<AdDetailBean.MainPick> mainPickList = adDetailBean.getMainPicList();
            // The index is bounds-checked against the list, so a negative or too-large result
            // counts as "no picture for this show type" and fails the ad.
            int mainPickListIndex = AdInfoProvider.findMainPicIndex(adInfoBean.getShowType(), mainPickList);
            if (mainPickListIndex >= 0 && mainPickListIndex < mainPickList.size()) {
                AdDetailBean.MainPick mainPick = mainPickList.get(mainPickListIndex);
                imgUrl = mainPick.getPicUrl();
                // The chosen picture's ID is stored on adInfoBean, so the view and click counts
                // posted later carry it.
                adInfoBean.setMaterielID(mainPick.getPicID());
                // The handler is created only on this success path. pause, resume and release
                // null-check it, so they only log after a failed init.
                handler = new SplashHandler();
                // Message 0 builds the view on the handler's looper. The countdown does not start
                // until the image has loaded.
                handler.sendEmptyMessage(0);
            } else {
                adContract.onAdAnalyse(placeId, "failed_request", place, platform, "展示位置错误");
                addFailedPlatform();
                AdLog.e("BbAd", "" + placeId + "_OwnSplashManager_onAdFailed: onAdShowPosition_error");
                // release comes before onAdFailed, so no queued message can still fire after the
                // caller has been told of the failure.
                release();
                adContract.onAdFailed(placeId);
            }
        } else {
            AdLog.i("AdTest", "" + placeId + "_获取自有闪屏信息失败: ");
            AdLog.i("AdTest", "1、广告配置不正确（当前手机时间不在开始时间-结束时间之间）");
            AdLog.i("AdTest", "2、已经下载过");
            AdLog.i("AdTest", "------------------------------------------------------------");
            // This failure path mirrors the one above: report the failure, mark the platform
            // failed, release, then notify.
            adContract.onAdAnalyse(placeId, "failed_request", place, platform, "展示日期错误或已下载");
            addFailedPlatform();
            AdLog.e("BbAd", "" + placeId + "_OwnSplashManager_onAdFailed: date_error_or_downloaded");
            release();
            adContract.onAdFailed(placeId);
        }
    }

    @Override
    public void resume() {
        AdLog.e("BbAd", "" + placeId + "_OwnSplashManager_resume");
        if (handler != null) {
            // After a pause the countdown restarts from 2, not from the saved value. The first
            // tick drops it to 1 and shows "1", and the next tick reaches 0 and dismisses, so the
            // ad closes about two seconds after resume.
            showTime = 2;
            // Clearing first keeps a resume from adding a second tick chain on top of one already
            // queued, which would double the tick rate.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void pause() {
        AdLog.e("BbAd", "" + placeId + "_OwnSplashManager_pause");
        if (handler != null) {
            // This removes every pending message, including ticks and any queued show or download
            // message.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Intentionally empty for this manager, along with the next two overrides; the view is built
     * in onAdShow and clicks go through onClick.
     */
    @Override
    public void showView(View view) {
    }

    @Override
    public void clickView(AdBean adBean, View bannerView) {
    }

    @Override
    public void close() {
    }

    @Override
    public void release() {
        // release only stops messages and sets the flag. The inflated view stays in the container
        // for the caller to handle.
        AdLog.e("BbAd", "" + placeId + "_OwnSplashManager_release");
        isReleased = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Built with no Looper argument, so it runs on the looper of the thread that called init.
     * Message 0 shows the ad, 1 is a countdown tick and 2 starts a download.
     */
    private class SplashHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReferenceContext.get() != null) {
                switch (msg.what) {
                    case 0:
                        onAdShow();
                        break;
                    case 1:
                        // Worked example with showTime 5: ticks one second apart show 4, 3, 2 and
                        // 1, and the fifth tick reaches 0 and dismisses, about five seconds after
                        // the image appeared.
                        showTime--;
                        if (showTime > 0) {
                            // With skip enabled it shows a bare number and makes the skip label
                            // visible; without skip it shows the number with an "s" suffix.
                            if (isShowAdSkipView) {
                                if (tv_second != null && tv_skip != null) {
                                    tv_second.setText(String.format(Locale.ENGLISH, "%d", showTime));
                                    tv_skip.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (tv_second != null) {
                                    tv_second.setText(String.format(Locale.ENGLISH, "%ds", showTime));
                                }
                            }
                            if (ll_skip != null) {
                                ll_skip.setVisibility(View.VISIBLE);
                            }
                            // The next tick is queued only while time remains, so the chain ends
                            // itself at zero.
                            sendEmptyMessageDelayed(1, 1000);
                        } else {
                            AdLog.e("BbAd", "" + placeId + "_OwnSplashManager_onAdDismiss: showTime<=0");
                            release();
                            adContract.onAdDismiss(placeId);
                        }
                        break;
                    case 2:
                        // Message 2 builds a download request from the link URL and app info, with
                        // a notification always on and a confirm dialog per isShowConfirm.
                        String linkUrl = adDetailBean.getLinkUrl();
                        AdLog.e("BbAd", "" + placeId + "_OwnSplashManager_linkUrl: " + linkUrl);
                        SystemDownloadBean systemDownloadBean = new SystemDownloadBean();
                        systemDownloadBean.setName(adDetailBean.getAppInfo().getName());
                        systemDownloadBean.setUrl(linkUrl);
                        systemDownloadBean.setDesc(adDetailBean.getAppInfo().getDescribe());
                        systemDownloadBean.setDownloadConfirm(isShowConfirm);
                        systemDownloadBean.setShowNotification(true);
                        DownloadUtil.startDownload(weakReferenceContext.get(), systemDownloadBean, new CommonDialogInterface() {

                            @Override
                            public void onConfirm() {
                                // For type-2 clicks the click count is posted only here, when the
                                // user confirms, and the ad is then dismissed.
                                CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                                adContract.onAdAnalyse(placeId, "download", place, platform, adDetailBean.getAppInfo().getAppID());
                                AdLog.e("BbAd", "" + placeId + "_OwnSplashManager_onAdDismiss: onConfirm");
                                release();
                                adContract.onAdDismiss(placeId);
                            }

                            @Override
                            public void onCancel() {
                                // Cancel resumes ticking from the showTime that pause left
                                // unchanged, without the reset to 2 that resume applies.
                                sendEmptyMessageDelayed(1, 1000);
                            }
                        });
                        break;
                }
            } else {
                release();
            }
        }
    }

    private void onAdShow() {
        LayoutInflater inflater = LayoutInflater.from(weakReferenceContext.get());
        // The layout is inflated with attachToRoot false and then added explicitly, so the
        // container's layout params apply without attaching twice.
        View bannerView = inflater.inflate(R.layout.ad_view_native_splash_full, adContainerView, false);
        ImageView splashImageView = (ImageView) bannerView.findViewById(R.id.ad_splash_iv);
        ImageView splashSignImageView = (ImageView) bannerView.findViewById(R.id.ad_splash_iv_sign);
        // The sign image is hidden for this ad type.
        splashSignImageView.setVisibility(View.GONE);
        ll_skip = (LinearLayout) bannerView.findViewById(R.id.ad_skip_ll);
        tv_second = (TextView) bannerView.findViewById(R.id.ad_skip_tv_second);
        tv_skip = (TextView) bannerView.findViewById(R.id.ad_skip_tv_skip);
        adContainerView.addView(bannerView);

        // Glide is given the application context, so the load follows the application lifecycle
        // rather than an Activity's.
        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(imgUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failure that arrives after release is ignored, so a skipped or
                        // timed-out ad is not reported as failed as well.
                        if (!isReleased) {
                            adContract.onAdAnalyse(placeId, "failed_request", place, platform, "图片加载失败");
                            addFailedPlatform();
                            AdLog.e("BbAd", "" + placeId + "_OwnSplashManager_onAdFailed: image_load_failed");
                            release();
                            adContract.onAdFailed(placeId);
                        }
                        // Returning false lets Glide carry on with its normal failure handling on
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (isReleased) {
                            return false;
                        }
                        ViewGroup.LayoutParams layoutParams = splashImageView.getLayoutParams();
                        int widthImage = splashImageView.getWidth();
                        int widthValid = widthImage - splashImageView.getPaddingLeft() - splashImageView.getPaddingRight();
                        // The height is scaled to keep the image's aspect ratio at the view's
                        // current width. For example, a 1080-pixel-wide view with no padding
                        // showing a 720×1280 image gives 1080/720×1280 = 1920.
                        int heightImageValid = Math.round((float) widthValid / resource.getIntrinsicWidth() * resource.getIntrinsicHeight());
                        int heightLayoutValid = heightImageValid + splashImageView.getPaddingTop() + splashImageView.getPaddingBottom();
                        layoutParams.height = heightLayoutValid;
                        splashImageView.setLayoutParams(layoutParams);
                        // The countdown starts only when the image is displayed; removing pending
                        // ticks first keeps a single tick chain.
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 1000);
                        adContract.onAdShow(placeId);
                        // The view count is posted and the optional view URL is requested on IO
                        // threads. Errors there are reported as failed_show but do not fail the
                        // ad.
                        CommonUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean);
                        String showUrl = adInfoBean.getViewUrl();
                        if (showUrl != null && !showUrl.isEmpty()) {
                            String openScreen = AdInfoProvider.buildUrl(weakReferenceContext.get(), showUrl);
                            // Subscribing and observing both run on IO, so these callbacks only
                            // log and report and never touch views.
                            new OwnAdRequest().requestView(openScreen)
                                    .subscribeOn(Schedulers.io())
                                    .unsubscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.io())
                                    .subscribe(new Consumer<String>() {
                                        @Override
                                        public void accept(String s) {
                                            AdLog.e("BbAd", "" + placeId + "_OwnSplashManager_getOwnAdView_accept");
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            throwable.printStackTrace();
                                            adContract.onAdAnalyse("test", place, platform, throwable);
                                            String exception = ExceptionUtil.getExceptionMessage(throwable, placeId + "_OwnSplashManager_getOwnAdView_accept_Throwable: ");
                                            adContract.onAdAnalyse(placeId, "failed_show", place, platform, exception);
                                        }
                                    });
                        }
                        // The click listener is attached only after the image is ready, so taps
                        // before then do nothing.
                        splashImageView.setOnClickListener(OwnSplashManager.this);
                        // Returning false lets Glide put the drawable into the ImageView.
                        return false;
                    }
                })
                .into(splashImageView);
        // The listener is always attached, but the tick makes the skip label visible only when
        // skip is enabled.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adContract.onAdAnalyse(placeId, "skip", place, platform, "");
                AdLog.e("BbAd", "" + placeId + "_OwnSplashManager_onAdDismiss: skip");
                release();
                adContract.onAdDismiss(placeId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // invokType sets the click code sent to onAdClick: 1 opens the in-app web view (code 0), 2
        // starts a download (code 2), 3 reports code 3, 4 opens the link externally (code 1), and
        // any other value reports code 4.
        String linkUrl = adDetailBean.getLinkUrl();
        AdLog.e("BbAd", "" + placeId + "_OwnSplashManager_linkUrl: " + linkUrl);
        switch (adInfoBean.getInvokType()) {
            case 1:
                adContract.onAdClick(placeId, 0);
                Intent intent = new Intent(weakReferenceContext.get(), WebViewActivity.class);
                intent.putExtra("title", adDetailBean.getLinkInfo().getTitle());
                intent.putExtra("url", linkUrl);
                weakReferenceContext.get().startActivity(intent);
                ((Activity) weakReferenceContext.get()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                break;
            case 2:
                adContract.onAdClick(placeId, 2);
                // pause clears the countdown while the download dialog is up. Message 2 is sent
                // after pause because pause would otherwise remove it.
                pause();
                handler.sendEmptyMessage(2);
                break;
            case 3:
                adContract.onAdClick(placeId, 3);
                CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                break;
            case 4:
                adContract.onAdClick(placeId, 1);
                Intent intentWebView = new Intent();
                // A VIEW intent with the parsed link lets whichever installed app handles that URL
                // open it.
                intentWebView.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(linkUrl);
                intentWebView.setData(content_url);
                weakReferenceContext.get().startActivity(intentWebView);
                CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                break;
            default:
                adContract.onAdClick(placeId, 4);
                CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                break;
        }
        // After the switch, the click URL request runs for every invoke type, with errors reported
        // as failed_click.
        String clickUrl = adInfoBean.getClickUrl();
        if (clickUrl != null && !clickUrl.isEmpty()) {
            String openScreen = AdInfoProvider.buildUrl(weakReferenceContext.get(), clickUrl);
            new OwnAdRequest().requestClick(openScreen)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) {
                            AdLog.e("BbAd", "" + placeId + "_OwnSplashManager_getOwnAdClick_accept");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                            adContract.onAdAnalyse("test", place, platform, throwable);
                            String exception = ExceptionUtil.getExceptionMessage(throwable, placeId + "_OwnSplashManager_getOwnAdClick_accept_Throwable: ");
                            adContract.onAdAnalyse(placeId, "failed_click", place, platform, exception);
                        }
                    });
        }
    }

    /**
     * 添加加载失败的平台ID
     */
    private void addFailedPlatform() {
        // The platform ID is added to the list only once, while the counter grows on every call.
        // For example, two failures leave one list entry and add 2 to the count.
        List<Integer> loadFailedList = adParamBean.getLoadFailedList();
        if (!loadFailedList.contains(platform)) {
            loadFailedList.add(platform);
        }
        int failedCount = adParamBean.getLoadFailedCount();
        failedCount++;
        adParamBean.setLoadFailedCount(failedCount);
        AdLog.i("AdTest", "" + placeId + "_获取闪屏信息失败" + adParamBean.getLoadFailedCount() + "次");
        AdLog.i("AdTest", "------------------------------------------------------------");
    }
}
