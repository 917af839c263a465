/*
 * Runs a VIP purchase screen: a list of packages and payment channels loaded by the presenter, a
 * header with the user's login and VIP state, and a bottom bar to pay. Tapping pay checks network,
 * login and the selection, may show a confirm dialog to users who already have VIP, and then asks
 * the presenter to create an order. The presenter answers through showTrade, which routes the
 * trade by provider code to Alipay, WeChat or Huawei payment. On success, each SDK path builds a
 * SearchVipOrderReq from the trade and passes it to the presenter's queryOrder, whose outcome
 * returns as the success, unconfirmed-order or error dialogs. Selection state lives on the VipBean
 * objects themselves: package rows (item types 1 and 2) and channel rows (types 4 and 5) each keep
 * their own single selection, and a Huawei channel bean is taken out of the list and held
 * separately.
 */
package com.ralbetec.babybus.account.ui.vip;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.WxResponseListener;
import com.ralbetec.babybus.account.WxResponseManager;
import com.ralbetec.babybus.account.event.AccountEvent;
import com.ralbetec.babybus.account.base.BaseHmsActivity;
import com.ralbetec.babybus.account.bean.PayDataBean;
import com.ralbetec.babybus.account.bean.PayResult;
import com.ralbetec.babybus.account.bean.TradeBean;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.account.bean.VipBean;
import com.ralbetec.babybus.account.util.DateUtil;
import com.ralbetec.babybus.account.util.ResourceHelper;
import com.ralbetec.babybus.account.dialog.ActivityPayDialog;
import com.ralbetec.babybus.account.dialog.PayConfirmDialog;
import com.ralbetec.babybus.account.dialog.PayErrorDialog;
import com.ralbetec.babybus.account.dialog.PayLoadingDialog;
import com.ralbetec.babybus.account.dialog.PaySuccessDialog;
import com.ralbetec.babybus.account.req.CreateVipReq;
import com.ralbetec.babybus.account.req.SearchVipOrderReq;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.service.config.EnvironmentChecker;
import com.ralbetec.babybus.core.service.util.AudioStateUtil;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.util.ToolbarUtil;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.JsonUtil;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with ARouter under this path. An optional processObjectID extra picks which package
 * is preselected once packages arrive.
 */
@Route(path = "/account/vip")
public class VipPayActivity extends BaseHmsActivity implements VipPayContract.VipPayView {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private VipAdapter vipAdapter;
    /**
     * Backing list of the adapter built in initWidget. showPackages clears and refills this same
     * object in place, so the adapter never needs a new list.
     */
    private List<VipBean> vipBeans = new ArrayList<>();
    private TextView totalText, selectInfoText, payText;
    /**
     * Read from the launching intent and may be null. In showPackages, package rows whose
     * getProcessObjectID equals it are preselected.
     */
    private String processObjectId;
    private TextView userNameText, vipInfoText;
    private RelativeLayout payBottomLayout;
    private ImageView vipBadge, headImage, recordButton, customerServiceButton;
    private RelativeLayout loginLayout, noLoginLayout;
    /**
     * Avatar options: circle crop, with the default head drawable shown while loading and again if
     * loading fails.
     */
    private RequestOptions requestOptions = RequestOptions.circleCropTransform()
            .placeholder(R.drawable.account_head_default)
            .error(R.drawable.account_head_default);
    /**
     * Holds either the delay subscription from showProgress or the Alipay pipeline from
     * payWithAlipay, whichever was set last. disposePayTimer cancels it before a new Alipay
     * payment starts and in onDestroy.
     */
    private Disposable timerDisposable;
    /**
     * The delay subscription from showProgress. hideLoading disposes it so a pending delay cannot
     * open the loading dialog after loading has already ended.
     */
    private Disposable loadingTimerDisposable;
    private IWXAPI wxApi;
    private RelativeLayout toolbarLayout;
    private ImageView backButton;
    /**
     * Huawei channel bean that showPackages pulls out of the list. While it is set, getSelectedVip
     * and createVipOrder use it in place of any selected channel row.
     */
    private VipBean hmsVipBean;
    /**
     * Trade of the Huawei payment in flight. payWithHuawei stores it before calling pay, so
     * onActivityResult can build the order query from it later.
     */
    private TradeBean hmsTradeBean;
    /**
     * Passed through HuaweiPayResultCallback to startResolutionForResult, then matched in
     * onActivityResult to recognise the Huawei payment result.
     */
    private final int requestCode = 3001;

    @Override
    protected IPresenter initPresenter() {
        // Delegates to createPresenter, so a subclass can override that method to supply a
        // different presenter.
        return createPresenter();
    }

    protected VipPayPresenter createPresenter() {
        return new VipPayPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_vip_pay;
    }

    @Override
    protected boolean isUseToolbar() {
        // The screen draws its own toolbar from rl_toolbar. Its background changes with the theme,
        // with scrolling and with loading state.
        return false;
    }

    @Override
    protected boolean isUseFragment() {
        return false;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // The intent may not carry this extra. showPackages checks for empty before comparing, so
        // null here only means no preselection by id.
        processObjectId = getIntent().getStringExtra("processObjectID");
        // The Huawei client is built and connected only in the HMS channel, with this activity,
        // through BaseHmsActivity, as both connection callback and failure listener.
        if (AccountManager.getInstance().isHmsChannel()){
            huaweiApiClient = new HuaweiApiClient.Builder(this).addApi(HuaweiPay.PAY_API)
                    .addOnConnectionFailedListener(this)
                    .addConnectionCallbacks(this)
                    .build();
            huaweiApiClient.connect(this);
        }
        // The WeChat API is registered with the app id before any sendReq. The EventBus
        // registration here is paired with the unregister in onDestroy.
        wxApi = WXAPIFactory.createWXAPI(this, AccountManager.getInstance().getWxAppId());
        wxApi.registerApp(AccountManager.getInstance().getWxAppId());
        EventBus.getDefault().register(this);

        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.account_recyclerView);
        toolbarLayout = findViewById(R.id.rl_toolbar);
        payText = findViewById(R.id.tv_pay);
        totalText = findViewById(R.id.tv_total);
        selectInfoText = findViewById(R.id.tv_select_info);
        backButton=findViewById(R.id.iv_back);
        payBottomLayout = findViewById(R.id.rl_pay_bottom);
        // Refresh and load-more are switched off. The layout still acts as the loading-layout
        // target returned by setLoadingLayoutId.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableHeaderTranslationContent(false);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before initHeaderAndFooter runs, because that method adds the
        // header and footer to it and attaches it to the recycler.
        vipAdapter = new VipAdapter(vipBeans);
        initHeaderAndFooter();
        customerServiceButton = findViewById(R.id.iv_pay_customer_service);
        recordButton = findViewById(R.id.iv_pay_record);

        ToolbarUtil.adjustPadding(toolbarLayout);
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        // Any playing audio is stopped before the activity finishes.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioStateUtil.stopAudio();
                finish();
            }
        });
        vipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into vipBeans, and its item type decides
                // which group of rows changes selection.
                VipBean bean = vipBeans.get(position);
                int count = vipBeans.size();
                // Example: item types [1, 4, 2, 5] and a tap on index 2. Indices 0 and 2 are
                // package rows, so they become false and true, and the price bar shows index 2.
                // Indices 1 and 3 keep their flags.
                switch (bean.getItemType()) {
                    case 1:
                    case 2:
                        for (int i = 0; i < count; i++) {
                            VipBean other = vipBeans.get(i);
                            if (other.getItemType() == 1 || other.getItemType() == 2) {
                                other.setSelect(position == i);
                            }
                        }

                        showPriceInfo(bean);
                        break;
                    // Channel rows follow the same one-selected rule within types 4 and 5, but
                    // they do not change the price bar.
                    case 4:
                    case 5:
                        for (int i = 0; i < count; i++) {
                            VipBean other = vipBeans.get(i);
                            if (other.getItemType() == 4 || other.getItemType() == 5) {
                                other.setSelect(position == i);
                            }
                        }
                        break;
                }

                // A full refresh, so every row in both groups redraws its selection state.
                adapter.notifyDataSetChanged();
            }
        });
        vipAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the activity-rule child view is handled. A missing config level raises the
                // caught NullPointerException, and a null or empty url leaves the tap with no
                // effect.
                if (view.getId() == R.id.tv_activity_rule) {
                    String url = null;
                    try {
                        url = AppConfigManager.getInstance().getAppConfig().getVipConfig().getActiveRuleUrl();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "会员规则");
                        bundle.putString("url", url);
                        ARouterManager.getInstance().build("/account/webview")
                                .with(bundle)
                                .navigation();
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 0 in the layout manager is the header added in initHeaderAndFooter, so
                // position 1 is the first data row. Once that row's top rises above 200dp
                // (converted to pixels), the toolbar gets the theme background; below that it is
                // transparent. While the row is detached, findViewByPosition returns null and the
                // toolbar keeps its last background.
                View first = layoutManager.findViewByPosition(1);
                if (first != null) {
                    int top = first.getTop();
                    if (top < DensityUtil.dp2px(200)) {
                        if (EnvironmentChecker.isBlueTheme()) {
                            toolbarLayout.setBackgroundResource(com.ralbetec.babybus.core.service.R.color.common_color_blue);
                        } else {
                            toolbarLayout.setBackgroundResource(com.ralbetec.babybus.core.service.R.drawable.replaceable_drawable_toolbar_bg);
                        }
                    } else {
                        toolbarLayout.setBackgroundColor(0);
                    }
                }
            }
        });
        payText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: network, login, a selected channel, then the WeChat install
                // and version checks when the channel is WeChat. A failure at any step ends the
                // tap before the confirm step.
                if (!NetworkUtil2.isNetworkAvailable(VipPayActivity.this)) {
                    ToastUtil.show(VipPayActivity.this, getResources().getString(R.string.common_no_net));
                } else {
                    // When ensureLoggedIn returns false, the only feedback is the login-needed
                    // toast.
                    if (AccountManager.getInstance().ensureLoggedIn()) {
                        VipBean bean = getSelectedVip();
                        if (bean != null) {
                            // WeChat pay needs the app to be installed and its supported API level
                            // to reach Build.PAY_SUPPORTED_SDK_INT from the WeChat SDK. Each
                            // failed check shows a toast and returns.
                            if ("Weixinpay".equals(bean.getChannelCode())) {
                                if (!wxApi.isWXAppInstalled()) {
                                    ToastUtil.show(VipPayActivity.this, "未安装微信");
                                    return;
                                } else if (wxApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
                                    ToastUtil.show(VipPayActivity.this, "当前微信版本不支持");
                                    return;
                                }
                            }
                            showPayConfirm();
                        }
                    } else {
                        ToastUtil.show(AppContext.getContext(), "需要登录");
                    }
                }
            }
        });
        // The WeChat payment result comes back asynchronously through this shared listener. Per
        // the WeChat SDK, errCode 0 is success, -1 is an error and -2 is a user cancel. Other
        // codes and non-PayResp responses are ignored.
        WxResponseManager.getInstance().setListener(new WxResponseListener() {
            @Override
            public void onWxResponse(BaseResp resp) {
                if (resp instanceof PayResp) {
                    switch (resp.errCode) {
                        case -2:
                            ToastUtil.show(VipPayActivity.this, "支付取消");
                            break;
                        case -1:
                            ToastUtil.show(VipPayActivity.this, "当前未安装微信或微信版本不支持");
                            break;
                        case 0:
                            PayResp payResp = (PayResp) resp;
                            // extData carries the JSON SearchVipOrderReq written in payWithWechat,
                            // so the order query is rebuilt from the response itself rather than
                            // from activity state. When parsing yields null, no query is sent.
                            SearchVipOrderReq req = JsonUtil.fromJson(payResp.extData, SearchVipOrderReq.class);
                            if (req != null){
                                ((VipPayContract.Presenter) mPresenter).queryOrder(req);
                            }
                            break;
                    }
                }
            }

        });
        // Opening feedback requires a network connection.
        customerServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil2.isNetworkAvailable(AppContext.getContext())) {
                    ToastUtil.show(AppContext.getContext(), getResources().getString(R.string.common_no_net));
                } else {
                    ARouterManager.getInstance().build("/account/feedback")
                            .navigation();
                }
            }
        });
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil2.isNetworkAvailable(AppContext.getContext())) {
                    ToastUtil.show(AppContext.getContext(), getResources().getString(R.string.common_no_net));
                } else {
                    // The try covers the whole chain, so a missing config level gets the same "no
                    // order address" toast as an empty url.
                    try {
                        if (AccountManager.getInstance().ensureLoggedIn()) {
                            String url = AppConfigManager.getInstance().getAppConfig().getVipConfig().getOrderUrl();
                            if (TextUtils.isEmpty(url)) {
                                ToastUtil.show(VipPayActivity.this, "未发现订单地址");
                            } else {
                                ARouterManager.getInstance().build("/account/order")
                                        .withString("order_url", url)
                                        .navigation();
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.show(VipPayActivity.this, "未发现订单地址");
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected int setLoadingLayoutId() {
        // Loading and error views are shown over refreshLayout.
        return R.id.refreshLayout;
    }

    @Override
    public void loadData() {
        // The theme background is restored on every load, because showPackages clears it to
        // transparent and scrolling changes it.
        if (EnvironmentChecker.isBlueTheme()) {
            toolbarLayout.setBackgroundResource(R.color.common_color_blue);
        } else {
            toolbarLayout.setBackgroundResource(R.drawable.replaceable_drawable_toolbar_bg);
        }
        // Defaults to 1, so a missing config counts as "not stopped" and packages load. A config
        // value of 0 skips loading and the list stays empty, which matches the off-sale footer
        // chosen in initHeaderAndFooter.
        int isStopVip=1;
        try {
            isStopVip = AppConfigManager.getInstance().getAppConfig().getVipConfig().getIsStopVip();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (isStopVip!=0){
            ((VipPayContract.Presenter) mPresenter).loadVipPackages();
        }
    }

    @Override
    public void showErrorView() {
        // With the error view shown there is no list to scroll, so the toolbar is set to its theme
        // background directly.
        super.showErrorView();
        if (EnvironmentChecker.isBlueTheme()) {
            toolbarLayout.setBackgroundResource(com.ralbetec.babybus.core.service.R.color.common_color_blue);
        } else {
            toolbarLayout.setBackgroundResource(com.ralbetec.babybus.core.service.R.drawable.replaceable_drawable_toolbar_bg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the presenter reports that it is not attached, the view is attached again when the
        // activity resumes.
        if (mPresenter != null && !((BasePresenter) mPresenter).isAttachView()) {
            ((VipPayContract.Presenter) mPresenter).attachView(this);
        }
    }

    /**
     * Needs both a selected package and a channel (or the held Huawei bean), otherwise nothing
     * happens. The analytics label is the package name plus a renew suffix when vipType is 1, and
     * a purchase suffix otherwise.
     */
    private void showPayConfirm() {
        final VipBean pkg = getSelectedVipPackage();
        final VipBean vip = getSelectedVip();
        if (pkg != null && vip != null) {
            if (AccountManager.getInstance().getUser().getVipType() == 1) {
                AnalysisManager.getInstance().onEventLabel(this,
                        ResourceHelper.getString(R.string.account_analyse_members_buy),
                        "members_buy",
                        pkg.getName()+"续费");
            } else {
                AnalysisManager.getInstance().onEventLabel(this,
                        ResourceHelper.getString(R.string.account_analyse_members_buy),
                        "members_buy",
                        pkg.getName()+"购买");
            }
            // Current VIPs confirm the new period first. The start is their current VIP end time,
            // and the end is that start advanced by the package's time type and number through
            // DateUtil.addPeriod. Non-VIPs go straight to order creation.
            if (AccountManager.getInstance().isVip()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("pay_confirm");
                if (prev != null) {
                    ft.remove(prev).commitAllowingStateLoss();
                }
                long start = DateUtil.parseDate(AccountManager.getInstance().getUser().getVipEndTime());
                long end = DateUtil.addPeriod(pkg.getLive_Time_Type(), start, pkg.getLive_Time_Num());
                PayConfirmDialog dialog = PayConfirmDialog.newInstance(pkg.getName(), start, end);
                dialog.show(getSupportFragmentManager(), "pay_confirm");
                // Runs the show transaction at once, so the dialog is added before its listener is
                // set and before dismissPayConfirm looks it up by tag.
                getSupportFragmentManager().executePendingTransactions();
                dialog.setOnConfirmListener(new PayConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The order request is sent first, then the confirm dialog is removed.
                        createVipOrder(pkg, vip);
                        dismissPayConfirm();
                    }

                    @Override
                    public void onCancel() {
                        dismissPayConfirm();
                    }
                });
            } else {
                createVipOrder(pkg, vip);
            }
        }
    }

    /**
     * The package id comes from the selected package row. The channel id comes from hmsVipBean
     * when it is set, otherwise from the selected channel row. Both ids must be positive: with a
     * package id of 0, for example, no request is sent and the user sees nothing.
     */
    private void createVipOrder(VipBean packageBean, VipBean vipBean) {
        if (hmsVipBean!=null){
            long packageId = packageBean.getId();
            long channelID = hmsVipBean.getChannelID();
            if (packageId > 0 && channelID > 0) {
                CreateVipReq req = new CreateVipReq();
                req.setPackageID(packageId);
                req.setChannelID(channelID);
                ((VipPayContract.Presenter) mPresenter).createOrder(req);
            }
        }else {
            long packageId = packageBean.getId();
            long channelID = vipBean.getChannelID();
            if (packageId > 0 && channelID > 0) {
                CreateVipReq req = new CreateVipReq();
                req.setPackageID(packageId);
                req.setChannelID(channelID);
                ((VipPayContract.Presenter) mPresenter).createOrder(req);
            }
        }
    }

    /**
     * Dismisses the dialog, then removes its fragment in a separate transaction.
     * commitAllowingStateLoss lets this run even after state is saved.
     */
    private void dismissPayConfirm() {
        Fragment prev = getSupportFragmentManager().findFragmentByTag("pay_confirm");
        if (prev != null) {
            PayConfirmDialog dialog = (PayConfirmDialog) prev;
            dialog.dismiss();
            getSupportFragmentManager().beginTransaction().remove(prev).commitAllowingStateLoss();
        }
    }

    /**
     * Returns the first selected row of type 4 or 5, or the held Huawei bean when one exists, or
     * null when neither is present.
     */
    private VipBean getSelectedVip() {
        VipBean target = null;
        if (hmsVipBean == null){
            for (VipBean vip : vipBeans) {
                if (vip.isSelect()) {
                    if (vip.getItemType() == 4 || vip.getItemType() == 5) {
                        target = vip;
                        break;
                    }
                }
            }
        }else {
            target=hmsVipBean;
        }

        return target;
    }

    /**
     * Returns the first selected row of type 1 or 2, or null. showVipPeriod and showPayConfirm
     * both depend on it.
     */
    private VipBean getSelectedVipPackage() {
        VipBean target = null;
        for (VipBean pack : vipBeans) {
            if (pack.isSelect()) {
                if (pack.getItemType() == 1 || pack.getItemType() == 2) {
                    target = pack;
                    break;
                }
            }
        }
        return target;
    }

    /**
     * The header is inflated against the recycler without attaching it, so its layout params come
     * from the recycler. The adapter then adds it as its header view.
     */
    private void initHeaderAndFooter() {
        View header = LayoutInflater.from(this).inflate(R.layout.account_item_vip_pay_activity_header, recyclerView, false);
        noLoginLayout = header.findViewById(R.id.rl_no_login);
        loginLayout = header.findViewById(R.id.rl_login);
        headImage = header.findViewById(R.id.iv_head_login);
        userNameText = header.findViewById(R.id.tv_user_name);
        vipInfoText = header.findViewById(R.id.tv_vip_info);
        vipBadge = header.findViewById(R.id.iv_badge_vip);
        TextView adText = header.findViewById(R.id.tv_vip_ad);
        // When the config has no buy title, or it is empty, the text from the layout is kept.
        String ad = "";
        try {
            ad = AppConfigManager.getInstance().getAppConfig().getVipConfig().getBuyTitle();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(ad)) {
            adText.setText(ad);
        }
        // Tapping the logged-out area opens the HMS login or the regular login, depending on the
        // channel. It does nothing once the user is logged in.
        noLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    if (AccountManager.getInstance().isHmsChannel()) {
                        ARouterManager.getInstance().build("/account/loginHsm")
                                .navigation();
                    } else {
                        ARouterManager.getInstance().build("/account/login")
                                .navigation();
                    }
                }
            }
        });

        vipAdapter.addHeaderView(header);
        // Defaults to 1 when config is missing. A value of 0 picks the off-sale footer with its
        // title and content from config; any other value picks the footer with the problem and
        // service-agreement links.
        int isStopVip=1;
        try {
            isStopVip = AppConfigManager.getInstance().getAppConfig().getVipConfig().getIsStopVip();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        View bottom;
        if (isStopVip==0){
            bottom = LayoutInflater.from(this).inflate(R.layout.account_item_vip_pay_off_bottom, recyclerView, false);
            TextView tvTitle = bottom.findViewById(R.id.tv_off_title);
            TextView tvContent = bottom.findViewById(R.id.tv_off_context);
            tvTitle.setText(AppConfigManager.getInstance().getAppConfig().getVipConfig().getUnPackageNameTitle());
            tvContent.setText(AppConfigManager.getInstance().getAppConfig().getVipConfig().getUnPackageNameContent());
        }else {
            bottom = LayoutInflater.from(this).inflate(R.layout.account_item_bottom, recyclerView, false);
            bottom.findViewById(R.id.tv_problem).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = null;
                    try {
                        url = AppConfigManager.getInstance().getAppConfig().getVipConfig().getQuestionUrl();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", getResources().getString(R.string.account_vip_problem));
                        bundle.putString("url", url);
                        ARouterManager.getInstance().build("/account/webview")
                                .with(bundle)
                                .navigation();
                    }
                }
            });
            bottom.findViewById(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = null;
                    try {
                        url = AppConfigManager.getInstance().getAppConfig().getVipConfig().getVipServerUrl();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", getResources().getString(R.string.account_vip_service_agreement));
                        bundle.putString("url", url);
                        ARouterManager.getInstance().build("/account/webview")
                                .with(bundle)
                                .navigation();
                    }
                }
            });
        }

        vipAdapter.addFooterView(bottom);
        // The adapter is set only after the header and footer are added. updateUserInfo then fills
        // the header views that now exist.
        recyclerView.setAdapter(vipAdapter);
        updateUserInfo();
    }

    /**
     * The null guard covers calls made before initHeaderAndFooter has found the header views. The
     * method runs again on every AccountEvent.
     */
    private void updateUserInfo() {
        if (noLoginLayout != null && loginLayout != null) {
            if (AccountManager.getInstance().isLoggedIn()) {
                UserBean userBean = AccountManager.getInstance().getUser();
                loginLayout.setVisibility(View.VISIBLE);
                noLoginLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(userBean.getAvatarUrl())) {
                    Glide.with(VipPayActivity.this).
                            load(R.drawable.account_default_login_header).
                            apply(requestOptions)
                            .into(headImage);
                } else {
                    Glide.with(VipPayActivity.this)
                            .load(userBean.getAvatarUrl())
                            .apply(requestOptions)
                            .into(headImage);
                }
                userNameText.setText(userBean.getNickName());
                vipInfoText.setText(AccountManager.getInstance().getVipDescription());
                // Badge rules: an expired VIP (vipExpiry 1) shows grey. Otherwise vipType -1 shows
                // grey, 1 shows the light badge, and 0 or any other value hides it.
                if (userBean.getVipExpiry() == 1) {
                    vipBadge.setVisibility(View.VISIBLE);
                    vipBadge.setImageResource(R.drawable.account_person_badge_vip_grey);
                } else {
                    switch (userBean.getVipType()) {
                        case -1:
                            vipBadge.setVisibility(View.VISIBLE);
                            vipBadge.setImageResource(R.drawable.account_person_badge_vip_grey);
                            break;
                        case 0:
                            vipBadge.setVisibility(View.GONE);
                            break;
                        case 1:
                            vipBadge.setVisibility(View.VISIBLE);
                            vipBadge.setImageResource(R.drawable.account_person_badge_vip_light);
                            break;
                        default:
                            vipBadge.setVisibility(View.GONE);
                            break;
                    }
                }
            } else {
                loginLayout.setVisibility(View.GONE);
                noLoginLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showPriceInfo(VipBean bean) {
        // The price is trimmed before the currency sign is added, so " 30 " displays as "￥30".
        totalText.setText("￥" + bean.getPrice().trim());
        selectInfoText.setText("您已选择" + bean.getName() + "套餐");
    }

    @Override
    public void showProgress(int time){
        // A time of 0 shows the loading dialog at once. Otherwise it is shown after that many
        // milliseconds on the main thread: 500 opens it after half a second, unless hideLoading
        // disposes the delay first.
        if(time==0){
            showLoadingDialog2();
        }else{
            Observable.timer(time, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // The same subscription goes into both fields, so either disposePayTimer or
                    // hideLoading can cancel it.
                    timerDisposable = d;
                    loadingTimerDisposable = d;
                }

                @Override
                public void onNext(Long value) {
                    onTimerFinished(value);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    private void onTimerFinished(Long aLong) {
        showLoadingDialog2();
    }
    /**
     * Removes any earlier loading dialog before showing a new one. Exceptions from showing are
     * caught and logged rather than thrown.
     */
    private void showLoadingDialog2() {
        Log.e("PAY", "展示弹窗");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("pay_loading");
        if (prev != null) {
            ft.remove(prev).commitAllowingStateLoss();
        }
        try {
            PayLoadingDialog dialog = PayLoadingDialog.newInstance();
            dialog.show(getSupportFragmentManager(), "pay_loading");
            getSupportFragmentManager().executePendingTransactions();
        }catch (Exception e){
            Log.e("PAY", e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingTimerDisposable != null && !loadingTimerDisposable.isDisposed()) {
            loadingTimerDisposable.dispose();
        }
        Fragment prev = getSupportFragmentManager().findFragmentByTag("pay_loading");
        if (prev != null) {
            PayLoadingDialog dialog = (PayLoadingDialog) prev;
            dialog.dismiss();
            getSupportFragmentManager().beginTransaction().remove(prev).commitAllowingStateLoss();
        }
    }

    @Override
    public void showPackages(List<VipBean> vips) {
        hmsVipBean = null;
        toolbarLayout.setBackgroundColor(0);
        vipBeans.clear();
        for(VipBean bean:vips){
            if ("Hmspay".equals(bean.getChannelCode())) {
                hmsVipBean = bean;
            } else {
                vipBeans.add(bean);
            }
        }
        boolean flag = false;
        int count = vipBeans.size();
        for (int i = 0; i < count; i++) {
            VipBean bean = vipBeans.get(i);
            if (bean.getItemType() == 1 || bean.getItemType() == 2) {
                if (!TextUtils.isEmpty(processObjectId) && processObjectId.equals(bean.getProcessObjectID())) {
                    showPriceInfo(vipBeans.get(i));
                    bean.setSelect(true);
                    flag = true;
                } else {
                    bean.setSelect(false);
                }
            }
        }
        // If nothing matched, the entry at index 1 is selected, but only when it is a package row.
        // For example, with no processObjectID extra and a type-2 row at index 1, that row is
        // chosen and its price is shown.
        if (!flag && vipBeans.size() > 1) {
            VipBean bean = vipBeans.get(1);
            if (bean.getItemType() == 1 || bean.getItemType() == 2) {
                showPriceInfo(vipBeans.get(1));
                bean.setSelect(true);
            }
        }
        vipAdapter.notifyDataSetChanged();
        // The pay bar is hidden until packages first arrive.
        payBottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTrade(final TradeBean trade) {
        // Routes the trade by its provider code. A code other than these three is ignored.
        if ("Alipay".equals(trade.getProviderCode())) {
            payWithAlipay(trade);
        } else if ("Weixinpay".equals(trade.getProviderCode())) {
            payWithWechat(trade);
        }else if ("Hmspay".equals(trade.getProviderCode())) {
            payWithHuawei(trade);
        }
    }

    @Override
    public void showVipPeriod(final long start, final long end) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("pay_success");
        if (prev != null) {
            ft.remove(prev).commitAllowingStateLoss();
        }
        VipBean pack = getSelectedVipPackage();
        if (pack != null){
            if (AccountManager.getInstance().getUser().getVipType()==1){
                AnalysisManager.getInstance().onEventLabel(this,
                        ResourceHelper.getString(R.string.account_analyse_members_success),
                        "members_success",
                        pack.getName()+"续费");
            }else {
                AnalysisManager.getInstance().onEventLabel(this,
                        ResourceHelper.getString(R.string.account_analyse_members_success),
                        "members_success",
                        pack.getName()+"购买");
            }
            PaySuccessDialog dialog = PaySuccessDialog.newInstance(pack.getName(), start, end);
            dialog.show(getSupportFragmentManager(), "pay_success");
            getSupportFragmentManager().executePendingTransactions();
            dialog.setOnCloseListener(new PaySuccessDialog.OnCloseListener() {
                @Override
                public void onClose() {
                    dismissSuccessDialog();
                }
            });

            // fetchUser is called after the success dialog is shown.
            AccountManager.getInstance().fetchUser();
        }
    }

    private void dismissSuccessDialog() {
        Fragment prev = getSupportFragmentManager().findFragmentByTag("pay_success");
        if (prev != null) {
            PaySuccessDialog dialog = (PaySuccessDialog) prev;
            dialog.dismiss();
            getSupportFragmentManager().beginTransaction().remove(prev).commitAllowingStateLoss();
        }
    }

    @Override
    public void showUnconfirmedOrder(String message) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("pay_error");
        if (prev != null) {
            ft.remove(prev).commitAllowingStateLoss();
        }
        PayErrorDialog dialog = PayErrorDialog.newInstance(message);
        dialog.show(getSupportFragmentManager(), "pay_error");
        getSupportFragmentManager().executePendingTransactions();
        dialog.setOnCloseListener(new PayErrorDialog.OnCloseListener() {
            @Override
            public void onClose() {
                dismissErrorDialog();
            }
        });
    }

    private void dismissErrorDialog() {
        Fragment prev = getSupportFragmentManager().findFragmentByTag("pay_error");
        if (prev != null) {
            PayErrorDialog dialog = (PayErrorDialog) prev;
            dialog.dismiss();
            getSupportFragmentManager().beginTransaction().remove(prev).commitAllowingStateLoss();
        }
    }

    @Override
    public void showErrorDialog(String info, final int showType) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("pay_activity");
        if (prev != null) {
            ft.remove(prev).commitAllowingStateLoss();
        }
        ActivityPayDialog dialog = new ActivityPayDialog();
        Bundle bundle = new Bundle();
        bundle.putString("info", info);
        bundle.putInt("showType", showType);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "pay_activity");
        getSupportFragmentManager().executePendingTransactions();
        dialog.setOnActivityPayListener(new ActivityPayDialog.OnActivityPayListener() {
            @Override
            public void onConfirm() {
                if (showType == 1) {
                    ARouterManager.getInstance().build("/recommend/spring2019")
                            .navigation();
                }
                dismissActivityDialog();
            }

            @Override
            public void onCancel() {
                dismissActivityDialog();
            }
        });
    }

    private void dismissActivityDialog() {
        Fragment prev = getSupportFragmentManager().findFragmentByTag("pay_activity");
        if (prev != null) {
            ActivityPayDialog dialog = (ActivityPayDialog) prev;
            dialog.dismiss();
            getSupportFragmentManager().beginTransaction().remove(prev).commitAllowingStateLoss();
        }
    }

    @Subscribe
    public void onEventMainThread(final AccountEvent event) {
        updateUserInfo();
        if (event.fromRefresh) {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the delay or Alipay pipeline still running and unregisters from EventBus,
        // matching the registration in initWidget.
        super.onDestroy();
        disposePayTimer();
        EventBus.getDefault().unregister(this);
    }

    private void disposePayTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    /**
     * Any earlier pipeline is cancelled first. payV2 blocks until Alipay returns, so it runs on
     * the io scheduler and the result is handled on the main thread.
     */
    private void payWithAlipay(final TradeBean trade) {
        disposePayTimer();
        timerDisposable = Observable.just(trade)
                .map(new Function<TradeBean, PayResult>() {
                    @Override
                    public PayResult apply(TradeBean trade) throws Exception {
                        String info = trade.getPayData().getSign();
                        PayTask alipay = new PayTask(VipPayActivity.this);
                        Map<String, String> result = alipay.payV2(info, true);
                        PayResult payResult = new PayResult(result);
                        return payResult;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayResult>() {
                    @Override
                    public void accept(PayResult payResult) throws Exception {
                        String result = payResult.getResult();
                        String status = payResult.getResultStatus();
                        // Per Alipay's result codes, 9000 is success, which leads to an order
                        // query built from the trade; 6001 is a user cancel. Any other status
                        // shows the SDK memo, and a thrown error shows a generic failure toast.
                        if (TextUtils.equals(status, "9000")) {
                            SearchVipOrderReq req = new SearchVipOrderReq();
                            req.setTradeNo(trade.getTradeNo());
                            req.setMerchantNo(trade.getMerchantNo());
                            req.setVipStartTime(trade.getVipStartTime());
                            req.setVipEndTime(trade.getVipEndTime());
                            ((VipPayContract.Presenter) mPresenter).queryOrder(req);
                        } else if (TextUtils.equals(status, "6001")) {
                            ToastUtil.show(VipPayActivity.this, "支付取消");
                        } else {
                            ToastUtil.show(VipPayActivity.this, payResult.getMemo());
                        }
                        Log.e("VipPay", result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.show(VipPayActivity.this, "支付失败");
                    }
                });
    }

    /**
     * The WeChat outcome does not return here. It comes through the WxResponseManager listener set
     * in bindEventListener.
     */
    private void payWithWechat(final TradeBean trade) {
        PayDataBean data = trade.getPayData();
        SearchVipOrderReq query = new SearchVipOrderReq();
        query.setTradeNo(trade.getTradeNo());
        query.setMerchantNo(trade.getMerchantNo());
        query.setVipStartTime(trade.getVipStartTime());
        query.setVipEndTime(trade.getVipEndTime());

        PayReq request = new PayReq();
        request.appId = data.getAppid();
        request.partnerId = data.getPartnerid();
        request.prepayId = data.getPrepayid();
        request.nonceStr = data.getNoncestr();
        request.timeStamp = data.getTimestamp();
        request.packageValue = data.getPackageValue();
        request.sign = data.getSign();
        // 订单查询参数随请求带出，在微信回调中取回
        request.extData = JsonUtil.toJson(query);

        wxApi.sendReq(request);
    }


    /**
     * 华为支付
     */
    private void payWithHuawei(TradeBean trade) {
        // When the client is not connected, it reconnects and this trade is dropped, so the user
        // has to tap pay again once connected.
        if (!huaweiApiClient.isConnected()) {
            Log.i("BaseHmsActivity", "Payment failed because: Huaweiapiclient not connected!");
            huaweiApiClient.connect(this);
        } else {
            hmsTradeBean = trade;
            com.huawei.hms.support.api.entity.pay.PayReq payReq = buildHuaweiPayReq(trade);
            // When the callback's status code is 0, it launches the Huawei payment screen, whose
            // result arrives in onActivityResult under requestCode.
            HuaweiPay.HuaweiPayApi.pay(huaweiApiClient, payReq).setResultCallback(new HuaweiPayResultCallback(requestCode));
        }
    }

    /**
     * 构建华为支付请求
     */
    private com.huawei.hms.support.api.entity.pay.PayReq buildHuaweiPayReq(TradeBean trade) {
        // Every request field except extReserved is copied from the trade's pay data.
        com.huawei.hms.support.api.entity.pay.PayReq payReq = new com.huawei.hms.support.api.entity.pay.PayReq();
        PayDataBean data = trade.getPayData();
        payReq.productName = data.getProductName();
        payReq.productDesc = data.getProductDesc();
        payReq.merchantId = data.getMerchantId();
        payReq.applicationID = data.getApplicationID();
        payReq.amount = data.getAmount();
        payReq.requestId = data.getRequestId();
        payReq.country = data.getCountry();
        payReq.currency = data.getCurrency();
        payReq.sdkChannel = data.getSdkChannel();
        payReq.urlVer = data.getUrlVer();
        payReq.sign = data.getSign();
        payReq.merchantName = data.getMerchantName();
        payReq.serviceCatalog = data.getServiceCatalog();
        payReq.extReserved = "Test ext reserved info!";
        return payReq;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                PayResultInfo payResultInfo = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
                if (payResultInfo != null) {
                    if (payResultInfo.getReturnCode() == 0) {// Paid successfully
                        if (hmsTradeBean != null){
                            SearchVipOrderReq req = new SearchVipOrderReq();
                            req.setTradeNo(hmsTradeBean.getTradeNo());
                            req.setMerchantNo(hmsTradeBean.getMerchantNo());
                            req.setVipStartTime(hmsTradeBean.getVipStartTime());
                            req.setVipEndTime(hmsTradeBean.getVipEndTime());
                            ((VipPayContract.Presenter) mPresenter).queryOrder(req);
                        }
                        Log.i("BaseHmsActivity", "Merchant Order Number: " + payResultInfo.getRequestId());
                    } else if (30000 == payResultInfo.getReturnCode()) {// cancel payment
                        Log.i("BaseHmsActivity", "Payment failed: User canceled." + payResultInfo.getErrMsg());
                        ToastUtil.show(VipPayActivity.this, "支付取消");
                    } else {
                        ToastUtil.show(VipPayActivity.this, "支付取消");
                        Log.i("BaseHmsActivity", "Payment failed! Error Code：" + payResultInfo.getReturnCode()
                                + "->" + payResultInfo.getErrMsg());
                    }
                }
            } else {
                Log.i("BaseHmsActivity", "Payment failed.");
            }
        }
    }

    /**
     * 华为支付结果回调
     */
    private class HuaweiPayResultCallback implements ResultCallback<com.huawei.hms.support.api.pay.PayResult> {
        /**
         * The code to launch the resolution with, so onActivityResult can match the result.
         */
        private int requestCode;

        @Override
        public void onResult(com.huawei.hms.support.api.pay.PayResult result) {
            handlePayResult(result);
        }

        HuaweiPayResultCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        /**
         * 处理支付结果
         */
        public void handlePayResult(com.huawei.hms.support.api.pay.PayResult payResult) {
            // A null result is ignored. A non-zero status code is only logged, and the user sees
            // no message.
            if (payResult != null) {
                Status status = payResult.getStatus();
                if (status.getStatusCode() == 0) {
                    try {
                        status.startResolutionForResult(VipPayActivity.this, requestCode);
                    } catch (IntentSender.SendIntentException e) {
                        Log.e("BaseHmsActivity", "Start payment failed:" + e.getMessage());
                    }
                } else {
                    Log.i("BaseHmsActivity", "Start payment failed，Error Code :" + status.getStatusCode());
                }
            }
        }
    }

}
