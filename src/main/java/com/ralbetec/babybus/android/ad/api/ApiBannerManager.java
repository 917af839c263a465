/*
 * Loads one image banner from an ad API into a container taken from AdParamBean, and reports each
 * stage to an AdContract. init reads the fill configuration, inflates the outer layout (ad frame,
 * close button, mascot, tail frame) into the container and starts loadAd. The RxJava chain keeps
 * the first returned ad only if it has a main picture, then either shows it or records the
 * platform as failed and releases everything. When Glide has the picture, the banner turns
 * visible, impression URLs are fetched, and the optional entry animation runs; the close button,
 * mascot and a tail ad follow it. The weak context, the views, ip and errorMessage are fields
 * shared by the request callbacks, Glide listeners and click handlers.
 */
package com.ralbetec.babybus.android.ad.api;

import com.ralbetec.babybus.android.ad.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.setting.WebViewActivity;
import com.ralbetec.babybus.android.ad.api.request.AdRequestBuilder;
import com.ralbetec.babybus.android.ad.api.service.AdApiClient;
import com.ralbetec.babybus.android.ad.api.bean.AdInfoConfigBean;
import com.ralbetec.babybus.android.ad.api.bean.ApiAdRequestBean;
import com.ralbetec.babybus.android.ad.api.bean.ApiAdResponseBean;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdConfigBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBannerBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.bean.SystemDownloadBean;
import com.ralbetec.babybus.android.ad.interfaces.AnimationInterface;
import com.ralbetec.babybus.android.ad.interfaces.CommonDialogInterface;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdContract;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.android.ad.util.AnimationUtil;
import com.ralbetec.babybus.android.ad.util.CommonUtil;
import com.ralbetec.babybus.android.ad.util.DownloadUtil;
import com.ralbetec.babybus.android.ad.util.exception.ExceptionUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 页面：<br>
 * 　　　Banner广告View管理类<br>
 * <p>
 *
 */
//在Java代码中使用不会被编译器混淆
@Keep
public class ApiBannerManager implements AdManagerInterface {
    //弱引用的context
    private WeakReference<Context> weakReferenceContext;
    //广告合作方ID
    private int platform;
    //广告位置
    private int place;
    //广告位ID
    private int placeId;
    //dsp的IP
    private String ip;
    //接口调用失败原因
    private String errorMessage = "";
    //广告填充信息
    private AdFillBean adFillBean;
    //广告参数
    private AdParamBean adParamBean;
    //广告监听器
    private AdContract adContract;
    /**
     * Subscription of the main ad request, stored in onSubscribe. release, removeAdContentView,
     * onError and onComplete dispose it, each after checking isDisposed.
     */
    private Disposable loadBannerDisposable;
    //广告容器
    private ViewGroup adContainerView;
    //广告布局
    private View bannerView;
    //整体广告
    private FrameLayout fl_ad;
    //广告图片
    private ImageView iv_ad;
    //关闭按钮
    private ImageView iv_close;
    //吉祥物
    private RelativeLayout rl_account;
    //吉祥物图片
    private ImageView iv_account;
    //吉祥物关闭按钮
    private ImageView iv_account_close;
    //吉祥物加载是否完成
    private boolean isAccountLoaded;
    //整体图片后面加载的广告
    private FrameLayout fl_tail;
    //广告宽度
    private int width;
    //广告高度
    private int height;
    //是否显示吉祥物
    private boolean isShowAccount;
    //是否显示关闭按钮
    private boolean isShowClose;
    //是否显示确认按钮
    private boolean isShowConfirm;
    //动画方向
    private int animationStyle;
    //广告填充信息
    private AdInfoBean adInfoBean;

    /**
     * 初始化
     */
    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        // Later steps call weakReferenceContext.get() without null checks, so they rely on the
        // context still being reachable when callbacks run.
        weakReferenceContext = new WeakReference<>(context);
        this.adContract = adContract;
        this.adParamBean = adParamBean;

        //获取广告容器
        adContainerView = adParamBean.getAdContainerView();
        // width and height size the image layout and the entry animation; height is also passed to
        // the tail ad.
        width = adParamBean.getWidth();
        height = adParamBean.getHeight();
        adFillBean = adParamBean.getAdFillBean();
        placeId = adParamBean.getPlaceId();
        // place and platform travel with every analytics event and with the failure record.
        place = adFillBean.getPlaceType();
        platform = adFillBean.getFillCompanyID();
        // Only the value 1 shows the close button. loadAccountImage is reached only when the close
        // button is shown, so a value other than 1 also leaves the mascot unloaded.
        isShowClose = adFillBean.getCloseIsShow() == 1 ? true : false;

        // fillConfig is a JSON string; the anonymous TypeToken gives Gson the target type.
        AdFillBannerBean adFillBannerBean = new Gson().fromJson(adFillBean.getFillConfig(), new TypeToken<AdFillBannerBean>() {
        }.getType());
        // A direction of 0 means no animation in loadAnimation; any other value is passed to
        // AnimationUtil as the style.
        animationStyle = adFillBannerBean.getShowDirection();
        isShowConfirm = 1 == adFillBannerBean.getIsConfirm() ? true : false;

        // adInfoBean carries the fill ID, place ID and company ID to the view and click counters
        // in CommonUtil.
        adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);

        //是否显示吉祥物
        isShowAccount = adParamBean.isShowAccount();

        //加载广告布局
        View bannerView = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_banner, adContainerView, false);
        fl_ad = (FrameLayout) bannerView.findViewById(R.id.ad_banner_fl);
        iv_close = (ImageView) bannerView.findViewById(R.id.ad_banner_iv_close);
        rl_account = (RelativeLayout) bannerView.findViewById(R.id.ad_account_rl);
        iv_account = (ImageView) bannerView.findViewById(R.id.ad_account_iv);
        iv_account_close = (ImageView) bannerView.findViewById(R.id.ad_account_iv_close);
        fl_tail = (FrameLayout) bannerView.findViewById(R.id.ad_tail_fl);

        // The outer layout is attached before loadAd, because showAdOnImage adds the image layout
        // into fl_ad from this tree.
        adContainerView.addView(bannerView);

        //获取广告信息
        loadAd();

        //广告加载前事件
        this.adContract.onAdAnalyse(placeId, "load", place, platform, "");
    }

    /**
     * 继续播放的时候调用
     */
    @Override
    public void resume() {

    }

    /**
     * 暂停播放的时候调用
     */
    @Override
    public void pause() {

    }

    @Override
    public void showView(View contentView) {

    }

    /**
     * 广告窗口点击
     */
    @Override
    public void clickView(AdBean adBean, View contentView) {

    }

    /**
     * 点击关闭时候调用
     */
    @Override
    public void close() {

    }

    /**
     * 销毁广告View
     */
    @Override
    public void release() {
        // Disposing first stops a pending request from calling back. The Glide request and all
        // container children are then cleared, and the container is hidden. onError calls this,
        // and so does the close button when the mascot is disabled.
        AdLog.e("BbAd", placeId + "_ApiBannerManager_release");
        if (loadBannerDisposable != null && !loadBannerDisposable.isDisposed()) {
            loadBannerDisposable.dispose();
        }
        removeAdContainerView();
        //释放
        if (adContainerView != null) {
            // A GONE container also acts as a flag: onAdShow reports no impression once it is set.
            adContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        AdLog.e("BbAd", placeId + "_ApiBannerManager_loadAd");
        //获取广告请求
        ApiAdRequestBean apiAdRequestBean = AdRequestBuilder.buildRequest(weakReferenceContext.get(), adParamBean);
        //联网获取广告
        new AdApiClient()
                .postAdRequest("https://showapi.example/ad/getApiAdInfo", apiAdRequestBean)
                .map(new Function<AdConfigBean<AdInfoConfigBean>, ApiAdResponseBean>() {
                    @Override
                    public ApiAdResponseBean apply(AdConfigBean<AdInfoConfigBean> response) {
                        AdLog.e("BbAd", placeId + "_ApiBannerManager_apply");
                        //获取广告信息
                        ApiAdResponseBean apiAdResponseBean = null;
                        AdInfoConfigBean adInfoConfigBean = response.getData();
                        // errorMessage and ip are written here on the io thread. They are read
                        // later on the main thread in onError and when building tracking and link
                        // URLs.
                        errorMessage = response.getResultMessage();
                        if (adInfoConfigBean != null) {
                            List<ApiAdResponseBean> adInfos = adInfoConfigBean.getAdInfo();
                            // ip is stored even when no ad is usable; appendParams adds it to
                            // every impression, click and link URL.
                            ip = adInfoConfigBean.getIp();
                            if (adInfos != null && !adInfos.isEmpty()) {
                                apiAdResponseBean = adInfos.get(0);
                                List<String> mainPicUrlList = apiAdResponseBean.getMainPicUrl();
                                // The empty branch keeps the ad; only a missing or empty picture
                                // list clears it.
                                if (mainPicUrlList != null && !mainPicUrlList.isEmpty()) {
                                } else {
                                    apiAdResponseBean = null;
                                }
                            }
                        }
                        return apiAdResponseBean;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiAdResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        AdLog.e("BbAd", placeId + "_ApiBannerManager_onSubscribe");
                        // Kept so that release can cancel the request before a result arrives.
                        loadBannerDisposable = d;
                    }

                    @Override
                    public void onNext(ApiAdResponseBean apiAdResponseBean) {
                        AdLog.e("BbAd", placeId + "_ApiBannerManager_onNext");
                        // The contract gets a list with one AdBean whose position is placeId; none
                        // of the response data is copied into it.
                        List<AdBean> adBeans = new ArrayList<>();
                        AdBean adBean = new AdBean();
                        adBean.setPosition(placeId);
                        adBeans.add(adBean);
                        adContract.onAdLoad(adBeans);

                        // Display starts only after onAdLoad has been delivered.
                        showAd(apiAdResponseBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Two analytics calls follow: one with the raw throwable under "test", and
                        // one "failed_request" event whose message combines placeId, the server's
                        // result message and the exception text.
                        e.printStackTrace();
                        //广告加载失败的时候事件
                        adContract.onAdAnalyse("test", place, platform, e);

                        String message = ExceptionUtil.getExceptionMessage(e, placeId + "_ApiBannerManager_onError: " + errorMessage + "-");
                        AdLog.i("AdTest", placeId + "_获取api（madhouse、之行）banner信息失败: ");
                        AdLog.i("AdTest", "1、" + message);
                        AdLog.i("AdTest", "2、" + errorMessage);
                        AdLog.i("AdTest", "------------------------------------------------------------");
                        //广告加载失败的时候事件
                        adContract.onAdAnalyse(placeId, "failed_request", place, platform, message);

                        if (loadBannerDisposable != null && !loadBannerDisposable.isDisposed()) {
                            loadBannerDisposable.dispose();
                        }

                        //记录失败的合作方
                        addFailedPlatform();

                        AdLog.e("BbAd", placeId + "_ApiBannerManager_onAdFailed: loadAd_onError");
                        //释放
                        release();
                        adContract.onAdFailed(placeId);
                    }

                    @Override
                    public void onComplete() {
                        AdLog.e("BbAd", placeId + "_ApiBannerManager_onComplete");
                        // The chain has finished; disposing here only marks the stored disposable
                        // as done.
                        if (loadBannerDisposable != null && !loadBannerDisposable.isDisposed()) {
                            loadBannerDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * 显示广告
     *
     * @param adResponse
     */
    private void showAd(ApiAdResponseBean adResponse) {
        // Image banners are the only display mode, so this passes straight through.
        showAdOnImage(adResponse);
    }

    /**
     * 显示图片广告
     *
     * @param adResponse
     */
    private void showAdOnImage(final ApiAdResponseBean adResponse) {
        //加载广告布局
        bannerView = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_native_banner_image, adContainerView, false);
        iv_ad = (ImageView) bannerView.findViewById(R.id.ad_banner_iv);
        bannerView.setVisibility(View.INVISIBLE);
        // Sized to the configured width and height inside the ad frame of the outer layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        fl_ad.addView(bannerView, layoutParams);

        // Only the first main picture URL is loaded, through the application context so the
        // request follows the application lifecycle.
        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(adResponse.getMainPicUrl().get(0))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure. The banner stays
                        // invisible, and nothing further is reported for this ad.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // bannerView is null if release or removeAdContentView ran before the
                        // picture arrived. In that case nothing is shown, counted or made
                        // clickable.
                        if (bannerView != null) {
                            bannerView.setVisibility(View.VISIBLE);
                            //显示统计
                            onAdShow(adResponse.getViewUrl());
                            //设置广告的监听事件
                            setAdViewClickListener(adResponse);
                        }
                        // false lets Glide put the drawable into iv_ad.
                        return false;
                    }
                })
                .into(iv_ad);
    }

    /**
     * 广告显示统计
     */
    private void onAdShow(String showUrls) {
        // Skipped when the container has been hidden by release. Otherwise this hides the mascot,
        // starts the animation, resets the failure record, notifies the contract, posts the view
        // count and fetches every impression URL.
        if (adContainerView != null && View.GONE != adContainerView.getVisibility()) {
            AdLog.e("BbAd", placeId + "_ApiBannerManager_onAdShow");

            rl_account.setVisibility(View.GONE);
            loadAnimation();
            // A successful show empties the failed-platform list and sets the count to 0, so later
            // fallbacks start fresh.
            clearFailedPlatform();
            this.adContract.onAdShow(placeId);
            CommonUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean);

            if (!TextUtils.isEmpty(showUrls)) {
                // The impression field can hold several comma-separated URLs. For example, "a,b"
                // sends two requests, each with parameters appended.
                String[] urlArray = showUrls.split(",");
                for (String url : urlArray) {
                    AdLog.e("BbAd", placeId + "_ApiBannerManager_showUrls: " + url);
                    String showUrl = AdRequestBuilder.appendParams(weakReferenceContext.get(), url, ip, adParamBean);
                    // Each URL is fetched on its own and the result is only logged; these
                    // subscriptions are not stored.
                    new AdApiClient()
                            .fetchUrl(showUrl)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) {
                                    AdLog.e("BbAd", placeId + "_ApiBannerManager_getApiAdShow_accept");
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    // A failed impression request is reported twice: as a raw
                                    // "test" event and as "failed_show" with a composed message.
                                    throwable.printStackTrace();
                                    //广告加载失败的时候事件
                                    adContract.onAdAnalyse("test", place, platform, throwable);

                                    String message = ExceptionUtil.getExceptionMessage(throwable, placeId + "_ApiBannerManager_getApiAdShow_accept_Throwable: ");
                                    //广告加载失败的时候事件
                                    adContract.onAdAnalyse(placeId, "failed_show", place, platform, message);
                                }
                            });
                }
            }
        }
    }

    /**
     * 加载动画
     */
    private void loadAnimation() {
        // With a non-zero style, the image layout animates for 2500 ms, and the close button,
        // mascot and tail ad wait for the animation to end. With 0, the same steps run at once.
        if (animationStyle != 0) {
            AnimationUtil.loadAnimation(bannerView, animationStyle, width, height, 2500L, new AnimationInterface() {
                @Override
                public void onAnimationEnd() {
                    if (isShowClose) {
                        iv_close.setVisibility(View.VISIBLE);
                        // The mascot is loaded only when the close button is shown.
                        loadAccountImage();
                    }
                    // The tail ad is requested whether or not the close button is shown.
                    getTailAd();
                }
            });
        } else {
            if (isShowClose) {
                iv_close.setVisibility(View.VISIBLE);
                loadAccountImage();
            }
            getTailAd();
        }
    }

    /**
     * 获取尾部广告
     */
    private void getTailAd() {
        // Only the first entry of placeIds is used; a null or empty array means there is no tail
        // ad.
        int[] placeIds = adParamBean.getPlaceIds();
        if (placeIds == null || placeIds.length == 0) {
            return;
        }
        AdParamBean.Builder builder = new AdParamBean.Builder();
        builder.setPlaceId(placeIds[0])
                .setAdContainerView(fl_tail)
                .setHeight(height);
        // This local shadows the field, so the field keeps the original parameters. The new
        // parameters target fl_tail with the same height.
        AdParamBean adParamBean = builder.build();
        adParamBean.setCloseView(iv_close);
        // Passes this banner's close button and platform on to the tail ad's parameters, then
        // hands them to the contract under this placeId.
        adParamBean.setLastPlatform(platform);
        adContract.onAdShow(placeId, adParamBean);
    }

    /**
     * 设置广告的监听事件
     *
     * @param adResponse
     */
    private void setAdViewClickListener(final ApiAdResponseBean adResponse) {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the mascot enabled, only the ad content is removed, so the outer layout and
                // the mascot stay. Otherwise the whole banner is released.
                adContract.onAdAnalyse(placeId, "close", place, platform, "");
                if (isShowAccount) {
                    removeAdContentView();
                    // If the mascot image has not finished loading, or failed, isAccountLoaded is
                    // false and the mascot stays hidden.
                    rl_account.setVisibility(isAccountLoaded ? View.VISIBLE : View.GONE);
                } else {
                    release();
                }
            }
        });
        // bannerView here is the inner image layout; the whole picture area is clickable.
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invoke type 1 opens a web page, 2 starts a download, and any other value only
                // counts the click.
                switch (adResponse.getInvokType()) {
                    //网页
                    case 1: {
                        // The link URL gets the same appended parameters as the tracking URLs. The
                        // cast below requires the init context to be an Activity on this path.
                        Intent intent = new Intent(weakReferenceContext.get(), WebViewActivity.class);
                        intent.putExtra("title", adResponse.getLinkInfo().getTitle());
                        intent.putExtra("url", AdRequestBuilder.appendParams(weakReferenceContext.get(), adResponse.getLinkUrl(), ip, adParamBean));
                        weakReferenceContext.get().startActivity(intent);
                        ((Activity) weakReferenceContext.get()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        // The web case reports click code 0. The download case sends 2 first when
                        // confirmation is on, then 4. The default case sends 4.
                        adContract.onAdClick(placeId, 0);
                        CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                        onAdClick(adResponse.getClickUrl());
                        break;
                    }
                    //下载
                    case 2: {
                        // With confirmation on, the click is counted and the click URLs are
                        // fetched only in onConfirm; onCancel reports code 4 alone.
                        if (isShowConfirm) {
                            adContract.onAdClick(placeId, 2);
                        }
                        SystemDownloadBean downloadBean = new SystemDownloadBean();
                        downloadBean.setName(adResponse.getAppInfo().getName());
                        downloadBean.setUrl(AdRequestBuilder.appendParams(weakReferenceContext.get(), adResponse.getLinkUrl(), ip, adParamBean));
                        downloadBean.setDesc(adResponse.getAppInfo().getDescribe());
                        downloadBean.setDownloadConfirm(isShowConfirm);
                        downloadBean.setShowNotification(true);
                        DownloadUtil.startDownload(weakReferenceContext.get(), downloadBean, new CommonDialogInterface() {
                            @Override
                            public void onConfirm() {
                                adContract.onAdClick(placeId, 4);
                                CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                                onAdClick(adResponse.getClickUrl());
                            }

                            @Override
                            public void onCancel() {
                                adContract.onAdClick(placeId, 4);
                            }
                        });
                        break;
                    }
                    //其他
                    default: {
                        // No page or download opens; the click is only reported, counted and sent
                        // to the click URLs.
                        adContract.onAdClick(placeId, 4);
                        CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                        onAdClick(adResponse.getClickUrl());
                        break;
                    }
                }
            }
        });
    }

    /**
     * 广告点击统计
     */
    private void onAdClick(String clickUrls) {
        // Like the impression URLs, this splits on commas and fetches each URL with parameters
        // appended. Failures are reported as "test" and "failed_click".
        if (!TextUtils.isEmpty(clickUrls)) {
            String[] urlArray = clickUrls.split(",");
            for (String url : urlArray) {
                String clickUrl = AdRequestBuilder.appendParams(weakReferenceContext.get(), url, ip, adParamBean);
                new AdApiClient()
                        .fetchContent(clickUrl)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) {
                                AdLog.e("BbAd", placeId + "_ApiBannerManager_getApiAdClick_accept");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                                //广告加载失败的时候事件
                                adContract.onAdAnalyse("test", place, platform, throwable);

                                String message = ExceptionUtil.getExceptionMessage(throwable, placeId + "_ApiBannerManager_getApiAdClick_accept_Throwable: ");
                                //广告加载失败的时候事件
                                adContract.onAdAnalyse(placeId, "failed_click", place, platform, message);
                            }
                        });
            }
        }
    }

    /**
     * 加载吉祥物图
     */
    private void loadAccountImage() {
        String accountImageUrl = adParamBean.getAccountImage();
        AdLog.e("BbAd", placeId + "_ApiBannerManager_loadAccount: " + isShowAccount);
        // Skipped when the mascot is disabled or has no image URL; isAccountLoaded then keeps its
        // previous value.
        if (!isShowAccount || TextUtils.isEmpty(accountImageUrl)) {
            return;
        }
        // INVISIBLE during the load keeps the mascot hidden but still laid out. It becomes visible
        // only through the close button once loading has succeeded.
        rl_account.setVisibility(View.INVISIBLE);
        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(accountImageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Read by the close-button handler to decide whether the mascot appears
                        // after the ad is removed.
                        isAccountLoaded = false;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        isAccountLoaded = true;
                        // Click listeners are attached only after the image arrives, so taps on
                        // the mascot before that do nothing.
                        setAccountViewClickListener();
                        return false;
                    }
                })
                .into(iv_account);
    }

    /**
     * 设置吉祥物广告的监听事件
     */
    private void setAccountViewClickListener() {
        iv_account_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides only the mascot; the rest of the layout is untouched.
                rl_account.setVisibility(View.GONE);
            }
        });
        iv_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLog.e("BbAd", placeId + "_ApiBannerManager_onAccountClick");
                adContract.onAdAnalyse(placeId, "account", place, platform, "");
                // The mascot tap is logged as an "account" event, then passed to the contract.
                adContract.onAccountClick();
            }
        });
    }

    /**
     * 移除广告容器
     */
    private void removeAdContainerView() {
        if (iv_ad != null) {
            // Clears the banner's image request and stops any pending load.
            Glide.with(weakReferenceContext.get().getApplicationContext()).clear(iv_ad);
        }

        if (adContainerView != null && adContainerView.getChildCount() > 0) {
            // Removes the outer layout as well, detaching fl_ad, the close button, the mascot and
            // fl_tail. The fields still point at those views.
            adContainerView.removeAllViews();
        }

        if (bannerView != null) {
            // Null tells a late Glide success callback not to show or count the ad.
            bannerView = null;
        }
    }

    /**
     * 移除广告容器
     */
    private void removeAdContentView() {
        // Keeps the outer layout and the mascot, but empties the tail frame and the ad frame,
        // cancels the request, clears the image and hides the close button. The close button calls
        // this when the mascot is enabled.
        AdLog.e("BbAd", placeId + "_ApiBannerManager_removeAdContentView");
        if (fl_tail != null) {
            if (fl_tail.getChildCount() > 0) {
                fl_tail.removeAllViews();
            }
            fl_tail.setVisibility(View.GONE);
        }

        if (loadBannerDisposable != null && !loadBannerDisposable.isDisposed()) {
            loadBannerDisposable.dispose();
        }

        if (iv_ad != null) {
            Glide.with(weakReferenceContext.get().getApplicationContext()).clear(iv_ad);
        }

        if (fl_ad != null && fl_ad.getChildCount() > 0) {
            fl_ad.removeAllViews();
        }

        if (bannerView != null) {
            // As in removeAdContainerView, null stops a late image load from showing the banner.
            bannerView = null;
        }

        if (fl_ad != null) {
            fl_ad.setVisibility(View.GONE);
        }

        if (iv_close != null) {
            iv_close.setVisibility(View.GONE);
        }
    }

    /**
     * 记录失败的合作方
     */
    private void addFailedPlatform() {
        // The list and count live in adParamBean and are shared with the caller. A platform is
        // added once, while the count rises on every failure. Two failures from platform 3 give
        // the list [3] and a count of 2.
        List<Integer> loadFailedList = adParamBean.getLoadFailedList();
        if (!loadFailedList.contains(platform)) {
            loadFailedList.add(platform);
        }
        adParamBean.setLoadFailedCount(adParamBean.getLoadFailedCount() + 1);
        AdLog.i("AdTest", placeId + "_获取banner信息失败" + adParamBean.getLoadFailedCount() + "次");
        AdLog.i("AdTest", "------------------------------------------------------------");
    }

    /**
     * 清除失败的合作方
     */
    private void clearFailedPlatform() {
        // Called on each successful show, so both the list and the count reset to empty and 0.
        List<Integer> loadFailedList = adParamBean.getLoadFailedList();
        loadFailedList.clear();
        adParamBean.setLoadFailedCount(0);
    }
}
