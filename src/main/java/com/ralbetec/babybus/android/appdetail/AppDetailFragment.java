/*
 * Shows the details of one app: its summary, a horizontal screenshot strip, a video cover, up to
 * four recommended apps drawn from the local database, and, when the detail params allow it, one
 * native ad at the bottom. newInstance packs the app bean and params into the arguments, and
 * initView reads them back before binding everything. The ad follows a chain of calls: loadAd asks
 * AdPresenter for one ad, the presenter calls back into this fragment to set adManager and adBean,
 * onAdLoad sizes the ad image, and bindAdClick wires the clicks. adBean and adManager are shared
 * by the scroll listener and the click handlers, and both stay null until their callbacks arrive.
 */
package com.ralbetec.babybus.android.appdetail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdPresenter;
import com.ralbetec.babybus.android.ad.mvp.AdView;
import com.ralbetec.babybus.android.ad.timer.TimerManagerInterface;
import com.ralbetec.babybus.android.appdetail.adapter.AppImgAdapter;
import com.ralbetec.babybus.android.appdetail.adapter.AppRecommendAdapter;
import com.ralbetec.babybus.android.appdetail.bean.AppDetailBean;
import com.ralbetec.babybus.android.appdetail.bean.AppRecommendBean;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.ScreenUtil;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.apk.appinfo.AppInfoBean;
import com.ralbetec.babybus.core.service.apk.common.CommonDownloadBaseFragment;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.widget.MyLayoutManager;
import com.ralbetec.babybus.core.service.widget.NoAutoScrollView;
import com.ralbetec.babybus.core.service.widget.ScrollableViewHelper;
import com.ralbetec.babybus.core.service.widget.dialog.MobileDataDialogListener;
import com.ralbetec.babybus.core.service.widget.dialog.ParentCheckDialog;
import com.ralbetec.babybus.core.widget.dialog.ConfirmDialog;
import com.ralbetec.babybus.core.widget.dialog.ConfirmDialogListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.litepal.crud.DataSupport;

/**
 * Implements AdView so that the AdPresenter created in loadAd delivers its callbacks here, and
 * ScrollableContainer so that a ScrollableViewHelper can reach the detail scroll view through
 * getScrollView.
 */
public class AppDetailFragment extends CommonDownloadBaseFragment implements AdView, ScrollableViewHelper.ScrollableContainer {

    @BindView(R.id.appdetail_tv_app_summary)
    TextView appdetailTvAppSummary;
    @BindView(R.id.appdetail_iv_video_img)
    ImageView appdetailIvVideoImg;
    @BindView(R.id.appdetail_cv_video_content)
    CardView appdetailCvVideoContent;
    @BindView(R.id.rv_app_advertising)
    RecyclerView rv_app_advertising;
    @BindView(R.id.ll_app_recommend)
    LinearLayout ll_app_recommend;
    @BindView(R.id.rv_app_recommend)
    RecyclerView rv_app_recommend;
    @BindView(R.id.sv_app_detail)
    NoAutoScrollView sv_app_detail;
    @BindView(R.id.appdetail_tv_video_preview)
    TextView appdetailTvVideoPreview;

    @BindView(R.id.ll_ad)
    LinearLayout ll_ad;
    @BindView(R.id.fl_ad_container)
    FrameLayout fl_ad_container;
    @BindView(R.id.tv_ad_title)
    TextView tv_ad_title;
    @BindView(R.id.iv_ad_sign)
    ImageView iv_ad_sign;
    @BindView(R.id.iv_ad_turn)
    ImageView iv_ad_turn;
    @BindView(R.id.btn_ad_download)
    Button btn_ad_download;

    /**
     * Read from the arguments in initView. Every bind method dereferences it, so the fragment must
     * be built through newInstance with a non-null bean.
     */
    private AppDetailBean appDetailBean;
    AppDetailParam appDetailParam;
    /**
     * Created only when the ad is shown, and detached in onDestroy.
     */
    private AdPresenter adPresenter;
    /**
     * Set by getAdManagerInterfaceSuccess. Until then the scroll listener skips showView.
     */
    private AdManagerInterface adManager;
    /**
     * The first ad from onAdLoad. While it is null, refreshAdSign returns at once.
     */
    private AdBean adBean;
    /**
     * Shared by onAdClicked and onAdCreativeClick, so the SDK ad path reports at most one click
     * for each fragment instance.
     */
    private boolean adClickReported = false;
    /**
     * Maps a button to the download listener registered for it most recently. The weak keys do not
     * keep the button alive, and isCurrentListener uses this entry to silence older listeners
     * bound to the same button.
     */
    private Map<View, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();
    private AppImgAdapter imgAdapter;
    /**
     * Stays null when no recommendations are shown, so notifyAppDownloadItem and onDestroy check
     * for null first.
     */
    AppRecommendAdapter recommendAdapter;

    /**
     * The keys "app_info" and "app_detail_param" must match the ones initView reads back.
     */
    public static AppDetailFragment newInstance(AppDetailBean bean, AppDetailParam appDetailParam) {
        AppDetailFragment appDetailFragment = new AppDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("app_info", bean);
        bundle.putSerializable("app_detail_param", appDetailParam);
        appDetailFragment.setArguments(bundle);
        return appDetailFragment;
    }

    @Override
    protected IPresenter initPresenter() {
        // No base-class presenter is used here. The ad presenter is created on its own in loadAd.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appdetail_fragment_app_detail;
    }

    @Override
    public View getScrollView() {
        return sv_app_detail;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // getArguments is dereferenced without a check, so arguments must exist, which newInstance
        // guarantees.
        appDetailBean = (AppDetailBean) getArguments().getSerializable("app_info");
        appDetailParam = (AppDetailParam) getArguments().getSerializable("app_detail_param");
        // The app info is always bound. The ad section is added only if the params allow it.
        bindAppInfo();

        if (appDetailParam != null && appDetailParam.isShowAd()) {
            //动态展示广告
            addScrollListener();

            loadAd();
        }
    }

    private void addScrollListener() {
        // This fires on every scroll change in the view tree, so showView and refreshAdSign can
        // run many times. refreshAdSign stops acting once the ad reports itself as exposed.
        sv_app_detail.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                View contentView = sv_app_detail.getChildAt(0);

                // 广告区域滚动到可见位置时上报展示
                if (contentView != null && contentView.getMeasuredHeight() - ll_ad.getHeight() <= sv_app_detail.getScrollY() + sv_app_detail.getHeight()
                        && ll_ad.getVisibility() == View.VISIBLE) {
                    if (adManager != null) {
                        adManager.showView(contentView);
                        refreshAdSign();
                    }
                }
            }
        });
    }

    private void loadAd() {
        // The fragment is passed in as the AdView, so every ad callback below comes back to this
        // instance.
        adPresenter = new AdPresenter(mActivity, this);

        AdParamBean.Builder builder = new AdParamBean.Builder();

        // The debug ad-data switch selects place id 77, otherwise 84. The count of 1 matches
        // onAdLoad, which uses only the first item.
        builder.setAppName(getResources().getString(R.string.replaceable_string_app_name))
                .setPlaceId(DeveloperHelper.getDefault().isShowDebugAdData() ? 77 : 84)
                .setCount(1);

        // A failed request is only printed. No ad is added, and ll_ad stays in its layout state.
        try {
            adPresenter.loadNativeAd(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindAppInfo() {
        //应用简介
        if (appDetailBean.getAppSummary() != null && !TextUtils.isEmpty(appDetailBean.getAppSummary())) {
            appdetailTvAppSummary.setText(appDetailBean.getAppSummary());
            appdetailTvAppSummary.setVisibility(View.VISIBLE);
        } else {
            appdetailTvAppSummary.setVisibility(View.GONE);
        }
        //应用截图
        setupAdvertising();

        //设置视频封面
        setupVideoPreview();

        //设置应用推荐列表
        setupRecommendations();
    }

    private void setupAdvertising() {
        // A null or empty list hides the strip.
        if (appDetailBean.getAppAdvertisingArray() != null && appDetailBean.getAppAdvertisingArray().size() > 0) {

            MyLayoutManager linearLayoutManager2 = new MyLayoutManager(getActivity());
            linearLayoutManager2.setOrientation(0);
            rv_app_advertising.setLayoutManager(linearLayoutManager2);

            // An orientation of 0 picks the landscape item layout with flag false. Any other value
            // picks the vertical layout with flag true.
            if (appDetailBean.getAppImgOrientation() == 0) {
                imgAdapter = new AppImgAdapter(R.layout.appdetail_item_app_img_landscape, appDetailBean.getAppAdvertisingArray(), false);
            } else {
                imgAdapter = new AppImgAdapter(R.layout.appdetail_item_app_img_vertical, appDetailBean.getAppAdvertisingArray(), true);
            }

            imgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only taps on the promotion image open the viewer. Clicks on other children
                    // are ignored.
                    if (view.getId() == R.id.appdetail_iv_app_promotion) {
                        // Without a network, only a toast is shown and the viewer does not open.
                        if (!NetworkUtil2.isNetworkAvailable(mActivity)) {
                            ToastUtil.showToast(mActivity, mActivity.getString(R.string.common_no_net));
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("bundle_key_product_image_position", position);
                            bundle.putInt("bundle_key_product_image_orientation", appDetailBean.getAppImgOrientation());
                            // The cast requires the bean's list to really be an ArrayList, or it
                            // throws ClassCastException.
                            bundle.putStringArrayList("bundle_key_product_image_list", (ArrayList<String>) appDetailBean.getAppAdvertisingArray());
                            // The viewer route receives the tapped position, the orientation and
                            // the full list, so it can open at the same image.
                            ARouterManager.getInstance().build("/appdetail/productimage").with(bundle).navigation();
                        }
                    }
                }
            });

            rv_app_advertising.setAdapter(imgAdapter);
            rv_app_advertising.setVisibility(View.VISIBLE);
        } else {
            rv_app_advertising.setVisibility(View.GONE);
        }
    }

    private void setupVideoPreview() {
        // The card needs both a cover image and a video URL. If either is null or empty, the card
        // and its label are both hidden.
        if (appDetailBean.getAppVideoImg() == null
                || appDetailBean.getAppVideoUrl() == null
                || TextUtils.isEmpty(appDetailBean.getAppVideoImg())
                || TextUtils.isEmpty(appDetailBean.getAppVideoUrl())) {
            appdetailCvVideoContent.setVisibility(View.GONE);
            appdetailTvVideoPreview.setVisibility(View.GONE);
        } else {
            appdetailCvVideoContent.setVisibility(View.VISIBLE);
            appdetailTvVideoPreview.setVisibility(View.VISIBLE);

            // The placeholder and error drawable are the same, so a failed cover load keeps
            // showing the default image.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.appdetail_iv_speial_default)
                    .error(R.drawable.appdetail_iv_speial_default);
            Glide.with(mActivity).load(appDetailBean.getAppVideoImg()).apply(requestOptions).into(appdetailIvVideoImg);
        }
    }

    /**
     * Rotates recommendations with the app_is_recommend flag. Apps already shown are marked "1",
     * and the first query only returns "0" rows. When four or fewer remain, the fallback query
     * resets the flags. Example: 10 unshown apps gives 4 shown, then 6 remain giving 4 more, then
     * 2 remain, which triggers a reset and picks from the whole age group.
     */
    public void setupRecommendations() {

        // The placeholders bind the app's age, "0", its own key and the host package name, so
        // neither the app itself nor the host app is ever recommended.
        List<AppInfoBean> appList = DataSupport.where("AgePlus = ? and app_is_recommend = ? and AppKey != ? and AppKey != ?",
                appDetailBean.getAppAge(), "0", appDetailBean.getAppKey(), mActivity.getPackageName())
                .find(AppInfoBean.class);
        // A count of exactly 4 also takes the fallback path.
        if (appList.size() <= 4) {
            //若该年龄段可用数量不超过4，则降级到其他的年龄段
            String curAge = appDetailBean.getAppAge();
            // An age of "0" is mapped to "3" for the fallback query only.
            if ("0".equals(curAge)) {
                curAge = "3";
            }

            List<AppInfoBean> otherAppList = DataSupport.where("AgePlus = ? and app_is_recommend < ? and AppKey != ? and AppKey != ?",
                    curAge, "2", appDetailBean.getAppKey(), mActivity.getPackageName()).find(AppInfoBean.class);

            //将已经推荐的变成未推荐状态
            for (AppInfoBean infoBean : otherAppList) {
                infoBean.setApp_is_recommend("0");
                infoBean.save();
            }

            // The fallback result replaces the first list entirely rather than adding to it.
            appList.clear();
            appList.addAll(otherAppList);
        }

        // Shuffling makes the first recommendSize entries a random pick.
        Collections.shuffle(appList);
        // Takes at most 4, the same as the grid's column count below.
        int recommendSize = appList.size() >= 4 ? 4 : appList.size();

        List<AppRecommendBean> recommendBeanList = new ArrayList<>();
        //为0则不显示推荐框
        if (recommendSize <= 0) {
            ll_app_recommend.setVisibility(View.GONE);
            rv_app_recommend.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < recommendSize; i++) {
                AppInfoBean appInfoBean = appList.get(i);
                //将已经推荐的变成推荐状态
                appInfoBean.setApp_is_recommend("1");
                appInfoBean.save();

                AppRecommendBean recommendBean = new AppRecommendBean();
                recommendBean.setAppKey(appInfoBean.getAppKey());
                recommendBean.setAppLogo(appInfoBean.getLogo());
                recommendBean.setAppName(appInfoBean.getAppName());
                recommendBean.setAppSize(appInfoBean.getSize());
                recommendBean.setAppDownloadUrl(appInfoBean.getTargetUrl());
                if (appDetailBean != null) {
                    // Recommendations copy this page's analysis page and position, so their events
                    // are logged against the same page.
                    recommendBean.setAppOwnAnalysisPage(appDetailBean.getAppOwnAnalysisPage());
                    recommendBean.setAppOwnAnalysisPosition4Page(appDetailBean.getAppOwnAnalysisPosition4Page());
                }

                recommendBeanList.add(recommendBean);
            }

            // Four columns put all the recommendations (at most 4) on a single row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
            recommendAdapter = new AppRecommendAdapter(mActivity, R.layout.appdetail_item_app_recommend, recommendBeanList);
            rv_app_recommend.setLayoutManager(gridLayoutManager);
            rv_app_recommend.setAdapter(recommendAdapter);
        }
    }

    @Override
    protected void notifyAppDownloadItem() {
        if (recommendAdapter != null) {
            // Rebinds the recommendation items so their download state is redrawn.
            recommendAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        // The presenter is detached and the adapter's holders are unregistered before the base
        // class tears down.
        if (adPresenter != null) {
            adPresenter.detachView();
        }
        if (recommendAdapter != null) {
            recommendAdapter.unregisterHolders();
        }
        super.onDestroy();
    }


    /**
     * Empty because all the data comes from the arguments and the local database in initView.
     */
    @Override
    public void loadData() {
    }

    public void refreshAdSign() {
        // Does nothing before an ad has loaded or after it reports exposure.
        if (adBean == null || adBean.isExposed()) {
            return;
        }

        switch (adBean.getPlatform()) {
            // Only platform 1001 changes the sign drawable here. Every other platform keeps the
            // current one.
            case 1001:
                iv_ad_sign.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ad_sign_gdt));
                break;
            default:
                break;
        }
    }

    /**
     * 广告配置获取成功回调
     */
    @Override
    public void getAdConfigSuccess() {
    }

    @Override
    public void getAdConfigFailed(String msg) {

    }

    /**
     * 广告SDK接口对象初始化成功回调
     */
    @Override
    public void getAdManagerInterfaceSuccess(int type, AdManagerInterface adManagerInterface) {
        // Used by the scroll listener's showView and by the platform 1001 click path.
        adManager = adManagerInterface;
    }

    @Override
    public void getAdManagerInterfaceFailed(int type, String msg) {
    }

    /**
     * 广告SDK初始化
     *
     * @param type 系统广告类型
     */
    @Override
    public void onAdInit(int type, TimerManagerInterface timerManagerInterface) {
    }

    /**
     * 广告加载成功
     */
    @Override
    public void onAdLoad(final List<AdBean> adBeanList) {
        // An empty list leaves the ad block hidden.
        if (!adBeanList.isEmpty()) {
            adBean = adBeanList.get(0);
            // INVISIBLE keeps the block out of sight, and out of the scroll listener's check,
            // until the image has loaded and the height is set.
            ll_ad.setVisibility(View.INVISIBLE);
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // The image view is created here and added to the container. The video path in
            // bindAdClick may later remove it.
            final ImageView adImageView = new ImageView(mActivity);
            adImageView.setLayoutParams(layoutParams);
            fl_ad_container.addView(adImageView);

            // Uses the ad's image, or its icon when the image is null.
            String adImgUrl = adBean.getImg() != null ? adBean.getImg() : adBean.getIcon();
            Glide.with(mActivity).load(adImgUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The height is adjusted and the clicks are wired only when the image loads.
                    return adjustAdHeight(resource, model, target, dataSource, isFirstResource);
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // On failure, ll_ad stays INVISIBLE, so the scroll listener never reports this
                    // ad and no clicks are bound.
                    return false;
                }

                // Scales the height to the view's laid-out width. Example: width 1000, no padding,
                // drawable 600x300 gives scale about 1.667, so the height is round(500) = 500.
                public boolean adjustAdHeight(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    ViewGroup.LayoutParams layoutParams = adImageView.getLayoutParams();

                    int contentWidth = adImageView.getWidth() - adImageView.getPaddingLeft() - adImageView.getPaddingRight();
                    float scale = (float) contentWidth / drawable.getIntrinsicWidth();
                    layoutParams.height = Math.round(scale * drawable.getIntrinsicHeight()) + adImageView.getPaddingTop() + adImageView.getPaddingBottom();
                    adImageView.setLayoutParams(layoutParams);

                    // Type 2 ads show their name, and all others show their title.
                    String title = (2 == adBean.getType()) ? adBean.getName() : adBean.getTitle();
                    tv_ad_title.setText(title);

                    ll_ad.setVisibility(View.VISIBLE);
                    // The block becomes visible before the clicks are bound, so from now on the
                    // scroll listener can report exposure.
                    bindAdClick(ll_ad, btn_ad_download);
                    // Returning false lets Glide still set the drawable into the image view.
                    return false;
                }
            }).into(adImageView);
        }
    }

    @Override
    public void onAdShow(int typeId) {
        // Sets the sign drawable and shows the block whatever the platform is.
        iv_ad_sign.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ad_sign_gdt));
        ll_ad.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdShow(int typeId, AdParamBean adParamBean) {

    }

    /**
     * 广告点击完成/关闭
     */
    @Override
    public void onAdDismiss(int typeId) {

    }

    /**
     * 广告加载失败
     */
    @Override
    public void onAdFailed(int typeId) {

    }

    @Override
    public void onAdClick(int typeId, int platformId) {

    }

    @Override
    public void onAdTimeOut(int typeId) {

    }

    @Override
    public void onAdAnalyse(int typeId, String eventCode, int datasCount, String desc, String title) {
    }

    @Override
    public void onAdAnalyse(String accountName, int position, String pageName, Throwable throwable) {

    }

    @Override
    public boolean isAuthorizedNetwork() {
        SettingManager settingManager = SettingManager.getInstance();
        // Returns true if any one of the four settings is on.
        return settingManager.isMobilePlayAllowed() || settingManager.isMobileCacheAllowed() ||
                //wifi和2g/3g/4g网络均是允许网络状态
                settingManager.isWifiNetworkAllowed() || settingManager.isMobileNetworkAllowed();
    }

    @Override
    public void onAccountClick() {

    }

    @Override
    public void onAccountDetachView() {

    }

    private void bindAdClick(View view, View clickView) {
        // Platform 1004 is handled through the SDK: the platform bean is cast to TTFeedAd, the
        // whole block is registered as the click view, and both the block and the button are
        // registered as creative views. Every other platform gets a plain click listener below.
        if (1004 == adBean.getPlatform()) {
            TTFeedAd ad = (TTFeedAd) adBean.getPlatformBean();
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(view);
            List<View> creativeViewList = new ArrayList<>();
            creativeViewList.add(view);
            creativeViewList.add(clickView);
            ad.registerViewForInteraction((ViewGroup) view, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {

                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    // This flag is shared with onAdCreativeClick, so whichever click comes first
                    // is the only one reported.
                    if (ad != null && !adClickReported) {
                        adBean.getAdListener().onAdClick();
                        adClickReported = true;
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (ad != null && !adClickReported) {
                        adBean.getAdListener().onAdClick();
                        adClickReported = true;
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (ad != null) {
                        // Reported each time the SDK calls this, without a once-only guard.
                        adBean.getAdListener().onAdShow();
                    }
                }
            });

            // 视频类广告使用SDK提供的视图，按16:9展示
            if (5 == ad.getImageMode()) {
                View adView = ad.getAdView(true, true);

                // A view that already has a parent cannot be added again, because Android throws
                // IllegalStateException. So the SDK view is only attached when it is free.
                if (adView != null && adView.getParent() == null) {
                    // The image view added in onAdLoad is removed, and the button is shown for the
                    // video layout.
                    iv_ad_turn.setVisibility(View.GONE);
                    clickView.setVisibility(View.VISIBLE);
                    fl_ad_container.removeAllViews();
                    // Screen width minus 40dp. The height divides first, then multiplies, so a
                    // width of 1040 gives 65 * 9 = 585, and 1000 gives 62 * 9 = 558.
                    int videoViewWidth = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(40);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(videoViewWidth, videoViewWidth / 16 * 9);
                    fl_ad_container.setLayoutParams(layoutParams);
                    fl_ad_container.addView(adView);
                }
            }

            // For interaction type 4, the ad gets the activity for downloads, and the button text
            // follows the download state. This casts clickView to Button.
            switch (ad.getInteractionType()) {
                case 4:
                    ad.setActivityForDownloadApp(mActivity);
                    bindDownloadState((Button) clickView, ad);
                    break;
                default:
                    break;
            }
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before the ad reports exposure are ignored.
                    if (adBean.isExposed()) {
                        switch (adBean.getPlatform()) {
                            case 1000:
                                // Platform 1000 only reports the click and does not call
                                // adManager.
                                adBean.getAdListener().onAdClick();
                                break;
                            case 1001:
                                // A type 2 ad that needs download confirmation opens a dialog.
                                // Only a confirm goes through adManager and reports the click, and
                                // a cancel does nothing.
                                if (2 == adBean.getType() && adBean.isDownloadConfirm()) {
                                    new ConfirmDialog(mActivity, mActivity.getString(R.string.appdetail_cancel), mActivity.getString(R.string.appdetail_sure),
                                            mActivity.getString(R.string.appdetail_app_download_check), new ConfirmDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            adManager.clickView(adBean, v);
                                            adBean.getAdListener().onAdClick();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    }, true, true, false, false, 0.86f).show();
                                    break;
                                } else {
                                    adManager.clickView(adBean, v);
                                    adBean.getAdListener().onAdClick();
                                }
                                break;
                            default:
                                // Any other platform only reports the click.
                                adBean.getAdListener().onAdClick();
                                break;
                        }
                    }
                }
            });
        }
    }

    private void bindDownloadState(final Button button, TTFeedAd ad) {
        // Maps each SDK download state to one button label. A state change only updates the text
        // while this listener is still the button's current entry.
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {

            @Override
            public void onIdle() {
                if (isCurrentListener()) {
                    button.setText(R.string.appdetail_download_state_download);
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    button.setText(R.string.appdetail_download_state_downloading);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    button.setText(R.string.appdetail_download_state_go_ahead);
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    button.setText(R.string.appdetail_download_state_again);
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (isCurrentListener()) {
                    button.setText(R.string.appdetail_download_state_open);
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    button.setText(R.string.appdetail_download_state_installation);
                }
            }

            private boolean isCurrentListener() {
                // Compares by identity, so a newer listener put for the same button makes this one
                // ignore callbacks.
                return downloadListeners.get(button) == this;
            }
        };
        // The map entry is written after setDownloadListener, so isCurrentListener only passes
        // once the put below has run.
        ad.setDownloadListener(downloadListener);
        downloadListeners.put(button, downloadListener);
    }

    @OnClick(R.id.appdetail_cv_video_content)
    public void onVideoPlayClicked() {
        // Without a network, only a toast is shown. On Wi-Fi, the video plays at once. On mobile
        // data it plays if mobile play or mobile caching is allowed, and otherwise a parent check
        // dialog asks first.
        if (!NetworkUtil2.isNetworkAvailable(mActivity)) {
            ToastUtil.showToast(mActivity, mActivity.getString(R.string.common_no_net));
        } else {
            // 如果wifi 状态 直接播放
            if (NetworkUtil2.isWifi(mActivity)) {
                playVideo();
            } else {
                // 移动网络下是否已允许播放
                boolean isFirstToMobVideo = SettingManager.getInstance().isMobilePlayAllowed() || SettingManager.getInstance().isMobileCacheAllowed();
                if (isFirstToMobVideo) {
                    playVideo();
                } else {
                    new ParentCheckDialog(
                            mActivity,
                            new MobileDataDialogListener() {
                                @Override
                                public void onConfirm() {
                                    playVideo();
                                    // Allowing mobile play here is saved, so later taps skip the
                                    // dialog.
                                    SettingManager.getInstance().setMobilePlayAllowed(true);
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onClose() {

                                }

                                @Override
                                public void onFail() {

                                }
                            },
                            true,
                            "输入答案，继续播放",
                            "<font color = '#ff6d78'>非wifi</font>环境播放/缓存将产生<font color = '#ff6d78'>流量费用</font>")
                            .show();
                }
            }
        }
    }

    private void playVideo() {
        // The analytics event is logged before the video route opens.
        AnalysisManager.getInstance().onEvent(mActivity, getString(R.string.appdetail_analyse_app_video_play), "app-video-play");
        Bundle bundle = new Bundle();
        // The card is only visible when this URL is non-empty, so a tap always passes a URL.
        bundle.putString("bundle_key_detail_video_url", appDetailBean.getAppVideoUrl());
        ARouterManager.getInstance().build("/appdetail/detailvideo").with(bundle).navigation();
    }

    @OnClick(R.id.appdetail_tv_app_detail)
    public void onTvDetailClicked() {
        // Opens the introduction screen with the app's web introduction and its name.
        Intent intent = new Intent(mActivity, IntroductionActivity.class);
        intent.putExtra("bundle_key_introduction_detail", appDetailBean.getAppWebIntroduction());
        intent.putExtra("bundle_key_introduction_app_name", appDetailBean.getAppName());
        startActivity(intent);
    }

}
