/*
 * Shows one Baidu native feed ad as an interstitial inside a caller-supplied container and reports
 * its life cycle through AdContract. init reads the fill configuration, adds a skip-bar layout,
 * starts a load timeout and requests ads, and onNativeLoad or onNativeFail then draws the first
 * response or fails. Drawing inflates one of two layouts by style and loads the image with Glide.
 * Once the image is ready, it records exposure, starts a per-second countdown and wires the click
 * handlers. Countdown end, an unexposed timeout, skip, close and download clicks all end in
 * release, which stops both timers, empties and hides the container and destroys the BaiduNative
 * so late SDK callbacks are dropped.
 */
package com.ralbetec.babybus.android.ad.baidu;

import com.ralbetec.babybus.android.ad.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdFillInterstitialBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.interfaces.CommonDialogInterface;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdContract;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.android.ad.util.CommonDialogUtil;
import com.ralbetec.babybus.android.ad.util.CommonUtil;
import com.ralbetec.babybus.android.ad.widget.GlideBlurTransformation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 描述：百度信息流插屏
 */
public class BaiduNativeInterstitialManager implements BaiduNative.BaiduNativeNetworkListener, AdManagerInterface {

    /**
     * Held weakly. Every later use calls get() and works with the application context, except the
     * confirmation dialog, which receives the held context itself.
     */
    private WeakReference<Context> weakReferenceContext;
    private ViewGroup adContainerView;
    private AdContract adContract;
    private AdFillBean adFillBean;
    private AdParamBean adParamBean;
    private AdInfoBean adInfoBean;
    /**
     * placeId tags this request in every log line and contract callback; place and platform come
     * from the fill bean and go out with each analytics event.
     */
    private int placeId;
    private int place;
    private int platform;
    private String platformAppId;
    private String platformPlaceId;
    /**
     * Seconds left on screen, set from picShowTime. It drops by one when the countdown subscribes
     * and by one per tick, and resume also checks it.
     */
    private int showTime;
    /**
     * Seconds allowed between init and exposure before the ad counts as failed; values of zero or
     * less fall back to 3.
     */
    private int timeout;
    /**
     * Fill style: 500 selects the small-image layout with blurred background, title, description
     * and action button, and any other value selects the full-screen image layout.
     */
    private int style;
    private boolean isShowAdSkipView;
    private boolean isShowAccount;
    /**
     * True when the fill config's isConfirm is 1, in which case clicks on download-app ads ask for
     * confirmation first.
     */
    private boolean isShowConfirm;

    /**
     * Set by pause and cleared by resume; when the countdown reaches zero while it is set,
     * dismissal is left to resume.
     */
    private boolean isOnPause = false;
    private Disposable showTimeDisposable;
    /**
     * Both disposables are kept so release can stop the timers; the timeout also disposes its own
     * once the ad has been exposed.
     */
    private Disposable timeoutDisposable;

    /**
     * Set to null by removeAdContainerView; onNativeLoad and onNativeFail check it, so SDK results
     * arriving after release are ignored.
     */
    private BaiduNative baiduNative;
    private BaiduNative.BaiduNativeNetworkListener baiduNativeNetworkListener;

    /**
     * Bound in init and rebound in showAd to the last inflated layout; iv_bg and the text and
     * action views are bound only for style 500.
     */
    private ImageView iv_bg;
    private ImageView iv_ad;
    private ImageView iv_sign;
    /**
     * Set by onAdShow; the timeout timer reports failure only while this is still false.
     */
    private boolean isExposure = false;

    private RelativeLayout rl_content;
    private TextView tv_title;
    private TextView tv_desc;
    private RelativeLayout rl_action;
    private TextView tv_action;

    private LinearLayout ll_skip;
    private ImageView iv_account;
    private TextView tv_skip;
    private TextView tv_second;

    /**
     * Reads the configuration, shows the skip bar and starts the timeout before the request, so an
     * SDK call that never answers still ends in onAdFailed. Expects the param bean to carry a
     * non-null container and fill bean.
     */
    @Override
    public void init(Context context, AdContract contract, AdParamBean bean) {
        weakReferenceContext = new WeakReference<>(context);

        adContract = contract;
        adParamBean = bean;
        adContainerView = bean.getAdContainerView();
        adFillBean = bean.getAdFillBean();
        placeId = bean.getPlaceId();
        place = adFillBean.getPlaceType();
        platform = adFillBean.getFillCompanyID();
        platformAppId = adFillBean.getFillKey();
        platformPlaceId = adFillBean.getFillPlaceID();

        // The fill config is a JSON string parsed into AdFillInterstitialBean; picIsSkip and
        // isConfirm are read as flags that count only when equal to 1.
        AdFillInterstitialBean adFillInterstitialBean = new Gson().fromJson(adFillBean.getFillConfig(), new TypeToken<AdFillInterstitialBean>() {
        }.getType());
        isShowAdSkipView = 1 == adFillInterstitialBean.getPicIsSkip();
        showTime = adFillInterstitialBean.getPicShowTime();
        timeout = adFillInterstitialBean.getSkipTimeout();
        // A skipTimeout of 0 or -1 becomes 3 seconds, while 5 stays 5.
        timeout = timeout > 0 ? timeout : 3;
        isShowConfirm = 1 == adFillInterstitialBean.getIsConfirm();

        style = adFillBean.getFillStyle();

        // adInfoBean carries fill id, place id and company id to the view and click counters
        // posted through CommonUtil.
        AdInfoBean infoBean = new AdInfoBean();
        infoBean.setAdFillID(adFillBean.getAdFillID());
        infoBean.setPlaceID(adFillBean.getPlaceID());
        infoBean.setFillCompanyID(platform);
        adInfoBean = infoBean;

        isShowAccount = adParamBean.isShowAccount();

        // This layout goes into the container before any ad arrives; showAd later appends a second
        // inflated layout and rebinds the view fields to it.
        View view = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_native_interstitial, adContainerView, false);
        iv_ad = view.findViewById(R.id.ad_interstitial_iv);
        iv_sign = view.findViewById(R.id.ad_interstitial_iv_sign);
        ll_skip = view.findViewById(R.id.ad_interstitial_skip_ll);
        iv_account = view.findViewById(R.id.ad_interstitial_skip_iv_account);
        tv_skip = view.findViewById(R.id.ad_interstitial_skip_tv_skip);
        tv_second = view.findViewById(R.id.ad_interstitial_skip_tv_second);
        String accountText = adParamBean.getAccountText();
        // In account mode with non-empty text, the skip label shows that text next to an account
        // icon instead of its default text.
        if (isShowAccount && !TextUtils.isEmpty(accountText)) {
            iv_account.setVisibility(View.VISIBLE);
            tv_skip.setText(accountText);
        }
        adContainerView.addView(view);

        AdLog.e("BbAd", placeId + "_BaiduNativeInterstitialManager_init: " + platformAppId + "-" + platformPlaceId);

        runTimeoutTimer();

        loadAd();

        // The "load" analytics event is sent after the request has been started.
        adContract.onAdAnalyse(placeId, "load",
                place, platform, "");
    }

    /**
     * Clears the pause flag and finishes the ad if the countdown reached zero while paused. Since
     * it tests only showTime, a configured show time of zero or less also dismisses here, even
     * before exposure.
     */
    @Override
    public void resume() {
        AdLog.e("BbAd", placeId + "_BaiduNativeInterstitialManager_resume: " + showTime);

        isOnPause = false;
        if (showTime <= 0) {
            // 显示完成，关闭广告
            AdLog.e("BbAd", placeId + "_BaiduNativeInterstitialManager_onAdDismiss: resume_showTime<0");
            release();
            adContract.onAdDismiss(placeId);
        }
    }

    /**
     * Only sets the flag: the countdown keeps ticking, but it will not dismiss when it reaches
     * zero.
     */
    @Override
    public void pause() {
        AdLog.e("BbAd", placeId + "_BaiduNativeInterstitialManager_pause: " + showTime);

        isOnPause = true;
    }

    @Override
    public void showView(View view) {
    }

    @Override
    public void clickView(AdBean adBean, View view) {
    }

    /**
     * Close path for the caller; release runs before the dismissal is reported.
     */
    @Override
    public void close() {
        AdLog.e("BbAd", placeId + "_BaiduNativeInterstitialManager_onAdDismiss: close");
        release();
        adContract.onAdDismiss(placeId);
    }

    /**
     * Disposing both timers keeps a pending timeout from reporting failure, and the countdown from
     * dismissing, after the caller has already been told. A second call finds the timers disposed
     * and the SDK object null.
     */
    @Override
    public void release() {
        AdLog.e("BbAd", placeId + "_BaiduNativeInterstitialManager_release");
        if (showTimeDisposable != null && !showTimeDisposable.isDisposed()) {
            showTimeDisposable.dispose();
        }
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
        removeAdContainerView();
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * The app id is set on the SDK before BaiduNative is built with this manager as its listener,
     * so results arrive in onNativeLoad or onNativeFail.
     */
    private void loadAd() {
        //设置请求
        RequestParameters adRequest = new RequestParameters.Builder().downloadAppConfirmPolicy(4).build();

        //设置APPID
        BaiduNative.setAppSid(weakReferenceContext.get().getApplicationContext(), platformAppId);

        //初始化listener
        baiduNativeNetworkListener = this;

        //初始化BaiduNative
        baiduNative = new BaiduNative(weakReferenceContext.get().getApplicationContext(), platformPlaceId, baiduNativeNetworkListener);

        //发起广告请求
        baiduNative.makeRequest(adRequest);
    }

    // 百度广告请求返回的广告列表
    @Override
    public void onNativeLoad(List<NativeResponse> nativeResponseList) {
        // Callbacks after release are dropped here, because release destroys baiduNative and sets
        // it to null.
        if (baiduNative != null) {
            AdLog.e("BbAd", placeId + "_BaiduNativeInterstitialManager_onNativeLoad");
            // A null or empty list is a no-fill. Analytics gets "failed" with a reason, then
            // release also stops the timeout, so onAdFailed is reported only once.
            if ((null == nativeResponseList) || nativeResponseList.isEmpty()) {
                AdLog.i("AdTest", placeId + "_获取百度视频信息失败: 无广告");
                AdLog.i("AdTest", "------------------------------------------------------------");
                adContract.onAdAnalyse(placeId, "failed",
                        place, platform, "无广告");
                AdLog.e("BbAd", placeId + "_BaiduNativeInterstitialManager_onAdFailed: onNativeLoad_onNoAd");
                release();
                adContract.onAdFailed(placeId);
            } else {
                // The contract receives one AdBean whose position is placeId, and only the first
                // response is drawn even if several arrived.
                List<AdBean> list = new ArrayList<>();
                AdBean adBean = new AdBean();
                adBean.setPosition(placeId);
                list.add(adBean);
                adContract.onAdLoad(list);
                // onAdLoad is reported before drawing, so the contract hears of the load even if
                // the image later fails.
                showAd(nativeResponseList.get(0));
            }
        }
    }

    // 百度广告请求失败，返回错误信息
    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
        if (baiduNative != null) {
            AdLog.i("AdTest", placeId + "_获取百度视频信息失败: " + nativeErrorCode);
            AdLog.i("AdTest", "------------------------------------------------------------");
            // The string form of the error code becomes the analytics reason.
            String code = TextUtils.isEmpty(String.valueOf(nativeErrorCode)) ? "失败" : String.valueOf(nativeErrorCode);
            adContract.onAdAnalyse(placeId, "failed",
                    place, platform, code);
            AdLog.e("BbAd", placeId + "_BaiduNativeInterstitialManager_onAdFailed: onNativeFail_" + nativeErrorCode);
            release();
            adContract.onAdFailed(placeId);
        }
    }

    /**
     * Inflates by style, binds the views, applies the account label again because these views are
     * new, then takes the drawing path that matches the same style.
     */
    private void showAd(final NativeResponse nativeResponse) {
        View view;
        switch (style) {
            case 500:
                view = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_native_interstitial, adContainerView, false);
                iv_bg = view.findViewById(R.id.ad_interstitial_iv_bg);
                rl_content = view.findViewById(R.id.ad_interstitial_rl_content);
                tv_title = view.findViewById(R.id.ad_interstitial_tv_title);
                tv_desc = view.findViewById(R.id.ad_interstitial_tv_desc);
                rl_action = view.findViewById(R.id.ad_interstitial_rl_action);
                tv_action = view.findViewById(R.id.ad_interstitial_tv_action);
                break;
            default:
                view = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_native_interstitial_full, adContainerView, false);
                break;
        }
        // From here on the fields point at the newly added layout, which the later draw and click
        // steps use.
        iv_ad = view.findViewById(R.id.ad_interstitial_iv);
        iv_sign = view.findViewById(R.id.ad_interstitial_iv_sign);
        ll_skip = view.findViewById(R.id.ad_interstitial_skip_ll);
        iv_account = view.findViewById(R.id.ad_interstitial_skip_iv_account);
        tv_skip = view.findViewById(R.id.ad_interstitial_skip_tv_skip);
        tv_second = view.findViewById(R.id.ad_interstitial_skip_tv_second);
        String accountText = adParamBean.getAccountText();
        if (isShowAccount && !TextUtils.isEmpty(accountText)) {
            iv_account.setVisibility(View.VISIBLE);
            tv_skip.setText(accountText);
        }
        adContainerView.addView(view);

        switch (style) {
            case 500:
                showAdOnSmallImage(nativeResponse);
                break;
            default:
                showAdOnBigImage(nativeResponse);
                break;
        }
    }

    private void showAdOnBigImage(final NativeResponse nativeResponse) {
        // The image stays INVISIBLE while loading so the layout keeps its space. If Glide fails,
        // nothing is shown, isExposure stays false, and the timeout timer later reports failure.
        iv_ad.setVisibility(View.INVISIBLE);
        iv_sign.setVisibility(View.GONE);
        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(nativeResponse.getImageUrl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_ad.getLayoutParams();
                        float ratio = resource.getIntrinsicWidth() * 1f / resource.getIntrinsicHeight();
                        // 与 16:9 比较，决定铺满宽度还是高度
                        if (1.7777778F < ratio) {
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else if (1.7777778F > ratio) {
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        } else {
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                        iv_ad.setLayoutParams(layoutParams);

                        iv_ad.setVisibility(View.VISIBLE);
                        showAdSign(nativeResponse);
                        onAdShow(nativeResponse);
                        setAdViewClickListener(nativeResponse);
                        // Returning false lets Glide still set the drawable into iv_ad after this
                        // listener has sized it.
                        return false;
                    }
                })
                .into(iv_ad);
    }

    /**
     * Title and description are hidden when empty. The action text depends on whether the ad
     * downloads an app.
     */
    private void showAdOnSmallImage(final NativeResponse nativeResponse) {
        String title = nativeResponse.getTitle();
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        String desc = nativeResponse.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            tv_desc.setText(desc);
        } else {
            tv_desc.setVisibility(View.GONE);
        }
        if (nativeResponse.isDownloadApp()) {
            tv_action.setText("立即体验");
        } else {
            tv_action.setText("了解更多");
        }

        iv_ad.setVisibility(View.INVISIBLE);
        iv_sign.setVisibility(View.GONE);
        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(nativeResponse.getImageUrl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_ad.getLayoutParams();
                        float ratio = resource.getIntrinsicWidth() * 1f / resource.getIntrinsicHeight();
                        // 比 3:2 更窄的图片隐藏操作按钮并按高度缩放
                        if (1.5 > ratio) {
                            // For a 600x800 image the ratio is 0.75, under 1.5, so the action is
                            // hidden, the height is fixed at 150dp in pixels and the width is 0.75
                            // of that. A 900x600 image (exactly 1.5) keeps its layout and action
                            // button.
                            rl_action.setVisibility(View.GONE);
                            int height = CommonUtil.dp2px(150);
                            layoutParams.width = (int) (ratio * height);
                            layoutParams.height = height;
                            iv_ad.setLayoutParams(layoutParams);
                        }

                        // Exposure waits until the blurred background is ready as well.
                        showAdOnSmallImageReady(nativeResponse, resource);
                        return false;
                    }
                })
                .into(iv_ad);
    }

    /**
     * Blurs the already loaded drawable through GlideBlurTransformation with 100 into iv_bg.
     * Content becomes visible and exposure is recorded only when that load succeeds, so a failed
     * blur leaves the ad hidden until the timeout fails it.
     */
    private void showAdOnSmallImageReady(final NativeResponse nativeResponse, Drawable drawable) {
        Glide.with(weakReferenceContext.get().getApplicationContext()).load(drawable)
                .apply(RequestOptions.bitmapTransform(new GlideBlurTransformation(weakReferenceContext.get().getApplicationContext(), 100)))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // rl_content comes from the style-500 layout, the only style that reaches
                        // this method.
                        iv_ad.setVisibility(View.VISIBLE);
                        rl_content.setVisibility(View.VISIBLE);

                        showAdSign(nativeResponse);
                        onAdShow(nativeResponse);
                        setAdViewClickListener(nativeResponse);
                        return false;
                    }
                })
                .into(iv_bg);
    }

    /**
     * Shows the fixed Baidu ad mark over the image.
     */
    private void showAdSign(final NativeResponse nativeResponse) {
        iv_sign.setImageResource(R.drawable.ad_sign_baidu);
        iv_sign.setVisibility(View.VISIBLE);
    }

    /**
     * Sets isExposure first, so the timeout's completion only disposes itself. It then starts the
     * countdown, records the impression against the container, notifies the contract and posts the
     * view count.
     */
    private void onAdShow(NativeResponse nativeResponse) {
        AdLog.e("BbAd", placeId + "_BaiduNativeInterstitialManager_onAdShow");

        isExposure = true;
        runShowTime();
        nativeResponse.recordImpression(adContainerView);
        adContract.onAdShow(placeId);
        CommonUtil.postAdViewCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
    }

    /**
     * Which skip-bar control responds depends on account mode. With it, the whole bar opens the
     * account flow and nothing skips; without it, tapping the skip text closes the ad.
     */
    private void setAdViewClickListener(final NativeResponse nativeResponse) {
        if (isShowAccount) {
            ll_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLog.e("BbAd", placeId + "_BaiduNativeInterstitialManager_onAccountClick");
                    adContract.onAdAnalyse(placeId, "account",
                            place, platform, "");
                    adContract.onAccountClick();
                }
            });
        } else {
            tv_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLog.e("BbAd", placeId + "_BaiduNativeInterstitialManager_onAdDismiss: skip");
                    release();
                    adContract.onAdDismiss(placeId);
                }
            });
        }

        // A tap anywhere in the container handles the ad click; the reported click type is 2 for
        // download-app ads and 0 otherwise.
        adContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AdLog.e("BbAd", placeId + "_BaiduNativeInterstitialManager_onAdClick");
                if (nativeResponse.isDownloadApp()) { //应用类广告
                    // pause keeps the countdown from dismissing under the dialog. Both answers
                    // dismiss the ad, but only confirm forwards the click and counts it.
                    if (isShowConfirm) {
                        pause();//暂停计时
                        String title = nativeResponse.getBrandName();
                        // A brand name Foo gives 确认下载"Foo"应用?, and an empty brand gives the
                        // generic question.
                        title = !TextUtils.isEmpty(title) ? "确认下载\"" + title + "\"应用?" : "确认下载该应用?";
                        CommonDialogUtil.showDialog(weakReferenceContext.get(),
                                title, new CommonDialogInterface() {
                                    @Override
                                    public void onConfirm() {
                                        nativeResponse.handleClick(v);
                                        adContract.onAdClick(placeId, 2);
                                        CommonUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                                        AdLog.e("BbAd", placeId + "_BaiduNativeInterstitialManager_onAdDismiss: onConfirm");
                                        release();
                                        adContract.onAdDismiss(placeId);
                                    }

                                    @Override
                                    public void onCancel() {
                                        AdLog.e("BbAd", placeId + "_BaiduNativeInterstitialManager_onAdDismiss: onCancel");
                                        release();
                                        adContract.onAdDismiss(placeId);
                                    }
                                });
                    } else {
                        nativeResponse.handleClick(v);
                        adContract.onAdClick(placeId, 2);
                        CommonUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                        AdLog.e("BbAd", placeId + "_BaiduNativeInterstitialManager_onAdDismiss: onAdClick");
                        release();
                        adContract.onAdDismiss(placeId);
                    }
                } else {
                    // Non-download ads stay on screen after the click, and the countdown keeps
                    // running until it dismisses them.
                    nativeResponse.handleClick(v);
                    adContract.onAdClick(placeId, 0);
                    CommonUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                }
            }
        });
    }

    /**
     * Clears Glide's request on the currently bound iv_ad, removes every child of the container,
     * drops the listener reference and destroys the SDK object. Setting baiduNative to null is
     * what the load callbacks check.
     */
    private void removeAdContainerView() {
        if (iv_ad != null) {
            Glide.with(weakReferenceContext.get().getApplicationContext())
                    .clear(iv_ad);
        }
        if ((adContainerView != null) && (adContainerView.getChildCount() > 0)) {
            adContainerView.removeAllViews();
        }
        if (baiduNativeNetworkListener != null) {
            baiduNativeNetworkListener = null;
        }
        if (baiduNative != null) {
            baiduNative.destroy();
            baiduNative = null;
        }
    }

    /**
     * With showTime 5, onSubscribe shows 4 at once, ticks at 1 to 4 seconds show 3, 2, 1, 0, and
     * at 0 the ad dismisses about four seconds after exposure. onSubscribe also reveals the skip
     * bar, and the skip label only in skip or account mode.
     */
    private void runShowTime() {
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showTimeDisposable = d;

                        showTime--;
                        if (isShowAccount || isShowAdSkipView) {
                            tv_skip.setVisibility(View.VISIBLE);
                            // When a skip or account label sits beside it the number stands alone;
                            // otherwise a seconds suffix is added, as in "4s".
                            tv_second.setText(String.format(Locale.ENGLISH, "%d", showTime));
                        } else {
                            tv_second.setText(String.format(Locale.ENGLISH, "%ds", showTime));
                        }
                        ll_skip.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        AdLog.e("BbAd", placeId + "_BaiduNativeInterstitialManager_runShowTime: " + aLong);

                        showTime--;
                        if (isShowAccount || isShowAdSkipView) {
                            tv_second.setText(String.format(Locale.ENGLISH, "%d", showTime));
                        } else {
                            tv_second.setText(String.format(Locale.ENGLISH, "%ds", showTime));
                        }
                        // At zero the interval is disposed either way. If the ad is paused,
                        // dismissal waits for resume, which sees showTime at or below zero.
                        if (showTime <= 0) {
                            if (showTimeDisposable != null && !showTimeDisposable.isDisposed()) {
                                showTimeDisposable.dispose();
                            }
                            if (!isOnPause) {
                                // 显示完成，关闭广告
                                AdLog.e("BbAd", placeId + "_BaiduNativeInterstitialManager_onAdDismiss: runShowTime_showTime<0");
                                release();
                                adContract.onAdDismiss(placeId);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only stops the countdown, without dismissing the ad.
                        e.printStackTrace();
                        if (showTimeDisposable != null && !showTimeDisposable.isDisposed()) {
                            showTimeDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (showTimeDisposable != null && !showTimeDisposable.isDisposed()) {
                            showTimeDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * Observable.timer emits once and completes, and the decision is made in onComplete on the
     * main thread. An exposed ad just disposes the timer; an unexposed one is reported as a
     * timeout failure and released. onNext does nothing.
     */
    private void runTimeoutTimer() {
        Observable.timer(timeout, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timeoutDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
                            timeoutDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isExposure) {
                            if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
                                timeoutDisposable.dispose();
                            }
                        } else {
                            AdLog.i("AdTest", placeId + "_获取百度视频信息失败: 超时");
                            AdLog.i("AdTest", "------------------------------------------------------------");
                            adContract.onAdAnalyse(placeId, "failed",
                                    place, platform, "获取广告超时");
                            AdLog.e("BbAd", placeId + "_BaiduNativeInterstitialManager_onAdFailed: onTimeout");
                            release();
                            adContract.onAdFailed(placeId);
                        }
                    }
                });
    }
}
