/*
 * Converts GDT native media ads into generic AdBean objects and passes them to the AdContract.
 * init stores the context, contract and fill IDs, and onADLoaded relies on them. Each SDK item
 * becomes one bean, and the whole list is delivered in a single onAdLoad call. View and click
 * counts are posted only through the listener on each bean, while the SDK's own exposure and click
 * callbacks just log.
 */
package com.ralbetec.babybus.android.ad.gdt;

import android.content.Context;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdContract;
import com.ralbetec.babybus.android.ad.util.CommonUtil;
import com.ralbetec.babybus.android.ad.util.AdLog;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: GdtNativeVideoManager
 * Description: 腾讯广点通原生信息流广告
 */
public class GdtNativeVideoManager implements NativeMediaAD.NativeMediaADListener, AdManagerInterface {

    private AdContract adContract;
    private Context context;

    private AdInfoBean adInfoBean;

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        MultiProcessFlag.setMultiProcess(true);
        this.context = context;
        this.adContract = adContract;
        // This one bean is shared by the listeners of every AdBean made in onADLoaded, so all ads
        // from one load report under the same IDs.
        adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adParamBean.getAdFillBean().getAdFillID());
        adInfoBean.setPlaceID(adParamBean.getAdFillBean().getPlaceID());
        adInfoBean.setFillCompanyID(adParamBean.getAdFillBean().getFillCompanyID());
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void close() {
    }

    @Override
    public void release() {
        AdLog.e("BbAd", "GdtNativeVideoManager_release");
    }

    @Override
    public void onADLoaded(List<NativeMediaADData> list) {
        AdLog.e("BbAd", "GdtNativeVideoManager_onADLoaded：");
        // The beans keep the SDK's order, and an empty input still produces an onAdLoad call with
        // an empty list.
        List<AdBean> adBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            NativeMediaADData nativeMediaADData = list.get(i);
            // Video items start preloading here, before the host gets the bean.
            if (nativeMediaADData.isVideoAD()) {
                nativeMediaADData.preLoadVideo();
            }

            AdBean adBean = new AdBean();
            adBean.setPlatform(1001);
            // An app item titled "Game" gets type 2 and name "Game". A non-app item gets type 0
            // and no name, though both kinds get the title.
            if (nativeMediaADData.isAPP()) {
                adBean.setType(2);
                adBean.setName(nativeMediaADData.getTitle());
            } else {
                adBean.setType(0);
            }
            adBean.setIcon(nativeMediaADData.getIconUrl());
            adBean.setTitle(nativeMediaADData.getTitle());
            adBean.setDesc(nativeMediaADData.getDesc());
            adBean.setImg(nativeMediaADData.getImgUrl());
            // The raw SDK object stays reachable through the bean by whoever receives it.
            adBean.setPlatformBean(nativeMediaADData);
            // Counts are posted only when the bean's holder calls onAdShow or onAdClick, not when
            // the SDK reports exposure or a click.
            adBean.setAdListener(new AdBean.AdListener() {
                @Override
                public void onAdShow() {
                    CommonUtil.postAdViewCount(context, adInfoBean);
                }

                @Override
                public void onAdClick() {
                    CommonUtil.postAdClickCount(context, adInfoBean);
                }

            });
            adBeans.add(adBean);
        }
        // The beans are handed over only after every item has been converted.
        adContract.onAdLoad(adBeans);
    }

    @Override
    public void onNoAD(AdError adError) {
        AdLog.e("BbAd", "GdtNativeVideoManager_onNoAD：" + adError.getErrorMsg());
    }

    @Override
    public void onADStatusChanged(NativeMediaADData nativeMediaADData) {
        AdLog.e("BbAd", "GdtNativeVideoManager_onADStatusChanged：");
    }

    @Override
    public void onADError(NativeMediaADData nativeMediaADData, AdError adError) {
        AdLog.e("BbAd", "GdtNativeVideoManager_onADError：");
    }

    @Override
    public void onADVideoLoaded(NativeMediaADData nativeMediaADData) {
        AdLog.e("BbAd", "GdtNativeVideoManager_onADVideoLoaded：");
    }

    @Override
    public void onADExposure(NativeMediaADData nativeMediaADData) {
        // This only logs, because view counting happens in the bean's onAdShow listener.
        AdLog.e("BbAd", "GdtNativeVideoManager_onADExposure：");
    }

    @Override
    public void onADClicked(NativeMediaADData nativeMediaADData) {
        AdLog.e("BbAd", "GdtNativeVideoManager_onADClicked：");
    }

}
