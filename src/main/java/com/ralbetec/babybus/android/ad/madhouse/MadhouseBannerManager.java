/*
 * Runs one banner ad slot backed by a remote ad service. init reads the fill config and starts a
 * one-second counter in runTotalTime. Once the stored and current counts reach the configured
 * thresholds, the counter stops, a main-thread AdHandler is created and loadBanner runs: it checks
 * the network type, then fetches an ad, inflates an image banner into the container, and reports
 * views and clicks. After that, AdHandler messages drive the cycle (0 refresh, 1 show time over, 2
 * interval over), either reloading here or handing the slot and its remaining show time to another
 * platform through the presenter.
 */
package com.ralbetec.babybus.android.ad.madhouse;

import com.ralbetec.babybus.android.ad.R;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.setting.WebViewActivity;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdConfigBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBannerBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.bean.SystemDownloadBean;
import com.ralbetec.babybus.android.ad.interfaces.CommonDialogInterface;
import com.ralbetec.babybus.android.ad.madhouse.bean.AdInfoConfigBean;
import com.ralbetec.babybus.android.ad.madhouse.bean.MadhouseAdRequestBean;
import com.ralbetec.babybus.android.ad.madhouse.bean.MadhouseAdResponseBean;
import com.ralbetec.babybus.android.ad.madhouse.mvp.MadhouseAdModel;
import com.ralbetec.babybus.android.ad.madhouse.util.MadhouseUtil;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdContract;
import com.ralbetec.babybus.android.ad.util.CommonUtil;
import com.ralbetec.babybus.android.ad.util.DownloadUtil;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.android.ad.util.SettingUtil;
import com.ralbetec.babybus.core.util.NetworkUtil2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Lifecycle goes through AdManagerInterface: init starts everything, and release stops the timers
 * and clears the views. close, resume and pause do nothing here.
 */
@Keep
public class MadhouseBannerManager implements AdManagerInterface {

    /**
     * The context is held weakly, and each use calls get() again. AdHandler checks it for null and
     * releases the slot when it is gone.
     */
    private WeakReference<Context> weakReferenceContext;
    /**
     * Placement id reported back through onAdFailed and onAdDismiss, and set as the position of
     * the loaded AdBean.
     */
    private int placeId;
    private AdContract adContract;
    /**
     * Stays null until the total-time threshold is met in runTotalTime, because AdHandler is only
     * created there.
     */
    private Handler handler;
    /**
     * 0 means no animation and 1 means a random direction. Values 2 to 5 become styles 1 to 4 in
     * loadAnimation through style = value - 1.
     */
    private int animationStyle;//动画效果

    private ViewGroup adContainerView;
    private View bannerView;

    /**
     * Seconds counted in earlier sessions, read from settings at init. It is only compared
     * against, never written here.
     */
    private int lastTotalTime = 0;
    /**
     * Seconds counted so far. It starts from the stored value and is bumped on each interval tick.
     * On a platform handover it is merged with the stored value by taking the larger one, then
     * written back.
     */
    private int currentTotalTime = 0;

    /**
     * Kept so release can cancel an ad request still in flight.
     */
    private Disposable loadAdDisposable;
    private Disposable totalTimeDisposable;

    /**
     * Whether the last attempt failed. The first failure retries at once, and a second one waits
     * for refreshTime. A successful show clears it.
     */
    private boolean isLoadFailed;
    /**
     * Client ip returned by the ad response. It is passed into every link, click and view URL
     * built by MadhouseUtil.getMadhouseAdUrl.
     */
    private String ip;
    /**
     * Banner width and height also serve as translation distances in loadAnimation.
     */
    private int width;
    private int height;

    private ImageView iv_ad;

    /**
     * Fill, place and company ids copied from the fill, sent with every click and view count.
     */
    private AdInfoBean adInfoBean;
    private boolean isShowConfirm;//是否显示下载确认弹窗

    private AdParamBean adParamBean;

    /**
     * When true, refresh (message 0) and interval end (message 2) hand the slot to another
     * platform instead of reloading here.
     */
    private boolean isNeedChangePlatform;//是否请求其他广告平台

    /**
     * All five timings are in seconds and are multiplied by 1000 for Handler delays. For example,
     * refreshTime 30 becomes a 30000 ms delay.
     */
    private int totalTime;
    private int delayTime;
    private int showTime;
    private int refreshTime;
    private int intervalTime;

    private AdFillBean adFillBean;

    /**
     * Result message of the last response. It is only used in the onError log.
     */
    private String message = "";

    @Override
    public void close() {

    }

    @Override
    public void init(Context context, AdContract presenter, AdParamBean paramBean) {
        // init must run first: every other method reads the fields set here.
        weakReferenceContext = new WeakReference<>(context);
        adContract = presenter;
        adParamBean = paramBean;
        adContainerView = paramBean.getAdContainerView();
        width = paramBean.getWidth();
        height = paramBean.getHeight();
        adFillBean = paramBean.getAdFillBean();
        placeId = paramBean.getPlaceId();
        // Parses the fill config JSON. A null result sends the slot straight to release and
        // onAdFailed.
        AdFillBannerBean adFillBannerBean = new Gson().fromJson(adFillBean.getFillConfig(), new TypeToken<AdFillBannerBean>() {
        }.getType());
        if (adFillBannerBean != null) {
            totalTime = adFillBannerBean.getTotalTime();//广告总的检测时间
            delayTime = adFillBannerBean.getDelayTime();//广告延迟
            // A caller-supplied positive showTime wins. This is how a handover passes the
            // remaining time of a previous platform.
            if (paramBean.getShowTime() > 0) {
                showTime = paramBean.getShowTime();//广告展示的时间
            } else {
                showTime = adFillBannerBean.getShowTime();//广告展示的时间
            }
            // With no positive show time, the slot fails before any timer or handler exists.
            if (showTime <= 0) {
                AdLog.e("BbAd", "MadhouseBannerManager_showTime");
                release();
                adContract.onAdFailed(placeId);
                return;
            }
            refreshTime = adFillBannerBean.getRefreshTime();//广告刷新时间
            intervalTime = adFillBannerBean.getIntervalTime();//广告间隔时间
            // No interval means the banner is never dismissed. With showTime at Integer.MAX_VALUE,
            // onAdShow delays message 1 by about 2147483647000 ms.
            if (intervalTime <= 0) {
                showTime = Integer.MAX_VALUE;
            }
            animationStyle = adFillBannerBean.getShowDirection();
            // Only an isConfirm of exactly 1 turns the download confirmation dialog on.
            isShowConfirm = 1 == adFillBannerBean.getIsConfirm();
            isNeedChangePlatform = paramBean.isNeedChangePlatform();
            isLoadFailed = paramBean.isLoadFailed();

            AdInfoBean adInfoBean = new AdInfoBean();
            adInfoBean.setAdFillID(adFillBean.getAdFillID());
            adInfoBean.setPlaceID(adFillBean.getPlaceID());
            adInfoBean.setFillCompanyID(adFillBean.getFillCompanyID());
            this.adInfoBean = adInfoBean;

            // Both persisted counters seed the threshold test in runTotalTime.
            lastTotalTime = SettingUtil.getLastTotalTime(weakReferenceContext.get());
            currentTotalTime = SettingUtil.getCurrentTotalTime(weakReferenceContext.get());

            AdLog.e("BbAd", "MadhouseBannerManager_init: " + totalTime + "-" + delayTime + "-" + showTime + "-" + refreshTime + "-" + intervalTime + "-" + lastTotalTime + "-" + currentTotalTime);
            //开始进行总的检测
            runTotalTime();
        } else {
            AdLog.e("BbAd", "MadhouseBannerManager_noFillConfig");
            release();
            adContract.onAdFailed(placeId);
        }
    }


    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }


    @Override
    public void release() {
        // release disposes both subscriptions, empties and hides the container, and drops every
        // queued handler message. Messages sent after it, as in the failure paths, still get
        // delivered.
        AdLog.e("BbAd", "MadhouseBannerManager_release");
        if (loadAdDisposable != null) {
            // Disposing cancels a pending request, so its onNext never runs after the views are
            // gone.
            loadAdDisposable.dispose();
        }
        if (totalTimeDisposable != null) {
            totalTimeDisposable.dispose();
        }
        removeAdContainerView();
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
        if (handler != null) {
            // Passing null removes all queued messages, so no stale refresh or dismiss fires
            // later.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void loadBanner() {
        // loadBanner is the single entry point for a request. It gates on the current network
        // type.
        AdLog.e("BbAd", "MadhouseBannerManager_loadBanner");
        // The fill's allowed networks are a comma-separated list such as "wifi,4g". A request goes
        // out only when NetworkUtil2's current type matches one entry exactly.
        List<String> fillNets = new ArrayList<>(Arrays.asList(adFillBean.getFillNet().split(",")));
        if (fillNets != null && !fillNets.isEmpty() && fillNets.contains(NetworkUtil2.getNetworkType(weakReferenceContext.get()))) {//支持当前的网络，直接进行广告请求
            loadAd();
        } else {//不能支持当前网络，根据刷新时间重新进行广告请求
            AdLog.e("BbAd", "MadhouseBannerManager_noNet");
            // On an unsupported network the slot fails at once. It retries via message 0 only if
            // refreshTime is positive; otherwise nothing reschedules it.
            release();
            adContract.onAdFailed(placeId);
            if (refreshTime > 0) {
                handler.sendEmptyMessageDelayed(0, refreshTime * 1000);
            }
        }

    }

    //加载广告
    private void loadAd() {
        // Requests the ad on an io thread and delivers the result on the main thread, where the
        // views are touched.
        AdLog.e("BbAd", "MadhouseBannerManager_loadAd");
        //获取广告请求的参数
        MadhouseAdRequestBean adRequestBean = MadhouseUtil.getMadhouseAdRequestBean(weakReferenceContext.get(), adParamBean);
        //获取广告数据
        new MadhouseAdModel().getMadhouseAd("https://showapi.example/ad/getApiAdInfo", adRequestBean)
                .map(new Function<AdConfigBean<AdInfoConfigBean>, MadhouseAdResponseBean>() {
                    @Override
                    public MadhouseAdResponseBean apply(AdConfigBean<AdInfoConfigBean> adDataModel) throws Exception {
                        AdLog.e("BbAd", "MadhouseBannerManager_apply");
                        AdInfoConfigBean adInfo = adDataModel.getData();
                        // Stored before the data check so onError can log the server message.
                        message = adDataModel.getResultMessage();
                        if (adInfo != null) {
                            List<MadhouseAdResponseBean> adResponseBeans = adInfo.getAdInfo();
                            // The ip is saved even when no usable ad follows.
                            ip = adInfo.getIp();
                            if (adResponseBeans != null && !adResponseBeans.isEmpty()) {
                                MadhouseAdResponseBean bean = adResponseBeans.get(0);
                                List<String> mainPicUrl = bean.getMainPicUrl();//海报地址
                                if (mainPicUrl != null && !mainPicUrl.isEmpty()) {
                                    return bean;
                                }
                            }
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//回调线程为UI线程
                .subscribe(new Observer<MadhouseAdResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        AdLog.e("BbAd", "MadhouseBannerManager_onSubscribe");
                        // Stored so release can dispose this request.
                        loadAdDisposable = disposable;
                    }

                    @Override
                    public void onNext(MadhouseAdResponseBean bean) {
                        // Reports the load, shows the banner, then queues the next refresh.
                        // Without a positive refreshTime the banner stays until message 1.
                        AdLog.e("BbAd", "MadhouseBannerManager_onNext");
                        List<AdBean> adBeans = new ArrayList<>();
                        AdBean adBean = new AdBean();
                        adBean.setPosition(placeId);
                        adBeans.add(adBean);
                        adContract.onAdLoad(adBeans);
                        //开始展示广告
                        showAd(bean);
                        if (refreshTime > 0) {
                            handler.sendEmptyMessageDelayed(0, refreshTime * 1000);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // release runs before onAdFailed so the container is cleared first. The
                        // retry below then queues its messages after release has emptied the
                        // handler.
                        AdLog.e("BbAd", "MadhouseBannerManager_onError: " + t.getMessage() + "-" + message);
                        release();
                        adContract.onAdFailed(placeId);
                        if (!isLoadFailed) {//如果没有失败过，立即请求广告
                            // Setting the flag first means the immediate retry, if it also fails,
                            // falls through to the delayed branch instead of looping.
                            isLoadFailed = true;
                            loadBanner();
                        } else {//如果失败过，根据刷新时间请求广告
                            if (refreshTime > 0) {
                                handler.sendEmptyMessageDelayed(0, refreshTime * 1000);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        AdLog.e("BbAd", "MadhouseBannerManager_onComplete");
                    }
                });
    }

    private void showAd(MadhouseAdResponseBean adResponseBean) {
        // Only image banners are supported, so this simply forwards to showAdOnImage.
        showAdOnImage(adResponseBean);
    }


    private void showAdOnImage(final MadhouseAdResponseBean adResponseBean) {
        // Inflated with attachToRoot false and then added by hand. It stays INVISIBLE until Glide
        // delivers the picture, so no empty frame shows.
        bannerView = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_madhouse_view_banner_image, adContainerView, false);
        iv_ad = (ImageView) bannerView.findViewById(R.id.ad_madhouse_iv_ad);
        bannerView.setVisibility(View.INVISIBLE);
        adContainerView.addView(bannerView);
        // Glide is bound to the application context, so the load is not tied to the Activity
        // lifecycle.
        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(adResponseBean.getMainPicUrl().get(0))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false keeps Glide's default failure handling. The banner stays
                        // invisible and gets no click listener.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // release may have nulled bannerView before the image arrived, so the
                        // check avoids showing or wiring a removed view.
                        if (bannerView != null) {
                            bannerView.setVisibility(View.VISIBLE);
                            setBannerViewClickListener(adResponseBean);
                        }
                        // false lets Glide put the drawable into iv_ad itself.
                        return false;
                    }
                })
                .into(iv_ad);

        //展示统计
        onAdShow(adResponseBean.getViewUrl());
    }

    private void setBannerViewClickListener(final MadhouseAdResponseBean adResponseBean) {
        // Handles a click by link type, then fires every click-tracking URL whether or not the
        // type matched.
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 opens a web page, type 2 starts a download, and anything else is only
                // counted. onAdClick receives 0, 2 or 4 respectively.
                switch (adResponseBean.getInvokType()) {//获取广告的类型
                    case 1://网页
                        Intent intent = new Intent(weakReferenceContext.get(), WebViewActivity.class);
                        intent.putExtra("title", adResponseBean.getLinkInfo().getTitle());
                        intent.putExtra("url", MadhouseUtil.getMadhouseAdUrl(weakReferenceContext.get(), adResponseBean.getLinkUrl(), ip, adParamBean));
                        weakReferenceContext.get().startActivity(intent);
                        ((Activity) weakReferenceContext.get()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        adContract.onAdClick(0);
                        CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                        break;
                    case 2://download下载
                        SystemDownloadBean systemDownloadBean = new SystemDownloadBean();
                        systemDownloadBean.setName(adResponseBean.getAppInfo().getName());
                        systemDownloadBean.setUrl(MadhouseUtil.getMadhouseAdUrl(weakReferenceContext.get(), adResponseBean.getLinkUrl(), ip, adParamBean));
                        systemDownloadBean.setDesc(adResponseBean.getAppInfo().getDescribe());
                        // The confirmation flag comes from the fill config's isConfirm.
                        systemDownloadBean.setDownloadConfirm(isShowConfirm);
                        systemDownloadBean.setShowNotification(true);
                        DownloadUtil.startDownload(weakReferenceContext.get(), systemDownloadBean, new CommonDialogInterface() {
                            @Override
                            public void onConfirm() {
                                // For downloads the click is reported only when the user confirms.
                                // onCancel reports nothing.
                                adContract.onAdClick(2);
                                CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        break;
                    default:
                        adContract.onAdClick(4);
                        CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                        break;
                }
                //点击统计
                String clickUrl = adResponseBean.getClickUrl();
                if (clickUrl != null && !clickUrl.isEmpty()) {
                    // Each comma-separated tracking URL is rewritten with the ip and fired on its
                    // own. A failure is only logged and does not affect the others.
                    String[] clickUrls = clickUrl.split(",");
                    for (String url : clickUrls) {
                        String clickUrl1 = MadhouseUtil.getMadhouseAdUrl(weakReferenceContext.get(), url, ip, adParamBean);
                        new MadhouseAdModel().getMadhouseAdClick(clickUrl1)
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())//回调线程为UI线程
                                .subscribe(new Consumer<Object>() {
                                    @Override
                                    public void accept(Object adDataModel) throws Exception {
                                        AdLog.e("BbAd", "MadhouseBannerManager_getMadhouseAdClick_accept");
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        AdLog.e("BbAd", "MadhouseBannerManager_getMadhouseAdClick_accept_Throwable: " + throwable.getMessage());
                                    }
                                });
                    }
                }

            }
        });
    }

    private void onAdShow(String viewUrl) {
        // Runs on every show. It starts the optional animation, clears the failure flag, arms the
        // show-time timer, notifies the presenter, then reports the view.
        AdLog.e("BbAd", "MadhouseBannerManager_onAdShow");
        //启动动画
        if (animationStyle != 0) {//0是不显示动画
            loadAnimation();
        }
        // A successful show resets the flag, so the next failure again gets one immediate retry.
        isLoadFailed = false;
        //开启广告展示的定时器
        handler.sendEmptyMessageDelayed(1, showTime * 1000L);
        //展示回调
        adContract.onAdShow();
        //广告显示状态上报
        if (viewUrl != null && !viewUrl.isEmpty() && adContainerView.getVisibility() == View.VISIBLE) {
            //展示次数统计
            CommonUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean);
            // View tracking runs only when viewUrl is non-empty and the container is visible. Each
            // comma-separated URL is rewritten and fired independently, with failures only logged.
            String[] viewUrls = viewUrl.split(",");
            for (String url : viewUrls) {
                String viewUrl1 = MadhouseUtil.getMadhouseAdUrl(weakReferenceContext.get(), url, ip, adParamBean);
                new MadhouseAdModel().getMadhouseAdShow(viewUrl1)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())//回调线程为UI线程
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object adDataModel) throws Exception {
                                AdLog.e("BbAd", "MadhouseBannerManager_getMadhouseAdShow_accept");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                AdLog.e("BbAd", "MadhouseBannerManager_getMadhouseAdShow_accept_Throwable: " + throwable.getMessage());
                            }
                        });
            }

        }

    }

    private void loadAnimation() {
        // The default is a slide down from above, which style 0 and case 1 share.
        TranslateAnimation mShowAnimation = new TranslateAnimation(0, 0, -height, 0);
        int style;
        if (1 == animationStyle) {//随机
            // Math.random() * 5 gives 0 to 4. A 0 falls to the default, so a random pick lands on
            // the top slide twice as often as any other. Example: animationStyle 3 gives style 2,
            // a slide in from the left by -width.
            style = (int) (Math.random() * 5);
        } else {
            style = animationStyle - 1;
        }
        switch (style) {
            case 1:
                mShowAnimation = new TranslateAnimation(0, 0, -height, 0);
                break;
            case 2:
                mShowAnimation = new TranslateAnimation(-width, 0, 0, 0);
                break;
            case 3:
                mShowAnimation = new TranslateAnimation(0, 0, height, 0);
                break;
            case 4:
                mShowAnimation = new TranslateAnimation(width, 0, 0, 0);
                break;
            default:
                break;
        }
        // Every direction lasts 3000 ms and ends at the banner's own position.
        mShowAnimation.setDuration(3000);
        bannerView.startAnimation(mShowAnimation);
    }

    //移除当前bannerView
    private void removeAdContainerView() {
        // Clearing the reference makes a late Glide callback skip the removed view.
        if (bannerView != null) {
            bannerView = null;
        }
        // removeAllViews also drops any views the container held that are not this banner.
        if (adContainerView != null && adContainerView.getChildCount() > 0) {
            adContainerView.removeAllViews();
        }
    }

    private void runTotalTime() {
        // Counts elapsed seconds until the slot may request an ad. onSubscribe also adds one, so
        // the count starts one ahead. Example: totalTime 10, delayTime 5, lastTotalTime 8, stored
        // current 0. The test needs current ≥ 7 and ≥ 5, which is reached at the sixth tick.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//回调线程为UI线程
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        totalTimeDisposable = disposable;
                        currentTotalTime++;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        currentTotalTime++;
                        // Both conditions must hold: the combined history reaches totalTime +
                        // delayTime, and this session alone covers delayTime.
                        if ((totalTime + delayTime <= lastTotalTime + currentTotalTime) && delayTime <= currentTotalTime) {//上次累计时间+当前检测时间达到广告检测时间了
                            //停止runTotalTime()
                            if (totalTimeDisposable != null) {
                                totalTimeDisposable.dispose();
                            }
                            // Created inside onNext, which runs on the main thread, so the Handler
                            // binds to the main looper.
                            handler = new AdHandler();
                            //请求广告
                            loadBanner();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only prints the trace. The counter stops and no ad is
                        // requested.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Message 0 is a refresh, 1 means the show time is over, and 2 means the interval after a
     * dismissal is over.
     */
    private class AdHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the context is collected, any message just releases the slot.
            if (weakReferenceContext.get() != null) {
                switch (msg.what) {
                    case 0:
                        AdLog.e("BbAd", "MadhouseBannerManager_isNeedChangePlatform: " + isNeedChangePlatform);
                        if (isNeedChangePlatform) {//需要换算其他广告公司
                            // Remaining show time for the next platform. Example: showTime 60 and
                            // refreshTime 20 give 40. A zero or negative result ends the show
                            // through message 1 instead.
                            int needShowTime = showTime - refreshTime;//展示的时间
                            if (needShowTime <= 0) {//直接结束展示
                                sendEmptyMessage(1);
                            } else {//移交给其他广告公司进行展示
                                release();
                                // Keeps the larger of the in-memory and stored counts and persists
                                // it, so the next manager continues the same count.
                                int currentTotalTime = SettingUtil.getCurrentTotalTime(weakReferenceContext.get());
                                if (MadhouseBannerManager.this.currentTotalTime < currentTotalTime) {
                                    MadhouseBannerManager.this.currentTotalTime = currentTotalTime;
                                }
                                AdLog.e("BbAd", "MadhouseBannerManager_isNeedChangePlatform_setCurrentTotalTime: " + MadhouseBannerManager.this.currentTotalTime);
                                SettingUtil.setCurrentTotalTime(weakReferenceContext.get(), MadhouseBannerManager.this.currentTotalTime);

                                // The new AdParamBean carries the remaining time. In this class,
                                // init uses it in place of the config's showTime only when it is
                                // positive.
                                adContract.onAdPlatformChange(MadhouseBannerManager.this, new AdParamBean(placeId, isLoadFailed, needShowTime));
                            }
                        } else {
                            // Without a platform change, the old banner is cleared and a new
                            // request goes out in place.
                            removeAdContainerView();
                            loadBanner();
                        }
                        break;
                    case 1:
                        AdLog.e("BbAd", "MadhouseBannerManager_onAdDismiss");
                        // release empties the queue first, so the interval message below is the
                        // only pending one.
                        release();
                        adContract.onAdDismiss(placeId);
                        handler.sendEmptyMessageDelayed(2, intervalTime * 1000);
                        break;
                    case 2:
                        AdLog.e("BbAd", "MadhouseBannerManager_isNeedChangePlatform2: " + isNeedChangePlatform);
                        if (isNeedChangePlatform) {//需要换算其他广告公司
                            release();
                            // After the interval, the handover uses the same showTime -
                            // refreshTime, but without the positive check that message 0 makes.
                            int needShowTime = (int) showTime - refreshTime;//展示的时间
                            int currentTotalTime = SettingUtil.getCurrentTotalTime(weakReferenceContext.get());
                            if (MadhouseBannerManager.this.currentTotalTime < currentTotalTime) {
                                MadhouseBannerManager.this.currentTotalTime = currentTotalTime;
                            }
                            AdLog.e("BbAd", "MadhouseBannerManager_isNeedChangePlatform2_setCurrentTotalTime: " + MadhouseBannerManager.this.currentTotalTime);
                            SettingUtil.setCurrentTotalTime(weakReferenceContext.get(), MadhouseBannerManager.this.currentTotalTime);

                            adContract.onAdPlatformChange(MadhouseBannerManager.this, new AdParamBean(placeId, isLoadFailed, needShowTime));
                        } else {
                            removeAdContainerView();
                            loadBanner();
                        }
                        break;
                    default:
                        break;
                }
            } else {
                release();
            }
        }
    }
}
