/*
 * Shows a full-screen splash ad fetched from an HTTP ad API for one placement. init reads the fill
 * configuration, creates the handler and starts loadAd, which requests ads on an IO thread, keeps
 * the first ad that has an image and passes it to the main thread as handler message 0. onAdShow
 * inflates the layout and loads the image with Glide; only a successful load starts the one-second
 * countdown ticks (message 1), view tracking and click handling. Each end path (request or image
 * failure, skip, countdown finish) calls release before telling the AdContract, and release
 * cancels the request and clears every pending handler message.
 */
package com.ralbetec.babybus.android.ad.api;

import com.ralbetec.babybus.android.ad.R;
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

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.setting.WebViewActivity;
import com.ralbetec.babybus.android.ad.api.bean.AdInfoConfigBean;
import com.ralbetec.babybus.android.ad.api.bean.ApiAdRequestBean;
import com.ralbetec.babybus.android.ad.api.bean.ApiAdResponseBean;
import com.ralbetec.babybus.android.ad.api.request.AdRequestBuilder;
import com.ralbetec.babybus.android.ad.api.service.AdApiClient;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdConfigBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdFillSplashBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.bean.SystemDownloadBean;
import com.ralbetec.babybus.android.ad.interfaces.CommonDialogInterface;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdContract;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.android.ad.util.CommonUtil;
import com.ralbetec.babybus.android.ad.util.DownloadUtil;
import com.ralbetec.babybus.android.ad.util.exception.ExceptionUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

@Keep
public class ApiSplashManager implements AdManagerInterface {
    /**
     * Created in init; message 0 shows the ad and message 1 is one countdown tick. Every path that
     * stops the ad clears all its messages.
     */
    private Handler handler;
    /**
     * Set in onSubscribe so that release and the terminal callbacks can cancel the ad request.
     */
    private Disposable loadSplashDisposable;
    /**
     * The context is held weakly, so get() returns null once it is collected; SplashHandler checks
     * this before handling each message and releases the manager when it is gone.
     */
    private WeakReference<Context> weakReferenceContext;
    private AdContract adContract;
    private AdParamBean adParamBean;
    private AdFillBean adFillBean;

    private ViewGroup adContainerView;
    private TextView tv_second;//显示秒数
    private TextView tv_skip;//显示“跳过”
    private LinearLayout ll_skip;//广告跳过

    /**
     * Seconds left. Read from the fill config in init, decremented once per tick, and reset to 2
     * by resume.
     */
    private int showTime;//展示时间
    private int placeId;
    private int place;
    private int platform;
    /**
     * From isSkip == 1 in the fill config; chooses which countdown text form a tick shows.
     */
    private boolean isShowAdSkipView;
    /**
     * From isConfirm == 1 in the fill config; passed to the download request when a download ad is
     * clicked.
     */
    private boolean isShowConfirm;

    /**
     * Identifies this fill for the view and click counts posted through CommonUtil.
     */
    private AdInfoBean adInfoBean;
    /**
     * The ad chosen in loadAd. onNext sets it before sending message 0, and onAdShow,
     * onImageResourceReady and the click listener read it.
     */
    private ApiAdResponseBean apiAdResponseBean;
    /**
     * Taken from the API response and appended to every tracking and link URL.
     */
    private String ip;
    /**
     * Result message of the last API response, added to the error text in onError; stays empty if
     * no response was mapped.
     */
    private String errorMessage = "";
    /**
     * Set only by release; the Glide callbacks check it so that an image result arriving after the
     * ad ended does nothing.
     */
    private boolean isReleased;

    @Override
    public void init(Context activity, AdContract listener, AdParamBean adParamBean) {
        this.weakReferenceContext = new WeakReference<>(activity);
        this.adContract = listener;
        this.adParamBean = adParamBean;
        adContainerView = adParamBean.getAdContainerView();
        adFillBean = adParamBean.getAdFillBean();
        placeId = adParamBean.getPlaceId();
        place = adFillBean.getPlaceType();
        platform = adFillBean.getFillCompanyID();

        //FillConfig处理
        Gson gson = new Gson();
        // The fill config is JSON. isSkip and isConfirm count as on only when equal to 1, and
        // showTime is the countdown length in seconds.
        String fillConfig = adFillBean.getFillConfig();
        AdFillSplashBean config = gson.fromJson(fillConfig, new TypeToken<AdFillSplashBean>() {
        }.getType());
        this.isShowAdSkipView = (1 == config.getIsSkip());
        this.showTime = config.getShowTime();
        this.isShowConfirm = (1 == config.getIsConfirm());

        // Payload for the view and click counters, keyed by fill, place and company ids.
        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);
        this.adInfoBean = adInfoBean;
        // The handler must exist before loadAd, because onNext sends message 0 to it. The
        // no-argument Handler binds to the calling thread's Looper, so init must run on a thread
        // that has one, and all messages are handled on that thread.
        handler = new SplashHandler();
        loadAd();
        // The load event is reported only after the request has been started.
        adContract.onAdAnalyse(placeId, "load", place, platform, "");
    }

    @Override
    public void showView(View container) {

    }

    @Override
    public void resume() {
        AdLog.e("BbAd", placeId + "_ApiSplashManager_resume");
        if (handler != null) {
            // Restarts the countdown with two seconds left, whatever was left before pause: the
            // first tick shows 1, and the second reaches 0 and dismisses.
            showTime = 2;
            handler.removeCallbacksAndMessages(null);
            //重新开始倒计时
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void pause() {
        AdLog.e("BbAd", placeId + "_ApiSplashManager_pause");
        if (handler != null) {
            // Drops every pending message, so the countdown stays frozen until resume.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void clickView(AdBean adBean, View view) {

    }

    @Override
    public void close() {

    }

    @Override
    public void release() {
        AdLog.e("BbAd", placeId + "_ApiSplashManager_release");
        // Set first, so Glide callbacks that arrive after this call are ignored.
        isReleased = true;
        if (loadSplashDisposable != null && !loadSplashDisposable.isDisposed()) {
            loadSplashDisposable.dispose();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void loadAd() {
        AdLog.e("BbAd", placeId + "_ApiSplashManager_loadAd");
        // The request body is built from the context and the placement parameters.
        ApiAdRequestBean requestBean = AdRequestBuilder.buildRequest(weakReferenceContext.get(), adParamBean);
        AdApiClient adApiClient = new AdApiClient();
        adApiClient.postAdRequest("https://showapi.example/ad/getApiAdInfo", requestBean)
                .map(new Function<AdConfigBean<AdInfoConfigBean>, ApiAdResponseBean>() {
                    @Override
                    public ApiAdResponseBean apply(AdConfigBean<AdInfoConfigBean> adConfigBean) throws Exception {
                        AdLog.e("BbAd", placeId + "_ApiSplashManager_apply");
                        // Runs on the IO thread. The first ad in the list is used only if it has
                        // at least one main picture URL. In every other case this returns null,
                        // which RxJava 2's map turns into a NullPointerException sent to onError,
                        // so "no usable ad" is reported the same way as a network failure.
                        AdInfoConfigBean adInfoConfigBean = adConfigBean.getData();
                        // Stored even when the data is null, so that onError can include the
                        // server's message.
                        errorMessage = adConfigBean.getResultMessage();
                        if (adInfoConfigBean != null) {
                            List<ApiAdResponseBean> list = adInfoConfigBean.getAdInfo();
                            ip = adInfoConfigBean.getIp();
                            if (list != null && !list.isEmpty()) {
                                ApiAdResponseBean adInfoBean = list.get(0);
                                List<String> imgUrls = adInfoBean.getMainPicUrl();
                                if (imgUrls != null && !imgUrls.isEmpty()) {
                                    return adInfoBean;
                                }
                            }
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiAdResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        AdLog.e("BbAd", placeId + "_ApiSplashManager_onSubscribe");
                        // Stored so that release or a terminal callback can dispose of the
                        // request.
                        loadSplashDisposable = d;
                    }

                    @Override
                    public void onNext(ApiAdResponseBean adInfoBean) {
                        AdLog.e("BbAd", placeId + "_ApiSplashManager_onNext");
                        apiAdResponseBean = adInfoBean;
                        // Goes through the handler instead of calling onAdShow directly. The show
                        // waits in the message queue, where release can still remove it and where
                        // SplashHandler's context check applies.
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        adContract.onAdAnalyse("test", place, platform, e);
                        String error = ExceptionUtil.getExceptionMessage(e, placeId + "_ApiSplashManager_onError: " + errorMessage + "-");
                        AdLog.i("AdTest", placeId + "_获取api（madhouse、之行）闪屏信息失败: ");
                        AdLog.i("AdTest", "1、" + error);
                        AdLog.i("AdTest", "2、" + errorMessage);
                        AdLog.i("AdTest", "------------------------------------------------------------");
                        adContract.onAdAnalyse(placeId, "failed_request", place, platform, error);
                        // Failure order: dispose of the request, record this platform as failed,
                        // release, and only then report onAdFailed so the caller can try the next
                        // fill.
                        if (loadSplashDisposable != null && !loadSplashDisposable.isDisposed()) {
                            loadSplashDisposable.dispose();
                        }
                        addFailedPlatform();
                        AdLog.e("BbAd", placeId + "_ApiSplashManager_onAdFailed: loadAd_onError");
                        release();
                        adContract.onAdFailed(placeId);
                    }

                    @Override
                    public void onComplete() {
                        AdLog.e("BbAd", placeId + "_ApiSplashManager_onComplete");
                        // Disposed once the single response has been handled.
                        if (loadSplashDisposable != null && !loadSplashDisposable.isDisposed()) {
                            loadSplashDisposable.dispose();
                        }
                    }
                });
    }

    private void onAdShow() {
        // Inflated against the container so it gets the right layout params, then attached
        // explicitly with addView.
        View adView = LayoutInflater.from(weakReferenceContext.get())
                .inflate(R.layout.ad_view_native_splash_full, adContainerView, false);
        final ImageView adImageView = adView.findViewById(R.id.ad_splash_iv);
        ll_skip = adView.findViewById(R.id.ad_skip_ll);
        tv_second = adView.findViewById(R.id.ad_skip_tv_second);
        tv_skip = adView.findViewById(R.id.ad_skip_tv_skip);
        adContainerView.addView(adView);
        // map only passes on ads with a non-empty picture list, so the first URL exists here.
        List<String> imgUrl = apiAdResponseBean.getMainPicUrl();
        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(imgUrl.get(0))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A result that arrives after release is ignored. Returning false lets
                        // Glide still set the drawable on the target.
                        if (isReleased) {
                            return false;
                        }
                        ViewGroup.LayoutParams layoutParams = adImageView.getLayoutParams();
                        // Height follows the image's aspect ratio within the padded width. For a
                        // 1080-pixel-wide view with no padding and a 720x1280 image: 1080 / 720 *
                        // 1280 = 1920 pixels, plus the vertical padding.
                        layoutParams.height = Math.round((float) (adImageView.getWidth() - adImageView.getPaddingLeft() - adImageView.getPaddingRight())
                                / resource.getIntrinsicWidth() * resource.getIntrinsicHeight()) + adImageView.getPaddingTop() + adImageView.getPaddingBottom();
                        adImageView.setLayoutParams(layoutParams);
                        // The countdown, show reporting and click handling start only once the
                        // image is ready.
                        onImageResourceReady();
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The countdown, onAdShow and view reporting start only from
                        // onResourceReady; a failed image load is reported as a failure, so the
                        // next fill is tried.
                        if (!isReleased) {
                            AdLog.e("BbAd", placeId + "_ApiSplashManager_onAdFailed: onLoadFailed");
                            addFailedPlatform();
                            release();
                            adContract.onAdFailed(placeId);
                        }
                        return false;
                    }
                })
                .into(adImageView);
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adContract.onAdAnalyse(placeId, "skip", place, platform, "");
                AdLog.e("BbAd", placeId + "_ApiSplashManager_onAdDismiss: skip");
                // Releases first, so no countdown tick can fire after the dismiss.
                release();
                // Skipping reports the same dismiss as the countdown running out.
                adContract.onAdDismiss(placeId);
            }
        });
    }

    private void onImageResourceReady() {
        //开始倒计时
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 1000);
        // Reports the show, posts the internal view count, then calls each external view-tracking
        // URL.
        adContract.onAdShow(placeId);
        CommonUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean);
        String viewUrlField = apiAdResponseBean.getViewUrl();
        // The view URL field is comma-separated: a value "a,b" sends two requests, and a null
        // field sends none.
        String[] viewUrls = viewUrlField == null ? new String[0] : viewUrlField.split(",");
        for (String viewUrl : viewUrls) {
            // Each URL gets the device and placement parameters and the response IP appended.
            String url = AdRequestBuilder.appendParams(weakReferenceContext.get(), viewUrl, ip, adParamBean);
            new AdApiClient()
                    .fetchUrl(url)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                                   @Override
                                   public void accept(String s) {
                                       AdLog.e("BbAd", placeId + "_ApiSplashManager_getXMAdShow_accept");
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    throwable.printStackTrace();
                                    adContract.onAdAnalyse("test", place, platform, throwable);
                                    String e = ExceptionUtil.getExceptionMessage(throwable, placeId + "_ApiSplashManager_getXMAdShow_accept_Throwable: ");
                                    adContract.onAdAnalyse(placeId, "failed_show", place, platform, e);
                                }
                            }
                    );
        }
        // The container becomes clickable only after the image is shown.
        onAdClick();
    }

    private void onAdClick() {
        adContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // invokType chooses the action: 1 opens the link in WebViewActivity, 2 starts a
                // download, and any other value only reports the click. The click-tracking URLs
                // below are called in every case.
                switch (apiAdResponseBean.getInvokType()) {
                    case 1://H5
                        Intent intent = new Intent(weakReferenceContext.get(), WebViewActivity.class);
                        intent.putExtra("title", apiAdResponseBean.getLinkInfo().getTitle());
                        intent.putExtra("url", AdRequestBuilder.appendParams(weakReferenceContext.get(), apiAdResponseBean.getLinkUrl(), ip, adParamBean));
                        weakReferenceContext.get().startActivity(intent);
                        ((Activity) weakReferenceContext.get()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        // The second argument of onAdClick is 0 here; a confirmed download passes
                        // 2 and the default case passes 4.
                        adContract.onAdClick(placeId, 0);
                        CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                        break;
                    case 2://下载
                        SystemDownloadBean downloadBean = new SystemDownloadBean();
                        downloadBean.setName(apiAdResponseBean.getAppInfo().getName());
                        downloadBean.setUrl(AdRequestBuilder.appendParams(weakReferenceContext.get(), apiAdResponseBean.getLinkUrl(), ip, adParamBean));
                        downloadBean.setDesc(apiAdResponseBean.getAppInfo().getDescribe());
                        downloadBean.setDownloadConfirm(isShowConfirm);
                        downloadBean.setShowNotification(true);
                        // For downloads, the click is reported and counted only when the user
                        // confirms in the download flow; cancelling reports nothing.
                        DownloadUtil.startDownload(weakReferenceContext.get(), downloadBean, new CommonDialogInterface() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                adContract.onAdClick(placeId, 2);
                                CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                            }
                        });
                        break;
                    default:
                        adContract.onAdClick(placeId, 4);
                        CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                        break;
                }
                // Click-tracking URLs are comma-separated like the view URLs; a null or empty
                // field sends none.
                String url = apiAdResponseBean.getClickUrl();
                if (url != null && !url.isEmpty()) {
                    String[] clickUrls = url.split(",");
                    for (String clickUrl : clickUrls) {
                        String requestUrl = AdRequestBuilder.appendParams(weakReferenceContext.get(), clickUrl, ip, adParamBean);
                        // Uses fetchContent rather than fetchUrl. Responses are only logged, and
                        // failures become failed_click analytics.
                        new AdApiClient()
                                .fetchContent(requestUrl)
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                               @Override
                                               public void accept(String response) {
                                                   AdLog.e("BbAd", placeId + "_ApiSplashManager_getXMAdClick_accept");
                                               }
                                           },
                                        new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) {
                                                throwable.printStackTrace();
                                                adContract.onAdAnalyse("test", place, platform, throwable);
                                                String e = ExceptionUtil.getExceptionMessage(throwable, placeId + "_ApiSplashManager_getXMAdClick_accept_Throwable: ");
                                                adContract.onAdAnalyse(placeId, "failed_click", place, platform, e);
                                            }
                                        }
                                );
                    }
                }
            }
        });
    }

    //添加已经尝试请求过的平台
    private void addFailedPlatform() {
        // The failed list holds each platform once, but the count grows on every call: two
        // failures of platform 3 leave a single 3 in the list and raise the count by two.
        List<Integer> failedPlatforms = adParamBean.getLoadFailedList();
        if (!failedPlatforms.contains(platform)) {
            failedPlatforms.add(platform);
        }
        int failedCount = adParamBean.getLoadFailedCount() + 1;
        adParamBean.setLoadFailedCount(failedCount);
        AdLog.i("AdTest", placeId + "_获取闪屏信息失败" + adParamBean.getLoadFailedCount() + "次");
        AdLog.i("AdTest", "------------------------------------------------------------");
    }

    /**
     * An inner class, so it reads and changes the manager's fields directly, on the Looper of the
     * thread that called init.
     */
    private class SplashHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the context has been collected, any message only releases the manager, without
            // notifying the contract.
            if (weakReferenceContext.get() != null) {
                switch (msg.what) {
                    case 0:
                        onAdShow();
                        break;
                    case 1:
                        // Each tick decrements first. With showTime 5, the ticks show 4, 3, 2, 1
                        // one second apart, and the fifth tick dismisses, five seconds after the
                        // image was ready.
                        showTime--;
                        if (showTime > 0) {
                            // With the skip view on, the number is shown bare and the skip label
                            // is made visible; without it, the number gets an "s" suffix.
                            if (isShowAdSkipView) {
                                if (tv_second != null && tv_skip != null) {
                                    // A fixed English locale keeps ASCII digits whatever the
                                    // device locale is.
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
                            // Schedules the next tick; the chain ends only when it reaches zero or
                            // when the messages are cleared.
                            sendEmptyMessageDelayed(1, 1000);
                        } else {
                            AdLog.e("BbAd", placeId + "_ApiSplashManager_onAdDismiss: weakReferenceContext");
                            // Releases before reporting the dismiss, the same order the skip click
                            // uses.
                            release();
                            adContract.onAdDismiss(placeId);
                        }
                        break;
                }
            } else {
                release();
            }
        }
    }
}
