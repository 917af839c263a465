/*
 * Loads native splash ads from the com.qq.e native ad SDK, skips ads already shown or clicked
 * according to stored records, draws the chosen ad in one of two layouts, and runs a one-second
 * countdown that ends the splash. init reads the fill settings and starts the load; the SDK
 * answers through onADLoaded, onNoAD or onADError. On success, message 0 goes to AdHandler, which
 * calls onAdShow; once the ad image is ready, onImageResourceReady reports exposure, wires the
 * skip and click handlers and starts the message 1 ticks. Every failure path calls
 * addFailedPlatform and release before onAdFailed, and the skip, timeout and download-click paths
 * call release before onAdDismiss. The handler, showTime and the skip views are shared by the
 * countdown and the pause, resume and release methods.
 */
package com.ralbetec.babybus.android.ad.gdt;

import com.ralbetec.babybus.android.ad.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdFillSplashBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.bean.AdRecordBean;
import com.ralbetec.babybus.android.ad.interfaces.CommonDialogInterface;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdContract;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.android.ad.util.AdRecordUtil;
import com.ralbetec.babybus.android.ad.util.CommonDialogUtil;
import com.ralbetec.babybus.android.ad.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves both as the SDK's load listener and as the AdManagerInterface the caller drives;
 * AdContract receives every outcome, keyed by placeId.
 */
public class GdtNativeSplashManager implements NativeAD.NativeAdListener, AdManagerInterface {

    private int placeId; //广告位
    private int place; //广告位类型
    private AdContract adContract;

    private AdParamBean adParamBean;
    private AdInfoBean adInfoBean;

    private ViewGroup adContainerView; //父容器
    /**
     * Held weakly so the manager does not keep the host alive; AdHandler checks it on each message
     * and releases the manager once it has been cleared.
     */
    private WeakReference<Context> weakReferenceContext;
    /**
     * Message 0 shows the ad and message 1 is the countdown tick; the field stays null until init,
     * which is why pause, resume and release null-check it.
     */
    private Handler handler;
    /**
     * Replaced in onADLoaded; onAdShow always shows element 0.
     */
    private List<AdBean> adBeanList = new ArrayList<>(); //AdBean泛型List

    /**
     * The raw SDK result is kept so that every returned image can be preloaded after the first ad
     * is shown.
     */
    private List<NativeADDataRef> cacheAdBeanList = new ArrayList<>(); //缓存广点通原生闪屏数据

    //广告填充数据
    private int platform; //平台
    private int style; //模板
    private int count; //数量
    private String platformAppId; //平台AppKey
    private String platformPlaceId; //平台PlaceID

    private String backgroundResource; //背景资源
    private String buttonResource; //按钮资源
    private AdFillBean adFillBean;
    private boolean isShowAdSkipView; //true: [刷新时间+跳过]; false: [刷新时间]
    /**
     * Counted down by one on each tick; the splash is dismissed when it reaches zero.
     */
    private int showTime; //广告停留的总时间
    private boolean isShowConfirm; //下载前是否弹出确认框

    //广告View
    private LinearLayout ll_skip; //跳过容器
    private TextView tv_second; //跳过按钮&停留的总时间
    private TextView tv_skip; //跳过按钮
    private ImageView iv_sign; //标志

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        // The SDK's multi-process flag is switched on before any NativeAD is created below.
        if (!MultiProcessFlag.isMultiProcess()) {
            MultiProcessFlag.setMultiProcess(true);
        }
        this.weakReferenceContext = new WeakReference<>(context);
        this.adContract = adContract;
        this.adParamBean = adParamBean;
        
        adContainerView = adParamBean.getAdContainerView();
        count = adParamBean.getCount();
        adFillBean = adParamBean.getAdFillBean();

        placeId = adParamBean.getPlaceId();
        place = adFillBean.getPlaceType();
        platform = adFillBean.getFillCompanyID();
        // The count taken from adParamBean is overwritten here, so loadAD always asks for 5 ads.
        count = 5;
        platformAppId = adFillBean.getFillKey();
        platformPlaceId = adFillBean.getFillPlaceID();

        // The fill config is a JSON string that must parse to an object, because the skip,
        // show-time and confirm values are read from it directly.
        AdFillSplashBean adFillSplashBean = new Gson().fromJson(adFillBean.getFillConfig(), new TypeToken<AdFillSplashBean>() {
        }.getType());
        // Only the value 1 turns an option on; any other number leaves it false.
        isShowAdSkipView = 1 == adFillSplashBean.getIsSkip();
        showTime = adFillSplashBean.getShowTime();
        isShowConfirm = 1 == adFillSplashBean.getIsConfirm();

        style = adFillBean.getFillStyle();
        backgroundResource = adParamBean.getBackgroundResource();
        buttonResource = adParamBean.getButtonResource();

        // This bean identifies the fill in the view and click counts that CommonUtil posts later.
        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);
        this.adInfoBean = adInfoBean;

        // Handler() binds to the looper of the thread calling init, so init must run on a looper
        // thread; the messages touch views, so that looper has to be the UI one.
        handler = new AdHandler();

        // loadAD returns at once; results arrive later through the listener methods of this class.
        new NativeAD(context, platformAppId, platformPlaceId, this).loadAD(count);

        this.adContract.onAdAnalyse(placeId, "load", place, platform, "");
    }

    @Override
    public void resume() {
        // Resuming restarts the countdown at 2 rather than continuing it. The first tick after 1 s
        // shows 1, and the tick at 2 s reaches 0 and dismisses.
        AdLog.e("BbAd", placeId + "_GdtNativeSplashManager_resume");
        if (null != handler) {
            showTime = 2;
            // Clearing everything first leaves a single tick chain; this also drops a pending show
            // message 0.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void pause() {
        AdLog.e("BbAd", placeId + "_GdtNativeSplashManager_pause");
        if (null != handler) {
            // Removing the pending tick freezes the countdown; resume does not reuse the frozen
            // value because it resets showTime.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showView(View adView) {

    }

    @Override
    public void clickView(AdBean adBean, View adClickView) {

    }

    @Override
    public void close() {

    }

    @Override
    public void release() {
        // Releasing only cancels handler messages and leaves the views in the container. It is
        // called before every onAdFailed or onAdDismiss, so no tick can fire after control is
        // handed back.
        AdLog.e("BbAd", placeId + "_GdtNativeSplashManager_release");
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);//清空
        }
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        AdLog.e("BbAd", placeId + "_GdtNativeSplashManager_onADLoaded: " + list.size());
        cacheAdBeanList = list;

        //查询已展示/已点击记录
        List<AdRecordBean> adRecordBeanList=AdRecordUtil.queryAdRecordBean(weakReferenceContext.get(),adFillBean.getFillCompanyID());

        adBeanList=new ArrayList<>();
        List<AdBean> adBeanCacheList=new ArrayList<>();
        //广告去重
        for(NativeADDataRef cacheAdBean:list){
            AdBean adBean=new AdBean();
            // An app ad whose status is not 1 becomes type 2, which carries the name and the
            // download-confirm flag used by the click handler; every other ad is type 1.
            if (cacheAdBean.isAPP() && 1 != cacheAdBean.getAPPStatus()) {
                adBean.setType(2);
                adBean.setName(cacheAdBean.getTitle());
                adBean.setDownloadConfirm(isShowConfirm);
            } else {
                adBean.setType(1);
            }
            adBean.setTitle(cacheAdBean.getTitle());
            adBean.setDesc(cacheAdBean.getDesc());
            adBean.setImg(cacheAdBean.getImgUrl());
            adBean.setPlatformBean(cacheAdBean);
            boolean isBreak=false;
            //已展示或已点击过的广告放入备用列表
            if(1==adFillBean.getFillViewDistinct()||1==adFillBean.getFillClickDistinct()){
                boolean isShow = false;
                boolean isClick = false;
                for(AdRecordBean adRecordBean:adRecordBeanList){
                    // For example, with view distinct 1 and click distinct 0, a record for the
                    // same URL with isShow 1 moves the ad to the backup list. A record with only
                    // isClick 1 does not move it, because click distinction is off.
                    if(adBean.getImg().equals(adRecordBean.getImageUrl())){
                        if(1==adFillBean.getFillViewDistinct()&&1==adRecordBean.getIsShow()){
                            isShow=true;
                        }
                        if(1==adFillBean.getFillClickDistinct()&&1==adRecordBean.getIsClick()){
                            isClick=true;
                        }
                        // The flags build up across records for the same URL; the first time
                        // either one is set, the ad is parked and the record scan stops.
                        if(isShow||isClick){
                            adBeanCacheList.add(adBean);
                            isBreak=true;
                            break;
                        }
                    }
                }
            }
            // The outer loop stops at the first ad that was not parked, so adBeanList holds at
            // most one ad, and the ads after it are never examined.
            if(!isBreak){
                adBeanList.add(adBean);
                break;
            }
        }
        // When every ad was parked, the parked ads become the list in SDK order. For example, if
        // all 5 ads were shown before, the first of them is shown again rather than nothing.
        if(adBeanList.isEmpty()){
            adBeanList=adBeanCacheList;
        }

        // Posting message 0 runs onAdShow on the handler's thread, and only while the context is
        // still alive.
        if (!adBeanList.isEmpty()) {
            handler.sendEmptyMessage(0);
        } else {
            // This branch is reached only when the SDK delivered an empty list.
            AdLog.i("AdTest", placeId + "_获取广点通原生闪屏信息失败: 无广告");
            AdLog.i("AdTest", "------------------------------------------------------------");

            addFailedPlatform();

            AdLog.e("BbAd", placeId + "_GdtNativeSplashManager_onAdFailed: onADLoaded_onNoAd");
            release();
            adContract.onAdFailed(placeId);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        AdLog.i("AdTest", placeId + "_获取广点通原生闪屏信息失败（无广告）: " + adError.getErrorMsg());
        AdLog.i("AdTest", "------------------------------------------------------------");

        adContract.onAdAnalyse(placeId, "failed", place, platform, adError.getErrorCode() + "-" + adError.getErrorMsg());
        addFailedPlatform();

        AdLog.e("BbAd", placeId + "_GdtNativeSplashManager_onAdFailed: onNoAD_" + adError.getErrorMsg());
        release();
        adContract.onAdFailed(placeId);
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
        AdLog.e("BbAd", placeId + "_GdtNativeSplashManager_onADStatusChanged");
    }

    @Override
    public void onADError(NativeADDataRef cacheAdBean, AdError adError) {
        AdLog.i("AdTest", placeId + "_获取广点通原生闪屏信息失败: " + adError.getErrorMsg());
        AdLog.i("AdTest", "------------------------------------------------------------");

        adContract.onAdAnalyse(placeId, "failed", place, platform, adError.getErrorCode() + "-" + adError.getErrorMsg());
        addFailedPlatform();

        AdLog.e("BbAd", placeId + "_GdtNativeSplashManager_onAdFailed: onADError_" + adError.getErrorMsg());
        release();
        adContract.onAdFailed(placeId);
    }

    /**
     * Shows adBeanList[0]. For a style other than 300 or 301, this method adds no view and starts
     * no countdown.
     */
    private void onAdShow() {
        final AdBean adBean = adBeanList.get(0);

        switch (style) {
            case 300:
                // The view is inflated against the container without attaching, so it gets the
                // container's layout params, and is then added explicitly below.
                final View view300 = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_native_splash_full, adContainerView, false);
                final ImageView iv_ad300 = view300.findViewById(R.id.ad_splash_iv);
                ll_skip = view300.findViewById(R.id.ad_skip_ll);
                tv_second = view300.findViewById(R.id.ad_skip_tv_second);
                tv_skip = view300.findViewById(R.id.ad_skip_tv_skip);
                iv_sign = view300.findViewById(R.id.ad_splash_iv_sign);
                iv_sign.setImageDrawable(ContextCompat.getDrawable(weakReferenceContext.get(), R.drawable.ad_sign_gdt));
                // In this layout the container stays visible, so the frame appears before the
                // image arrives.
                adContainerView.addView(view300);

                AdLog.e("BbAd", placeId + "_GdtNativeSplashManager_onAdShow: " + adBean.getImg());
                Glide.with(weakReferenceContext.get().getApplicationContext()).load(adBean.getImg()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        onImageLoadFailed("onLoadFailed_300");
                        // Returning false lets Glide carry on with its normal target handling
                        // after the callback.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        ViewGroup.LayoutParams layoutParams = iv_ad300.getLayoutParams();
                        // Scales the height to the image's aspect ratio at the view's current
                        // content width. For example, a width of 1080 with no padding and a
                        // 640×960 image gives round(1080/640×960) = 1620.
                        layoutParams.height = Math.round((float) (iv_ad300.getWidth() - iv_ad300.getPaddingLeft() - iv_ad300.getPaddingRight()) / resource.getIntrinsicWidth() * resource.getIntrinsicHeight()) + iv_ad300.getPaddingTop() + iv_ad300.getPaddingBottom();
                        iv_ad300.setLayoutParams(layoutParams);
                        onImageResourceReady(adBean);
                        return false;
                    }
                }).into(iv_ad300);
                break;
            case 301:
                View view301 = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_native_splash, adContainerView, false);
                final ImageView iv_bg301 = view301.findViewById(R.id.ad_splash_iv_bg);
                final TextView tv_desc301 = view301.findViewById(R.id.ad_splash_tv_desc);
                final ImageView iv_ad301 = view301.findViewById(R.id.ad_splash_iv);
                RelativeLayout rl_action301 = view301.findViewById(R.id.ad_splash_rl_action);
                final ImageView iv_action301 = view301.findViewById(R.id.ad_splash_iv_action);
                final TextView tv_action301 = view301.findViewById(R.id.ad_splash_tv_action);
                ll_skip = view301.findViewById(R.id.ad_skip_ll);
                tv_second = view301.findViewById(R.id.ad_skip_tv_second);
                tv_skip = view301.findViewById(R.id.ad_skip_tv_skip);
                iv_sign = view301.findViewById(R.id.ad_splash_iv_sign);
                iv_sign.setImageDrawable(ContextCompat.getDrawable(weakReferenceContext.get(), R.drawable.ad_sign_gdt));
                adContainerView.addView(view301);
                // The container is hidden until loadAdImage fills it; onImageLoadFailed makes it
                // visible again.
                adContainerView.setVisibility(View.INVISIBLE);

                int width = CommonUtil.getCurrentScreenWidth(weakReferenceContext.get());
                int height = CommonUtil.getCurrentScreenHeight(weakReferenceContext.get());
                // For example, a 1080×1920 screen gives 1.7777778, which is not below the limit,
                // so the else branch applies. A 1080×1800 screen gives about 1.667, which pins the
                // button to the bottom.
                float ratio = height * 1.0f / width; //屏幕高宽比

                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The action area is always placed under the ad image; only its bottom anchoring
                // and margins depend on the ratio.
                relativeLayoutParams.addRule(RelativeLayout.BELOW, R.id.ad_splash_iv);
                //高宽比小于16:9时按钮贴底
                if (ratio < 1.7777778f) {
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    relativeLayoutParams.setMargins(0, 0, 0, CommonUtil.dp2px(25));
                } else {
                    relativeLayoutParams.setMargins(0, CommonUtil.dp2px(65), 0, CommonUtil.dp2px(25));
                }
                rl_action301.setLayoutParams(relativeLayoutParams);

                // The background loads first, and the ad image starts only from its callbacks, on
                // success or on failure. A missing background therefore never blocks the ad.
                if (TextUtils.isEmpty(backgroundResource)) {
                    Glide.with(weakReferenceContext.get().getApplicationContext()).asDrawable().load(R.drawable.ad_splash_bg2).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            iv_bg301.setImageDrawable(resource);
                            loadAdImage(adBean, tv_desc301, iv_ad301, iv_action301, tv_action301);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            loadAdImage(adBean, tv_desc301, iv_ad301, iv_action301, tv_action301);
                        }
                    });
                } else {
                    Glide.with(weakReferenceContext.get().getApplicationContext()).asDrawable().load(backgroundResource).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            iv_bg301.setImageDrawable(resource);
                            loadAdImage(adBean, tv_desc301, iv_ad301, iv_action301, tv_action301);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            loadAdImage(adBean, tv_desc301, iv_ad301, iv_action301, tv_action301);
                        }
                    });
                }
                break;
        }
    }

    //加载广告图片并填充描述与按钮
    private void loadAdImage(final AdBean adBean, final TextView tv_ad_desc, final ImageView iv_ad, final ImageView iv_action, final TextView tv_action) {
        // Uses the same aspect-ratio sizing as style 300. Only after the image is ready does it
        // fill the description and the button and reveal the container.
        Glide.with(weakReferenceContext.get().getApplicationContext()).load(adBean.getImg()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                onImageLoadFailed("onLoadFailed_301");
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                ViewGroup.LayoutParams layoutParams = iv_ad.getLayoutParams();
                layoutParams.height = Math.round((float) (iv_ad.getWidth() - iv_ad.getPaddingLeft() - iv_ad.getPaddingRight()) / resource.getIntrinsicWidth() * resource.getIntrinsicHeight()) + iv_ad.getPaddingTop() + iv_ad.getPaddingBottom();
                iv_ad.setLayoutParams(layoutParams);

                String adDesc = adBean.getDesc();
                // Descriptions longer than 18 characters are cut. For example, a 20-character text
                // becomes its first 18 characters plus "...", which is 21 characters.
                if (adDesc.length() > 18) {
                    adDesc = adDesc.substring(0, 18) + "...";
                }
                tv_ad_desc.setText(adDesc);

                // A button image supplied in the params takes priority over the bundled drawable.
                if (TextUtils.isEmpty(buttonResource)) {
                    Glide.with(weakReferenceContext.get().getApplicationContext()).asDrawable().load(R.drawable.ad_splash_button).into(iv_action);
                } else {
                    Glide.with(weakReferenceContext.get().getApplicationContext()).asDrawable().load(buttonResource).into(iv_action);
                }

                // Download ads (type 2) get one button label and all other ads get the other.
                if (2 == adBean.getType()) {
                    tv_action.setText("立即体验");
                } else {
                    tv_action.setText("了解更多");
                }
                // Revealed only here, so the background, image, text and button appear together.
                adContainerView.setVisibility(View.VISIBLE);
                onImageResourceReady(adBean);

                return false;
            }
        }).into(iv_ad);
    }

    //计时器/曝光/跳过按钮/点击事件/预加载图片
    private void onImageResourceReady(final AdBean adBean) {
        // Removing the pending tick before posting keeps a single countdown chain spaced one
        // second apart.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 1000);

        // The isExposed flag keeps exposure, the onAdShow callback, the view count and the show
        // record to once per AdBean.
        if (!adBean.isExposed()) {
            ((NativeADDataRef) adBean.getPlatformBean()).onExposured(adContainerView);
            adBean.setExposed(true);
            adContract.onAdShow(placeId);
            CommonUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean);
            if (1 == adFillBean.getFillViewDistinct()) {
                AdLog.e("BbAd", placeId + "_GdtNativeSplashManager_record_show: " + adBean.getImg());
                // A record with isShow 1 and isClick 0 lets later loads treat this image as
                // already shown.
                AdRecordBean adRecordBean=new AdRecordBean(adFillBean.getFillCompanyID(),adBean.getImg(),1,0);
                AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(),adRecordBean);
            }
        }

        // The skip listener is set even when the skip text stays hidden because skipping is
        // disabled.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adContract.onAdAnalyse(placeId, "skip", place, platform, "");
                AdLog.e("BbAd", placeId + "_GdtNativeSplashManager_onAdDismiss: skip");
                release();
                adContract.onAdDismiss(placeId);
            }
        });

        // The whole container is the click target; clicks that come before exposure are ignored.
        adContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (adBean.isExposed()) {
                    if (2 == adBean.getType()) {
                        if (adBean.isDownloadConfirm()) {
                            // The countdown is paused while the dialog is open, so the splash
                            // cannot time out behind it.
                            pause();
                            String name = adBean.getName();
                            String dialogTitle = "确认下载该应用?";
                            if (!TextUtils.isEmpty(name)) {
                                dialogTitle = "确认下载\"" + name + "\"应用?";
                            }
                            CommonDialogUtil.showDialog(weakReferenceContext.get(), dialogTitle, new CommonDialogInterface() {
                                @Override
                                public void onConfirm() {
                                    ((NativeADDataRef) adBean.getPlatformBean()).onClicked(view);
                                    adContract.onAdClick(placeId, 2);
                                    CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                                    if (1 == adFillBean.getFillClickDistinct()) {
                                        AdLog.e("BbAd", placeId + "_GdtNativeSplashManager_record_click: " + adBean.getImg());
                                        AdRecordBean adRecordBean=new AdRecordBean(adFillBean.getFillCompanyID(),adBean.getImg(),0,1);
                                        AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(),adRecordBean);
                                    }
                                    AdLog.e("BbAd", placeId + "_GdtNativeSplashManager_onAdDismiss: onConfirm");
                                    release();
                                    adContract.onAdDismiss(placeId);
                                }

                                @Override
                                public void onCancel() {
                                    // Restarts ticking from the current showTime; pause has
                                    // already cleared the pending messages, so only one chain
                                    // runs.
                                    handler.sendEmptyMessageDelayed(1, 1000);
                                }
                            });
                        } else {
                            ((NativeADDataRef) adBean.getPlatformBean()).onClicked(view);
                            adContract.onAdClick(placeId, 2);
                            CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                            if (1 == adFillBean.getFillClickDistinct()) {
                                AdLog.e("BbAd", placeId + "_GdtNativeSplashManager_record_click: " + adBean.getImg());
                                AdRecordBean adRecordBean=new AdRecordBean(adFillBean.getFillCompanyID(),adBean.getImg(),0,1);
                                AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(),adRecordBean);
                            }
                            AdLog.e("BbAd", placeId + "_GdtNativeSplashManager_onAdDismiss: onAdClick");
                            release();
                            adContract.onAdDismiss(placeId);
                        }
                    } else {
                        ((NativeADDataRef) adBean.getPlatformBean()).onClicked(view);
                        adContract.onAdClick(placeId, 1);
                        CommonUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                        if (1 == adFillBean.getFillClickDistinct()) {
                            AdLog.e("BbAd", placeId + "_GdtNativeSplashManager_record_click: " + adBean.getImg());
                            AdRecordBean adRecordBean=new AdRecordBean(adFillBean.getFillCompanyID(),adBean.getImg(),0,1);
                            AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(),adRecordBean);
                        }
                    }
                }
            }
        });

        // Every image in the SDK result goes into Glide's cache, including ads that were parked or
        // not chosen.
        for (NativeADDataRef cacheAdBean : cacheAdBeanList) {
            Glide.with(weakReferenceContext.get().getApplicationContext()).load(cacheAdBean.getImgUrl()).preload();
        }
    }

    /**
     * Visibility is restored because style 301 hid the container before loading.
     */
    private void onImageLoadFailed(String reason) {
        AdLog.e("BbAd", placeId + "_GdtNativeSplashManager_onAdFailed: " + reason);
        addFailedPlatform();
        release();
        adContainerView.setVisibility(View.VISIBLE);
        adContract.onAdFailed(placeId);
    }

    /**
     * The platform is added to the shared failed list only once, but the counter rises on every
     * call. For example, two failures from the same platform leave one list entry and add 2 to the
     * count.
     */
    private void addFailedPlatform() {
        List<Integer> loadFailedList = adParamBean.getLoadFailedList();
        if (!loadFailedList.contains(platform)) {
            loadFailedList.add(platform);
        }
        adParamBean.setLoadFailedCount(adParamBean.getLoadFailedCount() + 1);
        AdLog.i("AdTest", placeId + "_获取闪屏信息失败" + adParamBean.getLoadFailedCount() + "次");
        AdLog.i("AdTest", "------------------------------------------------------------");
    }

    /**
     * A non-static inner class, so each message reads and changes the manager's fields directly.
     */
    private class AdHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Once the context has been cleared, the message is dropped and all pending messages
            // are removed.
            if (null != weakReferenceContext.get()) {
                switch (msg.what) {
                    case 0:
                        onAdShow();
                        break;
                    case 1:
                        // The decrement happens before the check. With showTime 5, ticks at 1 to 4
                        // s show 4, 3, 2 and 1, and the tick at 5 s reaches 0 and dismisses.
                        showTime--;
                        if (showTime > 0) {
                            if (isShowAdSkipView) {
                                if (null != tv_second && null != tv_skip) {
                                    // With skipping enabled, the bare number sits beside the skip
                                    // text; otherwise the number gets an "s" suffix.
                                    // Locale.ENGLISH keeps the digits ASCII.
                                    tv_second.setText(String.format(Locale.ENGLISH, "%d", showTime));
                                    tv_skip.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (null != tv_second) {
                                    tv_second.setText(String.format(Locale.ENGLISH, "%ds", showTime));
                                }
                            }
                            // The timer area first appears on the first tick, one second after the
                            // image is ready.
                            if (null != ll_skip) {
                                ll_skip.setVisibility(View.VISIBLE);
                            }
                            sendEmptyMessageDelayed(1, 1000);
                        } else {
                            AdLog.e("BbAd", placeId + "_GdtNativeSplashManager_onAdDismiss: showTime<=0");
                            release();
                            adContract.onAdDismiss(placeId);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                release();
            }
        }
    }
}
