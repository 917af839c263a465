/*
 * Shows a scrolling grid of recommended videos, topics, notices, app banners and native ads, and
 * routes taps on them to playback, downloads, app pages, close menus and ad clicks. The presenter
 * delivers data through showRecommends, which refills one shared list, creates the adapter once
 * and then asks AdPresenter for up to two native ads. Ad managers come back through
 * getAdManagerInterfaceSuccess, and loaded ads come back through onAdLoad, which inserts ad rows
 * into the same list. Scrolling and each ad load hand the last visible row's view to both
 * managers. An EventBus account event strips ad rows when the user becomes VIP.
 */
package com.ralbetec.babybus.android.recommend.recommend;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.event.AccountEvent;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.interfaces.CommonDialogInterface;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdPresenter;
import com.ralbetec.babybus.android.ad.mvp.AdView;
import com.ralbetec.babybus.android.ad.timer.TimerManagerInterface;
import com.ralbetec.babybus.android.ad.util.CommonDialogUtil;
import com.ralbetec.babybus.android.ad.util.CommonUtil;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.recommend.BaseColumnFragment;
import com.ralbetec.babybus.android.recommend.R;
import com.ralbetec.babybus.android.recommend.TopRecommendFragment;
import com.ralbetec.babybus.android.recommend.util.RecommendIdValidator;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBannerSet;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBean;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.CoreApplication;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.apk.AppDownloadHelper;
import com.ralbetec.babybus.core.service.apk.AppStateListener;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.service.appconfig.LaunchAdvertImageBean;
import com.ralbetec.babybus.core.service.appconfig.ResourceBean;
import com.ralbetec.babybus.core.service.appconfig.annunciate.AnnunciateManager;
import com.ralbetec.babybus.core.service.setting.AudioFlagSetting;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.util.AppChannelUtil;
import com.ralbetec.babybus.core.service.util.AudioStateUtil;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;
import com.ralbetec.babybus.core.service.util.activity.AppNavigator;
import com.ralbetec.babybus.core.service.video.callback.VideoCallback;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 推荐Fragment
 */
public class RecommendFragment extends BaseColumnFragment implements AdView, RecommendContract.RecommendView {


    /**
     * Bound by ButterKnife, so it is only usable after the base class has bound the layout given
     * by getLayoutId.
     */
    @BindView(R.id.recommend_irv)
    RecyclerView recyclerView;
    @BindView(R.id.recommend_srl)
    SmartRefreshLayout refreshLayout;
    /**
     * Built lazily by the first showRecommends and reused afterwards; stays null until then, so
     * the VIP handler and onDestroy check it.
     */
    private RecommendAdapter adapter;
    /**
     * The single list that backs the adapter. It is cleared and refilled rather than replaced,
     * because the span lookup and click listener built in createAdapter hold this same reference.
     * onAdLoad adds ad rows to it, and the VIP handler removes them.
     */
    private List<RecommendBean> recommendList;
    /**
     * Set only by getAdManagerInterfaceSuccess when the place id matches getPrimaryPlaceId. It is
     * null until then, so showLastVisibleAd checks it; it handles clicks on item type 100.
     */
    private AdManagerInterface primaryAdManager;
    /**
     * Set for getSecondaryPlaceId; it handles clicks on item type 101.
     */
    private AdManagerInterface secondaryAdManager;
    /**
     * Rebuilt on every ad request, so it only holds the parameters of the latest request.
     */
    private AdParamBean.Builder adParamBuilder;
    /**
     * Index in recommendList where a style 501 ad is inserted. -1 means the presenter gave no
     * slot, and then no secondary ad is requested.
     */
    private int insertPosition = -1;
    private AdPresenter adPresenter;
    private GridLayoutManager layoutManager;
    private int lastVisiblePosition = -1;
    /**
     * Attached to every ad row built in onAdLoad, so the close handlers can read an id and label
     * from ad rows as well.
     */
    private RecommendBannerSet selfMediaBean;
    /**
     * Set to true in initContent and cleared after the first download error, so the mobile-data
     * toast appears at most once per view creation.
     */
    private boolean showFlowToast;

    @Override
    protected IPresenter initPresenter() {
        // Delegates to createPresenter; whatever it returns is cast to RecommendContract.Presenter
        // on refresh and load, so an override must return that type.
        return createPresenter();
    }

    protected RecommendContract.Presenter createPresenter() {
        return new RecommendPresenter();
    }

    @Override
    protected void bindEventListener() {
        // Only a refresh listener is set below; pull-to-refresh reloads with false, while loadData
        // uses true.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //下拉刷新
                ((RecommendContract.Presenter) mPresenter).loadRecommends(false);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.recommend_fragment_recommend;
    }

    @Override
    protected void initContent(View rootView, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; onEventMainThread receives AccountEvent only
        // while registered.
        EventBus.getDefault().register(this);
        adPresenter = new AdPresenter(mActivity,this);
        //表格布局管理器
        layoutManager = new GridLayoutManager(mActivity, 20);
        recyclerView.setLayoutManager(layoutManager);
        //间距
        recyclerView.addItemDecoration(new GridItemDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step passes the new last visible view to the ad managers, so they
                // can track what is on screen.
                showLastVisibleAd();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        showFlowToast = true;
    }


    @Override
    public void loadData() {
        ((RecommendContract.Presenter) mPresenter).loadRecommends(true);
    }

    @Override
    public void showRecommends(List<RecommendBean> recommends, int insertPosition, RecommendBannerSet selfMediaBean) {
        //检查无网络
        if (!NetworkUtil2.isConnected(mActivity)) {
            ToastUtil.showToast(mActivity, mActivity.getString(R.string.common_no_net));
        }
        //显示头部
        TopRecommendFragment topRecommendFragment = (TopRecommendFragment) getTargetFragment();
        if (topRecommendFragment != null) {
            topRecommendFragment.showTopArea();
        }

        // Clearing keeps the same list object so the closures in createAdapter keep reading live
        // data. Assigning a new list here would leave them on stale rows.
        if (recommendList == null) {
            recommendList = new ArrayList<>();
        }else{
            recommendList.clear();
        }
        recommendList.addAll(recommends);

        // The adapter is created once. Later calls pass the same list to setNewData, which
        // refreshes the rows.
        if (adapter == null) {
            adapter = createAdapter(recommendList);
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
        } else {
            adapter.setNewData(recommendList);
        }
        this.insertPosition = insertPosition;
        this.selfMediaBean = selfMediaBean;
        // The secondary ad is requested only when the presenter supplied an insert slot; onAdLoad
        // then inserts a style 501 result at that index.
        if (-1 != this.insertPosition) {
            loadSecondaryNativeAd();
        }

        // The primary ad request depends on a static flag held by RecommendPresenter rather than
        // on this call's arguments.
        if (RecommendPresenter.mediaRecommendShown) {
            loadPrimaryNativeAd();
        }

        //恢复下拉刷新头
        refreshLayout.finishRefresh(200);
        preloadLaunchImages();
    }

    /**
     * Warms Glide's cache with launch-advert images from the app config. It does nothing without a
     * config or a resource config. The button images are only considered when the 1440 background
     * list is present.
     */
    private void preloadLaunchImages() {
        // 预加载启动广告图片
        AppConfigBean appConfigBean = AppConfigManager.getInstance().getAppConfig();
        LaunchAdvertImageBean resourceConfig = null;
        if (appConfigBean != null && AppConfigManager.getInstance().hasResourceConfig()) {
            resourceConfig = appConfigBean.getResourceConfig();
        }
        if (resourceConfig != null && resourceConfig.getLaunchAdvertBgImage_1440() != null) {
            List<ResourceBean> launchAdvertBgImage_1440 = resourceConfig.getLaunchAdvertBgImage_1440();
            for (ResourceBean resourceBean : launchAdvertBgImage_1440) {
                // Using the application context ties the preload to the app rather than to this
                // activity's lifecycle.
                Glide.with(mActivity.getApplicationContext()).load(resourceBean.getUrl()).preload();
            }
            if (resourceConfig.getLaunchAdvertButtonImage_2x() != null) {
                List<ResourceBean> launchAdvertButtonImage_2x = resourceConfig.getLaunchAdvertButtonImage_2x();
                for (ResourceBean resourceBean : launchAdvertButtonImage_2x) {
                    Glide.with(mActivity.getApplicationContext()).load(resourceBean.getUrl()).preload();
                }
            }
        }
    }

    /**
     * 创建adapter
     */
    @NonNull
    private RecommendAdapter createAdapter(final List<RecommendBean> list) {
        final RecommendAdapter adapter = new RecommendAdapter(list);
        // Maps item type to span width out of 20. For example, type 3 takes 4 spans, giving five
        // per row; type 5 takes 10, giving two per row; type 11 takes 5, giving four per row.
        // Unlisted types fall back to 4.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Reads from the captured list, which is recommendList, so the position must index
                // the adapter's current data.
                RecommendBean recommendBean = list.get(position);
                int itemType = recommendBean.getItemType();
                switch (itemType) {
                    case 0:
                        return 20;
                    case 3:
                        return 4;
                    case 4:
                    case 99:
                        return 20;
                    case 5:
                        return 10;
                    case 6:
                        return 20;
                    case 7:
                        return 20;
                    case 8:
                        return 20;
                    case 9:
                        return 20;
                    case 10:
                        return 20;
                    case 11:
                        return 5;
                    case 12:
                        return 20;
                    case 13:
                        return 20;
                    case 100:
                    case 101:
                        return 20;
                    default:
                        return 4;
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter baseQuickAdapter, final View view, final int position) {
                // The download and uninstall buttons play no click sound here; every other child
                // view does.
                if (R.id.recommend_ic_download != view.getId() && R.id.recommend_btn_app_uninstall !=view.getId() ) {
                    AudioStateUtil.playClickSound();
                }
                final RecommendBean recommendBean = list.get(position);
                if (R.id.recommend_tv_album_more == view.getId()) {
                    // Logs the tap, then makes the hosting fragment switch to the row's column;
                    // this path casts the target fragment without a null check.
                    AnalysisManager.getInstance().onEventLabel(mActivity, "c001", "home_page", recommendBean.getExtra());
                    //跳转到标签项
                    ((TopRecommendFragment) getTargetFragment()).selectColumn(recommendBean.getColumnID());
                } else if (R.id.recommend_ic_download == view.getId()) {
                    //视频下载
                    DownloadState state = recommendBean.getState();
                    // A null state is treated as never downloaded, so the download starts at once.
                    if (state == null) {
                        startVideoDownload(recommendBean);
                    } else {
                        // States 0, 1 and 2 only show the downloading toast, and state 5 shows the
                        // finished toast. Any other state starts the download again.
                        switch (state.value()) {
                            case 0:
                            case 1:
                            case 2:
                                ToastUtil.showToast(mActivity, mActivity.getString(R.string.recommend_downloading));
                                break;
                            case 5:
                                ToastUtil.showToast(mActivity, mActivity.getString(R.string.recommend_finish_download));
                                break;
                            default:
                                LogUtils.d("asd", "downddddd: id=" + recommendBean.getID());
                                startVideoDownload(recommendBean);
                                break;
                        }
                    }
                } else if (R.id.recommend_iv_banner_img1 == view.getId()) {
                    // The three banner images map to indexes 0, 1 and 2 of the row's nested list;
                    // the list must hold enough entries for the tapped image.
                    RecommendBean recommendBean1 = recommendBean.getRecommendBeanList().get(0);
                    openVideoPage(getColumnBean().getName(), recommendBean1.getExtra(), getColumnBean().getID(), recommendBean1.getTopicID(),recommendBean1.getName());
                } else if (R.id.recommend_iv_banner_img2 == view.getId()) {
                    RecommendBean recommendBean1 = recommendBean.getRecommendBeanList().get(1);
                    openVideoPage(getColumnBean().getName(), recommendBean1.getExtra(), getColumnBean().getID(), recommendBean1.getTopicID(),recommendBean1.getName());
                } else if (R.id.recommend_iv_banner_img3 == view.getId()) {
                    RecommendBean recommendBean1 = recommendBean.getRecommendBeanList().get(2);
                    openVideoPage(getColumnBean().getName(), recommendBean1.getExtra(), getColumnBean().getID(), recommendBean1.getTopicID(),recommendBean1.getName());
                } else if (R.id.recommend_rl_notice == view.getId()) {
                    // Notice rows act only when they carry an announcement config. Offline they
                    // toast; online they store its version, hand it to AnnunciateManager and then
                    // remove the row.
                    if (recommendBean.getAnnunciateConfigBean() != null) {
                        //有网络,没网络状态区分处理
                        if (!NetworkUtil2.isConnected(mActivity)) {
                            ToastUtil.showToast(mActivity, mActivity.getString(R.string.common_no_net));
                        } else {
                            AnalysisManager.getInstance().onEvent(mActivity, "c016", "notice_click");
                            AnnunciateManager.getInstance().saveAnnunciateVersion(recommendBean.getAnnunciateConfigBean().getVerID());
                            AnnunciateManager.getInstance().handleAnnunciate(mActivity, recommendBean.getAnnunciateConfigBean());
                            baseQuickAdapter.remove(position);
                        }
                    }

                } else if (R.id.recommend_iv_app_topic_close == view.getId()) {
                    // Album close: after the menu callback confirms, one row is removed and then
                    // four more at the same index. Each removal shifts later rows up, so from
                    // position 7 the rows first at 7 to 11 go, five in all. The album's id is
                    // recorded as closed.
                    final RecommendBannerSet mediaBean = recommendBean.getRecommendSelfMediaBean();
                    RecommendIdValidator.showCloseMenu(view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseQuickAdapter.remove(position);
                            RecommendIdValidator.addClosedId(mediaBean.getPaddingEnd());
                            for (int i = 1; i <= 4; i++) {
                                baseQuickAdapter.remove(position);
                            }
                            AnalysisManager.getInstance().onEventLabel(mActivity, "b001", "close_click", mediaBean.getPaddingStart() + "_应用专辑");
                        }
                    });
                } else if (R.id.recommend_iv_app_topic_2_close == view.getId()) {
                    final RecommendBannerSet mediaBean = recommendBean.getRecommendSelfMediaBean();
                    RecommendIdValidator.showCloseMenu(view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseQuickAdapter.remove(position);
                            RecommendIdValidator.addClosedId(mediaBean.getPaddingEnd());
                            for (int i = 1; i <= 4; i++) {
                                baseQuickAdapter.remove(position);
                            }
                            AnalysisManager.getInstance().onEventLabel(mActivity, "b001", "close_click", mediaBean.getPaddingStart() + "_应用专辑");
                        }
                    });
                } else if (R.id.recommend_iv_native_banner == view.getId()) {
                    // A banner tap first calls handleAppDownload, then handleAppClick. The
                    // listener logs a011 on refresh, and logs a012 on setRefreshing unless the
                    // banner is set to open the app detail page.
                    final RecommendBannerSet recommendSelfMediaBean = recommendBean.getRecommendSelfMediaBean();
                    if (recommendSelfMediaBean != null) {
                        AppDownloadHelper.handleAppDownload(mActivity, recommendSelfMediaBean, null);
                        AppDownloadHelper.handleAppClick(mActivity, recommendSelfMediaBean, new AppStateListener() {
                            @Override
                            public void refresh() {
                                AnalysisManager.getInstance().onEventLabel(CoreApplication.getContext(), "a011", "app-banner-click", "位置id_" + recommendSelfMediaBean.getPaddingStart() + "_" + recommendSelfMediaBean.getAppName());

                            }

                            @Override
                            public void setRefreshing(boolean refreshing) {
                                if (!recommendSelfMediaBean.isUseTurnToAppDetail()) {
                                    AnalysisManager.getInstance().onEventLabel(CoreApplication.getContext(), "a012", "app-banner-download", "位置id_" + recommendSelfMediaBean.getPaddingStart() + "_" + recommendSelfMediaBean.getAppName());
                                }
                            }
                        });
                    }
                } else if (R.id.recommend_btn_app_uninstall == view.getId()) {
                    // The uninstall button only runs handleAppClick and logs a013 when
                    // setRefreshing is called back.
                    final RecommendBannerSet recommendSelfMediaBean = recommendBean.getRecommendSelfMediaBean();
                    if (recommendSelfMediaBean != null) {
                        AppDownloadHelper.handleAppClick(mActivity, recommendSelfMediaBean, new AppStateListener() {
                            @Override
                            public void refresh() {
                            }

                            @Override
                            public void setRefreshing(boolean refreshing) {
                                AnalysisManager.getInstance().onEventLabel(CoreApplication.getContext(), "a013", "app-subject-download", "位置id_" + recommendSelfMediaBean.getPaddingStart() + "_" + recommendSelfMediaBean.getAppName());
                            }
                        });
                    }

                } else if (R.id.recommend_app_ll_root == view.getId()) {
                    final RecommendBannerSet recommendSelfMediaBean = recommendBean.getRecommendSelfMediaBean();
                    if (recommendSelfMediaBean != null) {
                        // Direct-download channels launch through AppDownloadHelper; other
                        // channels open the detail page with the app key, analysis page and
                        // position, and the banner id.
                        if (AppChannelUtil.isDirectDownloadChannel()) {
                            AnalysisManager.getInstance().onEventLabel(mActivity, "a007", "details_display", recommendSelfMediaBean.getAppName());
                            AppDownloadHelper.launchApp(mActivity, recommendSelfMediaBean);
                        } else {
                            AppDetailParam appDetailParam = new AppDetailParam();
                            appDetailParam.setAppKey(recommendSelfMediaBean.getAppKey());
                            appDetailParam.setOwnAnalysisPage(recommendSelfMediaBean.getAppOwnAnalysisPage());
                            appDetailParam.setOwnAnalysisPosition4Page(recommendSelfMediaBean.getAppOwnAnalysisPosition4Page());
                            appDetailParam.setSelfMediaId(recommendSelfMediaBean.getPaddingEnd());
                            AppNavigator.openAppDetail(appDetailParam);
                        }
                    }
                } else if(R.id.recommend_iv_scroll_banner_close == view.getId()){
                    // Scroll banner close removes only its own row; the analytics label includes
                    // the adapter's currently selected title.
                    final RecommendBannerSet mediaBean = recommendBean.getRecommendSelfMediaBean();
                    RecommendIdValidator.showCloseMenu(view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseQuickAdapter.remove(position);
                            RecommendIdValidator.addClosedId(mediaBean.getPaddingEnd());
                            AnalysisManager.getInstance().onEventLabel(mActivity, "b001", "close_click", "轮播横幅_" + mediaBean.getPaddingStart() + "_" + adapter.getSelectedTitle());
                        }
                    });
                } else if (R.id.recommend_iv_native_banner_close == view.getId()) {
                    final RecommendBannerSet mediaBean = recommendBean.getRecommendSelfMediaBean();
                    RecommendIdValidator.showCloseMenu(view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseQuickAdapter.remove(position);
                            RecommendIdValidator.addClosedId(mediaBean.getPaddingEnd());
                            AnalysisManager.getInstance().onEventLabel(mActivity, "b001", "close_click", "单个横幅_" + mediaBean.getPaddingStart() + "_" + mediaBean.getAppName());
                        }
                    });

                }else if(R.id.recommend_iv_ad_close == view.getId()){
                    final RecommendBannerSet mediaBean = recommendBean.getRecommendSelfMediaBean();
                    RecommendIdValidator.showCloseMenu(view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseQuickAdapter.remove(position);
                            RecommendIdValidator.addClosedId(mediaBean.getPaddingEnd());
                            AnalysisManager.getInstance().onEventLabel(mActivity, "b001", "close_click",  mediaBean.getPaddingStart() + "_广告");
                        }
                    });

                } else {
                    //非按钮点击，视频或广告item
                    final int itemType = recommendBean.getItemType();
                    // Types 3 and 5 both open the video page but pass a different topic id: type 3
                    // uses the row's topic ID, type 5 uses its own ID.
                    if (itemType == 3) {
                        //主题下的视频
                        openVideoPage(getColumnBean().getName(), recommendBean.getExtra(), getColumnBean().getID(), recommendBean.getTopicID(),recommendBean.getName());

                    } else if (itemType == 5) {
                        //主题
                        openVideoPage(getColumnBean().getName(), recommendBean.getExtra(), getColumnBean().getID(), recommendBean.getID(),recommendBean.getName());

                    } else if (itemType == 6) {
                        //主题下的视频
                        openVideoPageWithNo(getColumnBean().getName(), recommendBean.getExtra(), getColumnBean().getID(), recommendBean.getTopicID(),recommendBean.getName(), recommendBean.getNo(), recommendBean.getID());
                    } else if (itemType == 7) {
                        //播放列表
                        openVideoPageWithNo(getColumnBean().getName(), recommendBean.getExtra(), getColumnBean().getID(), recommendBean.getTopicID(),recommendBean.getAlbumName(), recommendBean.getNo(), recommendBean.getID());
                    }else if(itemType == 100 || itemType == 101){
                        //广告
                        final AdBean adBean = recommendBean.getAdBean();
                        if(adBean != null && adBean.isExposed()){
                            //广告已展示
                            switch (adBean.getPlatform()){
                                case 1000:
                                    adBean.getAdListener().onAdClick();
                                    break;
                                case 1002:
                                    // For type 2 ads that need a download confirmation, a dialog
                                    // is shown first. Its title is msg1 + name + msg2, or the
                                    // default title when the name is empty. The click runs only on
                                    // confirm, and the break stops the direct click below.
                                    if(2 == adBean.getType() && adBean.isDownloadConfirm()){
                                        String defaultTitle = mActivity.getString(R.string.recommend_download_dialog_title);
                                        String title;
                                        String name = adBean.getName();
                                        if(!TextUtils.isEmpty(name)){
                                            String msg1 = mActivity.getString(R.string.recommend_download_dialog_msg1);
                                            String msg2 = mActivity.getString(R.string.recommend_download_dialog_msg2);
                                            title = msg1 + name + msg2;
                                        }else{
                                            title = defaultTitle;
                                        }
                                        CommonDialogUtil.showDialog(mActivity, title, new CommonDialogInterface() {
                                            @Override
                                            public void onConfirm() {
                                                // Item type 100 came from the primary ad and 101
                                                // from the secondary, so each is sent back to the
                                                // manager that produced it.
                                                if(itemType == 100){
                                                    primaryAdManager.clickView(adBean,view);
                                                }else{
                                                    secondaryAdManager.clickView(adBean,view);
                                                }
                                                adBean.getAdListener().onAdClick();
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                        break;
                                    }
                                    if(itemType == 100){
                                        primaryAdManager.clickView(adBean,view);
                                    }else{
                                        secondaryAdManager.clickView(adBean,view);
                                    }
                                    adBean.getAdListener().onAdClick();
                                    break;
                                default:
                                    adBean.getAdListener().onAdClick();
                                    break;
                            }
                        }
                    }

                }
            }
        });

        return adapter;
    }


    /**
     * 点击下载按钮
     */
    private void startVideoDownload(RecommendBean recommendBean) {
        //点击下载
        VideoDetailBean bean = new VideoDetailBean();
        // Copies the row's id, name, image, URL and media type into the bean the download helper
        // expects.
        bean.setID(recommendBean.getID()); //ID
        bean.setName(recommendBean.getName());//视频名字
        bean.setImg(recommendBean.getImg());//图片
        bean.setVideoUrl(recommendBean.getUrl());
        bean.setMediaType(recommendBean.getMediaType());//视频类型
        VideoDownloadHelper.startVideoDownload(mActivity, bean, new VideoCallback() {
            @Override
            public void onSuccess(String msg) {
                // The download-start message is toasted only the first time, tracked by a
                // persisted flag in AudioFlagSetting. Every other success message is always shown.
                if (msg.equals(AppContext.getContext().getString(com.ralbetec.babybus.base.R.string.base_video_download_start))) {
                    if (!AudioFlagSetting.getInstance().isDownloadToastShown()) {
                        AudioFlagSetting.getInstance().setDownloadToastShown(true);
                        ToastUtil.showToast(mActivity, msg);
                    }
                } else {
                    ToastUtil.showToast(mActivity, msg);
                }
            }

            @Override
            public void onError(String msg) {
                // Errors show the mobile-data toast instead of the message, and only once until
                // initContent resets the flag.
                if (showFlowToast) {
                    ToastUtil.showToast(mActivity, mActivity.getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_toast));
                    showFlowToast = false;
                }
            }
        }, 0);
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
        //显示头部
        TopRecommendFragment topRecommendFragment = (TopRecommendFragment) getTargetFragment();
        if (topRecommendFragment != null) {
            topRecommendFragment.showTopArea();
        }
    }

    @Override
    public void showErr(NetworkError error) {
        super.showErr(error);
        refreshLayout.finishRefresh();
    }

    private void loadSecondaryNativeAd() {
        // Asks for one ad at the secondary place id. Any exception from the request is printed and
        // swallowed, so a failed ad never stops the list from showing.
        adParamBuilder = new AdParamBean.Builder();
        adParamBuilder.setAppName(getString(R.string.replaceable_string_app_name)).setPlaceId(getSecondaryPlaceId()).setCount(1);
        try {
            adPresenter.loadNativeAd(adParamBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPrimaryNativeAd() {
        // Same as the secondary request but for the primary place id; both overwrite the shared
        // adParamBuilder field.
        adParamBuilder = new AdParamBean.Builder();
        adParamBuilder.setAppName(getString(R.string.replaceable_string_app_name)).setPlaceId(getPrimaryPlaceId()).setCount(1);
        try {
            adPresenter.loadNativeAd(adParamBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe
    public void onEventMainThread(AccountEvent event) {
        // Acts only on VIP changes. On becoming VIP, rows of type 100 and 101 are removed through
        // the iterator, which avoids concurrent-modification errors, and the ad presenter is told.
        // The ad config is requested again either way.
        if(event.vipChanged) {
            if (AccountManager.getInstance().isVip()) {
                //遍历更新数组,删除广告Item
                if (recommendList != null) {
                    Iterator<RecommendBean> iterator = recommendList.iterator();
                    while(iterator.hasNext()){
                        RecommendBean bean = iterator.next();
                        if(100 == bean.getItemType() || 101 == bean.getItemType()){
                            //广告,删除
                            iterator.remove();
                        }
                    }
                }
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
                adPresenter.onAccountDetachView();
            }
            //请求广告配置
            CommonUtil.getAdConfigByPlaceIds(mActivity,DeveloperHelper.getDefault().isShowDebugAdData() ? "22,23,24,25,282,298,299,300,26,27,126,194" : "28,29,30,31,283,301,302,303,32,33,127,195");
        }
    }

    @Override
    public void getAdConfigSuccess() {

    }

    @Override
    public void getAdConfigFailed(String placeId) {

    }

    @Override
    public void getAdManagerInterfaceSuccess(int placeId, AdManagerInterface adManagerInterface) {
        // Routes a manager by comparing its place id with the two getters. Managers for any other
        // place id are dropped.
        if(placeId == getPrimaryPlaceId()){
            primaryAdManager = adManagerInterface;
        }else if(placeId == getSecondaryPlaceId()){
            secondaryAdManager = adManagerInterface;
        }
    }

    @Override
    public void getAdManagerInterfaceFailed(int placeId, String errMsg) {

    }

    @Override
    public void onAdInit(int placeId, TimerManagerInterface timerManagerInterface) {

    }

    @Override
    public void onAdLoad(List<AdBean> list) {
        // Uses only the first ad. Style 500 becomes type 100 appended at the end; style 501
        // becomes type 101 inserted at insertPosition. For example, with insertPosition 6 the ad
        // lands before the row that was at 6. Other styles add nothing, but the adapter is still
        // refreshed.
        if(!list.isEmpty()){
            AdBean adBean = list.get(0);
            RecommendBean bean = new RecommendBean();
            bean.setRecommendSelfMediaBean(selfMediaBean);
            switch (adBean.getStyle()){
                case 500:
                    bean.setItemType(100);
                    bean.setAdBean(adBean);
                    recommendList.add(recommendList.size(),bean);
                    break;
                case 501:
                    bean.setItemType(101);
                    bean.setAdBean(adBean);
                    recommendList.add(insertPosition,bean);
                    break;
                default:
                    break;
            }
            adapter.notifyDataSetChanged();
            // Offers the new ad row to the managers right away, without waiting for a scroll.
            showLastVisibleAd();
        }
    }

    @Override
    public void onAdShow(int i) {
    }

    @Override
    public void onAdShow(int placeId, AdParamBean adParamBean) {
    }

    @Override
    public void onAdDismiss(int placeId) {

    }

    @Override
    public void onAdFailed(int placeId) {

    }

    @Override
    public void onAdClick(int placeId, int type) {
    }

    @Override
    public void onAdTimeOut(int placeId) {

    }

    @Override
    public void onAdAnalyse(int placeId, String eventId, int type, String key, String val) {
        // Only type 4 events are recorded. A load logs the network kind (wifi or mobile data) and
        // the key plus value under G033. A failure logs the key and value under G034. Other event
        // ids and types are ignored.
        switch (eventId) {
            case "load":
                //广告加载次数
                switch (type){
                    case 4:
                        boolean connect = NetworkUtil2.isWifiConnected(mActivity);
                        if(connect){
                            AnalysisManager.getInstance().onEventLabel(mActivity,"G033","network","wifi");
                        }else{
                            AnalysisManager.getInstance().onEventLabel(mActivity,"G033","network","流量");
                        }

                        //信息流广告加载次数
                        AnalysisManager.getInstance().onEventLabel(mActivity,"G033","load",key + val);
                        break;
                }
                break;
            case "failed":
                //广告加载失败
                switch (type){
                    case 4:
                        AnalysisManager.getInstance().onEventLabel(mActivity,"G034",key,val);
                        break;
                }
                break;
        }
    }

    @Override
    public void onAdAnalyse(String eventId, int type, String key, Throwable val) {
        // Reports the throwable to Bugly as a caught exception, without crashing.
        CrashReport.postCatchedException(val);
    }

    @Override
    public boolean isAuthorizedNetwork() {
        // The network counts as authorized if any of the 2G, 3G, 4G or Wi-Fi settings allows it.
        SettingManager settingManager = SettingManager.getInstance();
        boolean _2gAuthorized = settingManager.is2gAuthorized();
        boolean _3gAuthorized = settingManager.is3gAuthorized();
        boolean _4gAuthorized = settingManager.is4gAuthorized();
        boolean wifi = settingManager.isWifiAuthorized();
        return _2gAuthorized || _3gAuthorized || _4gAuthorized || wifi;
    }

    @Override
    public void onAccountClick() {

    }

    @Override
    public void onAccountDetachView() {

    }

    private int getPrimaryPlaceId(){
        // The debug ad data flag switches between debug and release place ids. These must stay in
        // step with the config id lists in onEventMainThread and the matching in
        // getAdManagerInterfaceSuccess.
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 194 : 195;
    }

    private int getSecondaryPlaceId(){
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 126 : 127;
    }

    /**
     * 在最后一个可见的item上展示广告
     */
    private void showLastVisibleAd(){
        // Finds the last visible adapter position and its view, then passes that view to each ad
        // manager that has been set. Nothing happens before the layout manager exists, when no
        // item is visible, or when the view is not laid out.
        if(layoutManager != null){
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            if(lastVisiblePosition >= 0){
                View view = layoutManager.findViewByPosition(lastVisiblePosition);
                if(view != null){
                    if(primaryAdManager != null){
                        primaryAdManager.showView(view);
                    }
                    if(secondaryAdManager != null){
                        secondaryAdManager.showView(view);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the setup from initContent: stops EventBus delivery, detaches the ad presenter
        // and releases the adapter if one was built.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        adPresenter.detachView();
        if(adapter != null){
            adapter.release();
        }
    }
}
