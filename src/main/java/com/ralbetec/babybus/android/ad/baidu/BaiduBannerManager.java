/*
 * Shows one Baidu SDK banner inside the container given by AdParamBean and reports its lifecycle
 * to AdContract. init reads the fill settings, inflates a layout with banner, tail and account
 * areas, adds an AdView and registers this object as its listener. From then on, SDK callbacks
 * drive the animation, the close button, the tail ad and the view and click counts. Failure
 * records in the shared AdParamBean are cleared on show and extended on failure before the
 * contract hears of it. resume, pause, showView, clickView and close do nothing.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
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
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdContract;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.android.ad.util.AnimationUtil;
import com.ralbetec.babybus.android.ad.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaiduBannerManager implements AdManagerInterface, AdViewListener {


    //Context
    private WeakReference<Context> weakReferenceContext;
    //广告的接口
    private AdContract adContract;
    private AdParamBean adParamBean;
    private AdFillBean adFillBean;

    //当前广告的广告对象及ID
    //数据
    private int placeId;
    private int place;
    private int platform;
    private String platformAppId;
    private String platformPlaceId;
    private boolean isShowAccount;

    /**
     * Ids posted with the view and click counts; built once in init from the fill bean.
     */
    private AdInfoBean adInfoBean;

    //广告的宽、高
    private int width;
    private int height;
    //广告的容器
    private ViewGroup adContainerView;

    //百度广告
    private AdViewListener adViewListener;
    /**
     * The SDK banner; both removal paths destroy it and set it to null, so a second removal skips
     * the destroy call.
     */
    private AdView bannerView;

    //容器
    private RelativeLayout rl_account;
    private FrameLayout fl_ad;
    private FrameLayout fl_tail;
    //关闭广告按钮、是否属性展示
    private boolean isShowClose;
    //广告角标、是否展示
    private ImageView iv_close, iv_account;

    //广告的动画方向
    private int animationStyle;

    private ImageView iv_account_close;

    /**
     * Set by the Glide callbacks for the account image and read only when the close button is
     * tapped, to decide whether the account panel becomes visible.
     */
    private boolean isAccountLoaded;



    /**
     * Must run before any SDK callback. It builds adInfoBean and adds the inflated layout to the
     * container before calling loadAd, so fl_ad exists when the AdView is added. The load event is
     * reported only after loading has started.
     */
    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        weakReferenceContext = new WeakReference<>(context);
        this.adContract = adContract;
        this.adParamBean = adParamBean;
        //获取广告的容器、宽、高
        adContainerView = adParamBean.getAdContainerView();
        width = adParamBean.getWidth();
        height = adParamBean.getHeight();
        //广告平台信息
        adFillBean = adParamBean.getAdFillBean();
        //广告位id
        placeId = adParamBean.getPlaceId();
        //广告类型
        place = adFillBean.getPlaceType();
        //广告商id
        platform = adFillBean.getFillCompanyID();
        //广告appID
        platformAppId = adFillBean.getFillKey();
        //广告位id
        platformPlaceId = adFillBean.getFillPlaceID();

        //是否显示关闭按钮
        isShowClose = adFillBean.getCloseIsShow() == 1 ? true : false;
        //获取高级设置信息
        Gson gson = new Gson();
        // The fill config JSON is read as AdFillBannerBean only for its show direction; a value of
        // 0 means the banner gets no entry animation.
        AdFillBannerBean gdtSetting = gson.fromJson(adFillBean.getFillConfig(),new TypeToken<AdFillBannerBean>(){}.getType());
        //动画参数
        animationStyle = gdtSetting.getShowDirection();

        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);
        this.adInfoBean = adInfoBean;

        isShowAccount = adParamBean.isShowAccount();

        // Inflated against the container so it gets matching layout params, but not attached; it
        // is added explicitly below.
        View bannerView = LayoutInflater.from(weakReferenceContext.get().getApplicationContext())
                .inflate(R.layout.ad_view_banner, adContainerView, false);
        fl_ad = bannerView.findViewById(R.id.ad_banner_fl);
        iv_close = bannerView.findViewById(R.id.ad_banner_iv_close);
        rl_account = bannerView.findViewById(R.id.ad_account_rl);
        iv_account = bannerView.findViewById(R.id.ad_account_iv);
        iv_account_close = bannerView.findViewById(R.id.ad_account_iv_close);

        fl_tail = bannerView.findViewById(R.id.ad_tail_fl);

        adContainerView.addView(bannerView);

        loadAd();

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
     * Clears the container, destroys the banner and hides the container; because onAdShow checks
     * for GONE, a show callback that arrives after release is ignored.
     */
    @Override
    public void release() {
        AdLog.e("", placeId + "_BaiduBannerManager_release");
        removeAdContainerView();
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
    }

    /***
     * 加载广告的方法
     */
    private void loadAd() {
        // Sets the app id before creating the AdView, then adds it to fl_ad at the configured
        // width and height. onAdLoad is called at once with one AdBean whose position is placeId,
        // before the SDK reports readiness or failure.
        AdLog.e("", placeId + "_BaiduBannerManager_loadAd");
        AdView.setAppSid(weakReferenceContext.get().getApplicationContext(), platformAppId);
        //创建广告
        bannerView = new AdView(weakReferenceContext.get(), platformPlaceId);
        adViewListener = this;
        //设置广告相关监听。获取广告是否加载成功
        bannerView.setListener(adViewListener);
        //设置广告所在Container的布局参数
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        //将广告添加到容器中
        fl_ad.addView(bannerView, params);
        //通知广告已加载
        List<AdBean> adBeans = new ArrayList<>();
        AdBean adBean = new AdBean();
        adBean.setPosition(placeId);
        adBeans.add(adBean);
        adContract.onAdLoad(adBeans);
    }

    //广告加载完成回调方法
    @Override
    public void onAdReady(AdView vew) {
        // Only animated banners act here; with animationStyle 0, onAdShow runs the equivalent
        // steps through loadAnimation2, so each banner takes exactly one of the two paths.
        AdLog.e("", placeId + "_BaiduBannerManager_onAdReady");
        //获取到广告后加载动画
        loadAnimation();
    }

    @Override
    public void onAdSwitch() {
        AdLog.e("", placeId + "_BaiduBannerManager_onAdSwitch");
    }

    //广告曝光回调方法
    @Override
    public void onAdShow(JSONObject jsonObject) {
        // A show reported after release has hidden the container is dropped. Otherwise the account
        // panel is hidden and the non-animated path runs. The close listener is then set and the
        // failure record reset before the contract and the view counter are notified.
        if (adContainerView == null || View.GONE == adContainerView.getVisibility()) {
            return;
        }
        AdLog.e("", placeId + "_BaiduBannerManager_onAdShow: " + jsonObject.toString());
        rl_account.setVisibility(View.GONE);
        loadAnimation2();
        setAdViewClickListener();
        clearFailedPlatform();
        adContract.onAdShow(placeId);
        CommonUtil.postAdViewCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
    }

    //点击
    @Override
    public void onAdClick(JSONObject jsonObject) {
        // Reports the click with the fixed value 4, then posts the click count with adInfoBean.
        AdLog.e("", placeId + "_BaiduBannerManager_onAdClick: " + jsonObject.toString());
        adContract.onAdClick(placeId, 4);
        CommonUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
    }

    //失败
    @Override
    public void onAdFailed(String reason) {
        AdLog.i("AdTest", placeId + "" + reason);
        AdLog.i("AdTest", "------------------------------------------------------------");
        // A null or empty reason is sent as the empty string. The failure is recorded in the
        // shared AdParamBean and the views are released before onAdFailed, so the contract sees
        // the updated failure list and count when it reacts.
        String failedReason = TextUtils.isEmpty(reason) ? "" : reason;
        adContract.onAdAnalyse(placeId, "failed", place, platform, failedReason);
        addFailedPlatform();
        AdLog.e("", placeId + "_BaiduBannerManager_onAdFailed: " + reason);
        release();
        adContract.onAdFailed(placeId);
    }

    @Override
    public void onAdClose(JSONObject jsonObject) {
        AdLog.e("", placeId + "_BaiduBannerManager_onAdClose");
        // An SDK close tears everything down the same way as a failure, but reports nothing to the
        // contract.
        release();
    }

    /**
     * 获取广告后加载动画效果
     */
    private void loadAnimation() {
        // Runs the close and tail steps only after AnimationUtil reports the animation has ended.
        // The close button and account image appear only when the fill allows closing, while the
        // tail ad is requested either way.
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
        }
    }

    //无动画时直接显示关闭按钮并加载尾部广告
    private void loadAnimation2() {
        if (animationStyle == 0) {
            if (isShowClose) {
                iv_close.setVisibility(View.VISIBLE);
                loadAccountImage();
            }
            getTailAd();
        }
    }

    /**
     * Only the first of placeIds is used; a null or empty array means no tail ad.
     */
    private void getTailAd() {
        int[] placeIds = adParamBean.getPlaceIds();
        if (placeIds == null || placeIds.length == 0) {
            return;
        }
        AdParamBean.Builder builder = new AdParamBean.Builder();
        builder.setPlaceId(placeIds[0])
                .setAdContainerView(fl_tail)
                .setHeight(height);
        AdParamBean adParamBean = builder.build();
        // The tail ad goes into fl_tail at this banner's height and shares iv_close; lastPlatform
        // tells it which platform showed before it.
        adParamBean.setCloseView(iv_close);
        adParamBean.setLastPlatform(platform);
        // The request is made under this banner's placeId, not under placeIds[0].
        adContract.onAdShow(placeId, adParamBean);
    }

    // 设置广告的关闭按钮点击事件
    private void setAdViewClickListener() {
        // With the account option, only the banner content is removed and the container stays, and
        // the panel shows only if its image loaded. Without it, the whole ad is released. Example:
        // isShowAccount is true and the image failed, so the banner and tail are gone, the panel
        // stays GONE and the container is still visible.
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

    //加载自定义账号的广告
    private void loadAccountImage() {
        // Called only when closing is allowed; with no account option or an empty image URL,
        // nothing is loaded and isAccountLoaded stays false.
        String accountImage = adParamBean.getAccountImage();
        AdLog.e("", placeId + "_BaiduBannerManager_loadAccount: " + isShowAccount);
        //是否展示自定义图片
        if (isShowAccount && !TextUtils.isEmpty(accountImage)) {
            // Hidden but laid out while loading; a successful load does not make it VISIBLE, and
            // only the close tap does that, when isAccountLoaded is true.
            rl_account.setVisibility(View.INVISIBLE);
            Glide.with(weakReferenceContext.get().getApplicationContext())
                    .load(accountImage).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    isAccountLoaded = false;
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    isAccountLoaded = true;
                    setAccountViewClickListener();
                    // Returning false leaves Glide's default handling in place, so the loaded
                    // image is still set into iv_account.
                    return false;
                }
            }).into(iv_account);
        }
    }

    //设置自定义广告的点击监听
    private void setAccountViewClickListener() {
        //关闭
        iv_account_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_account.setVisibility(View.GONE);
            }
        });
        // Account image taps are reported as the account event before onAccountClick is called.
        iv_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLog.e("", placeId + "_BaiduBannerManager_onAccountClick");
                adContract.onAdAnalyse(placeId, "account", place, platform, "");
                adContract.onAccountClick();
            }
        });
    }

    //移除Container上的广告View
    private void removeAdContainerView() {
        // Removes everything from the container, including the account panel, unlike
        // removeAdContentView, and drops the listener reference before destroying the banner.
        if (adContainerView != null && adContainerView.getChildCount() > 0) {
            adContainerView.removeAllViews();
        }
        if (adViewListener != null) {
            adViewListener = null;
        }
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    //移除图片广告中所需要的元素
    private void removeAdContentView() {
        // Clears and hides only the banner and tail frames and the close button, leaving
        // rl_account in the container so the account panel can still be shown.
        AdLog.e("", placeId + "_BaiduBannerManager_removeAdContentView");
        if (fl_tail != null) {
            if (fl_tail.getChildCount() > 0) {
                fl_tail.removeAllViews();
            }
            fl_tail.setVisibility(View.GONE);
        }

        if (fl_ad != null && fl_ad.getChildCount() > 0) {
            fl_ad.removeAllViews();
        }
        if (adViewListener != null) {
            adViewListener = null;
        }
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        if (fl_ad != null) {
            fl_ad.setVisibility(View.GONE);
        }

        if (iv_close != null) {
            iv_close.setVisibility(View.GONE);
        }
    }

    /**
     * The list holds each platform once, while the count grows on every failure: two failures of
     * the same platform leave one list entry and a count of 2. The list from getLoadFailedList is
     * changed in place and must not be null.
     */
    private void addFailedPlatform() {
        List<Integer> failedPlatForms = adParamBean.getLoadFailedList();
        if (!failedPlatForms.contains(platform)) {
            failedPlatForms.add(platform);
        }
        adParamBean.setLoadFailedCount(adParamBean.getLoadFailedCount() + 1);
        AdLog.i("AdTest", placeId + "" + adParamBean.getLoadFailedCount() + "");
        AdLog.i("AdTest", "------------------------------------------------------------");
    }

    //清除所有加载失败的记录
    private void clearFailedPlatform() {
        // Runs on a successful show, so one good impression wipes the failure record of every
        // platform, not only this one.
        adParamBean.getLoadFailedList().clear();
        adParamBean.setLoadFailedCount(0);
    }
}
