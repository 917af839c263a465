/*
 * Loads one banner ad for a placement from a remote ad service, renders it as a text, image or
 * icon creative inside the caller's container, and reports each stage through AdContract. init
 * must run first: it reads sizes and flags from AdParamBean and the fill config, inflates the
 * banner frame into the container and starts loadAd, whose RxJava request runs on the io scheduler
 * and delivers on the main thread. A successful response flows through showAd to one of three
 * renderers; once the creative is visible, onAdShow starts the animation chain that reveals the
 * close button, the account image and a follow-on placement in the tail frame. Any failure goes
 * through getAdError, which records the platform in the AdParamBean's failure list and count,
 * tears the views down through release and tells the contract; a later successful show clears that
 * list and count. bannerView also acts as a liveness flag: teardown nulls it, and late Glide
 * callbacks check it before touching views.
 */
package com.ralbetec.babybus.android.ad.xm;

import com.ralbetec.babybus.android.ad.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.setting.WebViewActivity;
import com.ralbetec.babybus.android.ad.bean.AdBean;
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
import com.ralbetec.babybus.android.ad.xm.api.XMAdService;
import com.ralbetec.babybus.android.ad.xm.util.XMAdRequestBuilder;
import com.ralbetec.babybus.android.ad.xm.bean.XMAdRequestBean;
import com.ralbetec.babybus.android.ad.xm.bean.XMAdResponseBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 功能：banner有关的所有操作
 */
@Keep
public class XMBannerManager implements AdManagerInterface {
    /**
     * Held weakly, so this manager does not keep the Context from being collected; every use calls
     * get() at the moment it needs the context, including the Activity cast in the link-click
     * path.
     */
    private WeakReference<Context> weakReferenceContext;
    private AdContract adContract;

    /*
    * 传进来的
    * */
    private AdParamBean adParamBean;
    /**
     * Fill record of the chosen platform; init reads the place type, company id, close flag and
     * JSON fill config from it.
     */
    private AdFillBean adFillBean;
    private int placeId;//广告位id
    private int place;//广告位类型
    private int platform;//平台id

    private ViewGroup adContainerView;
    private int width;//广告宽
    private int height;//广告高
    private boolean isShowClose;//是否显示关闭按钮
    private boolean isShowAccount;//是否显示家长中心
    private boolean isShowConfirm;//是否每次都弹confirm

    /**
     * Ids of this fill, sent with the view and click counts posted through CommonUtil.
     */
    private AdInfoBean adInfoBean;

    //各种展示
    private TextView tv_title, tv_desc;
    /**
     * Views of the outer frame are found once in init; iv_ad, iv_icon, tv_title, tv_desc and the
     * sign views are looked up again each time a creative layout is inflated.
     */
    private ImageView iv_sign, iv_sign_text, iv_ad, iv_close, iv_icon, iv_account, iv_account_close;
    private FrameLayout fl_ad, fl_tail;
    private RelativeLayout rl_account;
    /**
     * Root of the current creative layout; set by the showAdOn methods and nulled on teardown, and
     * the Glide callbacks test it for null so a load finishing after release or a close neither
     * touches views nor reports again.
     */
    private View bannerView;

    /**
     * Captured in onSubscribe so release and removeAdContentView can cancel a request still in
     * flight.
     */
    private Disposable loadAdDisposable;//广告请求的订阅

    //动画样式
    private int animationStyle;

    //家长中心
    private boolean isAccountLoaded;//家长中心图是否已经加载出来

    /**
     * Must be called before any other method, since every field used later is set here; it
     * finishes by starting the request and reporting a load event.
     */
    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        weakReferenceContext = new WeakReference<>(context);
        this.adContract = adContract;
        this.adParamBean = adParamBean;
        adContainerView = adParamBean.getAdContainerView();
        width = adParamBean.getWidth();
        height = adParamBean.getHeight();

        adFillBean = adParamBean.getAdFillBean();

        placeId = adParamBean.getPlaceId();
        // place and platform accompany every analytics call this manager makes.
        place = adFillBean.getPlaceType();
        platform = adFillBean.getFillCompanyID();
        // Only the value 1 turns the close button on, and even then it appears only after the
        // entry animation ends.
        isShowClose = adFillBean.getCloseIsShow() == 1;

        // The fill config is a JSON string; its showDirection becomes the animation style, where 0
        // means no animation in loadAnimation, and an isConfirm of 1 makes downloads ask for
        // confirmation.
        AdFillBannerBean adFillBannerBean = new Gson().fromJson(adFillBean.getFillConfig(), new TypeToken<AdFillBannerBean>() {
        }.getType());
        animationStyle = adFillBannerBean.getShowDirection();
        isShowConfirm = (1 == adFillBannerBean.getIsConfirm());

        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);
        this.adInfoBean = adInfoBean;

        isShowAccount = adParamBean.isShowAccount();

        // Inflated against the container only to get its layout params, then added explicitly
        // below; this frame holds the ad slot, close button, account panel and tail slot.
        View view = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_banner, adContainerView, false);

        fl_ad = view.findViewById(R.id.ad_banner_fl);
        iv_close = view.findViewById(R.id.ad_banner_iv_close);
        rl_account = view.findViewById(R.id.ad_account_rl);
        iv_account = view.findViewById(R.id.ad_account_iv);
        iv_account_close = view.findViewById(R.id.ad_account_iv_close);
        fl_tail = view.findViewById(R.id.ad_tail_fl);

        adContainerView.addView(view);

        // The request is asynchronous, so the creative fills fl_ad later, after init has already
        // returned.
        loadAd();

        this.adContract.onAdAnalyse(placeId, "load", place, platform, "");
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void showView(View viewParent) {

    }

    @Override
    public void clickView(AdBean adBean, View viewParent) {

    }

    @Override
    public void close() {

    }

    /**
     * Full teardown: cancels a pending request, clears the image load, empties the container and
     * hides it. Hiding the container also makes onAdShow return early for any show that arrives
     * afterwards.
     */
    @Override
    public void release() {
        AdLog.e("BbAd", placeId + "_XMBannerManager_release");
        if (null != loadAdDisposable && !loadAdDisposable.isDisposed()) {
            loadAdDisposable.dispose();
        }

        removeAdContainerView();

        if (null != adContainerView) {
            adContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the request from the context and param bean and fetches ads; the network work runs on
     * the io scheduler and results come back on the main thread, where views may be touched.
     */
    private void loadAd() {
        AdLog.e("BbAd", placeId + "_XMBannerManager_loadAd");

        XMAdRequestBean requestBean = XMAdRequestBuilder.build(weakReferenceContext.get(), adParamBean);
        XMAdService service = new XMAdService();
        service.requestAd("http://api.xcmad.com/ad-server/ad/getAds", requestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                AdLog.e("BbAd", placeId + "_XMBannerManager_onSubscribe");
                // Stored so release can cancel the request while it is still running.
                loadAdDisposable = d;
            }

            @Override
            public void onNext(Object bean) {
                // The service stream is typed as Object, so each item is cast to the response bean
                // before handling.
                handleResponse((XMAdResponseBean) bean);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The raw throwable is reported first, then a message built from it is passed to
                // getAdError, which reports failed_request and tears everything down.
                adContract.onAdAnalyse("test", place, platform, e);

                String errorLog = placeId + "_XMBannerManager_onError: ";
                String errMsg = ExceptionUtil.getExceptionMessage(e, errorLog);
                if (null != loadAdDisposable && !loadAdDisposable.isDisposed()) {
                    loadAdDisposable.dispose();
                }

                getAdError(errMsg);
            }

            @Override
            public void onComplete() {
                AdLog.e("BbAd", placeId + "_XMBannerManager_onComplete");
                // Disposing on completion ends the subscription, so a later release finds it
                // already disposed and skips it.
                if (null != loadAdDisposable && !loadAdDisposable.isDisposed()) {
                    loadAdDisposable.dispose();
                }
            }

            // Only the error code "0" counts as success; any other code, including null, becomes
            // the failure message, and getAdError swaps a null or empty one for its fallback text.
            private void handleResponse(XMAdResponseBean xmAdResponseBean) {
                String errorCode = xmAdResponseBean.getErrorCode();
                AdLog.e("BbAd", placeId + "_XMBannerManager_onNext: " + errorCode);
                if ("0".equals(errorCode)) {
                    List<XMAdResponseBean.AdsBean> ads = xmAdResponseBean.getAds();
                    if (null != ads && !ads.isEmpty()) {
                        // The contract gets one AdBean carrying only the place id before anything
                        // is rendered, so showAd can still fail afterwards and call getAdError.
                        List<AdBean> adBeanList = new ArrayList<>();
                        AdBean adBean = new AdBean();
                        adBean.setPosition(placeId);
                        adBeanList.add(adBean);
                        adContract.onAdLoad(adBeanList);

                        showAd(ads);
                    } else {
                        getAdError("没有广告数据");
                    }
                } else {
                    getAdError(errorCode);
                }
            }
        });
    }

    //广告位错误回调
    private void getAdError(String message) {
        // Failure path for every stage: empty response, unusable creative, image load error or
        // request error. The failure is counted on adParamBean before release and onAdFailed, so
        // the contract already sees the updated list and count when it is told.
        AdLog.i("AdTest", placeId + "_获取鑫传媒banner信息失败: " + message);
        AdLog.i("AdTest", "------------------------------------------------------------");
        // A null or empty message is replaced so the failed_request event always carries text.
        if (TextUtils.isEmpty(message)) {
            message = "失败";
        }
        adContract.onAdAnalyse(placeId, "failed_request", place, platform, message);
        addFailedPlatform();
        AdLog.e("BbAd", placeId + "_XMBannerManager_onAdFailed: " + message);
        release();
        adContract.onAdFailed(placeId);
    }

    /**
     * Only the first ad and its first meta group are used. Creative type 1 renders text, 2 an
     * image, 3 an icon; any other value, or type 2 with a null or empty image URL list, fails
     * before any creative view is inflated. Only text and icon get the configured colour and
     * background.
     */
    private void showAd(List<XMAdResponseBean.AdsBean> ads) {
        XMAdResponseBean.AdsBean adsBean = ads.get(0);
        List<XMAdResponseBean.AdsBean.MetaGroupBean> metaGroupBeanList = adsBean.getMetaGroup();
        if (null == metaGroupBeanList || metaGroupBeanList.isEmpty()) {
            getAdError("没有广告数据");
            return;
        }
        int type = metaGroupBeanList.get(0).getCreativeType();
        switch (type) {
            case 1:
                showAdOnText(adsBean);
                setAdBackground();
                break;
            case 2:
                if (metaGroupBeanList.get(0).getImageUrl() == null || metaGroupBeanList.get(0).getImageUrl().isEmpty()) {
                    getAdError("没有广告数据");
                    return;
                }
                showAdOnImage(adsBean);
                break;
            case 3:
                showAdOnIcon(adsBean);
                setAdBackground();
                break;
            default:
                getAdError("没有广告数据");
                return;
        }

        // Runs for all three types after bannerView exists, since the sign views are looked up
        // inside it.
        showAdSign(adsBean);
    }

    /**
     * Adds the image creative to fl_ad invisible, at wrap-content width and the configured height,
     * and reveals it and reports the show only once Glide delivers the first image URL; a load
     * failure goes to getAdError instead.
     */
    private void showAdOnImage(XMAdResponseBean.AdsBean adsBean) {
        final XMAdResponseBean.AdsBean.MetaGroupBean metaGroupBean = adsBean.getMetaGroup().get(0);
        bannerView = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_native_banner_image, adContainerView, false);
        iv_ad = bannerView.findViewById(R.id.ad_banner_iv);

        bannerView.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        fl_ad.addView(bannerView, layoutParams);

        Glide.with(weakReferenceContext.get().getApplicationContext()).load(metaGroupBean.getImageUrl().get(0)).listener(new RequestListener() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                if (null != bannerView) {
                    // Glide forbids clearing a request inside its own callback, and a failed one
                    // needs no clearing, so release() must not clear iv_ad.
                    iv_ad = null;
                    getAdError(null != e ? e.getMessage() : "");
                }
                // Returning false lets Glide go on with its normal handling of the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                if (null != bannerView) {
                    bannerView.setVisibility(View.VISIBLE);
                    // Only the first win-notice URL is passed on; with none, onAdShow sends no
                    // delayed ping.
                    onAdShow(null != metaGroupBean.getWinNoticeUrls() && !metaGroupBean.getWinNoticeUrls().isEmpty() ? metaGroupBean.getWinNoticeUrls().get(0) : null);

                    setAdViewClickListener(metaGroupBean);
                }
                return false;
            }
        }).into(iv_ad);
    }

    /**
     * Same reveal-after-load scheme as the image creative, but title and first description are set
     * at once, the icon comes from the first icon URL, and the view takes the full width and
     * height.
     */
    private void showAdOnIcon(XMAdResponseBean.AdsBean adsBean) {
        final XMAdResponseBean.AdsBean.MetaGroupBean metaGroupBean = adsBean.getMetaGroup().get(0);
        bannerView = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_native_banner_icon, adContainerView, false);
        iv_icon = bannerView.findViewById(R.id.ad_banner_iv_icon);
        tv_title = bannerView.findViewById(R.id.ad_banner_tv_title);
        tv_desc = bannerView.findViewById(R.id.ad_banner_tv_desc);

        tv_title.setText(metaGroupBean.getAdTitle());
        if (null != metaGroupBean.getDescs() && !metaGroupBean.getDescs().isEmpty()) {
            tv_desc.setText(metaGroupBean.getDescs().get(0));
        }

        bannerView.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        fl_ad.addView(bannerView, layoutParams);
        // The view stays invisible until the icon arrives, so a failed icon load never shows a
        // half-filled banner.
        Glide.with(weakReferenceContext.get().getApplicationContext()).load(metaGroupBean.getIconUrls().get(0)).listener(new RequestListener() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                if (null != bannerView) {
                    // The bannerView check keeps a failure that arrives after teardown from
                    // reporting a second failure.
                    getAdError(null != e ? e.getMessage() : "");
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                if (null != bannerView) {
                    bannerView.setVisibility(View.VISIBLE);
                    onAdShow(null != metaGroupBean.getWinNoticeUrls() && !metaGroupBean.getWinNoticeUrls().isEmpty() ? metaGroupBean.getWinNoticeUrls().get(0) : null);
                    setAdViewClickListener(metaGroupBean);
                }
                return false;
            }
        }).into(iv_icon);
    }

    /**
     * Text needs no download, so the view is added visible and the show is reported at once,
     * followed by the click listeners.
     */
    private void showAdOnText(XMAdResponseBean.AdsBean adsBean) {
        final XMAdResponseBean.AdsBean.MetaGroupBean metaGroupBean = adsBean.getMetaGroup().get(0);
        bannerView = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_native_banner_text, adContainerView, false);
        tv_title = bannerView.findViewById(R.id.ad_banner_tv_title);
        tv_desc = bannerView.findViewById(R.id.ad_banner_tv_desc);

        tv_title.setText(metaGroupBean.getAdTitle());
        // Only the first description is shown; with none, tv_desc keeps whatever the layout gives
        // it.
        if (null != metaGroupBean.getDescs() && !metaGroupBean.getDescs().isEmpty()) {
            tv_desc.setText(metaGroupBean.getDescs().get(0));
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        fl_ad.addView(bannerView, layoutParams);
        onAdShow(null != metaGroupBean.getWinNoticeUrls() && !metaGroupBean.getWinNoticeUrls().isEmpty() ? metaGroupBean.getWinNoticeUrls().get(0) : null);
        setAdViewClickListener(metaGroupBean);
    }

    //只在文字和icon类型下才设置bg
    private void setAdBackground() {
        // Runs right after the text or icon renderer, which set tv_title and tv_desc. getTextColor
        // is a colour resource id resolved through ContextCompat; getBackgroundResource is a
        // string that must parse as a decimal drawable id, or Integer.parseInt throws.
        tv_title.setTextColor(ContextCompat.getColor(weakReferenceContext.get(), adParamBean.getTextColor()));
        tv_desc.setTextColor(ContextCompat.getColor(weakReferenceContext.get(), adParamBean.getTextColor()));

        // Replaces the params given in addView with frame params of the same width and height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        bannerView.setLayoutParams(layoutParams);
        bannerView.setBackgroundResource(Integer.parseInt(adParamBean.getBackgroundResource()));
    }

    /**
     * Loads the ad logo and ad text images into sign views inside the creative layout; there is no
     * listener, so a failure here does not fail the ad.
     */
    private void showAdSign(XMAdResponseBean.AdsBean adsBean) {
        iv_sign = bannerView.findViewById(R.id.ad_banner_iv_sign);
        iv_sign_text = bannerView.findViewById(R.id.ad_banner_iv_sign_text);

        Glide.with(weakReferenceContext.get().getApplicationContext()).load(adsBean.getAdlogo()).into(iv_sign);
        Glide.with(weakReferenceContext.get().getApplicationContext()).load(adsBean.getAdtext()).into(iv_sign_text);
    }

    /**
     * Wired only after the creative is visible, so neither the close button nor the banner reacts
     * before the show is reported.
     */
    private void setAdViewClickListener(final XMAdResponseBean.AdsBean.MetaGroupBean metaGroupBean) {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adContract.onAdAnalyse(placeId, "close", place, platform, "");
                if (isShowAccount) {//需要展示家长中心，点击的close按钮就是真正的close按钮
                    // Keeps the outer frame so the account panel can stay; this is the only place
                    // rl_account is made visible, and only if its image has already loaded.
                    removeAdContentView();
                    rl_account.setVisibility(isAccountLoaded ? View.VISIBLE : View.GONE);
                    return;
                }
                // Without an account panel, closing tears down the whole banner and hides the
                // container.
                release();
            }
        });

        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String linkUrl = metaGroupBean.getClickUrl();
                AdLog.e("BbAd", placeId + "_XMBannerManager_linkUrl: " + linkUrl);

                int interactType = metaGroupBean.getInteractionType();
                // Type 1 opens linkUrl in WebViewActivity, type 2 hands it to DownloadUtil, and
                // other types only count the click. The click-count post and click-notice ping
                // happen on every path except a cancelled download.
                switch (interactType) {
                    case 1://链接跳转
                        Intent intent = new Intent(weakReferenceContext.get(), WebViewActivity.class);
                        intent.putExtra("title", metaGroupBean.getAdTitle());
                        intent.putExtra("url", linkUrl);
                        // The stored context starts the activity and is then cast to Activity for
                        // the transition, so this path needs the manager to have been given an
                        // Activity.
                        weakReferenceContext.get().startActivity(intent);
                        ((Activity) weakReferenceContext.get()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                        adContract.onAdClick(placeId, 0);
                        //app点击
                        CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);

                        onAdClick(metaGroupBean);
                        break;
                    case 2://下载
                        // With confirmation on, the contract hears of the click before the dialog,
                        // and the same flag is passed into the download bean.
                        if (isShowConfirm) {
                            adContract.onAdClick(placeId, 2);
                        }
                        SystemDownloadBean bean = new SystemDownloadBean();
                        bean.setName(metaGroupBean.getBrandName());
                        bean.setUrl(linkUrl);
                        bean.setDesc(metaGroupBean.getAdTitle());
                        bean.setDownloadConfirm(isShowConfirm);
                        bean.setShowNotification(true);

                        // Confirm counts the click and pings the click notice; cancel only reports
                        // to the contract.
                        DownloadUtil.startDownload(weakReferenceContext.get(), bean, new CommonDialogInterface() {
                            @Override
                            public void onConfirm() {
                                adContract.onAdClick(placeId, 4);
                                //app点击
                                CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);

                                onAdClick(metaGroupBean);
                            }

                            @Override
                            public void onCancel() {
                                adContract.onAdClick(placeId, 4);
                            }
                        });
                        break;
                    default:
                        adContract.onAdClick(placeId, 4);
                        //app点击
                        CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);

                        onAdClick(metaGroupBean);
                        break;
                }
            }
        });
    }

    /**
     * Returns at once when the container is missing or hidden, which release does, so a show
     * landing after teardown is not counted. Otherwise it hides the old account panel, starts the
     * animation chain, resets the failure counters, reports the show and posts the view count.
     */
    private void onAdShow(final String baseUrl) {
        if (adContainerView == null || View.GONE == adContainerView.getVisibility()) {
            return;
        }
        AdLog.e("BbAd", placeId + "_XMBannerManager_onAdShow");

        rl_account.setVisibility(View.GONE);//老的家长中心图关闭掉

        loadAnimation();

        // For example, two earlier failures of this platform leave the list holding it once and
        // the count at 2; a show sets them back to empty and 0.
        clearFailedPlatform();
        adContract.onAdShow(placeId);
        //app展示
        CommonUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean);

        // The win-notice ping goes out one second after the show, on a timer; with no URL nothing
        // is sent.
        if (!TextUtils.isEmpty(baseUrl)) {
            Observable.just(true).delay(1L, TimeUnit.SECONDS).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean bool) {
                    postXMAdShow(baseUrl);
                }
            });
        }
    }

    /**
     * Style 0 skips the animation; any other style animates bannerView for 2500 ms first. Either
     * way the close button and account image follow only when isShowClose is set, and the tail
     * placement is requested after that.
     */
    private void loadAnimation() {
        if (animationStyle != 0) {
            AnimationUtil.loadAnimation(bannerView, animationStyle, width, height, 2500L, new AnimationInterface() {
                @Override
                public void onAnimationEnd() {
                    if (isShowClose) {
                        iv_close.setVisibility(View.VISIBLE);
                        loadAccountImage();
                    }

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

    //获取接下来的广告位
    private void getTailAd() {
        // Chains the next placement: only the first id of getPlaceIds is used, in a fresh
        // AdParamBean whose container is fl_tail, with this banner's height, close button and
        // platform as last platform, and the contract is asked to show it. With no further ids
        // nothing is chained.
        int[] placeIds = adParamBean.getPlaceIds();
        if (null == placeIds || placeIds.length == 0) {
            return;
        }
        AdParamBean.Builder builder = new AdParamBean.Builder();
        builder.setPlaceId(placeIds[0]).
                setAdContainerView(fl_tail).
                setHeight(height);
        AdParamBean adParamBean = builder.build();
        adParamBean.setCloseView(iv_close);
        adParamBean.setLastPlatform(platform);
        adContract.onAdShow(placeId, adParamBean);
    }

    /**
     * Fires the show-notice URL on the io scheduler; success only logs, and failure is reported
     * twice, first as the raw throwable and then as a failed_show event, with no retry.
     */
    private void postXMAdShow(String baseUrl) {
        XMAdService service = new XMAdService();
        service.pingUrl(baseUrl).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) {
                AdLog.e("BbAd", placeId + "_XMBannerManager_getXMAdShow_accept");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                adContract.onAdAnalyse("test", place, platform, throwable);

                String errorLog = placeId + "_XMBannerManager_getXMAdShow_accept_Throwable: ";
                String errMsg = ExceptionUtil.getExceptionMessage(throwable, errorLog);
                adContract.onAdAnalyse(placeId, "failed_show", place, platform, errMsg);
            }
        });
    }

    /**
     * Sends the first click-notice URL with postUrl, like the show ping but without the delay;
     * failures become failed_click events.
     */
    private void onAdClick(XMAdResponseBean.AdsBean.MetaGroupBean metaGroupBean) {
        if (null == metaGroupBean.getWinCNoticeUrls() || metaGroupBean.getWinCNoticeUrls().isEmpty()) {//没有点击url，就不请求
            return;
        }
        String baseUrl = metaGroupBean.getWinCNoticeUrls().get(0);

        XMAdService service = new XMAdService();
        service.postUrl(baseUrl).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) {
                AdLog.e("BbAd", placeId + "_XMBannerManager_getXMAdClick_accept");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                adContract.onAdAnalyse("test", place, platform, throwable);

                String errorLog = placeId + "_XMBannerManager_getXMAdClick_accept_Throwable: ";
                String errMsg = ExceptionUtil.getExceptionMessage(throwable, errorLog);
                adContract.onAdAnalyse(placeId, "failed_click", place, platform, errMsg);
            }
        });
    }

    //家长中心图片
    private void loadAccountImage() {
        // Reads the flag again from adParamBean and also needs a non-empty image URL. The panel is
        // made INVISIBLE while loading and stays hidden even on success; isAccountLoaded only
        // decides whether the close button later reveals it.
        boolean isShowAccount = adParamBean.isShowAccount();
        String accountImage = adParamBean.getAccountImage();
        AdLog.e("BbAd", placeId + "_XMBannerManager_loadAccount: " + isShowAccount);
        if (isShowAccount && !TextUtils.isEmpty(accountImage)) {
            rl_account.setVisibility(View.INVISIBLE);
            Glide.with(weakReferenceContext.get().getApplicationContext()).load(accountImage).listener(new RequestListener() {

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    isAccountLoaded = false;
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    isAccountLoaded = true;
                    // Listeners are attached only after the image arrives, so a failed load leaves
                    // the panel without clicks.
                    setAccountViewClickListener();
                    return false;
                }
            }).into(iv_account);
        }
    }

    //加载家长中心图片的两个点击
    private void setAccountViewClickListener() {
        // The small close hides only the panel; tapping the image reports an account event and
        // then forwards to the contract's account handler.
        iv_account_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //只是关闭家长中心
                rl_account.setVisibility(View.GONE);
            }
        });
        iv_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLog.e("BbAd", placeId + "_XMBannerManager_onAccountClick");
                adContract.onAdAnalyse(placeId, "account", place, platform, "");
                adContract.onAccountClick();
            }
        });
    }

    /**
     * Clears the pending or shown image before the views go, then empties the whole container,
     * which removes the frame added in init. Nulling bannerView is what makes the Glide callbacks
     * ignore late results.
     */
    private void removeAdContainerView() {
        if (null != iv_ad) {
            Glide.with(weakReferenceContext.get().getApplicationContext()).clear(iv_ad);
        }
        if (null != adContainerView) {
            if (adContainerView.getChildCount() > 0) {
                adContainerView.removeAllViews();
            }
        }
        if (null != bannerView) {
            bannerView = null;
        }
    }

    /**
     * Partial teardown used by the close button when the account panel is wanted: the tail
     * placement, request, image and creative go, fl_ad and the close button are hidden, but the
     * container and rl_account stay.
     */
    private void removeAdContentView() {
        AdLog.e("BbAd", placeId + "_XMBannerManager_removeAdContentView");

        if (null != fl_tail) {
            if (fl_tail.getChildCount() > 0) {
                fl_tail.removeAllViews();
            }
            fl_tail.setVisibility(View.GONE);
        }

        if (null != loadAdDisposable && !loadAdDisposable.isDisposed()) {
            loadAdDisposable.dispose();
        }
        if (null != iv_ad) {
            Glide.with(weakReferenceContext.get().getApplicationContext()).clear(iv_ad);
        }
        if (null != fl_ad) {
            if (fl_ad.getChildCount() > 0) {
                fl_ad.removeAllViews();
            }
        }
        if (null != bannerView) {
            bannerView = null;
        }

        if (null != fl_ad) {
            fl_ad.setVisibility(View.GONE);
        }
        if (null != iv_close) {
            iv_close.setVisibility(View.GONE);
        }
    }

    /**
     * Mutates the list held by adParamBean, so the caller sees it. A platform is listed once but
     * the count rises on each failure: two failures of platform 3 give list [3] and count 2.
     */
    private void addFailedPlatform() {
        List<Integer> failedList = adParamBean.getLoadFailedList();
        if (!failedList.contains(platform)) {
            failedList.add(platform);
        }
        adParamBean.setLoadFailedCount(adParamBean.getLoadFailedCount() + 1);//失败次数+1
        AdLog.i("AdTest", placeId + "_获取banner信息失败" + adParamBean.getLoadFailedCount() + "次");
        AdLog.i("AdTest", "------------------------------------------------------------");
    }

    /**
     * Clears the list in place rather than replacing it, so anyone holding the same list sees it
     * emptied.
     */
    private void clearFailedPlatform() {
        adParamBean.getLoadFailedList().clear();
        adParamBean.setLoadFailedCount(0);
    }
}
