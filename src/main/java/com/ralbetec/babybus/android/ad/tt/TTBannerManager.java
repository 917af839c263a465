/*
 * Loads one banner ad through the openadsdk banner API into a layout inflated into the host
 * container, and reports load, show, click, close and failure events to the AdContract. init reads
 * the placement settings, parses the fill config JSON for the animation direction, inflates and
 * attaches the layout, then calls loadAd with this object as the SDK listener. On success,
 * onBannerAdLoad attaches the banner view and reports it. It then runs the optional entrance
 * animation, and only after that shows the close button and asks the contract to fill the tail
 * slot. Failures record the platform in the failure list shared through AdParamBean, release the
 * views and call onAdFailed, while a real show clears that list. The close button either swaps the
 * banner for the account panel or releases everything.
 */
package com.ralbetec.babybus.android.ad.tt;

import com.ralbetec.babybus.android.ad.R;
import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.ad.base.BbAd;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBannerBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.interfaces.AnimationInterface;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdContract;
import com.ralbetec.babybus.android.ad.tt.util.TTAdManagerProvider;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.android.ad.util.AnimationUtil;
import com.ralbetec.babybus.android.ad.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲banner广告
 */
@Keep
public class TTBannerManager implements AdManagerInterface, TTAdNative.BannerAdListener {
    private AdContract adContract;
    /**
     * The context is held weakly so this manager does not keep it alive; every use calls get() and
     * passes the result on unchecked.
     */
    private WeakReference<Context> weakReferenceContext;
    private AdParamBean adParamBean;
    private AdFillBean adFillBean;
    private AdInfoBean adInfoBean;

    //view
    private ViewGroup adContainerView;
    private TTAdNative ttAdNative;
    private View bannerView;
    /**
     * fl_ad holds the SDK banner view, and fl_tail receives the follow-up ad that getTailAd asks
     * the contract to show.
     */
    private FrameLayout fl_ad, fl_tail;
    private ImageView iv_close;
    private RelativeLayout rl_account;
    private ImageView iv_account;
    private ImageView iv_account_close;

    //params
    private int width, height;
    private int placeId, place, platform;
    private String platformAppId, platformPlaceId;
    private boolean isShowClose;//是否需要显示关闭按钮
    /**
     * A value of 0 means no entrance animation; see loadAnimation.
     */
    private int animationStyle;
    /**
     * When true, closing the banner hides only the ad content and may reveal the account panel
     * instead of releasing the whole container.
     */
    private boolean isShowAccount;
    /**
     * Set by the Glide callbacks in loadAccountImage; the close handler shows rl_account only when
     * this is true.
     */
    private boolean isAccountLoaded;

    /**
     * Precondition: the fill config must be JSON that parses to an AdFillBannerBean, because
     * getShowDirection is called on the result without a null check.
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
        place = adFillBean.getPlaceType();
        platform = adFillBean.getFillCompanyID();
        platformAppId = adFillBean.getFillKey();
        platformPlaceId = adFillBean.getFillPlaceID();
        /*是否显示关闭按钮*/
        isShowClose = 1 == adFillBean.getCloseIsShow();
        /*动画显示类型*/
        String fillConfig = adFillBean.getFillConfig();
        Gson gson = new Gson();
        AdFillBannerBean adFillBannerBean = gson.fromJson(fillConfig, new TypeToken<AdFillBannerBean>() {
        }.getType());
        animationStyle = adFillBannerBean.getShowDirection();
        /*Info*/
        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);
        this.adInfoBean = adInfoBean;

        isShowAccount = adParamBean.isShowAccount();
        /*添加广告父布局*/
        View rootView = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_banner, adContainerView, false);
        fl_ad = rootView.findViewById(R.id.ad_banner_fl);
        iv_close = rootView.findViewById(R.id.ad_banner_iv_close);
        rl_account = rootView.findViewById(R.id.ad_account_rl);
        iv_account = rootView.findViewById(R.id.ad_account_iv);
        iv_account_close = rootView.findViewById(R.id.ad_account_iv_close);
        fl_tail = rootView.findViewById(R.id.ad_tail_fl);
        adContainerView.addView(rootView);

        /*初始化*/
        BbAd.Builder.getDefault().setTtAppId(platformAppId);
        BbAd.Builder.getDefault().setTtAppName(adParamBean.getAppName());
        loadAd();
        // The "load" analytics event is sent after the request is issued, tagged "_banner".
        this.adContract.onAdAnalyse(placeId, "load", place, platform, "_banner");
    }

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
     * Also reached from getAdError and from the close button. Hiding the container makes later
     * onAdShow callbacks return early, so a released banner never reports a show or clears the
     * failure record.
     */
    @Override
    public void release() {
        AdLog.e("BbAd", placeId + "_TTBannerManager_release");
        removeAdContainerView();
        if (null != adContainerView) {
            adContainerView.setVisibility(View.GONE);
        }
    }

    /*加载广告*/
    private void loadAd() {
        AdLog.e("BbAd", placeId + "_TTBannerManager_loadAd");
        TTAdManager ttAdManager = TTAdManagerProvider.getAdManager(weakReferenceContext.get());

        // A new TTAdNative is created for each load. The slot asks for images of the configured
        // width and height with deep links enabled, and the result comes back through onError or
        // onBannerAdLoad.
        ttAdNative = ttAdManager.createAdNative(weakReferenceContext.get());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(platformPlaceId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();
        ttAdNative.loadBannerAd(adSlot, this);
    }

    /**
     * The code and message are joined with a dash, so code 5 with message "timeout" is reported as
     * "5-timeout".
     */
    @Override
    public void onError(int i, String s) {
        AdLog.e("BbAd", placeId + "_TTBannerManager_onError: " + s);
        getAdError(i + "-" + s);
    }

    @Override
    public void onBannerAdLoad(TTBannerAd ad) {
        // A null ad and an ad without a view both take the same failure path as an SDK error.
        if (null == ad) {
            AdLog.e("BbAd", placeId + "_TTBannerManager_onBannerAdLoad: 广告数据为空");
            getAdError("广告数据为空");
            return;
        }
        bannerView = ad.getBannerView();
        if (null == bannerView) {
            AdLog.e("BbAd", placeId + "_TTBannerManager_onBannerAdLoad: 广告视图为空");
            getAdError("广告视图为空");
            return;
        }
        AdLog.e("BbAd", placeId + "_TTBannerManager_onBannerAdLoad");
        // The carousel rotates every 30 * 1000 = 30000 ms.
        ad.setSlideIntervalTime(30 * 1000);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        fl_ad.addView(bannerView, layoutParams);
        // Success is reported with a single AdBean whose position is the placeId; the banner
        // itself is not described in it.
        List<AdBean> adBeans = new ArrayList<>();
        AdBean adBean = new AdBean();
        adBean.setPosition(placeId);
        adBeans.add(adBean);
        adContract.onAdLoad(adBeans);
        // The animation starts first; the click, interaction and download listeners are then
        // attached to the loaded ad.
        loadAnimation();
        setAdViewClickListener();
        setAdLoadListener(ad);
        setDownloadListener(ad);
    }

    /*广告获取失败*/
    private void getAdError(String code) {
        String action = "failed";
        AdLog.i("AdTest", placeId + "_获取头条banner信息失败: " + code);
        AdLog.i("AdTest", "------------------------------------------------------------");
        // An empty code is reported as "失败".
        adContract.onAdAnalyse(placeId, action, place, platform, TextUtils.isEmpty(code) ? "失败" : code);
        // The failure is recorded and the views are released before onAdFailed, so the contract
        // sees the updated failure list and a hidden container.
        addFailedPlatform();
        AdLog.e("BbAd", placeId + "_TTBannerManager_onAdFailed: " + (TextUtils.isEmpty(code) ? "失败" : code));
        release();
        adContract.onAdFailed(placeId);
    }

    /*banner广告动画*/
    private void loadAnimation() {
        // With an animation, the close button, account image and tail ad all wait 2500 ms for it
        // to end. With style 0 they run at once, and the account image is loaded only when the
        // close button is enabled.
        if (0 != animationStyle) {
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

    /*获取按钮广告*/
    private void getTailAd() {
        /*获取按钮广告*/
        int[] placeIds = adParamBean.getPlaceIds();
        // Without tail place ids nothing more is requested, and only the first id is ever used.
        if (placeIds == null || placeIds.length == 0) {
            return;
        }

        // This local param bean shadows the field. It points the tail ad at fl_tail with the
        // banner's height and hands over iv_close and this platform for the tail ad's use.
        AdParamBean.Builder builder = new AdParamBean.Builder();
        builder.setPlaceId(placeIds[0])
                .setAdContainerView(fl_tail)
                .setHeight(height);
        AdParamBean adParamBean = builder.build();
        adParamBean.setCloseView(iv_close);
        adParamBean.setLastPlatform(platform);
        adContract.onAdShow(placeId, adParamBean);
    }

    /*设置广告的点击事件*/
    private void setAdViewClickListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close event is always reported. With the account option on, only the banner
                // content is removed and the account panel appears only if its image loaded;
                // otherwise everything is released.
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

    /*设置广告加载的监听*/
    private void setAdLoadListener(TTBannerAd ad) {
        ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdLog.e("BbAd", placeId + "_TTBannerManager_onAdClicked: " + type);
                // The click is reported with the fixed value 4, and the SDK's own click type is
                // only logged.
                adContract.onAdClick(placeId, 4);
                CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
            }

            @Override
            public void onAdShow(View view, int type) {
                // Returns early after release, which removes the views and sets the container to
                // GONE.
                if (null == adContainerView || View.GONE == adContainerView.getVisibility()) {
                    return;
                }
                AdLog.e("BbAd", placeId + "_TTBannerManager_onAdShow: " + type);
                // A real show hides the account panel and resets the shared failure count before
                // reporting.
                rl_account.setVisibility(View.GONE);
                clearFailedPlatform();
                adContract.onAdShow(placeId);
                CommonUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean);
            }
        });
    }

    /*设置下载的监听*/
    private void setDownloadListener(TTBannerAd ad) {
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                AdLog.e("BbAd", "点击图片开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                AdLog.e("BbAd", "下载中，点击图片暂停");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                AdLog.e("BbAd", "下载暂停，点击图片继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdLog.e("BbAd", "下载失败，点击图片重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdLog.e("BbAd", "安装完成，点击图片打开");

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdLog.e("BbAd", "点击图片安装");
            }
        });
    }

    /*加载账号图片*/
    private void loadAccountImage() {
        // These values come from the original parameters, not the tail-ad bean built in getTailAd.
        boolean showAccount = adParamBean.isShowAccount();
        String accountImage = adParamBean.getAccountImage();
        AdLog.e("BbAd", placeId + "_TTBannerManager_loadAccount: " + showAccount);
        if (showAccount && !TextUtils.isEmpty(accountImage)) {
            // The panel is made INVISIBLE while loading; it becomes visible only from the close
            // handler once isAccountLoaded is true.
            rl_account.setVisibility(View.INVISIBLE);
            // Glide is bound to the application context, so the request does not follow the
            // activity's lifecycle.
            Glide.with(weakReferenceContext.get().getApplicationContext()).load(accountImage)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // The raw listener type hands the resource over as Object, so it is
                            // cast to Drawable here.
                            return onAccountImageLoaded((Drawable) resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            isAccountLoaded = false;
                            // Returning false lets Glide continue its default handling of the
                            // failure.
                            return false;
                        }

                        // Click handlers for the account panel are attached only after the image
                        // loads. Returning false lets Glide put the drawable into iv_account.
                        public boolean onAccountImageLoaded(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            isAccountLoaded = true;
                            setAccountViewClickListener();
                            return false;
                        }
                    })
                    .into(iv_account);
        }
    }

    /*设置账号广告的点击事件*/
    private void setAccountViewClickListener() {
        iv_account_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_account.setVisibility(View.GONE);
            }
        });
        iv_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLog.e("BbAd", placeId + "_TTBannerManager_onAccountClick");
                adContract.onAdAnalyse(placeId, "account", place, platform, "");
                // The account click is reported as analytics first and then passed to the
                // contract.
                adContract.onAccountClick();
            }
        });
    }

    /*移除广告容器布局*/
    private void removeAdContainerView() {
        // Clears the whole container, including the account panel and tail slot, and drops the SDK
        // references.
        if (null != adContainerView && 0 < adContainerView.getChildCount()) {
            adContainerView.removeAllViews();
        }
        if (null != bannerView) {
            bannerView = null;
        }
        if (null != ttAdNative) {
            ttAdNative = null;
        }
    }

    /*移除广告内容布局*/
    private void removeAdContentView() {
        // Unlike removeAdContainerView, this keeps the container and account panel in place and
        // hides only the tail slot, banner slot and close button.
        AdLog.e("BbAd", placeId + "_TTBannerManager_removeAdContentView");
        if (null != fl_tail) {
            if (0 < fl_tail.getChildCount()) {
                fl_tail.removeAllViews();
            }
            fl_tail.setVisibility(View.GONE);
        }
        if (null != fl_ad && 0 < fl_ad.getChildCount()) {
            fl_ad.removeAllViews();
        }
        if (null != bannerView) {
            bannerView = null;
        }
        if (null != ttAdNative) {
            ttAdNative = null;
        }
        if (null != fl_ad) {
            fl_ad.setVisibility(View.GONE);
        }
        if (null != iv_close) {
            iv_close.setVisibility(View.GONE);
        }
    }

    /*添加失败次数*/
    private void addFailedPlatform() {
        // The platform appears in the list at most once, but the count rises on every failure. For
        // example, two failures of the same platform leave the list holding that platform once and
        // the count at 2.
        List<Integer> loadFailedList = adParamBean.getLoadFailedList();
        if (!loadFailedList.contains(platform)) {
            loadFailedList.add(platform);
        }
        adParamBean.setLoadFailedCount(adParamBean.getLoadFailedCount() + 1);
        AdLog.i("AdTest", placeId + "_获取banner信息失败" + adParamBean.getLoadFailedCount() + "次");
        AdLog.i("AdTest", "------------------------------------------------------------");
    }

    /*清空失败次数*/
    private void clearFailedPlatform() {
        // Both the list and the count are reset after a successful show, so later fallbacks start
        // fresh.
        adParamBean.getLoadFailedList().clear();
        adParamBean.setLoadFailedCount(0);
    }
}
