/*
 * Requests a batch of feed ads through the openadsdk and turns each into an AdBean for the
 * contract to render. init reads the placement settings, parses the fill config for the
 * download-confirm flag, and issues one loadFeedAd request with this object as listener. Results
 * arrive in onFeedAdLoad or onError. Each bean keeps the SDK ad object and a listener that posts
 * view and click counts for this fill. release only logs, and the failure path reports placement 0
 * to onAdFailed.
 */
package com.ralbetec.babybus.android.ad.tt;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.ad.base.BbAd;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdFillNativeBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdContract;
import com.ralbetec.babybus.android.ad.tt.util.TTAdManagerProvider;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.android.ad.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Keep
public class TTFeedNativeManager implements AdManagerInterface, TTAdNative.FeedAdListener {
    private AdContract adContract;
    private WeakReference<Context> weakReferenceContext;
    private AdFillBean adFillBean;
    private AdInfoBean adInfoBean;

    //params
    private int count;
    private String platformAppId, platformPlaceId;
    /**
     * Copied onto download-type beans so the renderer can ask before downloading.
     */
    private boolean isShowConfirm;
    private int placeId, place, platform;

    /**
     * Precondition: the fill config must parse to an AdFillNativeBean, because getIsConfirm is
     * called on the result without a null check.
     */
    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        weakReferenceContext = new WeakReference<>(context);
        this.adContract = adContract;
        count = adParamBean.getCount();
        adFillBean = adParamBean.getAdFillBean();
        placeId = adParamBean.getPlaceId();
        place = adFillBean.getPlaceType();
        platform = adFillBean.getFillCompanyID();
        platformAppId = adFillBean.getFillKey();
        platformPlaceId = adFillBean.getFillPlaceID();
        /*是否需要弹窗*/
        String fillConfig = adFillBean.getFillConfig();
        Gson gson = new Gson();
        AdFillNativeBean adFillNativeBean = gson.fromJson(fillConfig, new TypeToken<AdFillNativeBean>() {
        }.getType());
        // Only the value 1 turns the confirm dialog on.
        if (1 == adFillNativeBean.getIsConfirm()) {
            isShowConfirm = true;
        } else {
            isShowConfirm = false;
        }
        /*Info*/
        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);
        this.adInfoBean = adInfoBean;

        BbAd.Builder.getDefault().setTtAppId(platformAppId);
        BbAd.Builder.getDefault().setTtAppName(adParamBean.getAppName());
        TTAdManager ttAdManager = TTAdManagerProvider.getAdManager(weakReferenceContext.get());
        TTAdNative ttAdNative = ttAdManager.createAdNative(weakReferenceContext.get());
        // The requested image size is fixed at 690 by 388 and ignores the width and height in the
        // parameters.
        int width = 690;
        int height = 388;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(platformPlaceId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setAdCount(count)
                .build();
        ttAdNative.loadFeedAd(adSlot, this);
        // The "load" analytics event is sent after the request, with an empty tag.
        this.adContract.onAdAnalyse(placeId, "load", place, platform, "");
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
     * Only logs: this manager keeps no views or SDK handles to free.
     */
    @Override
    public void release() {
        AdLog.e("BbAd", placeId + "_TTFeedNativeManager_release");
    }

    @Override
    public void onError(int i, String s) {
        AdLog.i("AdTest", placeId + "_获取头条原生信息失败: " + s);
        AdLog.i("AdTest", "------------------------------------------------------------");
        String action = "failed";
        // The details are sent as "code-message", so code 5 with message "timeout" becomes
        // "5-timeout".
        adContract.onAdAnalyse(placeId, action, place, platform, i + "-" + s);
        AdLog.e("BbAd", placeId + "_TTFeedNativeManager_onAdFailed: onError_" + s);
        release();
        // The failure is reported with 0, not this placeId.
        adContract.onAdFailed(0);
    }

    /**
     * Each SDK ad becomes one AdBean in the same order, all marked with platform 1004. Each ad
     * needs an icon and at least one image, because only the first image's URL is read.
     */
    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        AdLog.e("BbAd", placeId + "_TTFeedNativeManager_onADLoaded: " + ads.size());
        List<AdBean> adBeans = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            TTFeedAd ttFeedAd = ads.get(i);
            AdBean adBean = new AdBean();
            adBean.setPlatform(1004);
            // Interaction type 4 makes a type 2 bean that carries the title as its name and the
            // confirm flag; every other interaction type becomes type 0.
            if (4 == ttFeedAd.getInteractionType()) {
                adBean.setType(2);
                adBean.setName(ttFeedAd.getTitle());
                adBean.setDownloadConfirm(isShowConfirm);
            } else {
                adBean.setType(0);
            }
            adBean.setIcon(ttFeedAd.getIcon().getImageUrl());
            adBean.setTitle(ttFeedAd.getTitle());
            adBean.setDesc(ttFeedAd.getDescription());
            adBean.setImg(ttFeedAd.getImageList().get(0).getImageUrl());
            adBean.setExposed(true);
            // The SDK ad object is kept on the bean for the renderer.
            adBean.setPlatformBean(ttFeedAd);
            // All beans share this manager's adInfoBean, so the counts are posted against this
            // fill whichever ad was seen or clicked.
            adBean.setAdListener(new AdBean.AdListener() {
                @Override
                public void onAdShow() {
                    CommonUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean);
                }

                @Override
                public void onAdClick() {
                    CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                }
            });
            adBeans.add(adBean);
        }
        // The whole list is delivered at once, even when the SDK returns no ads.
        adContract.onAdLoad(adBeans);
    }
}
