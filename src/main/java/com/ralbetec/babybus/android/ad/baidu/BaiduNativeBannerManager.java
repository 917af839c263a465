/*
 * Shows one Baidu native feed ad as a banner inside a host container and reports each stage to an
 * AdContract. init reads the fill settings, inflates the banner frame into the container and
 * starts a BaiduNative request. The network callbacks either render the first returned ad with an
 * image, icon or text template, or report failure and release. The ad counts as shown only once
 * its picture has loaded (text ads at once); then the entry animation runs, the close button and
 * optional account image appear, and a tail ad is requested into a second slot. A failure list and
 * count kept on the shared AdParamBean grow on each failure and reset on each show.
 */
package com.ralbetec.babybus.android.ad.baidu;

import com.ralbetec.babybus.android.ad.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.RequestParameters;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBannerBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.interfaces.AnimationInterface;
import com.ralbetec.babybus.android.ad.interfaces.CommonDialogInterface;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdContract;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.android.ad.util.AnimationUtil;
import com.ralbetec.babybus.android.ad.util.CommonDialogUtil;
import com.ralbetec.babybus.android.ad.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明:百度信息流原生广告
 */
public class BaiduNativeBannerManager implements BaiduNative.BaiduNativeNetworkListener, AdManagerInterface {
    private ViewGroup adContainerView;
    private AdFillBean adFillBean;
    private AdParamBean adParamBean;
    /**
     * Banner size from AdParamBean, used as the layout size of every template and passed to the
     * animation; only height is passed on to the tail ad.
     */
    private int width;
    private int height;
    private AdContract adContract;
    private int placeId;
    private int place;
    private int platform;
    /**
     * When true, the close button hides only the ad content and may reveal the account image,
     * instead of releasing the whole container.
     */
    private boolean isShowAccount;
    /**
     * Set by the account image's Glide callbacks; the close handler reads it to decide whether
     * rl_account becomes visible.
     */
    private boolean isAccountLoaded;
    private String platformAppId;
    private String platformPlaceId;
    /**
     * fl_ad receives the chosen template view, and fl_tail is the container handed to the tail ad.
     */
    private FrameLayout fl_ad;
    private FrameLayout fl_tail;
    private ImageView iv_ad;
    private ImageView iv_icon;
    private TextView tv_title;
    private TextView tv_desc;
    /**
     * Made visible only after the entry animation when isShowClose is set; it is also passed to
     * the tail ad through its AdParamBean.
     */
    private ImageView iv_close;
    private ImageView iv_sign;
    private ImageView iv_sign_text;
    private RelativeLayout rl_account;
    private ImageView iv_account;
    private ImageView iv_account_close;
    private boolean isShowClose;
    /**
     * Zero means no entry animation; any other value is passed to AnimationUtil as the animation
     * style.
     */
    private int animationStyle;
    /**
     * When true, tapping a download ad opens a confirmation dialog before the click is handled.
     */
    private boolean isShowConfirm;

    /**
     * Every use calls get() with no null check, so each method assumes the Context is still
     * reachable.
     */
    private WeakReference<Context> weakReferenceContext;

    //百度信息流原生广告相关
    private BaiduNative.BaiduNativeNetworkListener baiduNativeNetworkListener;
    /**
     * Set to null by both removal methods, so onImageLoadFailed treats null as "already released".
     */
    private BaiduNative baiduNative;

    //相关bean类
    private AdInfoBean adInfoBean;
    /**
     * The template view currently inside fl_ad; setAdBackground and showAdSign work on it, so they
     * must run after a showAdOn* method has set it.
     */
    private View bannerView;

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        // Only a weak reference to the Context is kept; layouts, Glide and the SDK are all given
        // its application context.
        this.weakReferenceContext = new WeakReference<>(context);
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
        platformPlaceId = adFillBean.getFillPlaceID();
        // Closing is offered only when the configured value is exactly 1; any other value hides
        // the close button.
        isShowClose = adFillBean.getCloseIsShow() == 1 ? true : false;

        //解析填充配置
        Gson gson = new Gson();
        // The fill config must be a JSON string, because Gson returns null for a null input and
        // the next lines dereference the result.
        AdFillBannerBean adFillBannerBean = gson.fromJson(adFillBean.getFillConfig(), new TypeToken<AdFillBannerBean>() {
        }.getType());
        animationStyle = adFillBannerBean.getShowDirection();
        // Only the value 1 turns on the download confirmation dialog.
        isShowConfirm = adFillBannerBean.getIsConfirm() == 1;

        //初始化统计相关信息
        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);
        this.adInfoBean = adInfoBean;

        //是否展示自定义广告内容
        isShowAccount = adParamBean.isShowAccount();

        //加载布局文件
        View view = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_banner, adContainerView, false);
        fl_ad = view.findViewById(R.id.ad_banner_fl);
        iv_close = view.findViewById(R.id.ad_banner_iv_close);
        rl_account = view.findViewById(R.id.ad_account_rl);
        iv_account = view.findViewById(R.id.ad_account_iv);
        iv_account_close = view.findViewById(R.id.ad_account_iv_close);
        fl_tail = view.findViewById(R.id.ad_tail_fl);
        adContainerView.addView(view);

        //加载广告
        AdLog.e("BbAd", placeId + "_" + "BaiduNativeBannerManager_init: " + platformAppId + "-" + platformPlaceId);
        // The request runs asynchronously, so the "load" event below is reported before either
        // network callback arrives.
        loadAd();

        //统计
        this.adContract.onAdAnalyse(placeId, "load", place, platform, "_native");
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

    @Override
    public void release() {
        // Removes every view and the SDK object, then hides the container; onAdShow checks for
        // GONE, so later image callbacks show nothing.
        AdLog.e("BbAd", placeId + "_" + "BaiduNativeBannerManager_release");
        removeAdContainerView();
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        //加载信息流原生广告
        RequestParameters requestParams = new RequestParameters.Builder().downloadAppConfirmPolicy(4).build();
        BaiduNative.setAppSid(weakReferenceContext.get().getApplicationContext(), platformAppId);
        baiduNativeNetworkListener = this;
        // This manager is its own listener, so the request is answered through onNativeLoad or
        // onNativeFail.
        baiduNative = new BaiduNative(weakReferenceContext.get().getApplicationContext(), platformPlaceId, baiduNativeNetworkListener);
        baiduNative.makeRequest(requestParams);
    }

    @Override
    public void onNativeLoad(List<com.baidu.mobad.feeds.NativeResponse> nativeResponseList) {
        AdLog.e("BbAd", placeId + "_" + "BaiduNativeBannerManager_onNativeLoad");
        // A null or empty list is handled like a network failure; otherwise only the first
        // response is used and any others are ignored.
        if (nativeResponseList != null && !nativeResponseList.isEmpty()) {
            List<AdBean> adBeanList = new ArrayList<>();
            AdBean adBean = new AdBean();
            adBean.setPosition(placeId);
            adBeanList.add(adBean);
            // The contract is told of one AdBean for this place before rendering starts, even
            // though the image may still fail afterwards.
            adContract.onAdLoad(adBeanList);
            //加载、展示广告
            showAd(nativeResponseList.get(0));
        } else {
            AdLog.i("AdTest", placeId + "_" + "获取百度banner信息失败: " + "无广告");
            AdLog.i("AdTest", "------------------------------------------------------------");
            adContract.onAdAnalyse(placeId, "failed", place, platform,
                    "无广告");//加载失败
            addFailedPlatform();
            AdLog.e("BbAd", placeId + "_" + "BaiduNativeBannerManager_onAdFailed: " + "onNativeLoad_" + "onNoAd");
            // Release runs before onAdFailed, so the container is already emptied and hidden when
            // the contract reacts.
            release();
            adContract.onAdFailed(placeId);
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode d) {
        AdLog.i("AdTest", placeId + "_" + "获取百度banner信息失败: " + d);
        AdLog.i("AdTest", "------------------------------------------------------------");
        String reason = "失败";
        // The reason is the error code's string form, reported with the "failed" event.
        if (!TextUtils.isEmpty(String.valueOf(d))) {
            reason = String.valueOf(d);
        }
        adContract.onAdAnalyse(placeId, "failed", place, platform,
                reason);//加载失败
        addFailedPlatform();
        AdLog.e("BbAd", placeId + "_" + "BaiduNativeBannerManager_onAdFailed: " + "onNativeFail_" + d);
        release();
        adContract.onAdFailed(placeId);
    }

    /**
     * 添加、展示第三方信息流广告
     */
    private void showAd(final com.baidu.mobad.feeds.NativeResponse nativeResponse) {
        // Picks a template: an image whose width-to-height ratio reaches the threshold uses the
        // image layout. For example, 1280x192 gives 6.67 and uses the image template, while
        // 640x320 gives 2.0 and uses the icon template with the main image. Without an image URL
        // the icon is used, and without either, text only; the non-image templates also get the
        // colours and background.
        if (!TextUtils.isEmpty(nativeResponse.getImageUrl())) {
            //判断banner大小是否符合大图式广告模板
            if (6.6666665f <=
                    nativeResponse.getMainPicWidth() * 1.0f / nativeResponse.getMainPicHeight()) {
                showAdOnImage(nativeResponse);
            } else {
                showAdOnIcon(nativeResponse);
                setAdBackground();
            }
        } else if (!TextUtils.isEmpty(nativeResponse.getIconUrl())) {
            showAdOnIcon(nativeResponse);
            setAdBackground();
        } else {
            showAdOnText(nativeResponse);
            setAdBackground();
        }
        //展示广告标识
        showAdSign(nativeResponse);
    }

    //展示大图广告
    private void showAdOnImage(final com.baidu.mobad.feeds.NativeResponse nativeResponse) {
        // The template is sized width x height, and it stays hidden until Glide reports the
        // picture ready.
        bannerView = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_native_banner_image, adContainerView, false);
        iv_ad = bannerView.findViewById(R.id.ad_banner_iv);
        bannerView.setVisibility(View.INVISIBLE);
        fl_ad.addView(bannerView, new RelativeLayout.LayoutParams(width, height));
        // The banner stays INVISIBLE until the image is ready; only then are the show report and
        // click handlers set. If the load fails, the load is reported as failed instead.
        Glide.with(weakReferenceContext.get().getApplicationContext()).load(nativeResponse.getImageUrl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Glide forbids clearing a request inside its own callback, and a failed one needs
                // no clearing, so release() must not clear iv_ad.
                iv_ad = null;
                onImageLoadFailed();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // bannerView is re-checked because the callback runs later than the request that
                // started it.
                if (bannerView != null) {
                    bannerView.setVisibility(View.VISIBLE);
                    onAdShow(nativeResponse);
                    setAdViewClickListener(nativeResponse);
                }
                return false;
            }
        }).into(iv_ad);
    }

    //展示ICON广告
    private void showAdOnIcon(final com.baidu.mobad.feeds.NativeResponse nativeResponse) {
        bannerView = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_native_banner_icon, adContainerView, false);
        iv_icon = bannerView.findViewById(R.id.ad_banner_iv_icon);
        tv_title = bannerView.findViewById(R.id.ad_banner_tv_title);
        tv_desc = bannerView.findViewById(R.id.ad_banner_tv_desc);
        tv_title.setText(nativeResponse.getTitle());
        tv_desc.setText(nativeResponse.getDesc());
        bannerView.setVisibility(View.INVISIBLE);
        fl_ad.addView(bannerView, new RelativeLayout.LayoutParams(width, height));
        //加载url
        String iconUrl = TextUtils.isEmpty(nativeResponse.getImageUrl()) ? nativeResponse.getIconUrl() : nativeResponse.getImageUrl();
        // The URL chosen above prefers the main image, since this method is also reached with an
        // image too narrow for the image template; only without one is the icon URL loaded.
        Glide.with(weakReferenceContext.get().getApplicationContext()).load(iconUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // iv_icon is never cleared by the removal methods, so unlike the image template it
                // needs no reset here.
                onImageLoadFailed();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (bannerView != null) {
                    bannerView.setVisibility(View.VISIBLE);
                    onAdShow(nativeResponse);
                    setAdViewClickListener(nativeResponse);
                }
                return false;
            }
        }).into(iv_icon);
    }

    //展示文字广告
    private void showAdOnText(com.baidu.mobad.feeds.NativeResponse nativeResponse) {
        bannerView = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_native_banner_text, adContainerView, false);
        tv_title = bannerView.findViewById(R.id.ad_banner_tv_title);
        tv_desc = bannerView.findViewById(R.id.ad_banner_tv_desc);
        tv_title.setText(nativeResponse.getTitle());
        tv_desc.setText(nativeResponse.getDesc());
        // A text ad has no picture to wait for, so it is added visible and reported as shown at
        // once.
        fl_ad.addView(bannerView, new RelativeLayout.LayoutParams(width, height));
        onAdShow(nativeResponse);
        setAdViewClickListener(nativeResponse);
    }

    //在条件展现下设置文字颜色与背景
    private void setAdBackground() {
        // Only the icon and text templates reach here, so tv_title and tv_desc are set;
        // getTextColor must be a colour resource id.
        tv_title.setTextColor(ContextCompat.getColor(weakReferenceContext.get().getApplicationContext(), adParamBean.getTextColor()));
        tv_desc.setTextColor(ContextCompat.getColor(weakReferenceContext.get().getApplicationContext(), adParamBean.getTextColor()));
        // Replaces the params given at addView with FrameLayout params of the same size, matching
        // the type of fl_ad.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        bannerView.setLayoutParams(layoutParams);
        // The background is stored as a string and parsed as a resource id, so a non-numeric value
        // throws NumberFormatException.
        bannerView.setBackgroundResource(Integer.parseInt(adParamBean.getBackgroundResource()));
    }

    //显示广告标识
    private void showAdSign(com.baidu.mobad.feeds.NativeResponse nativeResponse) {
        // Every template layout must contain both sign views, because they are looked up in
        // whichever bannerView was inflated.
        iv_sign = bannerView.findViewById(R.id.ad_banner_iv_sign);
        iv_sign_text = bannerView.findViewById(R.id.ad_banner_iv_sign_text);
        Glide.with(weakReferenceContext.get().getApplicationContext()).load(nativeResponse.getBaiduLogoUrl()).into(iv_sign);
        Glide.with(weakReferenceContext.get().getApplicationContext()).load(nativeResponse.getAdLogoUrl()).into(iv_sign_text);
    }

    private void onImageLoadFailed() {
        // release() sets baiduNative to null, so a failure arriving after release reports nothing.
        if (baiduNative == null) {
            return;
        }
        // Handles a failed banner picture exactly like a failed ad request: analytics, failure
        // count, release, then onAdFailed.
        adContract.onAdAnalyse(placeId, "failed", place, platform,
                "图片加载失败");//加载失败
        addFailedPlatform();
        AdLog.e("BbAd", placeId + "_" + "BaiduNativeBannerManager_onAdFailed: " + "onLoadFailed");
        release();
        adContract.onAdFailed(placeId);
    }

    /**
     * 广告展示
     */
    private void onAdShow(final com.baidu.mobad.feeds.NativeResponse nativeResponse) {
        // A closed or released ad is GONE, so a picture that arrives after release is neither
        // recorded nor counted.
        if (adContainerView == null || View.GONE == adContainerView.getVisibility()) {
            return;
        }
        AdLog.e("BbAd", placeId + "_" + "BaiduNativeBannerManager_onAdShow");
        rl_account.setVisibility(View.GONE);
        loadAnimation();
        // A successful show resets the shared failure list and count that addFailedPlatform builds
        // up.
        clearFailedPlatform();
        // The impression is recorded against the whole container, not just the template view.
        nativeResponse.recordImpression(adContainerView);
        adContract.onAdShow(placeId);//展示成功
        CommonUtil.postAdViewCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
    }

    /**
     * 加载动画
     */
    private void loadAnimation() {
        // With an animation, the close button, account image and tail ad wait until
        // onAnimationEnd; without one they follow at once.
        if (animationStyle != 0) {
            AnimationUtil.loadAnimation(bannerView,
                    animationStyle,
                    width,
                    height,
                    2500,
                    new AnimationInterface() {
                        @Override
                        public void onAnimationEnd() {
                            //广告条加载完成
                            if (isShowClose) {
                                iv_close.setVisibility(View.VISIBLE);
                                // The account image loads only when closing is allowed, since the
                                // close button is the only way to reveal it.
                                loadAccountImage();
                            }
                            //获取下一个广告信息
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
        // Only the first configured place id is used for the tail ad; a null or empty array
        // requests none.
        int[] placeIds = adParamBean.getPlaceIds();
        if (placeIds == null || placeIds.length == 0) {
            return;
        }
        AdParamBean.Builder builder = new AdParamBean.Builder();
        builder.setPlaceId(placeIds[0])
                .setAdContainerView(fl_tail)
                .setHeight(height);
        AdParamBean adParamBean = builder.build();
        // The tail ad gets the same close button and this platform's id, and is requested through
        // the contract under this place id.
        adParamBean.setCloseView(iv_close);
        adParamBean.setLastPlatform(platform);
        adContract.onAdShow(placeId, adParamBean);
    }

    //设置广告的点击事件
    private void setAdViewClickListener(final com.baidu.mobad.feeds.NativeResponse nativeResponse) {
        // Listeners are set only after the ad is shown, so closing or clicking is impossible
        // before then.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adContract.onAdAnalyse(placeId, "close", place, platform,
                        "");//点击关闭
                // With an account image configured, only the content is removed and the container
                // stays; rl_account shows only if its image loaded.
                if (isShowAccount) {
                    removeAdContentView();
                    rl_account.setVisibility(isAccountLoaded ? View.VISIBLE : View.GONE);
                } else {
                    release();
                }
            }
        });

        // The click listener sits on the whole container, so a tap anywhere in it reaches the
        // SDK's click handling.
        adContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nativeResponse.isDownloadApp()) {
                    //如果是下载广告
                    if (isShowConfirm) {
                        // With confirmation on, code 2 is reported at the tap and code 4 after
                        // either dialog button, but the SDK click and click count happen only on
                        // confirm.
                        adContract.onAdClick(placeId, 2);
                        String appName = nativeResponse.getBrandName();
                        String mes = !TextUtils.isEmpty(appName) ? "确认下载\"" + appName + "\"应用?" : "确认下载该应用?";
                        CommonDialogUtil.showDialog(weakReferenceContext.get(), mes, new CommonDialogInterface() {
                            @Override
                            public void onConfirm() {
                                nativeResponse.handleClick(v);
                                adContract.onAdClick(placeId, 4);
                                //后台接口数据统计(点击)
                                CommonUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                            }

                            @Override
                            public void onCancel() {
                                adContract.onAdClick(placeId, 4);
                            }
                        });
                    } else {
                        nativeResponse.handleClick(v);
                        // Without confirmation a download ad is opened at once and reported with
                        // code 4.
                        adContract.onAdClick(placeId, 4);
                        //后台接口数据统计(点击)
                        CommonUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                    }
                } else {
                    nativeResponse.handleClick(v);
                    // An ad that is not a download is opened directly and reported with code 0;
                    // every path that opens an ad also posts the click count.
                    adContract.onAdClick(placeId, 0);
                    //后台接口数据统计(点击)
                    CommonUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                }
            }
        });
    }

    /**
     * 加载品牌形象广告
     */
    private void loadAccountImage() {
        String accountImage = adParamBean.getAccountImage();
        AdLog.e("BbAd", placeId + "_" + "BaiduNativeBannerManager_loadAccount: " + isShowAccount);
        // Skipped when the account feature is off or the image URL is empty, leaving
        // isAccountLoaded false.
        if (isShowAccount && !TextUtils.isEmpty(accountImage)) {
            // Invisible rather than GONE while loading, so it keeps its place but is revealed only
            // by the close handler.
            rl_account.setVisibility(View.INVISIBLE);
            Glide.with(weakReferenceContext.get().getApplicationContext()).load(accountImage)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            isAccountLoaded = false;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Click listeners are attached only after a successful load, so a
                            // failed image leaves the account view inert.
                            isAccountLoaded = true;
                            setAccountViewClickListener();
                            return false;
                        }
                    }).into(iv_account);
        }
    }

    //设置志趣相投广告点击事件
    private void setAccountViewClickListener() {
        // Its close button only hides the account view and leaves the rest of the ad state alone.
        iv_account_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_account.setVisibility(View.GONE);
            }
        });
        iv_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLog.e("BbAd", placeId + "_" + "BaiduNativeBannerManager_onAccountClick");
                adContract.onAdAnalyse(placeId, "account", place, platform,
                        "");//点击志趣相投
                adContract.onAccountClick();
            }
        });
    }

    /**
     * 移除广告容器内所有view
     */
    private void removeAdContainerView() {
        // iv_ad is null when its load failed, which skips the Glide clear that the failure
        // callback must avoid.
        if (iv_ad != null) {
            Glide.with(weakReferenceContext.get().getApplicationContext()).clear(iv_ad);
        }
        if (adContainerView != null && adContainerView.getChildCount() > 0) {
            // Removes the banner frame, including the account view and tail slot, so nothing
            // remains in the host container.
            adContainerView.removeAllViews();
        }
        if (baiduNativeNetworkListener != null) {
            baiduNativeNetworkListener = null;
        }
        // Destroyed and nulled once; a second call finds null and skips it.
        if (baiduNative != null) {
            baiduNative.destroy();
            baiduNative = null;
        }
    }

    /**
     * 隐藏广告
     */
    private void removeAdContentView() {
        AdLog.e("BbAd", placeId + "_" + "BaiduNativeBannerManager_removeAdContentView");
        // Unlike removeAdContainerView, this keeps the host container and rl_account in place so
        // the account image can still be shown.
        if (fl_tail != null) {
            if (fl_tail.getChildCount() > 0) {
                fl_tail.removeAllViews();
            }
            fl_tail.setVisibility(View.GONE);
        }
        if (iv_ad != null) {
            Glide.with(weakReferenceContext.get().getApplicationContext()).clear(iv_ad);
        }
        if (fl_ad != null && fl_ad.getChildCount() > 0) {
            fl_ad.removeAllViews();
        }
        if (baiduNativeNetworkListener != null) {
            baiduNativeNetworkListener = null;
        }
        if (baiduNative != null) {
            baiduNative.destroy();
            baiduNative = null;
        }
        if (fl_ad != null) {
            fl_ad.setVisibility(View.GONE);
        }
        if (iv_close != null) {
            iv_close.setVisibility(View.GONE);
        }
    }

    /**
     * 加载失败平台
     */
    private void addFailedPlatform() {
        List<Integer> failedList = adParamBean.getLoadFailedList();
        // Each platform appears in the list at most once, while the count rises on every failure;
        // two failures of the same platform give a one-entry list and a count of 2.
        if (!failedList.contains(platform)) {
            failedList.add(platform);
        }
        adParamBean.setLoadFailedCount(adParamBean.getLoadFailedCount() + 1);
        AdLog.i("AdTest", placeId + "_" + "获取banner信息失败" + adParamBean.getLoadFailedCount() + "次");
        AdLog.i("AdTest", "------------------------------------------------------------");
    }

    /**
     * 广告加载失败重置
     */
    private void clearFailedPlatform() {
        // The list is cleared in place, so any caller holding the same AdParamBean sees the reset.
        List<Integer> failedList = adParamBean.getLoadFailedList();
        failedList.clear();
        adParamBean.setLoadFailedCount(0);
    }
}
