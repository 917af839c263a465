/*
 * Places a GDT template ad into a host container view and reports its view and click counts. init
 * must run first, because every later callback reads the context, container and IDs it stores.
 * When the SDK calls onADLoaded, the first returned view is rendered and attached to the
 * container. Exposure and click callbacks then post counts tagged with the stored AdInfoBean.
 * onADClosed empties and hides the container, and release destroys the held view.
 */
package com.ralbetec.babybus.android.ad.gdt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdContract;
import com.ralbetec.babybus.android.ad.util.CommonUtil;
import com.ralbetec.babybus.android.ad.util.AdLog;

import java.util.List;

/**
 * ClassName: GdtNativeExpressManager
 * Description: 广点通模板广告
 */
public class GdtNativeExpressManager implements NativeExpressAD.NativeExpressADListener, AdManagerInterface {

    private AdContract adContract;
    private Context context;

    private ViewGroup adContainerView;

    private NativeExpressADView nativeExpressADView;

    private AdInfoBean adInfoBean;

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        // Turns on the GDT SDK's multi-process flag before this manager's ads load.
        MultiProcessFlag.setMultiProcess(true);
        this.context = context;
        this.adContract = adContract;
        // onADLoaded attaches the ad view to this container, and onADClosed empties and hides it.
        this.adContainerView = adParamBean.getAdContainerView();
        // The fill, place and fill-company IDs gathered here tag every view and click count this
        // manager posts.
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
        AdLog.e("BbAd", "GdtNativeExpressManager_release");
        // The view stays null until onADLoaded stores one, so a release before a successful load
        // only logs.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }


    @Override
    public void onNoAD(AdError adError) {
        AdLog.e("BbAd", "GdtNativeExpressManager_onNoAD：" + adError.getErrorMsg());
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        AdLog.e("BbAd", "GdtNativeExpressManager_onADLoaded：");
        // Only the first view is used, and a null or empty list leaves the container untouched.
        // For example, with three views, index 0 is rendered and added and the other two are
        // ignored.
        if (list != null && !list.isEmpty()) {
            nativeExpressADView = list.get(0);
            nativeExpressADView.render();
            // Each load adds another child, and nothing here removes an earlier one except
            // onADClosed.
            adContainerView.addView(nativeExpressADView);
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        AdLog.e("BbAd", "GdtNativeExpressManager_onRenderFail：");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        AdLog.e("BbAd", "GdtNativeExpressManager_onRenderSuccess：");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        AdLog.e("BbAd", "GdtNativeExpressManager_onADExposure：");
        // Exposure is the only point where a view count is posted for this template ad.
        CommonUtil.postAdViewCount(context, adInfoBean);
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        AdLog.e("BbAd", "GdtNativeExpressManager_onADClicked：");
        CommonUtil.postAdClickCount(context, adInfoBean);
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        AdLog.e("BbAd", "GdtNativeExpressManager_onADClosed：");
        // The child-count check means a close with nothing attached leaves the container's
        // visibility unchanged. GONE frees the layout space that VISIBLE or INVISIBLE would keep.
        if (adContainerView != null && adContainerView.getChildCount() > 0) {
            adContainerView.removeAllViews();
            adContainerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        AdLog.e("BbAd", "GdtNativeExpressManager_onADLeftApplication：");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        AdLog.e("BbAd", "GdtNativeExpressManager_onADOpenOverlay：");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        AdLog.e("BbAd", "GdtNativeExpressManager_onADCloseOverlay：");
    }


}
