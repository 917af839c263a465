/*
 * Loads one splash ad from a remote ad service, shows its first picture in the host container, and
 * runs a seconds countdown that ends by dismissing the ad. init checks the network type and splash
 * config, then calls loadAd. loadAd fetches the ad off the main thread and stores the chosen ad.
 * AdHandler message 0 then runs onAdShow, which inflates the view and loads the picture with
 * Glide. Once the picture is ready, onImageResourceReady starts the countdown (message 1), reports
 * the impression, fires tracking URLs and installs the click handling. All of these share the
 * manager's fields.
 */
package com.ralbetec.babybus.android.ad.madhouse;

import com.ralbetec.babybus.android.ad.R;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.setting.WebViewActivity;
import com.ralbetec.babybus.android.ad.bean.AdConfigBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdFillSplashBean;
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
import com.ralbetec.babybus.core.util.NetworkUtil2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The object touched by the Rx callbacks, the Glide listener and AdHandler; the Rx results that
 * touch these fields are delivered on the main thread.
 */
@Keep
public class MadhouseSplashManager implements AdManagerInterface {
    /**
     * Held weakly so the manager does not keep the context alive; AdHandler calls release once the
     * reference has been cleared.
     */
    private WeakReference<Context> weakReferenceContext;
    private AdContract adContract;
    private AdParamBean adParamBean;
    private ViewGroup adContainerView;
    private AdFillBean adFillBean;
    /**
     * The countdown views are found only in onAdShow and stay null until then, which is why
     * AdHandler checks them before use.
     */
    private LinearLayout ll_ad_skip;
    private ImageView iv_ad_sign;
    private TextView tv_ad_second;
    private TextView tv_ad_skip;
    //adHandler
    private Handler handler;
    private AdInfoBean adInfoBean;
    /**
     * True only when the config's isSkip is exactly 1; it picks the countdown label format and
     * whether the skip text is shown.
     */
    private boolean isShowAdSkipView;
    /**
     * Seconds left on screen. It is set from config in init, reset to 2 by resume, and lowered by
     * one on each message 1; the ad is dismissed when it reaches 0.
     */
    private int showTime;
    /**
     * True only when isConfirm is exactly 1; it is passed to the download request as its
     * confirmation flag.
     */
    private boolean isShowConfirm;
    /**
     * Kept from onSubscribe so release can cancel the ad request.
     */
    private Disposable loadSplashDisposable;
    /**
     * The ad picked in loadAd; it is read by onAdShow, onImageResourceReady and the click
     * listener, so it must be set before message 0 is handled.
     */
    private MadhouseAdResponseBean madhouseAdResponseBean;
    /**
     * Taken from the ad response and passed into every tracking and link URL built by
     * MadhouseUtil.getMadhouseAdUrl.
     */
    private String ip;
    /**
     * Result message of the last response, used only in the error log.
     */
    private String message = "";

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        weakReferenceContext = new WeakReference<Context>(context);

        this.adContract = adContract;
        this.adParamBean = adParamBean;

        adContainerView = adParamBean.getAdContainerView();

        adFillBean = adParamBean.getAdFillBean();

        // The fill networks form a comma list, for example "a,b" gives [a, b]; the ad loads only
        // if the current ad network type equals one entry exactly.
        List<String> asList = new ArrayList<>(Arrays.asList(adFillBean.getFillNet().split(",")));

        if (asList == null || asList.isEmpty() || !asList.contains(NetworkUtil2.getAdNetWorkType(weakReferenceContext.get()))) {
            AdLog.e("BbAd", "MadhouseSplashManager_noNet");

            this.adContract.onAdFailed(0);

            return;
        }

        // Gson returns null for null or empty JSON, which the next check turns into a failure.
        AdFillSplashBean adFillSplashBean = new Gson().fromJson(adFillBean.getFillConfig(), new TypeToken<AdFillSplashBean>() {
        }.getType());
        if (adFillSplashBean == null) {
            AdLog.e("BbAd", "MadhouseSplashManager_noFillConfig");

            this.adContract.onAdFailed(0);

            return;
        }

        isShowAdSkipView = 1 == adFillSplashBean.getIsSkip();

        showTime = adFillSplashBean.getShowTime();
        // A zero or negative time would dismiss the ad on its first tick, so it is rejected before
        // any request.
        if (showTime <= 0) {
            AdLog.e("BbAd", "MadhouseSplashManager_showTime");

            this.adContract.onAdFailed(0);

            return;
        }

        isShowConfirm = 1 == adFillSplashBean.getIsConfirm();

        //adInfoBean
        adInfoBean = new AdInfoBean();
        // These ids identify the ad in the view and click counts posted through CommonUtil.
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(adFillBean.getFillCompanyID());

        // Created only after every check passes, so a null handler means init stopped early.
        handler = new AdHandler();

        loadAd();
    }

    @Override
    public void resume() {
        AdLog.e("BbAd", "MadhouseSplashManager_resume");

        if (handler != null) {
            showTime = 2;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void pause() {
        AdLog.e("BbAd", "MadhouseSplashManager_pause");

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Does nothing; teardown is done in release.
     */
    @Override
    public void close() {
    }

    @Override
    public void release() {
        AdLog.e("BbAd", "MadhouseSplashManager_release");

        // Only the ad request is cancelled; tracking requests are not stored and keep running.
        if (loadSplashDisposable != null) {
            loadSplashDisposable.dispose();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void loadAd() {
        AdLog.e("BbAd", "MadhouseSplashManager_loadAd");

        MadhouseAdRequestBean madhouseAdRequestBean = MadhouseUtil.getMadhouseAdRequestBean(weakReferenceContext.get(), adParamBean);

        // The request and the map step run on the io scheduler, and the result is delivered on the
        // main thread.
        new MadhouseAdModel().getMadhouseAd("https://api.adservice.example/ad/getApiAdInfo", madhouseAdRequestBean)
                .map(new Function<AdConfigBean<AdInfoConfigBean>, MadhouseAdResponseBean>() {
                    @Override
                    public MadhouseAdResponseBean apply(AdConfigBean<AdInfoConfigBean> xiaoMiAdResponseBeanAdConfigBean) throws Exception {
                        AdLog.e("BbAd", "MadhouseSplashManager_apply");

                        // Only the first ad is used, and only if it has at least one main picture.
                        // Otherwise map returns null, which RxJava 2 reports as an error, so a
                        // response without a usable ad ends in onAdFailed(0).
                        AdInfoConfigBean adInfoConfigBean = xiaoMiAdResponseBeanAdConfigBean.getData();

                        // Stored before the data check so onError can log it even when no ad was
                        // found.
                        message = xiaoMiAdResponseBeanAdConfigBean.getResultMessage();

                        if (adInfoConfigBean != null) {
                            List<MadhouseAdResponseBean> adInfoList = adInfoConfigBean.getAdInfo();

                            // Set whenever data is present, even if the ad list is empty.
                            ip = adInfoConfigBean.getIp();

                            if (adInfoList != null && !adInfoList.isEmpty()) {
                                MadhouseAdResponseBean bean = adInfoList.get(0);

                                List<String> mainPicUrl = bean.getMainPicUrl();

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
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MadhouseAdResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        AdLog.e("BbAd", "MadhouseSplashManager_onSubscribe");

                        loadSplashDisposable = d;
                    }

                    @Override
                    public void onNext(MadhouseAdResponseBean madhouseAdResponseBean) {
                        AdLog.e("BbAd", "MadhouseSplashManager_onNext");

                        MadhouseSplashManager.this.madhouseAdResponseBean = madhouseAdResponseBean;

                        // Goes through AdHandler instead of calling onAdShow directly, so the view
                        // is built only if the context still exists.
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AdLog.e("BbAd", "MadhouseSplashManager_onError: " + e.getMessage() + "-" + message);

                        adContract.onAdFailed(0);
                    }

                    @Override
                    public void onComplete() {
                        AdLog.e("BbAd", "MadhouseSplashManager_onComplete");
                    }
                });
    }

    private void onAdShow() {
        // Inflated without attaching, then added explicitly on the next step.
        View adView = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_native_splash_full, adContainerView, false);

        final ImageView iv_ad = adView.findViewById(R.id.ad_splash_iv_ad);
        ll_ad_skip = adView.findViewById(R.id.ad_splash_ll_ad_skip);
        tv_ad_second = adView.findViewById(R.id.ad_splash_tv_second);
        tv_ad_skip = adView.findViewById(R.id.ad_splash_tv_skip);

        adContainerView.addView(adView);

        // Loads with the application context and uses the first main picture, which loadAd
        // guaranteed exists.
        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(madhouseAdResponseBean.getMainPicUrl().get(0))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        AdLog.e("BbAd", "MadhouseSplashManager_onLoadFailed");

                        // Returning false lets Glide continue its normal failure handling after
                        // the failure is reported.
                        adContract.onAdFailed(0);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Sets the view height so the picture keeps its aspect ratio at the view's
                        // width. Example: a width of 1080 with no padding and a 720×1280 picture
                        // gives 1080/720×1280 = 1920. The float cast avoids integer division.
                        ViewGroup.LayoutParams layoutParams = iv_ad.getLayoutParams();
                        layoutParams.height = Math.round((float) (iv_ad.getWidth() - iv_ad.getPaddingLeft() - iv_ad.getPaddingRight())
                                / resource.getIntrinsicWidth() * resource.getIntrinsicHeight()) + iv_ad.getPaddingTop() + iv_ad.getPaddingBottom();
                        iv_ad.setLayoutParams(layoutParams);

                        onImageResourceReady();

                        // Returning false lets Glide still put the drawable into iv_ad.
                        return false;
                    }
                })
                .into(iv_ad);

        // Skipping reports the analysis event and dismisses at once, without waiting for the
        // countdown.
        tv_ad_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adContract.onAdAnalyse("skip");

                adContract.onAdDismiss(0);
            }
        });
    }

    private void onImageResourceReady() {
        // Any queued tick is removed first so a second call cannot start a second, parallel
        // countdown.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 1000);

        adContract.onAdShow();

        CommonUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean);

        String viewUrl = madhouseAdResponseBean.getViewUrl();
        // The impression URLs form a comma list; a null list sends nothing. Each entry is expanded
        // with ip and params and requested on its own, and the result is only logged.
        String[] split = viewUrl == null ? new String[0] : viewUrl.split(",");
        //上报监测URL
        for (String showUrl : split) {
            final String url = MadhouseUtil.getMadhouseAdUrl(weakReferenceContext.get(), showUrl, ip, adParamBean);

            new MadhouseAdModel().getMadhouseAdShow(url)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            AdLog.e("BbAd", "MadhouseSplashManager_getXMAdShow_accept");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            AdLog.e("BbAd", "MadhouseSplashManager_getXMAdShow_accept_Throwable: " + throwable.getMessage());
                        }
                    });
        }

        // The container becomes clickable only after the picture has been shown.
        onAdClick();
    }

    private void onAdClick() {
        adContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens the link in WebViewActivity, type 2 starts a download, and any
                // other value only reports click type 4.
                switch (madhouseAdResponseBean.getInvokType()) {
                    case 1:
                        Intent intent = new Intent(weakReferenceContext.get(), WebViewActivity.class);
                        intent.putExtra("title", madhouseAdResponseBean.getLinkInfo().getTitle());
                        intent.putExtra("url", MadhouseUtil.getMadhouseAdUrl(weakReferenceContext.get(), madhouseAdResponseBean.getLinkUrl(), ip, adParamBean));
                        // The cast needs the context to be an Activity.
                        weakReferenceContext.get().startActivity(intent);
                        ((Activity) weakReferenceContext.get()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                        adContract.onAdClick(0);

                        //点击量计数
                        CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);

                        break;

                    case 2:
                        SystemDownloadBean systemDownloadBean = new SystemDownloadBean();
                        systemDownloadBean.setName(madhouseAdResponseBean.getAppInfo().getName());
                        systemDownloadBean.setUrl(MadhouseUtil.getMadhouseAdUrl(weakReferenceContext.get(), madhouseAdResponseBean.getLinkUrl(), ip, adParamBean));
                        systemDownloadBean.setDesc(madhouseAdResponseBean.getAppInfo().getDescribe());
                        systemDownloadBean.setDownloadConfirm(isShowConfirm);
                        systemDownloadBean.setShowNotification(true);

                        // For downloads, the click is reported and counted only when the user
                        // confirms; cancelling does nothing.
                        DownloadUtil.startDownload(weakReferenceContext.get(), systemDownloadBean, new CommonDialogInterface() {
                            @Override
                            public void onConfirm() {
                                adContract.onAdClick(2);

                                //点击量计数
                                CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });

                        break;

                    default:
                        adContract.onAdClick(4);

                        //点击量计数
                        CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);

                        break;
                }

                // Click tracking runs after the switch for every type, including a download the
                // user has not yet confirmed.
                String clickUrl = madhouseAdResponseBean.getClickUrl();
                if (clickUrl != null && !clickUrl.isEmpty()) {
                    String[] split = clickUrl.split(",");
                    for (String url : split) {
                        String madhouseAdClickUrl = MadhouseUtil.getMadhouseAdUrl(weakReferenceContext.get(), url, ip, adParamBean);

                        new MadhouseAdModel().getMadhouseAdClick(madhouseAdClickUrl)
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Object>() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        AdLog.e("BbAd", "MadhouseSplashManager_getXMAdClick_accept");
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        AdLog.e("BbAd", "MadhouseSplashManager_getXMAdClick_accept_Throwable: " + throwable.getMessage());
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * The no-argument constructor binds to the looper of the thread that runs init. Message 0
     * shows the ad and message 1 is a countdown tick.
     */
    private class AdHandler extends Handler {
        public AdHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Once the context has been collected, release stops the request and all pending
            // messages.
            if (weakReferenceContext.get() != null) {
                switch (msg.what) {
                    case 1:
                        // Example: with showTime 5, a tick lowers it to 4, shows 4 and posts the
                        // next tick; the tick that reaches 0 dismisses and posts nothing, ending
                        // the countdown.
                        showTime--;

                        if (showTime > 0) {
                            if (isShowAdSkipView) {
                                if (tv_ad_second != null && tv_ad_skip != null) {
                                    // With skip enabled the label shows bare seconds next to the
                                    // skip text; without skip it shows seconds followed by "s".
                                    tv_ad_second.setText(String.format(Locale.ENGLISH, "%d", showTime));
                                    tv_ad_skip.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (tv_ad_second != null) {
                                    tv_ad_second.setText(String.format(Locale.ENGLISH, "%ds", showTime));
                                }
                            }

                            if (ll_ad_skip != null) {
                                ll_ad_skip.setVisibility(View.VISIBLE);
                            }

                            // Re-posting from inside the handler is what keeps the one-second
                            // ticks going.
                            sendEmptyMessageDelayed(1, 1000);
                        } else {
                            adContract.onAdDismiss(0);
                        }

                        break;

                    case 0:
                        onAdShow();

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
