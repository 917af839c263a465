/*
 * Loads native ads through the NativeAD SDK and wraps each returned item as an AdBean for the
 * caller. init reads the placement settings from AdParamBean, parses the fill config JSON for the
 * download-confirm flag and starts the load. The SDK then answers through onADLoaded, onNoAD or
 * onADError, which report success or failure to the AdContract. Loaded beans collect in
 * adBeanList, which showView walks to report exposures, while clickView forwards a click to a
 * bean's SDK object. init must run first, since release and all the callbacks read fields it sets.
 */
package com.ralbetec.babybus.android.ad.gdt;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdFillNativeBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdContract;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.android.ad.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 广点通原生广告管理类
 */
public class GdtNativeManager implements NativeAD.NativeAdListener, AdManagerInterface {
    /**
     * Appended to by onADLoaded and walked by showView; nothing here clears it, so beans from
     * every loaded batch stay in it.
     */
    private List<AdBean> adBeanList = new ArrayList<>();

    /**
     * Held weakly so this manager does not keep the Context alive; the listener callbacks call
     * get() and can hand null to CommonUtil once it is collected.
     */
    private WeakReference<Context> weakReferenceContext;
    private AdContract adContract;
    private AdInfoBean adInfoBean;
    private AdFillBean adFillBean;
    private int placeId;
    private int place;
    private int platform;
    private String platformAppId;
    private String platformPlaceId;
    private int count;
    private boolean isShowConfirm; // 点击 apk 下载是否需要显示确认弹窗

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        // Turned on before the NativeAD is created, and only when it is not already set.
        if (!MultiProcessFlag.isMultiProcess()) {
            MultiProcessFlag.setMultiProcess(true);
        }

        weakReferenceContext = new WeakReference<>(context);
        this.adContract = adContract;
        count = adParamBean.getCount();
        adFillBean = adParamBean.getAdFillBean();
        placeId = adParamBean.getPlaceId();
        place = adFillBean.getPlaceType();
        platform = adFillBean.getFillCompanyID();
        platformAppId = adFillBean.getFillKey();
        platformPlaceId = adFillBean.getFillPlaceID();

        // 是否展示确认弹窗（解析后台配置）
        Gson gson = new Gson();
        String fillConfig = adFillBean.getFillConfig();
        // The TypeToken gives Gson the target type; an isConfirm value of 1 turns the confirm
        // dialog on, and any other value leaves it off.
        AdFillNativeBean adFillNativeBean = gson.fromJson(fillConfig,
                new TypeToken<AdFillNativeBean>() {
                }.getType());
        isShowConfirm = 1 == adFillNativeBean.getIsConfirm();

        // Built in a local and then stored in the field, which the AdBean listeners created in
        // onADLoaded read later.
        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);
        this.adInfoBean = adInfoBean;

        // 获取广点通原生信息
        NativeAD nativeAD = new NativeAD(context, platformAppId, platformPlaceId, this);
        nativeAD.loadAD(count);

        // The "load" analytics event is sent as soon as the request is made, with an empty detail
        // string.
        this.adContract.onAdAnalyse(placeId, "load", place, platform, "");
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void showView(View parentView) {
        // The isExposed flag makes each bean report at most once, so repeated showView calls do
        // not post the view count again. The SDK is told first, then the bean is flagged, then
        // onAdShow posts the count.
        for (AdBean adBean : adBeanList) {
            if (null != adBean && !adBean.isExposed()) {
                // 曝光上报给广点通
                ((NativeADDataRef) adBean.getPlatformBean()).onExposured(parentView);
                // 广告曝光，发送曝光上报接口
                adBean.setExposed(true);
                adBean.getAdListener().onAdShow();
            }
        }
    }

    @Override
    public void clickView(AdBean adBean, View clickView) {
        // A platform bean that is not a NativeADDataRef is caught and printed, and the click is
        // not reported. Only the SDK is told here; this method does not call the bean's onAdClick.
        if (null != adBean && null != adBean.getPlatformBean() && null != clickView) {
            try {
                // 点击行为上报给广点通，开发者应该保证 view 的可点击性，并且在合适时机调用，没有被用户遮挡
                ((NativeADDataRef) adBean.getPlatformBean()).onClicked(clickView);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void close() {

    }

    @Override
    public void release() {
        AdLog.e("BbAd", placeId + "_GdtNativeManager_release");
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // A null list is logged as size 0.
        AdLog.e("BbAd", placeId + "_GdtNativeManager_onADLoaded: " + (null != list ? list.size() : 0));
        if (null != list && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                NativeADDataRef nativeADDataRef = list.get(i);
                AdBean adBean = new AdBean();
                adBean.setPlatform(1001);
                // App ads get type 2 plus a name and the confirm flag from init; other ads get
                // type 0 and no name.
                if (nativeADDataRef.isAPP()) {
                    adBean.setType(2);
                    adBean.setName(nativeADDataRef.getTitle());
                    adBean.setDownloadConfirm(isShowConfirm);
                } else {
                    adBean.setType(0);
                }
                adBean.setIcon(nativeADDataRef.getIconUrl());
                adBean.setTitle(nativeADDataRef.getTitle());
                adBean.setDesc(nativeADDataRef.getDesc());
                adBean.setImg(nativeADDataRef.getImgUrl());
                // Kept so that showView and clickView can cast it back and report to the SDK.
                adBean.setPlatformBean(nativeADDataRef);
                // These methods read the fields weakReferenceContext and adInfoBean, so they use
                // whatever values those hold when they run.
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

                adBeanList.add(adBean);
            }

            // The whole list is passed, including beans from any earlier batch.
            adContract.onAdLoad(adBeanList);
        } else {
            // A null or empty result counts as a failure, like onNoAD, but no "failed" analytics
            // event is sent.
            AdLog.e("BbAd", placeId + "_GdtNativeManager_onAdFailed: onNativeLoad_onNoAd");
            release();
            adContract.onAdFailed(0);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        AdLog.i("AdTest", placeId + "_获取广点通原生信息失败（无广告）: " + adError.getErrorMsg());
        AdLog.i("AdTest", "------------------------------------------------------------");
        // The detail string is the error code and message joined by "-".
        adContract.onAdAnalyse(placeId, "failed", place, platform, adError.getErrorCode()
                + "-" + adError.getErrorMsg());
        AdLog.e("BbAd", placeId + "_GdtNativeManager_onAdFailed: onNoAD_" + adError.getErrorMsg());
        release();
        adContract.onAdFailed(0);
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
        AdLog.e("BbAd", placeId + "_GdtNativeManager_onADStatusChanged");
    }

    /**
     * An error on a single ad item fails the whole manager in the same way as onNoAD.
     */
    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
        AdLog.i("AdTest", placeId + "_获取广点通原生信息失败: " + adError.getErrorMsg());
        AdLog.i("AdTest", "------------------------------------------------------------");
        adContract.onAdAnalyse(placeId, "failed", place, platform, adError.getErrorCode()
                + "-" + adError.getErrorMsg());
        AdLog.e("BbAd", placeId + "_GdtNativeManager_onAdFailed: onADError_" + adError.getErrorMsg());
        release();
        adContract.onAdFailed(0);
    }
}
