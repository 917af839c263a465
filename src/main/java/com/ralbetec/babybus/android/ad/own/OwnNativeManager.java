/*
 * Turns one entry from the app's own ad inventory into a native ad and reports it to an
 * AdContract. init reads the fill config and ad detail JSON, chooses a main picture, and then
 * either calls initData or reports failure through onAdAnalyse and onAdFailed. initData builds an
 * AdBean whose listener counts views and clicks, and reacts to clicks by opening a web page, a
 * VIEW intent or a system download. showView fires each bean's show callback once. init must run
 * first, because beans are only created there.
 */
package com.ralbetec.babybus.android.ad.own;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.setting.WebViewActivity;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdDetailBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdFillNativeBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.bean.SystemDownloadBean;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdContract;
import com.ralbetec.babybus.android.ad.own.provider.AdInfoProvider;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.android.ad.util.CommonUtil;
import com.ralbetec.babybus.android.ad.util.DownloadUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 自有原生广告
 */

@Keep
public class OwnNativeManager implements AdManagerInterface {
    /**
     * Each successful init adds one bean. The list is never cleared, and this same list object is
     * passed to onAdLoad.
     */
    private List<AdBean> adBeanList = new ArrayList<>();
    /**
     * The context is held weakly. The listener callbacks call get() and use the result directly.
     */
    private WeakReference<Context> weakReferenceContext;
    private AdContract adContract;
    private AdFillBean adFillBean;
    private AdInfoBean adInfoBean;
    private AdDetailBean adDetailBean;
    private String imgUrl;
    private boolean isShowConfirm;
    private int style;
    private int placeId;
    private int place;
    private int platform;
    /**
     * Display slot taken from showPlaceID and kept at 1 or higher. For example, "3" gives 3, while
     * null, "", "0", "-2" or "abc" all give 1.
     */
    private int position = 0;

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        this.weakReferenceContext = new WeakReference<>(context);
        this.adContract = adContract;
        this.adFillBean = adParamBean.getAdFillBean();
        this.placeId = adParamBean.getPlaceId();
        this.place = adFillBean.getPlaceType();
        this.platform= adFillBean.getFillCompanyID();
        // The load event is reported before any parsing, so every init call records it, even one
        // that later fails.
        this.adContract.onAdAnalyse(placeId,"load",place,platform,"");

        // 处理广告投放配置
        AdFillNativeBean adFillNativeBean = new Gson().fromJson(adFillBean.getFillConfig(),
                new TypeToken<AdFillNativeBean>(){}.getType());
        // Only a value of exactly 1 turns confirmation on. Values such as 0 or 2 leave it off.
        this.isShowConfirm = 1 == adFillNativeBean.getIsConfirm();

        this.style = adFillBean.getFillStyle();
        // 防止后台配置出错：showPlaceID为具体广告位置标识，无效时默认为1
        if (adFillNativeBean.getShowPlaceID() == null || adFillNativeBean.getShowPlaceID().isEmpty()) {
            this.position = 1;
        } else {
            try {
                this.position = Integer.parseInt(adFillNativeBean.getShowPlaceID());//获取位置标识
                // Parsed values of zero or below fall back to 1, so "-5" becomes 1.
                if (this.position <= 0) {
                    this.position = 1;
                }
            } catch (NumberFormatException e) {
                AdLog.i("AdTest",placeId+"_"+"获取自有原生信息失败: 投放配置不正确（位置标识为非数字）");
                AdLog.i("AdTest","------------------------------------------------------------");
                AdLog.e("BbAd","OwnNativeManager_showPlaceID_error");
                e.printStackTrace();
                this.position = 1;
            }
        }
        // A null result means no ad can be shown. The log below gives two causes: the date is out
        // of range, or the ad was already downloaded.
        this.adInfoBean = AdInfoProvider.findAdInfo(context, adFillBean);
        if (adInfoBean != null) {
            // The company ID is copied onto the info bean, which the listener later passes to the
            // view and click count calls.
            adInfoBean.setFillCompanyID(adFillBean.getFillCompanyID());
            this.adDetailBean = new Gson().fromJson(adInfoBean.getAdConfig(),
                    new TypeToken<AdDetailBean>(){}.getType());
            List<AdDetailBean.MainPick> mainPickList = adDetailBean.getMainPicList();
            int index = AdInfoProvider.findMainPicIndex(adInfoBean.getShowType(), mainPickList);
            // Rejects an index outside the picture list, such as -1 when no picture matches the
            // show type. That case takes the failure path instead of throwing.
            if (index >= 0 && index < mainPickList.size()) {
                AdDetailBean.MainPick mainPick = mainPickList.get(index);
                this.imgUrl = mainPick.getPicUrl();
                adInfoBean.setMaterielID(mainPick.getPicID());// 素材ID
                initData();
            } else {
                this.adContract.onAdAnalyse(placeId,"failed_request",place,platform,"展示位置错误");
                AdLog.e("BbAd",placeId+"_OwnNativeManager_onAdFailed: onAdShowPosition_error");
                // On failure the analysis event is sent first, then release (which only logs), and
                // finally onAdFailed(0).
                this.release();
                this.adContract.onAdFailed(0);
            }
        } else {
            AdLog.i("AdTest",placeId + "_获取自有原生信息失败: ");
            AdLog.i("AdTest","1、广告配置不正确（当前手机时间不在开始时间-结束时间之间）");
            AdLog.i("AdTest","2、已经下载过");
            AdLog.i("AdTest","------------------------------------------------------------");
            this.adContract.onAdAnalyse(placeId,"failed_request",place,platform,"展示日期错误或已下载");
            AdLog.e("BbAd",placeId+"_OwnNativeManager_onAdFailed: date_error_or_downloaded");
            this.release();
            this.adContract.onAdFailed(0);
        }
    }

    private void initData() {
        // A style of 500 is logged as a small image; any other style is logged as a large image.
        AdLog.e("BbAd",placeId+"_OwnNativeManager_onAdLoad: "+(500 == style ? "小图":"大图"));
        AdBean adBean = new AdBean();
        adBean.setPlatform(1000);
        final String linkUrl = adDetailBean.getLinkUrl();
        AdLog.e("BbAd",placeId+"_OwnNativeManager_linkUrl: "+linkUrl);
        // A non-empty app name makes this an app ad (type 2) with a name and the confirm flag.
        // Otherwise it is a link ad (type 0), which is the only branch that sets a title.
        if (!TextUtils.isEmpty(adDetailBean.getAppInfo().getName())) {
            adBean.setType(2);
            adBean.setName(adDetailBean.getAppInfo().getName());
            adBean.setIcon(adDetailBean.getAppInfo().getIco());
            adBean.setDesc(adDetailBean.getAppInfo().getDescribe());
            adBean.setDownloadConfirm(isShowConfirm);
        } else {
            adBean.setType(0);
            adBean.setTitle(adDetailBean.getLinkInfo().getTitle());
            adBean.setIcon(adDetailBean.getLinkInfo().getIco());
            adBean.setDesc(adDetailBean.getLinkInfo().getDescribe());
        }

        adBean.setUrl(linkUrl);
        adBean.setImg(imgUrl);
        adBean.setPosition(position);

        adBean.setStyle(style);
        // The listener captures linkUrl, adInfoBean and the weak context, so clicks use the values
        // from this init.
        adBean.setAdListener(new AdBean.AdListener() {
            @Override
            public void onAdShow() {
                CommonUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean);
            }

            @Override
            public void onAdClick() {
                CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                // Type 1 opens WebViewActivity with title and url extras. Type 4 sends a VIEW
                // intent for the parsed link. Type 2 starts a system download with a notification.
                // Any other type only records the click.
                switch (adInfoBean.getInvokType()) {
                    case 1:
                        Intent intentWeb = new Intent(weakReferenceContext.get(), WebViewActivity.class);
                        intentWeb.putExtra("title", adBean.getTitle());
                        intentWeb.putExtra("url", linkUrl);
                        weakReferenceContext.get().startActivity(intentWeb);
                        break;
                    case 4:
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri contentUrl = Uri.parse(linkUrl);
                        intent.setData(contentUrl);
                        weakReferenceContext.get().startActivity(intent);
                        break;
                    case 2:
                        SystemDownloadBean downloadBean = new SystemDownloadBean();
                        downloadBean.setName(adBean.getName());
                        downloadBean.setUrl(linkUrl);
                        downloadBean.setDesc(adBean.getDesc());
                        downloadBean.setDownloadConfirm(isShowConfirm);
                        downloadBean.setShowNotification(true);
                        DownloadUtil.startDownload(weakReferenceContext.get(), downloadBean, null);
                        break;
                }
            }
        });
        // The bean is appended and then the whole list is delivered, so a second init would report
        // both beans.
        adBeanList.add(adBean);
        adContract.onAdLoad(adBeanList);
    }

    /**
     * Lifecycle hooks do nothing here. All state is set by init and used by showView and the
     * listener.
     */
    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void showView(View view) {
        // The exposed flag makes onAdShow, and its view count, fire at most once per bean, however
        // often showView is called. The view argument is not used.
        for(AdBean adBean : adBeanList) {
            if(adBean != null) {
                if (!adBean.isExposed()) {
                    adBean.setExposed(true);
                    adBean.getAdListener().onAdShow();
                }
             }
        }
    }

    @Override
    public void clickView(AdBean adBean, View view) {

    }

    @Override
    public void close() {

    }

    @Override
    public void release() {
        // Release only logs. It leaves the bean list, context and listeners in place.
        AdLog.e("BbAd",placeId+"_OwnNativeManager_release");
    }
}
