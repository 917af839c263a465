/*
 * Shows a banner ad from an external SDK inside a container supplied by the caller, and reports
 * its life cycle back through AdContract. init reads placement and fill settings from AdParamBean,
 * inflates the banner layout into the container and calls loadAd, which creates the BannerView
 * with this object as its listener. The SDK callbacks then drive the rest: a received or exposed
 * ad clears the shared failure list and reports a show, while a missing ad goes to getAdError,
 * which records the failure and releases the views. onADReceiv and onADExposure do nothing once
 * release has hidden the container. init must run first, because the fields the other methods rely
 * on are set there.
 */
package com.ralbetec.babybus.android.ad.gdt;

import com.ralbetec.babybus.android.ad.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.util.AdError;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBannerBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.interfaces.AnimationInterface;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdContract;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.android.ad.util.AnimationUtil;
import com.ralbetec.babybus.android.ad.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 描    述:广点通横幅广告管理类
 */
public class GdtBannerManager extends AbstractBannerADListener implements AdManagerInterface {

    /**
     * Our placement ID, taken from AdParamBean and passed to the AdContract calls and log lines.
     */
    private int placeId;
    /**
     * Placement type from the fill settings, passed only to onAdAnalyse.
     */
    private int place;
    /**
     * Fill company ID: it identifies this ad source in analytics, in the failed-platform list, and
     * as the last platform handed to the tail ad.
     */
    private int platform;
    /**
     * App key and placement ID on the SDK side, handed to the BannerView constructor.
     */
    private String platformAppId;
    private String platformPlaceId;

    /**
     * Banner size, used both for the banner's LayoutParams and for the entry animation; height is
     * also passed on to the tail ad.
     */
    private int width;
    private int height;
    /**
     * Entry animation direction from the fill config JSON; 0 means no animation.
     */
    private int animationStyle;
    /**
     * True only when the fill's closeIsShow equals 1. It decides whether the close button and the
     * account image appear after the animation.
     */
    private boolean isShowClose;

    /**
     * Caller-owned container: init adds the inflated layout to it, and release empties and hides
     * it.
     */
    private ViewGroup adContainerView;
    private FrameLayout fl_ad;
    private BannerView bannerView;
    private ImageView iv_close;
    /**
     * Slot for the follow-up ad requested by getTailAd; removeAdContentView clears it.
     */
    private FrameLayout fl_tail;

    private ImageView iv_account;
    private ImageView iv_account_close;
    private RelativeLayout rl_account;
    /**
     * Set by the Glide listener. It decides whether the account panel becomes visible after the
     * banner is closed.
     */
    private boolean isAccountLoaded;

    private AdContract adContract;
    /**
     * Held weakly so this manager does not keep the Activity alive, which means get() may return
     * null once the Activity has been collected.
     */
    private WeakReference<Context> weakReferenceContext;
    private AdFillBean adFillBean;
    private AdParamBean adParamBean;
    private AdInfoBean adInfoBean;
    /**
     * Copied from adParamBean in init. On a close click it chooses between showing the account
     * panel and a full release.
     */
    private boolean isShowAccount;

    @Override
    public void init(Context mActivity, AdContract adContract, AdParamBean adParamBean) {

        // Switches the SDK to multi-process mode once, before loadAd creates any BannerView.
        if (!MultiProcessFlag.isMultiProcess()) {
            MultiProcessFlag.setMultiProcess(true);
        }

        weakReferenceContext = new WeakReference<>(mActivity);
        this.adContract = adContract;
        this.adParamBean = adParamBean;

        // 获取广告变量
        this.adContainerView = adParamBean.getAdContainerView();
        this.width = adParamBean.getWidth();
        this.height = adParamBean.getHeight();
        // adFillBean must be non-null, because the following lines read from it directly.
        this.adFillBean = adParamBean.getAdFillBean();
        this.placeId = adParamBean.getPlaceId();
        this.place = adFillBean.getPlaceType();
        this.platform = adFillBean.getFillCompanyID();
        this.platformAppId = adFillBean.getFillKey();
        this.platformPlaceId = adFillBean.getFillPlaceID();
        this.isShowClose = adFillBean.getCloseIsShow() == 1;

        // 获取图片加载变量
        Gson gson = new Gson();
        // fillConfig is a JSON string parsed into AdFillBannerBean; only showDirection is read
        // from it.
        AdFillBannerBean adFillBannerBean = gson.fromJson(adFillBean.getFillConfig(), new TypeToken<AdFillBannerBean>() {
        }.getType());
        animationStyle = adFillBannerBean.getShowDirection();

        // 访问数据变量
        adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);

        // 帐号信息变量
        isShowAccount = adParamBean.isShowAccount();

        // 获取内容视图
        View view = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_banner, adContainerView, false);
        fl_ad = (FrameLayout) view.findViewById(R.id.ad_banner_fl);
        iv_close = (ImageView) view.findViewById(R.id.ad_banner_iv_close);
        rl_account = (RelativeLayout) view.findViewById(R.id.ad_account_rl);
        iv_account = (ImageView) view.findViewById(R.id.ad_account_iv);
        iv_account_close = (ImageView) view.findViewById(R.id.ad_account_iv_close);
        fl_tail = (FrameLayout) view.findViewById(R.id.ad_tail_fl);
        adContainerView.addView(view);

        loadAd();

        // Sends the load event with an empty message; failures send the same fields with the
        // "failed" tag and a message.
        this.adContract.onAdAnalyse(placeId, "load", place, platform, "");
    }

    /**
     * resume, pause, showView, clickView and close do nothing; this manager reacts only to SDK
     * callbacks and its own click listeners.
     */
    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void showView(View view) {

    }

    @Override
    public void clickView(AdBean adBean, View view) {
    }

    @Override
    public void close() {
    }

    /**
     * Empties the container, destroys the BannerView and hides the container. Hiding it makes
     * later onADReceiv and onADExposure calls return early. getAdError and the close button both
     * call this.
     */
    @Override
    public void release() {
        AdLog.e("BbAd", placeId + "_GdtBannerManager_release");
        removeAdContainerView();

        if (null != adContainerView) {
            adContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * The context held in weakReferenceContext must be an Activity, or the cast throws
     * ClassCastException.
     */
    private void loadAd() {
        AdLog.e("BbAd", placeId + "_GdtBannerManager_loadAd");
        bannerView = new BannerView((Activity) weakReferenceContext.get(), ADSize.BANNER, platformAppId,
                platformPlaceId);

        if (null != bannerView) {
            // 开启轮播
            bannerView.setRefresh(30);
            // The listener is registered before loadAD so that no callback is missed.
            bannerView.setADListener(this);
            bannerView.loadAD();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            fl_ad.addView(bannerView, params);

            // onAdLoad fires as soon as the request is sent, not when an ad arrives; the list
            // holds one AdBean whose position is placeId.
            List<AdBean> list = new ArrayList<>();
            AdBean adBean = new AdBean();
            adBean.setPosition(placeId);
            list.add(adBean);
            adContract.onAdLoad(list);
        } else {
            AdLog.i("AdTest", placeId + "_获取广点通banner信息失败: 广告视图为空");
            AdLog.i("AdTest", "------------------------------------------------------------");
            getAdError("广告视图为空");
        }
    }

    /**
     * Joins the SDK error code and message with a dash before passing them to getAdError, so code
     * 1 with message "x" becomes "1-x".
     */
    @Override
    public void onNoAD(AdError error) {
        AdLog.i("AdTest", placeId + "_获取广点通banner信息失败（无广告）: " + error.getErrorMsg());
        AdLog.i("AdTest", "------------------------------------------------------------");
        AdLog.e("BbAd", placeId + "_GdtBannerManager_onNoAD: " + error.getErrorMsg());
        getAdError(error.getErrorCode() + "-" + error.getErrorMsg());
    }

    /**
     * Acts only while the container is not GONE. It hides the account panel, starts the entry
     * animation, resets the shared failure record and reports a show.
     */
    @Override
    public void onADReceiv() {
        if (null != adContainerView && View.GONE != adContainerView.getVisibility()) {
            AdLog.e("BbAd", placeId + "_GdtBannerManager_onADReceiv");
            rl_account.setVisibility(View.GONE);
            loadAnimation();
            clearFailedPlatform();
            adContract.onAdShow(placeId);
        }
    }

    /**
     * Exposure calls onAdShow as well, so one banner reports a show both on receipt and on
     * exposure. The close listener is attached here, so the close button does nothing before
     * exposure. One view count is posted per exposure.
     */
    @Override
    public void onADExposure() {
        if (null != adContainerView && View.GONE != adContainerView.getVisibility()) {
            AdLog.e("BbAd", placeId + "_GdtBannerManager_onADExposure");
            setAdViewClickListener();
            clearFailedPlatform();
            adContract.onAdShow(placeId);
            CommonUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean);
        }
    }

    /**
     * Only logs the event; this callback does not release any views.
     */
    @Override
    public void onADClosed() {
        AdLog.e("BbAd", placeId + "_GdtBannerManager_onADClosed");
    }

    /**
     * Not guarded by container visibility. It passes placeId and the fixed value 4 to onAdClick
     * and posts one click count.
     */
    @Override
    public void onADClicked() {
        AdLog.e("BbAd", placeId + "_GdtBannerManager_onADClicked");
        adContract.onAdClick(placeId, 4);
        CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
    }

    @Override
    public void onADLeftApplication() {
        AdLog.e("BbAd", placeId + "_GdtBannerManager_onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        AdLog.e("BbAd", placeId + "_GdtBannerManager_onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        AdLog.e("BbAd", placeId + "_GdtBannerManager_onADCloseOverlay");
    }

    /**
     * Handles both failure paths in this order: analytics with the message, failure bookkeeping,
     * release of the views, then onAdFailed, so the caller is told only after the container has
     * been cleared. A null or empty message is replaced with "失败".
     */
    private void getAdError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "失败";
        }

        adContract.onAdAnalyse(placeId, "failed", place, platform, msg);
        addFailedPlatform();
        AdLog.e("BbAd", placeId + "_GdtBannerManager_onAdFailed: " + msg);
        release();
        adContract.onAdFailed(placeId);
    }

    /**
     * Keeps the close button hidden until the animation ends, or shows it at once when
     * animationStyle is 0. The tail ad is requested in both cases; the account image loads only
     * when isShowClose is true.
     */
    private void loadAnimation() {
        iv_close.setVisibility(View.GONE);
        if (animationStyle != 0) { // 加载动画
            // The animation runs on bannerView at the banner size, so this depends on loadAd
            // having set bannerView.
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
        } else { // 不加载动画
            if (isShowClose) {
                iv_close.setVisibility(View.VISIBLE);
                loadAccountImage();
            }

            getTailAd();
        }
    }

    /**
     * Requests a follow-up ad only for the first entry of placeIds, placed in fl_tail at the
     * banner's height and sharing its close button. With placeIds {12, 34}, placement 12 is
     * requested and 34 is ignored; a null or empty array does nothing.
     */
    private void getTailAd() {
        int[] placeIds = adParamBean.getPlaceIds();
        if (placeIds == null || placeIds.length == 0) {
            return;
        }

        AdParamBean.Builder builder = new AdParamBean.Builder();
        builder.setPlaceId(placeIds[0]).setAdContainerView(fl_tail).setHeight(height);

        AdParamBean adParamBean = builder.build();
        adParamBean.setCloseView(iv_close);
        adParamBean.setLastPlatform(platform);
        // Uses the two-argument onAdShow, passing this banner's placeId together with the tail
        // ad's parameters.
        adContract.onAdShow(placeId, adParamBean);
    }

    /**
     * On a close click it sends "close" to analytics. With account display on, only the banner and
     * the tail are removed, and the account panel shows if its image has loaded; otherwise the
     * whole container is released.
     */
    private void setAdViewClickListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adContract.onAdAnalyse(placeId, "close", place, platform, "");
                if (isShowAccount) {
                    removeAdContentView();
                    rl_account.setVisibility(isAccountLoaded ? View.VISIBLE : View.GONE);
                } else {
                    release();
                }
            }
        });
    }

    /**
     * Uses a local copy of the show-account flag. The panel is set INVISIBLE, so it keeps its
     * layout space but stays hidden until a close click reveals it.
     */
    private void loadAccountImage() {
        boolean isShowAccount = adParamBean.isShowAccount();
        String imageUrl = adParamBean.getAccountImage();
        AdLog.e("BbAd", placeId + "_GdtBannerManager_loadAccount: " + isShowAccount);

        if (isShowAccount && !TextUtils.isEmpty(imageUrl)) {
            rl_account.setVisibility(View.INVISIBLE);
            // Glide is bound to the application context, so the request does not follow the
            // Activity's lifecycle. Returning false from both callbacks lets Glide go on to set
            // the image or handle the failure as usual.
            Glide.with(weakReferenceContext.get().getApplicationContext())
                    .load(imageUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            isAccountLoaded = false;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Click handlers are attached only after a successful load; after a
                            // failed load the close click sets the panel to GONE.
                            isAccountLoaded = true;
                            setAccountViewClickListener();
                            return false;
                        }

                    })
                    .into(iv_account);
        }
    }

    /**
     * Closing the panel only hides it. Tapping the image sends "account" to analytics and then
     * calls onAccountClick.
     */
    private void setAccountViewClickListener() {
        iv_account_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_account.setVisibility(View.GONE);
            }
        });

        iv_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdLog.e("BbAd", placeId + "_GdtBannerManager_onAccountClick");
                adContract.onAdAnalyse(placeId, "account", place, platform, "");
                adContract.onAccountClick();
            }
        });
    }

    /**
     * Removes every child of the caller's container, including the inflated layout. It then
     * destroys the SDK view and clears the reference, so a second call skips the destroy.
     */
    private void removeAdContainerView() {
        if (null != adContainerView && adContainerView.getChildCount() > 0) {
            adContainerView.removeAllViews();
        }
        if (null != bannerView) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    /**
     * Used on close when the account panel should stay: it clears and hides the tail slot and the
     * banner slot, destroys the banner and hides the close button. The inflated layout and
     * rl_account remain in the container.
     */
    private void removeAdContentView() {
        AdLog.e("BbAd", placeId + "_GdtBannerManager_removeAdContentView");
        if (null != fl_tail) {
            if (fl_tail.getChildCount() > 0) {
                fl_tail.removeAllViews();
            }
            fl_tail.setVisibility(View.GONE);
        }

        if (null != fl_ad && fl_ad.getChildCount() > 0) {
            fl_ad.removeAllViews();
        }
        if (null != bannerView) {
            bannerView.destroy();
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
     * Adds platform to the shared list only once but raises the count on every call, so two
     * failures from company 3 leave the list as [3] and the count at 2. getLoadFailedList must
     * return a non-null, modifiable list.
     */
    private void addFailedPlatform() {
        List<Integer> failedList = adParamBean.getLoadFailedList();
        if (!failedList.contains(platform)) {
            failedList.add(platform);
        }
        adParamBean.setLoadFailedCount(adParamBean.getLoadFailedCount() + 1);
        AdLog.i("AdTest", placeId + "_获取banner信息失败" + adParamBean.getLoadFailedCount() + "次");
        AdLog.i("AdTest", "------------------------------------------------------------");
    }

    /**
     * A successful receipt or exposure wipes the whole shared failure list and resets the count to
     * 0, including entries that other platforms added.
     */
    private void clearFailedPlatform() {
        adParamBean.getLoadFailedList().clear();
        adParamBean.setLoadFailedCount(0);
    }
}
