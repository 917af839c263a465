/*
 * Drives the ads around a video player. It finds four banner containers and one interstitial
 * container in the player view, asks an AdPresenter to load each slot, and answers the presenter's
 * AdView callbacks by showing or hiding containers, logging analytics and pausing or restarting
 * playback through the AdPlayerCallback host. An interstitial cycle runs on three flags: a timeout
 * sets adTimedOut, handlePlayEvent then requests an ad and sets adRequested, and onAdLoad sets
 * adShowing. Dismissal, failure or a VIP switch clears them. setLayoutInfo must come before
 * initAds, and initAds creates the presenter that every load needs.
 */
package com.ralbetec.babybus.android.videoplay.ad;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.event.AccountEvent;
import com.ralbetec.babybus.android.ad.base.BbAd;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdPresenter;
import com.ralbetec.babybus.android.ad.mvp.AdView;
import com.ralbetec.babybus.android.ad.timer.TimerManagerInterface;
import com.ralbetec.babybus.android.ad.util.CommonUtil;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.base.helper.BannerClickHelper;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.util.AppChannelUtil;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts both as a lifecycle observer, so its annotated methods follow the host's resume, pause and
 * destroy, and as the AdView that the presenter calls back into.
 */
public class VideoAdManager implements LifecycleObserver, AdView {
    private ViewGroup interstitialContainer;
    /**
     * Interstitial controller handed over by getAdManagerInterfaceSuccess; used to pause, resume
     * and close the showing ad, and null before delivery or after a VIP switch.
     */
    private AdManagerInterface adManager;
    /**
     * Per-slot timer controllers delivered by onAdInit; each stays null until its slot
     * initialises, so every use is null-checked.
     */
    private TimerManagerInterface smallBannerTimer;
    private TimerManagerInterface fullTopBannerTimer;
    private TimerManagerInterface fullBottomBannerTimer;
    private TimerManagerInterface interstitialTimer;
    private ViewGroup bannerContainer;
    private ViewGroup bannerContainer2;
    private ViewGroup bannerContainer3;
    private ViewGroup bannerContainer4;
    private AdPresenter adPresenter;
    /**
     * Handle of the pending three-second banner restore; only the latest subscription is kept, and
     * onDestroy disposes it.
     */
    private Disposable dismissDisposable;
    /**
     * Player host, held weakly like the context and view, so this manager alone does not keep them
     * reachable.
     */
    private WeakReference<AdPlayerCallback> playerRef;
    private WeakReference<Context> contextRef;
    private WeakReference<View> viewRef;
    /**
     * Screen and ad sizes supplied by setLayoutInfo; read whenever interstitial and native params
     * are built, so it must be set before any load.
     */
    private AdLayoutInfo adSizeProvider;
    /**
     * Set by onAdTimeOut for an interstitial slot; handlePlayEvent state 1 requests nothing until
     * it is true.
     */
    private boolean adTimedOut = false;
    /**
     * True from the moment handlePlayEvent asks for an interstitial until dismissal, failure, a
     * failed manager lookup or account detach; blocks duplicate requests.
     */
    private boolean adRequested = false;
    /**
     * True while an interstitial is on screen; drives lifecycle pause and resume of the ad and
     * keeps banners from reappearing.
     */
    private boolean adShowing = false;
    /**
     * Set once the account becomes VIP; nothing in this class clears it, so every later onResume
     * restarts a stopped player.
     */
    private boolean accountLoggedIn = false;

    /**
     * Mirrors the host's pause state so ad callbacks do not restart playback while the screen is
     * in the background.
     */
    private boolean paused = false;

    public VideoAdManager(Context context, View view) {
        // Registration lets onEventMainThread receive AccountEvents; onDestroy unregisters.
        EventBus.getDefault().register(this);
        this.contextRef = new WeakReference<>(context);
        this.viewRef = new WeakReference<>(view);
        // The context must implement AdPlayerCallback, or this cast throws ClassCastException.
        this.playerRef = new WeakReference<>((AdPlayerCallback) context);
        // Runs after viewRef is assigned, since the container lookups read it.
        initBannerContainers();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        // Cleared before the checks so callbacks arriving from now on may restart playback again.
        paused = false;
        if (adShowing && adManager != null) {
            adManager.resume();
        }
        // After a VIP switch the interstitial flow is torn down, so returning to the screen
        // restarts the player directly if it is stopped.
        if (accountLoggedIn && !playerRef.get().isPlaying()) {
            //恢复播放
            playerRef.get().startPlay();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        // Setting this first stops onAdDismiss, onAdFailed and getAdManagerInterfaceFailed from
        // starting playback while in the background.
        paused = true;
        if (adShowing && adManager != null) {
            adManager.pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (dismissDisposable != null && !dismissDisposable.isDisposed()) {
            dismissDisposable.dispose();
        }
        // Records whether an interstitial was still on screen at teardown; this has to run before
        // contextRef is cleared below.
        BbAd.Setting.getDefault(contextRef.get()).setDestroyedOnInterstitialAdShowing(adShowing);
        adPresenter.detachView();
        // After this, every method that reads contextRef fails, so the manager must not be used
        // once destroyed.
        contextRef = null;
    }

    private void initBannerContainers() {
        // If the view is already gone, all five containers stay null.
        if (viewRef != null && viewRef.get() != null) {
            bannerContainer = viewRef.get().findViewById(R.id.video_fl_ad_banner_container);
            bannerContainer2 = viewRef.get().findViewById(R.id.video_fl_ad_banner_container2);
            bannerContainer3 = viewRef.get().findViewById(R.id.video_fl_ad_banner_container3);
            bannerContainer4 = viewRef.get().findViewById(R.id.video_fl_ad_banner_container4);
            interstitialContainer = viewRef.get().findViewById(R.id.video_fl_ad_interstitial_container);
        }
    }

    //region 广告初始化

    public void initAds() {
        // The presenter is created here rather than in the constructor, so no load,
        // presenter-dependent callback or onDestroy may run before initAds. The interstitial load
        // below builds params from adSizeProvider, so setLayoutInfo must already have been called.
        this.adPresenter = new AdPresenter(contextRef.get(), this);
        //小横幅
        loadBannerAd(getSmallBannerPlaceId());
        //全屏上部横幅
        loadBannerAd(getFullTopBannerPlaceId());
        //全屏下部横幅
        loadBannerAd(getFullBottomBannerPlaceId());
        //通用横幅广告
        loadBannerAd(getCommonBannerPlaceId());
        //插屏广告
        loadInterstitialAd();
    }

    public void setLayoutInfo(AdLayoutInfo adSizeProvider) {
        this.adSizeProvider = adSizeProvider;
    }

    private void loadBannerAd(int placeId) {
        // The account entry is offered only when the VIP config exists with a non-zero
        // getIsStopVip and the channel is not A017.
        AppConfigBean appConfigBean = AppConfigManager.getInstance().getAppConfig();
        boolean isShowAccount = appConfigBean != null
                && appConfigBean.getVipConfig() != null
                && appConfigBean.getVipConfig().getIsStopVip() != 0
                && !"A017".equals(AppChannelUtil.getChannel());

        AdParamBean.Builder builder = new AdParamBean.Builder();
        builder.setAppName(contextRef.get().getString(R.string.replaceable_string_app_name));
        // Small and common banners start visible; the two full-screen slots start hidden until
        // onAdLoad or setBannerVisibility reveals them. Every slot except full-bottom also names
        // its native place id and the account flag.
        if (placeId == getSmallBannerPlaceId()) {
            // Every slot uses a box 330 dp wide with a height of three twentieths of the width: if
            // dpToPx(330) yields 990, the height is 990*3/20 = 148, because integer division drops
            // the half.
            int bannerWidth = DensityUtil.dpToPx(330);
            int bannerHeight = (bannerWidth * 3) / 20;
            builder.setPlaceId(placeId)
                    .setPlaceIds(new int[]{getSmallNativePlaceId()})
                    .setAdContainerView(bannerContainer)
                    .setVisibility(View.VISIBLE)
                    .setWidth(bannerWidth)
                    .setHeight(bannerHeight)
                    .setShowAccount(isShowAccount);
        } else if (placeId == getFullTopBannerPlaceId()) {
            int bannerWidth = DensityUtil.dpToPx(330);
            int bannerHeight = (bannerWidth * 3) / 20;
            builder.setPlaceId(placeId)
                    .setPlaceIds(new int[]{getFullTopNativePlaceId()})
                    .setAdContainerView(bannerContainer2)
                    .setVisibility(View.GONE)
                    .setWidth(bannerWidth)
                    .setHeight(bannerHeight)
                    .setShowAccount(isShowAccount);
        } else if (placeId == getFullBottomBannerPlaceId()) {
            int bannerWidth = DensityUtil.dpToPx(330);
            int bannerHeight = (bannerWidth * 3) / 20;
            builder.setPlaceId(placeId)
                    .setAdContainerView(bannerContainer3)
                    .setVisibility(View.GONE)
                    .setWidth(bannerWidth)
                    .setHeight(bannerHeight);
        } else {
            int bannerWidth = DensityUtil.dpToPx(330);
            int bannerHeight = (bannerWidth * 3) / 20;
            builder.setPlaceId(placeId)
                    .setPlaceIds(new int[]{getCommonNativePlaceId()})
                    .setAdContainerView(bannerContainer4)
                    .setVisibility(View.VISIBLE)
                    .setWidth(bannerWidth)
                    .setHeight(bannerHeight)
                    .setShowAccount(isShowAccount);
        }
        // A failure here is printed and swallowed, so one bad slot does not stop initAds loading
        // the rest.
        try {
            adPresenter.loadBannerAd(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the presenter hands params back through onAdShow(int, AdParamBean). The banner
     * place id picks the native id, and any id other than small or full-top, full-bottom included,
     * falls to the common native id.
     */
    private void loadNativeAd(int placeId, AdParamBean adParamBean) {
        adParamBean.setAppName(contextRef.get().getString(R.string.replaceable_string_app_name));
        // Multiplying by 1f makes the division floating point, so 1920 over 1080 gives about 1.78
        // rather than being cut to 1 when both sides are ints.
        adParamBean.setScreenRatio(adSizeProvider.getScreenWidth() * 1f / adSizeProvider.getScreenHeight());
        if (placeId == getSmallBannerPlaceId()) {
            adParamBean.setPlaceId(getSmallNativePlaceId());
        } else if (placeId == getFullTopBannerPlaceId()) {
            adParamBean.setPlaceId(getFullTopNativePlaceId());
        } else {
            adParamBean.setPlaceId(getCommonNativePlaceId());
        }
        try {
            adPresenter.loadNativeAd(adParamBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadInterstitialAd() {
        try {
            adPresenter.loadInterstitialAd(buildInterstitialParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The player's scale picks the slot. At 1 or below it uses the primary interstitial id, pins
     * the container to the player background's four edges and scales the ad size; above 1 it uses
     * the backup id, removes those rules and keeps the size unscaled. Example: ad width 600 at
     * width scale 0.5 gives 300, truncated by the int cast. Both variants list the two
     * interstitial ids as candidates.
     */
    private AdParamBean buildInterstitialParams() {
        AppConfigBean appConfigBean = AppConfigManager.getInstance().getAppConfig();
        // Unlike the banners, no channel check applies here.
        boolean isShowAccount = appConfigBean != null
                && appConfigBean.getVipConfig() != null
                && appConfigBean.getVipConfig().getIsStopVip() != 0;
        AdParamBean.Builder builder = new AdParamBean.Builder();
        builder.setAppName(contextRef.get().getResources().getString(R.string.replaceable_string_app_name));
        // The cast requires the container's layout params to be RelativeLayout ones; they are
        // edited in place and set back so the new rules take effect.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) interstitialContainer.getLayoutParams();
        if (1f >= playerRef.get().getCurrentScale()) {
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.video_view_player_layout_bg);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.video_view_player_layout_bg);
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.video_view_player_layout_bg);
            params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.video_view_player_layout_bg);
            interstitialContainer.setLayoutParams(params);
            builder.setPlaceId(getInterstitialPlaceId())
                    .setAdContainerView(interstitialContainer)
                    .setWidth((int) (adSizeProvider.getAdWidth() * adSizeProvider.getWidthScale()))
                    .setHeight((int) (adSizeProvider.getAdHeight() * adSizeProvider.getHeightScale()))
                    .setCount(1);
        } else {
            params.removeRule(RelativeLayout.ALIGN_TOP);
            params.removeRule(RelativeLayout.ALIGN_BOTTOM);
            params.removeRule(RelativeLayout.ALIGN_LEFT);
            params.removeRule(RelativeLayout.ALIGN_RIGHT);
            interstitialContainer.setLayoutParams(params);
            builder.setPlaceId(getInterstitialBackupPlaceId())
                    .setAdContainerView(interstitialContainer)
                    .setWidth(adSizeProvider.getAdWidth())
                    .setHeight(adSizeProvider.getAdHeight())
                    .setCount(1);
        }
        builder.setPlaceIds(new int[]{getInterstitialPlaceId(), getInterstitialBackupPlaceId()}).setShowAccount(isShowAccount);
        return builder.build();
    }
    //endregion

    //region 广告控制
    public void setBannerVisibility(int visibility) {
        // VISIBLE shows the two full-screen banners with their timers and hides the small one; any
        // other value does the reverse, giving GONE for full-screen and VISIBLE for small. The
        // common banner is left alone, and timers not yet delivered by onAdInit are skipped.
        bannerContainer.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        bannerContainer2.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        bannerContainer3.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        if (smallBannerTimer != null) {
            smallBannerTimer.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
        if (fullTopBannerTimer != null) {
            fullTopBannerTimer.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
        if (fullBottomBannerTimer != null) {
            fullBottomBannerTimer.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reports adShowing, set in onAdLoad and cleared by dismissal, failure, a failed manager
     * lookup or account detach.
     */
    public boolean isInterstitialShowing() {
        return adShowing;
    }

    public void closeAd() {
        // Does nothing until an interstitial manager has been delivered.
        if (adManager != null) {
            adManager.close();
        }
    }

    /**
     * State 1 may request an interstitial and always returns false; state 3 returns whether a
     * request is outstanding; every other state returns false.
     */
    public boolean handlePlayEvent(int state, boolean isConfirmNetworkUse) {
        switch (state) {
            case 1:
                // A request goes out only when online, after a timeout, with nothing requested or
                // showing, isConfirmNetworkUse false and the interstitial timer already delivered.
                if (!NetworkUtil2.isConnected(contextRef.get())
                        || !adTimedOut
                        || adRequested
                        || adShowing
                        || isConfirmNetworkUse
                        || interstitialTimer == null) {
                    return false;
                }
                // Set before the request so a second state-1 event cannot request again until the
                // cycle is cleared.
                adRequested = true;
                AdParamBean adParamBean = buildInterstitialParams();
                // The label follows the slot the params picked: the primary id (scale at most 1)
                // logs small_, and the backup logs full_.
                String adName = "full_";
                if (adParamBean.getPlaceId() == getInterstitialPlaceId()) {
                    adName = "small_";
                }
                AnalysisManager.getInstance().onEventLabel(contextRef.get(), "G037", "request", adName + "广告请求");
                interstitialTimer.initAdManagerInterface(adParamBean);
                return false;
            case 3:
                return adRequested;
            default:
                return false;
        }
    }

    @Subscribe
    public void onEventMainThread(AccountEvent event) {
        // Only VIP changes matter. On becoming VIP, the interstitial is closed and dropped and the
        // presenter detaches its account view. On every VIP change, the ad config is then
        // refetched for a list that includes each place id returned by the getters below, in the
        // set matching the debug flag. A plain @Subscribe makes EventBus deliver on the posting
        // thread, whatever the method name suggests.
        if (event.vipChanged) {
            if (AccountManager.getInstance().isVip()) {
                accountLoggedIn = true;
                if (adManager != null) {
                    adManager.close();
                    adManager = null;
                }
                adPresenter.onAccountDetachView();
            }
            CommonUtil.getAdConfigByPlaceIds(contextRef.get(), DeveloperHelper.getDefault().isShowDebugAdData() ? "22,23,24,25,282,298,299,300,26,27,126,194" : "28,29,30,31,283,301,302,303,32,33,127,195");
        }
    }
    //endregion

    //region AdView Callback
    @Override
    public void getAdConfigSuccess() {

    }

    /**
     * Config results need no action here; both config callbacks are empty.
     */
    @Override
    public void getAdConfigFailed(String errorMsg) {

    }

    @Override
    public void getAdManagerInterfaceSuccess(int placeId, AdManagerInterface adManagerInterface) {
        // Only interstitial controllers are kept; banner ones are ignored.
        if (placeId == getInterstitialPlaceId() || placeId == getInterstitialBackupPlaceId()) {
            adManager = adManagerInterface;
        }
    }

    @Override
    public void getAdManagerInterfaceFailed(int placeId, String errorMsg) {
        // The request ended without an ad, so two flags clear and playback restarts unless paused,
        // an error or rest popup is up, or it already plays. adTimedOut stays set, so the next
        // state-1 play event may request again at once.
        if (placeId == getInterstitialPlaceId() || placeId == getInterstitialBackupPlaceId()) {
            adRequested = false;
            adShowing = false;
            if (!paused && !playerRef.get().isFailedShowing() && !playerRef.get().isRestPopupShowing() && !playerRef.get().isPlaying()) {
                playerRef.get().startPlay();
            }
        }
    }

    @Override
    public void onAdInit(int placeId, TimerManagerInterface timerManagerInterface) {
        // Stores each slot's timer; the common banner's timer is not kept, and handlePlayEvent
        // needs interstitialTimer before it can request.
        if (placeId == getSmallBannerPlaceId()) {
            smallBannerTimer = timerManagerInterface;
        } else if (placeId == getFullTopBannerPlaceId()) {
            fullTopBannerTimer = timerManagerInterface;
        } else if (placeId == getFullBottomBannerPlaceId()) {
            fullBottomBannerTimer = timerManagerInterface;
        } else if (placeId == getInterstitialPlaceId() || placeId == getInterstitialBackupPlaceId()) {
            interstitialTimer = timerManagerInterface;
        }
    }

    @Override
    public void onAdLoad(List<AdBean> list) {
        if (list != null && !list.isEmpty()) {
            // The slot is taken from the first item's position; a null or empty list does nothing.
            int placeId = list.get(0).getPosition();
            //各个广告
            if (placeId == getSmallBannerPlaceId()) {
                // A scale of 1 or below shows the small banner and hides the full-screen pair;
                // above 1 it does the reverse, so scale 1.5 shows containers 2 and 3 and hides the
                // small one.
                if (1f >= playerRef.get().getCurrentScale()) {
                    bannerContainer.setVisibility(View.VISIBLE);
                } else {
                    bannerContainer.setVisibility(View.GONE);
                }
            } else if (placeId == getFullTopBannerPlaceId()) {
                if (1f >= playerRef.get().getCurrentScale()) {
                    bannerContainer2.setVisibility(View.GONE);
                } else {
                    bannerContainer2.setVisibility(View.VISIBLE);
                }
            } else if (placeId == getFullBottomBannerPlaceId()) {
                if (1f >= playerRef.get().getCurrentScale()) {
                    bannerContainer3.setVisibility(View.GONE);
                } else {
                    bannerContainer3.setVisibility(View.VISIBLE);
                }
            } else if (placeId == getCommonBannerPlaceId()) {
                bannerContainer4.setVisibility(View.VISIBLE);
            } else if (placeId == getInterstitialPlaceId() || (placeId == getInterstitialBackupPlaceId() && playerRef.get().isFullScreenMode())) {
                //插屏广告
                ToastUtil.cancel();
                // The primary interstitial always shows, the backup only while the player is in
                // full-screen mode, and pending toasts are cancelled first. adShowing now lets
                // lifecycle methods pause and resume it and keeps banners from returning.
                adShowing = true;
                interstitialContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAdShow(int placeId) {
        // The event key depends on the kind of ad (banner, native or interstitial) and the label
        // depends on the slot. The primary interstitial hides the small and common banners, which
        // restoreBannersDelayed later brings back.
        String adKey, adName = "";
        if (placeId == getSmallBannerPlaceId()) {
            adKey = "G036";
            adName = "small_";
            if (adShowing) {
                // A banner that renders while an interstitial is up is hidden at once.
                bannerContainer.setVisibility(View.GONE);
            }
        } else if (placeId == getFullTopBannerPlaceId()) {
            adKey = "G036";
            adName = "full_top_";
        } else if (placeId == getFullBottomBannerPlaceId()) {
            adKey = "G036";
            adName = "full_bottom_";
        } else if (placeId == getCommonBannerPlaceId()) {
            adKey = "G036";
            adName = "common_";
            if (adShowing) {
                bannerContainer4.setVisibility(View.GONE);
            }
        } else if (placeId == getSmallNativePlaceId()) {
            adKey = "G039";
            adName = "small_";
        } else if (placeId == getFullTopNativePlaceId()) {
            adKey = "G039";
            adName = "full_top_";
        } else if (placeId == getCommonNativePlaceId()) {
            adKey = "G039";
            adName = "common_";
        } else if (placeId == getInterstitialPlaceId()) {
            adKey = "G037";
            adName = "small_";
            bannerContainer.setVisibility(View.GONE);
            bannerContainer4.setVisibility(View.GONE);
        } else {
            // Everything else, the backup interstitial included, is logged under the interstitial
            // key as full_.
            adKey = "G037";
            adName = "full_";
        }
        AnalysisManager.getInstance().onEventLabel(contextRef.get(), adKey, "request", adName + "广告曝光");
    }

    @Override
    public void onAdShow(int placeId, AdParamBean adParamBean) {
        // The presenter passes native params back here, and loading them fills the slot's native
        // place.
        loadNativeAd(placeId, adParamBean);
    }

    @Override
    public void onAdDismiss(int placeId) {
        // Only interstitial slots matter, and only the primary one restores banners, since only it
        // hid them in onAdShow. All three flags clear, so a fresh timeout is needed before
        // handlePlayEvent requests again. Playback restarts unless paused, a tracked popup is up
        // or it already plays.
        if (placeId == getInterstitialPlaceId() || placeId == getInterstitialBackupPlaceId()) {
            if (placeId == getInterstitialPlaceId()) {
                restoreBannersDelayed();
            }
            adTimedOut = false;
            adRequested = false;
            adShowing = false;
            if (!paused && !playerRef.get().isFailedShowing() && !playerRef.get().isRestPopupShowing() && !playerRef.get().isOtherPopupShowing() && !playerRef.get().isPlaying()) {
                //恢复播放
                playerRef.get().startPlay();
            }
        }
    }

    @Override
    public void onAdFailed(int placeId) {
        // Handled exactly like a dismissal, including the banner restore for the primary slot.
        if (placeId == getInterstitialPlaceId() || placeId == getInterstitialBackupPlaceId()) {
            if (placeId == getInterstitialPlaceId()) {
                restoreBannersDelayed();
            }
            adTimedOut = false;
            adRequested = false;
            adShowing = false;
            if (!paused && !playerRef.get().isFailedShowing() && !playerRef.get().isRestPopupShowing() && !playerRef.get().isOtherPopupShowing() && !playerRef.get().isPlaying()) {
                //恢复播放
                playerRef.get().startPlay();
            }
        }
    }

    private void restoreBannersDelayed() {
        // Waits three seconds off the main thread, then delivers completion on the main thread,
        // where views may be touched.
        Observable.timer(3L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel the wait; a second call replaces the
                        // handle, leaving only the newest one cancellable.
                        dismissDisposable = d;
                    }

                    @Override
                    public void onNext(Long value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // The timer has already completed, so disposing here only marks the stored
                        // handle done for onDestroy's check.
                        if (dismissDisposable != null && !dismissDisposable.isDisposed()) {
                            dismissDisposable.dispose();
                        }
                        // A banner returns only if it holds a loaded ad (child count above zero)
                        // and no new interstitial is showing; the small banner also needs a scale
                        // of 1 or below.
                        if (bannerContainer != null && bannerContainer.getChildCount() > 0 && 1f >= playerRef.get().getCurrentScale() && !adShowing) {
                            bannerContainer.setVisibility(View.VISIBLE);
                        }
                        if (bannerContainer4 != null && bannerContainer4.getChildCount() > 0 && !adShowing) {
                            bannerContainer4.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onAdClick(int placeId, int redirectType) {
        // Only the small and full-screen banners report to BannerClickHelper, not the common one.
        // Redirect type 2 pauses the player, 4 starts it, and any other type leaves it alone.
        if (placeId == getSmallBannerPlaceId()
                || placeId == getFullTopBannerPlaceId()
                || placeId == getFullBottomBannerPlaceId()) {
            BannerClickHelper.onBannerClick();
        }
        switch (redirectType) {
            case 2:
                playerRef.get().pausePlay();
                break;
            case 4:
                playerRef.get().startPlay();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdTimeOut(int placeId) {
        if (placeId == getInterstitialPlaceId() || placeId == getInterstitialBackupPlaceId()) {
            // This is what arms handlePlayEvent state 1; banner timeouts are ignored.
            adTimedOut = true;
        }
    }

    @Override
    public void onAdAnalyse(int placeId, String analysisKey, int analyseType, String adSource, String analyseMsg) {
        String adKey, adName = "";
        // Native ids share their banner's prefix; the primary interstitial logs small_, and
        // everything unmatched, the backup included, logs full_.
        if (placeId == getSmallBannerPlaceId() || placeId == getSmallNativePlaceId()) {
            adName = "small_";
        } else if (placeId == getFullTopBannerPlaceId() || placeId == getFullTopNativePlaceId()) {
            adName = "full_top_";
        } else if (placeId == getFullBottomBannerPlaceId()) {
            adName = "full_bottom_";
        } else if (placeId == getCommonBannerPlaceId() || placeId == getCommonNativePlaceId()) {
            adName = "common_";
        } else if (placeId == getInterstitialPlaceId()) {
            adName = "small_";
        } else {
            adName = "full_";
        }
        // analysisKey must not be null, since a String switch on null throws NullPointerException.
        // Each key maps the analyse type to an event id, and unlisted types log nothing. Example:
        // failed_show with type 3 and source s logs event G032 under s_show, with the prefix plus
        // the message.
        switch (analysisKey) {
            case "load":
                switch (analyseType) {
                    // Load events first record wifi or mobile data, then source and message under
                    // the same key.
                    case 2:
                        adKey = "G026";
                        if (NetworkUtil2.isWifi(contextRef.get())) {
                            AnalysisManager.getInstance().onEventLabel(contextRef.get(), adKey, "network", "wifi");
                        } else {
                            AnalysisManager.getInstance().onEventLabel(contextRef.get(), adKey, "network", "流量");
                        }
                        AnalysisManager.getInstance().onEventLabel(contextRef.get(), adKey, "load", adName + adSource + analyseMsg);
                        break;
                    case 3:
                        adKey = "G030";
                        if (NetworkUtil2.isWifi(contextRef.get())) {
                            AnalysisManager.getInstance().onEventLabel(contextRef.get(), adKey, "network", "wifi");
                        } else {
                            AnalysisManager.getInstance().onEventLabel(contextRef.get(), adKey, "network", "流量");
                        }
                        AnalysisManager.getInstance().onEventLabel(contextRef.get(), adKey, "load", adName + adSource + analyseMsg);
                        break;
                    case 4:
                        adKey = "G038";
                        if (NetworkUtil2.isWifi(contextRef.get())) {
                            AnalysisManager.getInstance().onEventLabel(contextRef.get(), adKey, "network", "wifi");
                        } else {
                            AnalysisManager.getInstance().onEventLabel(contextRef.get(), adKey, "network", "流量");
                        }
                        AnalysisManager.getInstance().onEventLabel(contextRef.get(), adKey, "load", adName + adSource + analyseMsg);
                        break;
                    default:
                        break;
                }
                break;
            case "failed":
                switch (analyseType) {
                    case 2:
                        AnalysisManager.getInstance().onEventLabel(contextRef.get(), "G027", adSource, adName + analyseMsg);
                        break;
                    case 3:
                        AnalysisManager.getInstance().onEventLabel(contextRef.get(), "G031", adSource, adName + analyseMsg);
                        break;
                    case 4:
                        AnalysisManager.getInstance().onEventLabel(contextRef.get(), "G040", adSource, adName + analyseMsg);
                        break;
                    default:
                        break;
                }
                break;
            case "failed_request":
                switch (analyseType) {
                    case 2:
                        AnalysisManager.getInstance().onEventLabel(contextRef.get(), "G028", adSource + "_request", adName + analyseMsg);
                        break;
                    case 3:
                        AnalysisManager.getInstance().onEventLabel(contextRef.get(), "G032", adSource + "_request", adName + analyseMsg);
                        break;
                    default:
                        break;
                }
                break;
            case "failed_show":
                switch (analyseType) {
                    case 2:
                        AnalysisManager.getInstance().onEventLabel(contextRef.get(), "G028", adSource + "_show", adName + analyseMsg);
                        break;
                    case 3:
                        AnalysisManager.getInstance().onEventLabel(contextRef.get(), "G032", adSource + "_show", adName + analyseMsg);
                        break;
                    default:
                        break;
                }
                break;
            case "failed_click":
                switch (analyseType) {
                    case 2:
                        AnalysisManager.getInstance().onEventLabel(contextRef.get(), "G028", adSource + "_click", adName + analyseMsg);
                        break;
                    case 3:
                        AnalysisManager.getInstance().onEventLabel(contextRef.get(), "G032", adSource + "_click", adName + analyseMsg);
                        break;
                    default:
                        break;
                }
                break;
            case "close":
                switch (analyseType) {
                    case 2:
                        adKey = "G029";
                        AnalysisManager.getInstance().onEventLabel(contextRef.get(), adKey, "close", adName + adSource + analyseMsg);
                        break;
                    default:
                        break;
                }
                break;
            // Account entries log a fixed label per type and ignore place, source and message.
            case "account":
                switch (analyseType) {
                    case 2:
                        AnalysisManager.getInstance().onEventLabel(contextRef.get(), "c019", "butter_click", "banner入口");
                        break;
                    case 3:
                        AnalysisManager.getInstance().onEventLabel(contextRef.get(), "c019", "butter_click", "前贴片入口");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdAnalyse(String analysisKey, int analyseType, String analyseMsg, Throwable throwable) {
        // Only the throwable is used: it goes to Bugly as a caught exception, and key, type and
        // message are dropped.
        CrashReport.postCatchedException(throwable);
    }

    @Override
    public boolean isAuthorizedNetwork() {
        SettingManager sm = SettingManager.getInstance();
        // Any one of the four settings is enough to authorise the network.
        return sm.isMobileNetworkAllowed() || sm.isMobileNetworkAllowedOnce() || sm.isFreeTrafficTrialEnabled() || sm.isFreeTrafficEnabled();
    }

    @Override
    public void onAccountClick() {
        ARouterManager.getInstance().build("/account/vip").navigation();
    }

    @Override
    public void onAccountDetachView() {
        // Resets the interstitial cycle so a later timeout can start it again.
        adTimedOut = false;
        adRequested = false;
        adShowing = false;
    }

    //endregion

    //region 广告位Id
    private int getSmallBannerPlaceId() {
        // Each getter picks a debug or release id from DeveloperHelper's flag on every call, so
        // toggling the flag changes the ids that every callback compares against.
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 23 : 29;
    }

    private int getFullTopBannerPlaceId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 24 : 30;
    }

    private int getFullBottomBannerPlaceId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 25 : 31;
    }

    private int getCommonBannerPlaceId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 282 : 283;
    }

    private int getSmallNativePlaceId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 298 : 301;
    }

    private int getFullTopNativePlaceId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 299 : 302;
    }

    private int getCommonNativePlaceId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 300 : 303;
    }

    private int getInterstitialPlaceId() {
        // Primary interstitial, used at a scale of 1 or below; the backup below serves larger
        // scales, per buildInterstitialParams.
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 26 : 32;
    }

    private int getInterstitialBackupPlaceId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 27 : 33;
    }
    //endregion
}
