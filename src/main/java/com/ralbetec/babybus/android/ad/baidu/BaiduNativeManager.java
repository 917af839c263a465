/*
 * Loads Baidu native feed ads for one placement and either returns them as AdBean records or draws
 * the first one as an image banner. init reads the placement and fill settings, parses the JSON
 * fill config and calls loadAd, whose request reports back to this same object through
 * onNativeLoad or onNativeFail. With no container view, every response becomes an AdBean passed to
 * AdContract.onAdLoad, and the host later calls showView and clickView. With a container, showAd
 * sizes it and showAdOnImage inflates the layout, then loads the picture with Glide; once the
 * picture is ready it records the impression and wires up clicks. release removes the views and
 * destroys the BaiduNative instance; it runs on failure, from the close button, or when the host
 * calls it.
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
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdFillNativeBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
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

public class BaiduNativeManager implements BaiduNative.BaiduNativeNetworkListener, AdManagerInterface {
    /**
     * Held weakly so the manager does not keep the host Context alive; each use dereferences it
     * again, and most calls then take the application context.
     */
    private WeakReference<Context> weakReferenceContext;

    private AdContract adContract;
    private ViewGroup adContainerView;
    /**
     * Banner height from AdParamBean; showAd derives the banner width from it and from the
     * picture's aspect ratio.
     */
    private int height;
    private AdParamBean adParamBean;
    private AdFillBean adFillBean;
    /**
     * Filled only when there is no container view; showView walks this list to record impressions.
     */
    private List<AdBean> adBeanList = new ArrayList<>();
    private int placeId;
    private int platform;
    private int place;
    private String platformAppId;
    private String platformPlaceId;
    /**
     * True when the fill's close flag equals 1; even then, the close button appears only after the
     * picture has loaded.
     */
    private boolean isShowClose;
    /**
     * Read from the fill config's isConfirm; for download ads it adds a confirmation dialog before
     * the click is forwarded to the SDK.
     */
    private boolean isShowConfirm;
    /**
     * Fill style copied onto each AdBean; here it is only compared with 500 to choose the log
     * label.
     */
    private int style;
    private BaiduNative baiduNative;
    /**
     * Points back to this manager; removeAdContainerView clears it together with baiduNative.
     */
    private BaiduNative.BaiduNativeNetworkListener baiduNativeNetworkListener;

    //大图
    private int width;
    /**
     * Inflated banner layout; loadAnimation also animates this view.
     */
    private View view;
    private ImageView iv_ad;
    private ImageView iv_close;
    private ImageView iv_sign;
    private ImageView iv_sign_text;

    //统计
    private AdInfoBean adInfoBean;

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        weakReferenceContext = new WeakReference<>(context);

        this.adContract = adContract;
        this.adParamBean = adParamBean;
        this.adContainerView = adParamBean.getAdContainerView();
        this.height = adParamBean.getHeight();

        adFillBean = adParamBean.getAdFillBean();
        placeId = adParamBean.getPlaceId();
        place = adFillBean.getPlaceType();
        platform = adFillBean.getFillCompanyID();
        platformAppId = adFillBean.getFillKey();
        platformPlaceId = adFillBean.getFillPlaceID();
        isShowClose = adFillBean.getCloseIsShow() == 1;

        Gson gson = new Gson();
        TypeToken<AdFillNativeBean> typeToken = new TypeToken<AdFillNativeBean>() {
        };
        // Gson parses the fill config JSON string into AdFillNativeBean; the TypeToken only
        // supplies the target type.
        AdFillNativeBean adFillNativeBean = gson.fromJson(adFillBean.getFillConfig(), typeToken.getType());
        isShowConfirm = 1 == adFillNativeBean.getIsConfirm();
        style = adFillBean.getFillStyle();

        // One statistics record, built here and shared by every view-count and click-count post,
        // including the listeners on each AdBean.
        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);
        this.adInfoBean = adInfoBean;

        loadAd();

        // The load event's extra field is the placement id with a leading underscore, so placeId
        // 12 gives "_12".
        this.adContract.onAdAnalyse(placeId, "load", place, platform, "_" + placeId);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void showView(View view) {
        // Records an impression against the given view for each loaded ad not yet marked exposed,
        // so calling this again reports each ad only once.
        for (AdBean adBean : adBeanList) {
            if (adBean == null) {
                continue;
            }

            if (!adBean.isExposed()) {
                // The cast relies on platformBean holding the NativeResponse stored in
                // onNativeLoad.
                NativeResponse baiduNativeResponse = (NativeResponse) adBean.getPlatformBean();
                baiduNativeResponse.recordImpression(view);

                adBean.setExposed(true);
                // Runs the listener set in onNativeLoad, which posts the view count.
                adBean.getAdListener().onAdShow();
            }
        }
    }

    @Override
    public void clickView(AdBean adBean, View view) {
        // Does nothing when the bean, its platform object or the view is null; a platform object
        // that is not a NativeResponse is printed and ignored.
        if (adBean != null) {
            Object object = adBean.getPlatformBean();
            if (object != null && view != null) {
                try {
                    NativeResponse baiduNativeResponse = (NativeResponse) object;
                    baiduNativeResponse.handleClick(view);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void close() {

    }

    @Override
    public void release() {
        AdLog.e("BbAd", placeId + "_BaiduNativeManager_release");

        // Only removes views and destroys the SDK object; adBeanList is kept and the contract is
        // not notified.
        removeAdContainerView();
    }

    private void loadAd() {
        //自定义Request
        RequestParameters request = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(4)
                .build();
        //使用自定义Request接口
        BaiduNative.setAppSid(weakReferenceContext.get().getApplicationContext(), platformAppId);
        // Sets the app id, then creates a BaiduNative for the placement with this object as
        // listener and sends one request; results come back through onNativeLoad or onNativeFail.
        baiduNativeNetworkListener = BaiduNativeManager.this;
        baiduNative = new BaiduNative(weakReferenceContext.get().getApplicationContext(), platformPlaceId, baiduNativeNetworkListener);
        baiduNative.makeRequest(request);
    }

    @Override
    public void onNativeLoad(List<NativeResponse> nativeResponses) {
        AdLog.e("BbAd", placeId + "_BaiduNativeManager_onNativeLoad: " + (500 == style ? "小图" : "大图"));
        // A null or empty list counts as no fill: the event is sent for analytics, views are
        // released, then the contract gets onAdFailed.
        if (nativeResponses == null || nativeResponses.isEmpty()) {
            AdLog.i("AdTest", placeId + "_获取百度原生信息失败: 无广告");
            AdLog.i("AdTest", "------------------------------------------------------------");

            adContract.onAdAnalyse(placeId, "failed", place, platform, "无广告");
            AdLog.e("BbAd", placeId + "_BaiduNativeManager_onAdFailed: onNativeLoad_onNoAd");
            release();
            adContract.onAdFailed(placeId);
        } else {
            // Without a container the host draws the ads itself, so every response is wrapped;
            // with a container, only the first response is shown here.
            if (null == adContainerView) {
                for (int i = 0; i < nativeResponses.size(); i++) {
                    NativeResponse baiduNativeResponse = nativeResponses.get(i);

                    AdBean adBean = new AdBean();
                    adBean.setPlatform(1002);

                    // Download ads get type 2, the title as their name and the confirm flag; all
                    // other ads get type 0 and no name.
                    if (baiduNativeResponse.isDownloadApp()) {//安装类
                        adBean.setType(2);
                        adBean.setName(baiduNativeResponse.getTitle());
                        adBean.setDownloadConfirm(isShowConfirm);
                    } else {//导流类
                        adBean.setType(0);
                    }

                    adBean.setIcon(baiduNativeResponse.getIconUrl());
                    adBean.setTitle(baiduNativeResponse.getTitle());
                    adBean.setDesc(baiduNativeResponse.getDesc());
                    adBean.setImg(baiduNativeResponse.getImageUrl());

                    // Keeps the SDK response so that showView and clickView can call
                    // recordImpression and handleClick on it.
                    adBean.setPlatformBean(baiduNativeResponse);

                    adBean.setStyle(style);
                    adBean.setAdListener(new AdBean.AdListener() {
                        @Override
                        public void onAdShow() {
                            CommonUtil.postAdViewCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                        }

                        @Override
                        public void onAdClick() {
                            CommonUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                        }
                    });

                    adBeanList.add(adBean);
                }

                // The manager's own list is handed over, so showView later walks the same beans
                // the host holds.
                adContract.onAdLoad(adBeanList);
            } else {
                showAd(nativeResponses.get(0));
            }
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode adError) {
        AdLog.i("AdTest", placeId + "_获取百度原生信息失败: " + adError);
        AdLog.i("AdTest", "------------------------------------------------------------");

        // String.valueOf turns null into "null", so the fallback text is used only when the
        // error's text is empty.
        String errorMsg = TextUtils.isEmpty(String.valueOf(adError)) ? "失败" : String.valueOf(adError);
        adContract.onAdAnalyse(placeId, "failed", place, platform, errorMsg);
        AdLog.e("BbAd", placeId + "_BaiduNativeManager_onAdFailed: onNativeFail_" + adError);
        // Views and the SDK object are torn down before the contract hears about the failure.
        release();
        adContract.onAdFailed(placeId);
    }

    private void showAd(NativeResponse baiduNativeResponse) {
        //图片自适应
        float baiduNativeWidth = baiduNativeResponse.getMainPicWidth();
        float baiduNativeHeight = baiduNativeResponse.getMainPicHeight();
        // Width-to-height ratio, capped at 2. A 1280x720 picture gives about 1.78, so a height of
        // 100 yields width 177; a 1000x300 picture is capped at 2 and gives 200.
        float radio = baiduNativeWidth * 1.0f / baiduNativeHeight;
        if (radio > 2) {
            radio = 2;
        }
        width = (int) (height * radio);

        //设置adContainerView的宽度为adView的对应图片比例的宽度
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adContainerView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        adContainerView.setLayoutParams(lp);

        showAdOnImage(baiduNativeResponse);
    }

    private void showAdOnImage(final NativeResponse baiduNativeResponse) {
        // Inflated with attachToRoot false so the layout params come from the container; the view
        // is then added explicitly below.
        view = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_tail, adContainerView, false);
        iv_ad = view.findViewById(R.id.ad_tail_iv);
        iv_close = view.findViewById(R.id.ad_tail_iv_close);
        iv_sign = view.findViewById(R.id.ad_tail_iv_sign);
        iv_sign_text = view.findViewById(R.id.ad_tail_iv_sign_text);

        // The logo views stay hidden until the main picture is ready and showAdSign fills them.
        iv_sign.setVisibility(View.GONE);
        iv_sign_text.setVisibility(View.GONE);

        adContainerView.addView(view);

        //开始加载封面Img
        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(baiduNativeResponse.getImageUrl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        AdLog.i("AdTest", placeId + "_获取百度原生信息失败: 图片加载失败");
                        AdLog.i("AdTest", "------------------------------------------------------------");

                        // A failed picture is only logged; returning false lets Glide go on with
                        // its normal failure handling on the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        //关闭按钮
                        if (isShowClose) {
                            iv_close.setVisibility(View.VISIBLE);
                        }

                        showAdSign(baiduNativeResponse);
                        onAdShow(baiduNativeResponse);
                        setAdViewClickListener(baiduNativeResponse);
                        return false;
                    }
                })
                .into(iv_ad);
    }

    private void showAdSign(final NativeResponse baiduNativeResponse) {
        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(baiduNativeResponse.getBaiduLogoUrl())
                .into(iv_sign);

        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(baiduNativeResponse.getAdLogoUrl())
                .into(iv_sign_text);

        // Shown at once; each logo image appears when its own Glide load finishes.
        iv_sign.setVisibility(View.VISIBLE);
        iv_sign_text.setVisibility(View.VISIBLE);
    }

    private void onAdShow(NativeResponse baiduNativeResponse) {
        // No impression or view count when the container is missing or GONE; an INVISIBLE
        // container still counts.
        if (adContainerView == null || View.GONE == adContainerView.getVisibility()) {
            return;
        }

        AdLog.e("BbAd", placeId + "_BaiduNativeManager_onAdShow");

        loadAnimation();

        // The impression is recorded against the whole container, not the inner image.
        baiduNativeResponse.recordImpression(adContainerView);

        adContract.onAdShow(placeId);
        //发送广告展示数据
        CommonUtil.postAdViewCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
    }

    private void loadAnimation() {
        // Passes the width computed in showAd and the configured height to the animation.
        AnimationUtil.loadAnimation(view, 3, width, height, 250L, null);
    }

    private void setAdViewClickListener(final NativeResponse baiduNativeResponse) {
        //关闭
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tears down the banner first, then forwards the click to the host's close view
                // when one was supplied.
                release();

                if (adParamBean.getCloseView() != null) {
                    adParamBean.getCloseView().performClick();
                }
            }
        });

        //广告区跳转
        adContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (baiduNativeResponse.isDownloadApp()) {//安装类
                    // With confirmation on, code 2 is reported before the dialog. handleClick and
                    // the click count happen only on confirm, while both confirm and cancel report
                    // code 4.
                    if (isShowConfirm) {
                        adContract.onAdClick(placeId, 2);

                        String name = baiduNativeResponse.getBrandName();
                        // Uses the brand name in the prompt when there is one, otherwise a generic
                        // prompt.
                        String dialogText = !TextUtils.isEmpty(name) ? "确认下载\"" + name + "\"应用?" : "确认下载该应用?";
                        // The dialog gets the Context from the weak reference as is, not the
                        // application context.
                        CommonDialogUtil.showDialog(weakReferenceContext.get(), dialogText, new CommonDialogInterface() {
                            @Override
                            public void onConfirm() {
                                baiduNativeResponse.handleClick(v);

                                adContract.onAdClick(placeId, 4);
                                //发送广告点击数据
                                CommonUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                            }

                            @Override
                            public void onCancel() {
                                adContract.onAdClick(placeId, 4);
                            }
                        });
                    } else {
                        baiduNativeResponse.handleClick(v);

                        adContract.onAdClick(placeId, 4);
                        //发送广告点击数据
                        CommonUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                    }
                } else {//导流类
                    baiduNativeResponse.handleClick(v);

                    adContract.onAdClick(placeId, 0);
                    //发送广告点击数据
                    CommonUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                }
            }
        });
    }

    /**
     * Clears the Glide request on the image, empties the container and destroys the SDK object;
     * each step checks for null, so a second release skips the destroy.
     */
    private void removeAdContainerView() {
        if (iv_ad != null) {
            Glide.with(weakReferenceContext.get().getApplicationContext())
                    .clear(iv_ad);
        }

        if (adContainerView != null) {
            if (adContainerView.getChildCount() > 0) {
                adContainerView.removeAllViews();
            }
        }

        if (baiduNativeNetworkListener != null) {
            baiduNativeNetworkListener = null;
        }
        if (baiduNative != null) {
            baiduNative.destroy();
            baiduNative = null;
        }
    }
}
