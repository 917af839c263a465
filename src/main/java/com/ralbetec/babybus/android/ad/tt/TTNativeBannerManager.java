/*
 * Loads one native ad from the bytedance open ad SDK into a banner slot and manages how it is
 * shown, closed and failed. init reads the slot settings from the param bean, inflates the base
 * banner layout into the caller's container and starts the load. onNativeAdLoad then builds the ad
 * view, but the view only becomes visible, animates, registers for clicks and gets a close
 * listener once Glide has loaded its picture. After the entrance animation come the close button,
 * an optional account panel and a request for a follow-up tail ad. Every failure goes through
 * getAdError, which records the failed platform in the shared param bean, tears the views down and
 * notifies the contract; a counted show clears that record.
 */
package com.ralbetec.babybus.android.ad.tt;

import com.ralbetec.babybus.android.ad.R;
import android.app.Activity;
import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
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
 * Acts as its own SDK load listener and interaction listener, so load results, shows and clicks
 * all arrive on this instance. init starts a single load, so one instance serves one placement and
 * one ad.
 */
@Keep
public class TTNativeBannerManager
        implements TTAdNative.NativeAdListener, TTNativeAd.AdInteractionListener, AdManagerInterface {

    //view
    private ViewGroup adContainerView;
    /**
     * Root of the inflated ad creative. It is null before a load succeeds and after either remove
     * method; the Glide callbacks check it so they do nothing once the banner was torn down.
     */
    private View bannerView;
    private ImageView iv_icon;
    private ImageView iv_sign_text;
    private ImageView iv_sign;
    private ImageView iv_close;
    private ImageView iv_account_close;
    private ImageView iv_account;
    /**
     * Account panel. It is hidden while its image loads and is only shown by the close button, and
     * only if that image loaded.
     */
    private RelativeLayout rl_account;
    private TextView tv_title;
    private TextView tv_desc;
    private TextView tv_action;
    private RelativeLayout rl_action;
    /**
     * Frames from the base layout: fl_ad holds the ad creative, and fl_tail is given to the
     * contract as the container for a follow-up ad.
     */
    private FrameLayout fl_ad;
    private FrameLayout fl_tail;

    /**
     * The weak reference does not keep the context from being collected; every use calls get() on
     * it.
     */
    private WeakReference<Context> weakReferenceContext;

    //ad
    private TTAdNative ttAdNative;
    private AdContract adContract;
    /**
     * The caller's settings. Its failed-platform list and count are also written here, so whoever
     * holds the same bean sees them.
     */
    private AdParamBean adParamBean;
    private AdFillBean adFillBean;
    private AdInfoBean adInfoBean;

    /**
     * Size given to the creative and its animation; the height is also passed on to the tail ad
     * slot.
     */
    private int width;
    private int height;

    private int placeId;
    private int place;
    /**
     * Fill company id, reported in analytics and used as the entry in the failed-platform list.
     */
    private int platform;
    private String platformAppId;
    private String platformPlaceId;

    private boolean isShowClose;
    /**
     * Show direction from the fill config; 0 means no entrance animation.
     */
    private int animationStyle;
    private boolean isShowAccount;
    /**
     * Set by the account image load and read by the close button to decide whether the panel
     * appears.
     */
    private boolean isAccountLoaded;


    /**
     * Must run once before anything else, because every other method reads the fields set here.
     * The order matters. The ids and the fill config are read first. The app id and name go into
     * the default BbAd builder before loadAd asks for an ad manager. The base layout is added
     * before the load, so fl_ad, fl_tail and the close and account views exist when the callbacks
     * arrive.
     */
    @Override
    public void init(Context context, AdContract contract, AdParamBean paramBean) {
        weakReferenceContext = new WeakReference<>(context);
        this.adContract = contract;
        this.adParamBean = paramBean;
        this.adContainerView = paramBean.getAdContainerView();
        this.width = paramBean.getWidth();
        this.height = paramBean.getHeight();
        this.adFillBean = paramBean.getAdFillBean();
        this.placeId = paramBean.getPlaceId();
        this.place = adFillBean.getPlaceType();
        this.platform = adFillBean.getFillCompanyID();
        this.platformAppId = adFillBean.getFillKey();
        this.platformPlaceId = adFillBean.getFillPlaceID();
        this.isShowClose = adFillBean.getCloseIsShow() == 1;

        // fillConfig is JSON that Gson parses into AdFillBannerBean; only the show direction is
        // kept from it.
        String fillConfig = adFillBean.getFillConfig();
        Gson gson = new Gson();
        AdFillBannerBean fillBannerBean = gson.fromJson(fillConfig, new TypeToken<AdFillBannerBean>() {
        }.getType());
        this.animationStyle = fillBannerBean.getShowDirection();

        // Carries the fill id, place id and company id that are sent with the view and click
        // counts.
        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);
        this.adInfoBean = adInfoBean;

        this.isShowAccount = paramBean.isShowAccount();

        //初始化穿山甲
        BbAd.Builder.getDefault().setTtAppId(platformAppId);
        BbAd.Builder.getDefault().setTtAppName(paramBean.getAppName());

        // Inflated with attachToRoot false so the container's layout params apply, then added to
        // the container by hand.
        View view = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_banner, adContainerView, false);
        fl_ad = view.findViewById(R.id.ad_banner_fl);
        iv_close = view.findViewById(R.id.ad_banner_iv_close);
        rl_account = view.findViewById(R.id.ad_account_rl);
        iv_account = view.findViewById(R.id.ad_account_iv);
        iv_account_close = view.findViewById(R.id.ad_account_iv_close);
        fl_tail = view.findViewById(R.id.ad_tail_fl);
        adContainerView.addView(view);

        loadAd();

        //广告轨迹
        this.adContract.onAdAnalyse(placeId, "load", place, platform, "_native");
    }

    /**
     * Resume, pause and the view, click and close hooks do nothing here; teardown happens only
     * through release.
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
     * Full teardown. It empties the container, drops the view and SDK references, then sets the
     * container to GONE; onAdShow checks for GONE, so a show reported afterwards is not counted.
     * It is also reached from getAdError, and from the close button when the account option is
     * off.
     */
    @Override
    public void release() {
        AdLog.e("BbAd", placeId + "_TTNativeBannerManager_release");
        removeAdContainerView();

        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests exactly one native ad for platformPlaceId with deep links allowed. The result comes
     * back to this instance through onNativeAdLoad or onError.
     */
    private void loadAd() {
        AdLog.e("BbAd", placeId + "_TTNativeBannerManager_loadAd: " + platformPlaceId);
        ttAdNative = TTAdManagerProvider.getAdManager(weakReferenceContext.get()).createAdNative(weakReferenceContext.get());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(platformPlaceId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(228, 150)
                .setNativeAdType(1)
                .setAdCount(1)
                .build();
        ttAdNative.loadNativeAd(adSlot, this);
    }

    /**
     * The code and message are joined as code-message, so code 3 with message x gives "3-x" as the
     * failure reason.
     */
    @Override
    public void onError(int errorCode, String message) {
        AdLog.e("BbAd", placeId + "_TTNativeBannerManager_onError: " + message);
        getAdError(errorCode + "-" + message);
    }

    /**
     * A null list, an empty list or a null first entry all count as failure. Otherwise the
     * contract gets a one-item list tagged with placeId, and only the first ad is shown.
     * showAdOnIcon must run first, because it inflates bannerView and the text views that
     * setAdBackground and showAdSign write to.
     */
    @Override
    public void onNativeAdLoad(List<TTNativeAd> list) {
        if (list == null || list.isEmpty() || list.get(0) == null) {
            AdLog.e("BbAd", placeId + "_TTNativeBannerManager_onBannerAdLoad: " + "广告数据为空");
            getAdError("广告数据为空");
        } else {
            AdLog.e("BbAd", placeId + "_TTNativeBannerManager_onBannerAdLoad");
            List<AdBean> adBeanList = new ArrayList<>();
            AdBean adBean = new AdBean();
            adBean.setPosition(placeId);
            adBeanList.add(adBean);
            adContract.onAdLoad(adBeanList);

            showAdOnIcon(list.get(0));
            setAdBackground();
            showAdSign(list.get(0));
        }
    }

    /**
     * Whole-banner clicks here and action-button clicks in onAdCreativeClick report the same way:
     * a click to the contract plus a click count built from adInfoBean.
     */
    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        if (ad != null) {
            AdLog.e("BbAd", placeId + "_TTNativeBannerManager_onAdClicked: " + ad.getInteractionType());
            adContract.onAdClick(placeId, 4);
            CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
        }
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        if (ad != null) {
            AdLog.e("BbAd", placeId + "_TTNativeBannerManager_onAdCreativeClick: " + ad.getInteractionType());
            adContract.onAdClick(placeId, 4);
            CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
        }
    }

    /**
     * A show is counted only while the container is not GONE, so one arriving after release is
     * ignored. A counted show hides the account panel and resets the failed-platform record, so
     * earlier failures stop adding up.
     */
    @Override
    public void onAdShow(TTNativeAd ad) {
        if (ad != null && adContainerView != null) {
            if (View.GONE != adContainerView.getVisibility()) {
                AdLog.e("BbAd", placeId + "_TTNativeBannerManager_onAdShow: " + ad.getInteractionType());
                rl_account.setVisibility(View.GONE);
                clearFailedPlatform();
                adContract.onAdShow(placeId);
                CommonUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean);
            }
        }
    }

    /**
     * Builds the creative inside fl_ad at the configured size and loads its main picture into
     * iv_icon. The URL is the first image of the image list if that one is valid, otherwise the
     * icon image; if neither is valid the URL stays empty.
     */
    private void showAdOnIcon(final TTNativeAd ad) {
        bannerView = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_native_banner_icon, adContainerView, false);
        iv_icon = bannerView.findViewById(R.id.ad_banner_iv_icon);
        tv_title = bannerView.findViewById(R.id.ad_banner_tv_title);
        tv_desc = bannerView.findViewById(R.id.ad_banner_tv_desc);
        rl_action = bannerView.findViewById(R.id.ad_banner_rl_action);
        tv_action = bannerView.findViewById(R.id.ad_banner_tv_action);

        tv_title.setText(ad.getTitle());
        tv_desc.setText(ad.getDescription());

        // Kept invisible until the image loads. If the image fails, the load is reported as failed
        // and no interaction or close listener is registered.
        bannerView.setVisibility(View.INVISIBLE);

        // setAdBackground later replaces these params with FrameLayout params of the same size.
        RelativeLayout.LayoutParams bannerViewParams = new RelativeLayout.LayoutParams(width, height);
        fl_ad.addView(bannerView, bannerViewParams);

        String imgUrl = "";
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                imgUrl = image.getImageUrl();
            }
        }
        if (TextUtils.isEmpty(imgUrl)) {
            TTImage image = ad.getIcon();
            if (image != null && image.isValid()) {
                imgUrl = image.getImageUrl();
            }
        }

        // Uses the application context, so the request is not tied to an activity's lifecycle.
        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(imgUrl)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                        // Once the banner has been removed bannerView is null, so a late failure
                        // reports nothing after teardown.
                        if (bannerView != null) {
                            getAdError(e != null ? e.getMessage() : "");
                        }
                        // Returning false lets Glide still apply its normal handling to the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                        // The view must be visible before loadAnimation animates it. The close
                        // listener is set last, and the close button itself only appears after the
                        // animation ends.
                        if (bannerView != null) {
                            bannerView.setVisibility(View.VISIBLE);
                            loadAnimation();
                            onAdShow2(ad);
                            setAdViewClickListener();
                        }

                        return false;
                    }
                })
                .into(iv_icon);
    }

    /**
     * Applies the caller's text color resource to the title and description and fixes the creative
     * at width by height. The background comes from getBackgroundResource, a resource id stored as
     * a decimal string and parsed here.
     */
    private void setAdBackground() {
        tv_title.setTextColor(ContextCompat.getColor(weakReferenceContext.get(), adParamBean.getTextColor()));
        tv_desc.setTextColor(ContextCompat.getColor(weakReferenceContext.get(), adParamBean.getTextColor()));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        bannerView.setLayoutParams(layoutParams);
        bannerView.setBackgroundResource(Integer.parseInt(adParamBean.getBackgroundResource()));
    }

    /**
     * Marks the creative with the fixed logo drawable.
     */
    private void showAdSign(TTNativeAd ad) {
        iv_sign = bannerView.findViewById(R.id.ad_banner_iv_sign);
        iv_sign_text = bannerView.findViewById(R.id.ad_banner_iv_sign_text);

        iv_sign.setImageResource(R.drawable.ad_sign_tt_logo);
    }

    /**
     * Sets up the action button by the ad's interaction type: 2 and 3 get a details label, 5 gets
     * a call label, 4 takes the download path, and any other value hides the button. It then
     * registers bannerView as the clickable area and rl_action as the creative click area, with
     * this instance as the listener.
     */
    private void onAdShow2(final TTNativeAd ad) {
        switch (ad.getInteractionType()) {
            case 2:
            case 3:
                rl_action.setVisibility(View.VISIBLE);
                tv_action.setText("查看详情");
                break;
            case 5:
                rl_action.setVisibility(View.VISIBLE);
                tv_action.setText("立即拨打");
                break;
            case 4:
                // Requires the stored context to be an Activity, or this cast fails. tv_action is
                // not relabeled on this path.
                ad.setActivityForDownloadApp((Activity) weakReferenceContext.get());
                rl_action.setVisibility(View.VISIBLE);
                setDownloadListener(ad);
                break;
            default:
                rl_action.setVisibility(View.GONE);
        }

        List<View> views = new ArrayList<>();
        views.add(bannerView);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(rl_action);

        // The root of the icon banner layout must be a ViewGroup for this cast to succeed.
        ad.registerViewForInteraction((ViewGroup) bannerView, views, clickViews, this);
    }

    /**
     * The single failure path. An empty reason becomes the fixed word for failed. The failure is
     * then reported for analytics, recorded in the failed list, and the views are torn down by
     * release. The contract is told last, so it sees the updated failed list.
     */
    private void getAdError(String error) {
        AdLog.i("AdTest", placeId + "_获取头条banner信息失败: " + error);
        AdLog.i("AdTest", "------------------------------------------------------------");
        if (TextUtils.isEmpty(error)) {
            error = "失败";
        }
        adContract.onAdAnalyse(placeId, "failed", place, platform, error);
        addFailedPlatform();
        AdLog.e("BbAd", placeId + "_TTNativeBannerManager_onAdFailed: " + error);
        release();
        adContract.onAdFailed(placeId);
    }

    /**
     * With a non-zero style, the close button, the account image and the tail ad wait until
     * AnimationUtil calls back at the end of the animation; with 0 they happen at once. The close
     * button and account image depend on isShowClose, but the tail ad does not.
     */
    private void loadAnimation() {
        if (animationStyle != 0) {
            AnimationUtil.loadAnimation(bannerView, animationStyle, width, height, 2500, new AnimationInterface() {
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

    /**
     * Requests a follow-up ad only when getPlaceIds has entries, and uses the first one; ids {12,
     * 15} request placement 12. The new bean places that ad in fl_tail at this banner's height,
     * shares this close button and passes this platform as the last one. It goes to the contract's
     * two-argument onAdShow. The local adParamBean shadows the field.
     */
    private void getTailAd() {
        int[] newPlaceId = adParamBean.getPlaceIds();
        if (newPlaceId != null && newPlaceId.length != 0) {
            AdParamBean.Builder builder = new AdParamBean.Builder();
            builder.setPlaceId(newPlaceId[0]).setAdContainerView(fl_tail).setHeight(height);
            AdParamBean adParamBean = builder.build();
            adParamBean.setCloseView(iv_close);
            adParamBean.setLastPlatform(platform);

            adContract.onAdShow(placeId, adParamBean);
        }
    }

    /**
     * Close reports a close event. With the account option on, it removes only the ad content and
     * shows the account panel if its image loaded; otherwise it releases everything.
     */
    private void setAdViewClickListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Each download callback only logs its stage, and only while rl_action is set.
     */
    private void setDownloadListener(TTNativeAd ad) {
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (rl_action != null) {
                    AdLog.e("BbAd", placeId + "_TTNativeBannerManager_点击图片开始下载");
                }
            }

            @Override
            public void onDownloadActive(long l, long l1, String s, String s1) {
                if (rl_action != null) {
                    AdLog.e("BbAd", placeId + "_TTNativeBannerManager_下载中，点击图片暂停");
                }
            }

            @Override
            public void onDownloadPaused(long l, long l1, String s, String s1) {
                if (rl_action != null) {
                    AdLog.e("BbAd", placeId + "_TTNativeBannerManager_下载暂停，点击图片继续");
                }
            }

            @Override
            public void onDownloadFailed(long l, long l1, String s, String s1) {
                if (rl_action != null) {
                    AdLog.e("BbAd", placeId + "_TTNativeBannerManager_下载失败，点击图片重新下载");
                }
            }

            @Override
            public void onInstalled(String s, String s1) {
                if (rl_action != null) {
                    AdLog.e("BbAd", placeId + "_TTNativeBannerManager_安装完成，点击图片打开");
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (rl_action != null) {
                    AdLog.e("BbAd", placeId + "_TTNativeBannerManager_点击图片安装");
                }
            }
        });
    }

    /**
     * Reads the account flag from the bean again rather than from the field. The panel is
     * INVISIBLE while the image loads. isAccountLoaded records the outcome for the close button,
     * and the panel's click listeners are attached only when the load succeeds.
     */
    private void loadAccountImage() {
        boolean isShowAccount = adParamBean.isShowAccount();
        String accountImage = adParamBean.getAccountImage();

        AdLog.e("BbAd", placeId + "_TTNativeBannerManager_loadAccount: " + isShowAccount);
        if (isShowAccount && !TextUtils.isEmpty(accountImage)) {
            rl_account.setVisibility(View.INVISIBLE);
            Glide.with(weakReferenceContext.get().getApplicationContext())
                    .load(accountImage)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                            isAccountLoaded = false;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                            isAccountLoaded = true;
                            setAccountViewClickListener();
                            return false;
                        }
                    }).into(iv_account);
        }
    }

    /**
     * Closing the panel only hides it. Tapping the image reports an account event and forwards it
     * to the contract.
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
                AdLog.e("BbAd", placeId + "_TTNativeBannerManager_onAccountClick");
                adContract.onAdAnalyse(placeId, "account", place, platform, "");
                adContract.onAccountClick();
            }
        });
    }

    /**
     * Used by release. It removes everything from the container, base layout included, and drops
     * the banner and SDK references, so the Glide callbacks stop acting.
     */
    private void removeAdContainerView() {
        if (adContainerView != null && adContainerView.getChildCount() > 0) {
            adContainerView.removeAllViews();
        }

        if (bannerView != null) {
            bannerView = null;
        }

        if (ttAdNative != null) {
            ttAdNative = null;
        }
    }

    /**
     * Used by the close button when the account panel is kept. It clears and hides the tail and ad
     * frames and the close button, but leaves the base layout and rl_account in the container.
     */
    private void removeAdContentView() {
        AdLog.e("BbAd", placeId + "_TTNativeBannerManager_removeAdContentView");
        if (fl_tail != null) {
            if (fl_tail.getChildCount() > 0) {
                fl_tail.removeAllViews();
            }
            fl_tail.setVisibility(View.GONE);
        }

        if (fl_ad != null && fl_ad.getChildCount() > 0) {
            fl_ad.removeAllViews();
        }

        if (bannerView != null) {
            bannerView = null;
        }

        if (ttAdNative != null) {
            ttAdNative = null;
        }

        if (fl_ad != null) {
            fl_ad.setVisibility(View.GONE);
        }
        if (iv_close != null) {
            iv_close.setVisibility(View.GONE);
        }
    }


    /**
     * Adds the platform to the shared failed list only once, but raises the count on every
     * failure: two failures of platform 7 give the list [7] and a count of 2. getLoadFailedList
     * must not return null here.
     */
    private void addFailedPlatform() {
        List<Integer> loadFailedList = adParamBean.getLoadFailedList();
        if (!loadFailedList.contains(platform)) {
            loadFailedList.add(platform);
        }
        adParamBean.setLoadFailedCount(adParamBean.getLoadFailedCount() + 1);

        AdLog.i("AdTest", placeId + "_获取banner信息失败" + adParamBean.getLoadFailedCount() + "次");
        AdLog.i("AdTest", "------------------------------------------------------------");
    }

    /**
     * Called on a counted show; it empties the list and sets the count back to zero.
     */
    private void clearFailedPlatform() {
        adParamBean.getLoadFailedList().clear();
        adParamBean.setLoadFailedCount(0);
    }

}
