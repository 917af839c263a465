/*
 * Hosts a campaign web page in a WebView and connects the page's JavaScript to native WeChat
 * sharing, login, VIP routing and reload. loadData collects common header params and encrypts them
 * into a ClientHeaderInfo header. signRequest then appends an MD5 signature over the
 * case-insensitively sorted query and form params before the URL is loaded. Page calls arrive on
 * JsBridge, hop to the main thread and open ActivityShareViewDialog, whose listener shares either
 * a mini program card to a chat or an image to the timeline, the latter sometimes after the
 * presenter returns a QR image through showImageQR or showQRBitmap. PageClient sets the pageError
 * flag that loadData clears, and that flag picks the content or error view when a page finishes;
 * AccountEvent posts and onShareDone both reload the page.
 */
package com.ralbetec.babybus.android.recommend.spring;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import io.reactivex.Observer;

import okio.BufferedSource;
import okio.Okio;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.WxResponseListener;
import com.ralbetec.babybus.account.event.AccountEvent;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.android.recommend.R;
import com.ralbetec.babybus.android.recommend.spring.dialog.ActivityShareViewDialog;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.push.PushManager;
import com.ralbetec.babybus.core.service.util.StatusBarUtil;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.AppKeys;
import com.ralbetec.babybus.core.util.ClickGuard;
import com.ralbetec.babybus.core.crypto.Md5Utils;
import com.ralbetec.babybus.core.util.EncryptUtil;
import com.ralbetec.babybus.core.util.KeyProvider;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.network.CacheRequestHelper;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 春节活动页面
 */
@Route(path = "/recommend/spring2019")
public class SpringActivity extends BaseActivity implements SpringContract.SpringView {
    /**
     * Hidden while loading and while content is shown, visible only in the error state so the back
     * button can be reached.
     */
    private RelativeLayout toolbar;
    private WebView webView;
    private View statusBarView;
    /**
     * Cleared at the start of every loadData, set by PageClient.onReceivedError and read in
     * onPageFinished to choose the error or content view.
     */
    private boolean pageError = false;
    /**
     * Used only for the installed and API-level checks; each actual send creates its own IWXAPI
     * instance.
     */
    private IWXAPI wxApi;
    /**
     * Most recently shown share dialog, kept so the WeChat response listener can switch it after a
     * successful share.
     */
    private ActivityShareViewDialog shareDialog;

    /**
     * Filled lazily by getSessionId and then reused for every request this activity instance
     * builds.
     */
    private String sessionId = "";

    @Override
    protected IPresenter initPresenter() {
        // Delegates to createPresenter, which is protected, so a subclass can supply another
        // SpringContract.Presenter without overriding initPresenter.
        return createPresenter();
    }

    protected SpringContract.Presenter createPresenter() {
        return new SpringPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_spring_activity;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroy; without it
        // onEventMainThread would never receive AccountEvent.
        EventBus.getDefault().register(this);
        webView = findViewById(R.id.webView);
        statusBarView = findViewById(R.id.view_status_bar);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        toolbar = (RelativeLayout) findViewById(R.id.rl_toolbar);
        // The back arrow only routes to the main screen when goToMain's condition holds, then
        // always finishes this activity.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToMain();
                finish();
            }
        });
        // Pads the toolbar by the status bar height so the back arrow is not drawn under the
        // status bar.
        StatusBarUtil.setTopPadding(toolbar);
        // Must run after webView is looked up above, since it configures that instance and
        // installs the clients and the JavaScript bridge.
        initWebSettings();
    }

    @Override
    protected boolean isUseToolbar() {
        return false;
    }

    @Override
    protected boolean isUseFragment() {
        return false;
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        //监听微信分享状态
        AccountHolder.getInstance().setAccount(new WxResponseListener() {
            @Override
            public void onWxResponse(BaseResp baseResp) {
                // Only ERR_OK reaches dismissShareDialogIfShowing; cancels, denials and any other
                // code leave the share dialog as it is.
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        dismissShareDialogIfShowing();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Switches to the loading state, which hides the toolbar and the status bar spacer until
        // PageClient reports the page finished.
        showLoadingView();
        // Reset before loading so an error from an earlier attempt does not force the error view
        // on a successful reload.
        pageError = false;
        // The native spacer takes the real status bar height, while the query below asks the page
        // itself for a height of 0.
        statusBarView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight();
        // URL is the account host with "Festival" appended, then the query "?statusBarHeight=0";
        // signRequest later adds its signing params to this query.
        String host = AccountManager.getInstance().getHost() + "Festival";
        String url = host + "?statusBarHeight=0";
        Request original = new Request.Builder()
                .url(url)
                .build();
        // Header params come from CacheRequestHelper and are extended with product, push, device
        // and account fields before being encrypted with the KeyProvider key and the header key.
        Map<String, String> params = CacheRequestHelper.getHeaderParams();
        addCommonParams(params);
        // The same encrypted string is sent as the ClientHeaderInfo header and, as its MD5,
        // becomes HeaderMD5 inside the URL signature, tying the header to the signed URL.
        String clientHeader = EncryptUtil.encrypt(KeyProvider.getInstance().getKey(),
                getHeaderKey(), CacheRequestHelper.buildHeaderInfo(params, true));
        Map<String, String> requestHeaderMap = new HashMap();
        requestHeaderMap.put("ClientHeaderInfo", clientHeader);
        try {
            // Only parseMultipartParams can throw here; on IOException the stack trace is printed
            // and no page is loaded.
            Request request = signRequest(clientHeader, original);
            HttpUrl httpUrl = request.url();
            Log.i("Log_OrderActivity", "load url path = " + httpUrl.encodedPath());
            // When encryption yields an empty string nothing is loaded at all.
            if (!TextUtils.isEmpty(clientHeader)) {
                webView.loadUrl(httpUrl.toString(), requestHeaderMap);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        registerForContextMenu(webView);
    }

    /**
     * Despite the name it does not dismiss; it calls showAfterShareImage on the dialog, and only
     * while its Dialog exists and is showing.
     */
    private void dismissShareDialogIfShowing() {
        if (shareDialog != null && shareDialog.getDialog() != null && shareDialog.getDialog().isShowing()) {
            shareDialog.showAfterShareImage();
        }
    }

    /**
     * @param title         标题
     * @param imageDesc     内容
     * @param imageUrl      图片地址
     * @param path          路径
     * @param qrimage       图片二维码地址
     * @param benefitActity 档位ID
     */
    private void showShareDialog(String title, String imageDesc, String imageUrl, String path, String qrimage, int benefitActity) {
        //显示分享弹窗
        android.support.v4.app.Fragment old = getSupportFragmentManager().findFragmentByTag("dialog_share_view_tag");
        // Removes any dialog still registered under the shared tag so at most one share dialog is
        // attached.
        if (old != null) {
            getSupportFragmentManager().beginTransaction().remove(old).commit();
        }

        shareDialog = new ActivityShareViewDialog();
        Bundle bundle = new Bundle();
        // The benefit ID travels to the dialog as the "benefitID" argument.
        bundle.putInt("benefitID", benefitActity);
        shareDialog.setArguments(bundle);
        shareDialog.show(getSupportFragmentManager(), "dialog_share_view_tag");
        // Runs the pending show transaction now instead of on a later main-loop pass.
        getSupportFragmentManager().executePendingTransactions();

        // Callbacks capture this call's arguments, so each dialog shares the title, path and QR
        // address it was opened with.
        shareDialog.setListener(new ActivityShareViewDialog.ShareListener() {
            @Override
            public void onClose() {
                // Benefit 1099 sends no cancel analytics; every other benefit logs the T005 cancel
                // label before the dialog is removed.
                if (benefitActity != 1099) {
                    AnalysisManager.getInstance().onEventLabel(SpringActivity.this, "T005", "cancle_click", "取消");
                }
                removeShareDialog();
            }

            @Override
            public void onWechatClick() {
                // ClickGuard.isFastClick drops repeated taps so one tap sends one share request.
                if (ClickGuard.isFastClick()) return;
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtil.show(SpringActivity.this, "未安装微信");
                    return;
                }
                // Build.MIN_SDK_INT is the WeChat SDK's minimum supported API level; older clients
                // get a toast and no share.
                if (wxApi.getWXAppSupportAPI() < Build.MIN_SDK_INT) {
                    ToastUtil.show(SpringActivity.this, "当前微信版本不支持");
                    return;
                }
                if (benefitActity != 1099) {
                    AnalysisManager.getInstance().onEventLabel(SpringActivity.this, "T005", "WeChat_friends", "微信好友");
                }
                // The mini program share runs asynchronously after Glide loads the thumbnail; for
                // benefit 1099 the dialog closes right away, otherwise it stays until the ERR_OK
                // response switches it.
                shareMiniProgram(title, imageDesc, imageUrl, path, benefitActity);
                if (benefitActity == 1099) {
                    removeShareDialog();
                }
            }

            @Override
            public void onCircleClick() {
                // Same duplicate-tap filter and WeChat checks as the chat share, applied before
                // choosing a timeline image.
                if (ClickGuard.isFastClick()) return;
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtil.show(SpringActivity.this, "未安装微信");
                    return;
                }
                if (wxApi.getWXAppSupportAPI() < Build.MIN_SDK_INT) {
                    ToastUtil.show(SpringActivity.this, "当前微信版本不支持");
                    return;
                }
                // For benefits other than 1099 the presenter fetches the QR image, and its result
                // comes back through showImageQR or showQRBitmap, which post it to the timeline.
                if (benefitActity != 1099) {
                    AnalysisManager.getInstance().onEventLabel(SpringActivity.this, "T005", "WeChat_ring", "朋友圈");
                    ((SpringContract.Presenter) mPresenter).loadImageQR(qrimage, benefitActity);
                } else {
                    // For 1099 a bundled drawable is decoded and shared at once, then the dialog
                    // is removed.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_spring_share2019);
                    shareBitmapToWeChat(bitmap);
                    removeShareDialog();
                }

            }

            @Override
            public void onShareDone() {
                // A completed share reloads the page so it reflects any state the share changed.
                loadData();
            }
        });
    }

    /**
     * Dismisses and then removes the tagged dialog; commitAllowingStateLoss lets this run even
     * after the activity state has been saved, and any exception is only printed.
     */
    private void removeShareDialog() {
        android.support.v4.app.Fragment old = getSupportFragmentManager().findFragmentByTag("dialog_share_view_tag");
        if (old != null) {
            try {
                ((ActivityShareViewDialog) old).dismiss();
                getSupportFragmentManager().beginTransaction().remove(old).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享小程序
     */
    private void shareMiniProgram(String title, String imageDesc, String imageUrl, String path, int benefitActity) {
        // Repeats the listener's checks so the method stays correct if it is called from
        // elsewhere.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.show(this, "未安装微信");
            return;
        }
        if (wxApi.getWXAppSupportAPI() < Build.MIN_SDK_INT) {
            ToastUtil.show(this, "当前微信版本不支持");
            return;
        }
        // Thumbnail is picked by benefit ID: 1001, 1002 and 1099 each map to their own drawable,
        // and any other ID leaves 0 so nothing is sent.
        int imageResId = 0;
        if (benefitActity == 1001) {
            imageResId = R.drawable.recommend_spring_activity_1001;
        } else if (benefitActity == 1002) {
            imageResId = R.drawable.recommend_spring_activity_1002;
        } else if (benefitActity == 1099) {
            imageResId = R.drawable.recommend_spring_activity_share;
        }

        if (imageResId > 0) {
            // Glide decodes the drawable to a Bitmap off the caller's path; the share request is
            // built only in onResourceReady.
            Glide.with(mActivity).asBitmap()
                    .load(imageResId)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                            miniProgram.webpageUrl = "http://share.example/";
                            miniProgram.userName = "YOUR_MINI_PROGRAM_ID";
                            miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
                            // path is the page inside the mini program that the card opens, passed
                            // straight from the web page.
                            miniProgram.path = path;
                            WXMediaMessage msg = new WXMediaMessage(miniProgram);
                            msg.title = title;
                            msg.description = imageDesc;
                            msg.setThumbImage(bitmap);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // Prefix plus current milliseconds gives each request its own
                            // transaction string, e.g. "webpage-1234567890123".
                            req.transaction = "webpage-" + System.currentTimeMillis();
                            req.message = msg;
                            // WXSceneSession sends the card to a chat; the image share below uses
                            // WXSceneTimeline instead.
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            IWXAPI api = WXAPIFactory.createWXAPI(SpringActivity.this, "YOUR_WECHAT_APP_ID");
                            api.sendReq(req);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                        }
                    });
        }

    }


    @Override
    public void showImageQR(ImageQRBean imageQRBean) {
        // Decodes the base64 string from the bean to bytes and then to a Bitmap; a malformed
        // string is caught and undecodable bytes yield null, and either way nothing is shared.
        Bitmap bitmap = null;
        try {
            byte[] bmpByte = Base64.decode(imageQRBean.getImageQR(), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bmpByte, 0, bmpByte.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            shareBitmapToWeChat(bitmap);
        }
    }

    @Override
    public void showQRBitmap(Bitmap bitmap) {
        // Alternative presenter callback that already holds a Bitmap; a null one is ignored.
        if (bitmap != null) {
            shareBitmapToWeChat(bitmap);
        }
    }

    /**
     * Posts a bitmap to the WeChat timeline as an image message.
     */
    private void shareBitmapToWeChat(Bitmap bitmap) {
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // The caller's bitmap is recycled here, right after being wrapped, so callers must not
        // draw or reuse it after this call.
        bitmap.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage-" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        // A fresh IWXAPI instance is created for the send rather than reusing wxApi.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.sendReq(req);
    }

    /**
     * 状态改变之后的数据刷新
     */
    @Subscribe
    public void onEventMainThread(AccountEvent event) {
        // Any AccountEvent on the default EventBus reloads the page, which rebuilds the headers
        // and signature from the current account.
        loadData();
    }

    @Override
    protected void onResume() {
        // Resumes the WebView and its JavaScript timers, paired with the pause in onPause; the
        // null check skips this after onDestroy.
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void onDestroy() {
        // Clears history, detaches the WebView from its parent before destroying it, then nulls
        // the field so later lifecycle calls skip it.
        if (webView != null) {
            webView.clearHistory();
            try {
                ((ViewGroup) webView.getParent()).removeView(webView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView.destroy();
            webView = null;
        }
        // Unregisters before super.onDestroy, matching the register in initWidget.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        // Cache mode is chosen once at setup: offline prefers the cache and falls back to the
        // network, online uses the default policy; reloads do not re-check.
        if (!NetworkUtil2.isNetworkAvailable(mActivity)) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // JavaScript must stay on for JsBridge to work, while file URLs are denied file and
        // universal access.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new SpringActivity.PageClient());
        webView.setDownloadListener(new SpringActivity.DownloadHandler());
        // Exposes JsBridge to the page as the global object "activity", so scripts call
        // activity.shareInfo(...), activity.login() and so on.
        webView.addJavascriptInterface(new JsBridge(), "activity");
    }

    public String getProductId() {
        return String.valueOf(AppKeys.getProductId());
    }

    public String getSignatureKey() {
        return AppKeys.getSecretKey();
    }

    public String getHeaderKey() {
        return AppKeys.getXXteaKey();
    }

    /**
     * A null map is ignored; otherwise product, push token and analysis device fields are always
     * added, and account and VIP fields only for a logged-in user.
     */
    public void addCommonParams(Map<String, String> requestHeaderMap) {
        if (requestHeaderMap != null) {
            requestHeaderMap.put("ProductID", getProductId());
            requestHeaderMap.put("Token", PushManager.getInstance().getToken());
            requestHeaderMap.put("TokenType", PushManager.getInstance().getTokenType());
            // Device ID and suffix are joined with "$", e.g. ID "abc" and suffix "1" give "abc$1".
            String babyDeviceId = com.babybus.aiolos.DeviceIdProvider.getInstance().getDeviceId(AppContext.getContext())
                    + "$" + com.babybus.aiolos.DeviceIdProvider.getInstance().getDeviceSuffix(AppContext.getContext());
            requestHeaderMap.put("AnalysisDeviceID", babyDeviceId);

            if (AccountManager.getInstance().isLoggedIn()) {
                UserBean user = AccountManager.getInstance().getUser();
                Long accountId = user.getAccountID();
                Long serverLoginStamp = user.getLoginStamp();

                // Account ID and login stamp of -1 or less become empty strings, e.g. 42 gives
                // "42" and -1 gives "".
                requestHeaderMap.put("AccountID", accountId > -1L ? String.valueOf(accountId) : "");
                requestHeaderMap.put("AccountIDSignature", user.getAccountIDSignature());
                requestHeaderMap.put("LoginStamp", serverLoginStamp > -1L ? String.valueOf(serverLoginStamp) : "");
                requestHeaderMap.put("LoginSignature", user.getLoginSignature());
                requestHeaderMap.put("LoginCode", user.getLoginCode() == null ? "" : user.getLoginCode());
                requestHeaderMap.put("SessionID", getSessionId());
                // VIP times and type are sent via String.valueOf, so a null value becomes the text
                // "null"; VIP and sync signatures become "" when null.
                requestHeaderMap.put("VipEndTime", String.valueOf(user.getVipEndTime()));
                requestHeaderMap.put("VipStartTime", String.valueOf(user.getVipStartTime()));
                requestHeaderMap.put("VipType", String.valueOf(user.getVipType()));
                requestHeaderMap.put("VipSignature", user.getVipSignature() == null ? "" : user.getVipSignature());
                requestHeaderMap.put("VipRightsID", user.getVipRightsID());
                requestHeaderMap.put("SyncSignature", user.getSyncSignature() == null ? "" : user.getSyncSignature());
            }
        }
    }

    /**
     * Lazily builds a 32-character hex ID from a UUID with its dashes removed, then returns the
     * same value for this activity's lifetime.
     */
    private String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString().replaceAll("-", "");
        }
        return sessionId;
    }

    /**
     * t is the encrypted client header; its MD5 becomes HeaderMD5, so the header and the URL are
     * signed together.
     */
    protected Request signRequest(String t, Request request) throws IOException {
        // Random per-request token, 32 hex characters, sent as AccessToken.
        String at = UUID.randomUUID().toString().replaceAll("-", "");
        // Stamp in whole seconds, e.g. 1234567890123 ms becomes "1234567890".
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String hmd5 = Md5Utils.md5(t);
        final String appid = getProductId();
        String bmd5 = computeBodyMd5(request.body());

        // Existing query params and non-file form fields are merged before the fixed signing
        // fields, so a fixed field overrides an existing param of the same case-insensitive name.
        TreeMap<String, String> params = parseQueryParams(request);
        params.putAll(parseMultipartParams(request));
        params.put("AccessToken", at);
        params.put("HeaderMD5", hmd5);
        params.put("ProductID", appid);
        params.put("EncryptType", KeyProvider.getInstance().getKey());
        params.put("ContentMD5", bmd5);
        params.put("SignatureStamp", ts);
        // Signature is computed over every param gathered so far with the secret key; SignatureMD5
        // is added afterwards, so it is not part of its own input.
        String smd5 = CacheRequestHelper.getSignature(params, getSignatureKey());
        params.put("SignatureMD5", smd5);

        Set<String> keys = params.keySet();
        HttpUrl httpUrl = request.url();
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        // Each key is removed and then added once, replacing old values instead of duplicating
        // them; keys follow the map's order, e.g. AccessToken, ContentMD5, EncryptType, HeaderMD5,
        // ProductID, SignatureMD5, SignatureStamp, statusBarHeight.
        for (String key : keys) {
            urlBuilder.removeAllQueryParameters(key);
            urlBuilder.addQueryParameter(key, params.get(key));
        }
        return request.newBuilder().url(urlBuilder.build()).build();
    }

    /**
     * Returns "" for a missing body, so the body-less GET built in loadData signs with an empty
     * ContentMD5.
     */
    private String computeBodyMd5(RequestBody requestBody) {
        String md5 = "";
        if (requestBody == null) {
            md5 = "";
        } else {
            byte[] bb = new byte[]{};
            okio.Buffer buffer = new okio.Buffer();

            try {
                requestBody.writeTo(buffer);
                // Multipart bytes are hashed as written; any other body is read through a gzip
                // decoder, and if that fails the IOException is swallowed and the MD5 of an empty
                // byte array is returned.
                if (requestBody instanceof MultipartBody) {
                    bb = buffer.readByteArray();
                } else {
                    BufferedSource bufferedSink = Okio.buffer(new okio.GzipSource(buffer));
                    bb = bufferedSink.readByteArray();
                    bufferedSink.close();
                }
            } catch (IOException ignored) {
            }

            md5 = Md5Utils.md5(bb);
        }

        return md5;
    }


    /**
     * Collects the URL's query params into a map ordered by lowercase key, the order the signature
     * and the rebuilt URL use.
     */
    private TreeMap<String, String> parseQueryParams(Request request) {
        HttpUrl httpUrl = request.url();
        Set<String> queryParamenterNames = httpUrl.queryParameterNames();

        TreeMap<String, String> params = new TreeMap(new Comparator<String>() {
            public int compare(String o1, String o2) {
                return this.compareKeys(o1, o2);
            }

            public int compareKeys(String key1, String key2) {
                // Keys differing only in case compare equal, so "id" and "ID" share one entry and
                // the later put wins.
                return key1.toLowerCase().compareTo(key2.toLowerCase());
            }
        });

        for (String name : queryParamenterNames) {
            // Only the first value of a repeated name is kept, and a name without "=" maps to
            // null.
            String value = httpUrl.queryParameter(name);
            params.put(name, value);
        }
        return params;
    }

    /**
     * Returns an empty map unless the body is multipart; then each part whose Content-Disposition
     * has no "filename" contributes its field name and UTF-8 text value.
     */
    private TreeMap<String, String> parseMultipartParams(Request request) throws IOException {
        TreeMap<String, String> params = new TreeMap(new Comparator<String>() {
            public int compare(String o1, String o2) {
                return this.compareKeys(o1, o2);
            }

            public int compareKeys(String key1, String key2) {
                return key1.toLowerCase().compareTo(key2.toLowerCase());
            }
        });

        RequestBody requestBody = request.body();
        if (requestBody instanceof MultipartBody) {
            MultipartBody mb = (MultipartBody) requestBody;
            List<MultipartBody.Part> partList = mb.parts();
            for (MultipartBody.Part part : partList) {
                try {
                    Headers headers = part.headers();
                    String cd = headers.get("Content-Disposition");
                    // File parts are skipped; a part with no Content-Disposition throws
                    // NullPointerException here and is skipped by the catch below.
                    if (!cd.contains("filename")) {
                        String prefix = "name=\"";
                        // Name is taken between name=" and the next quote, e.g. form-data;
                        // name="age" gives "age".
                        int start = cd.indexOf(prefix) + prefix.length();
                        int end = cd.indexOf("\"", start);
                        String name = cd.substring(start, end);
                        okio.Buffer buffer = new okio.Buffer();
                        part.body().writeTo(buffer);
                        String value = buffer.readUtf8();
                        params.put(name, value);
                    }
                } catch (NullPointerException e) {
                    continue;
                }
            }

        }
        return params;
    }

    @Override
    protected int setLoadingLayoutId() {
        // Gives BaseActivity the WebView's ID as the loading layout ID.
        return R.id.webView;
    }

    @Override
    public void showLoadingView() {
        // Loading hides both the toolbar and the status bar spacer.
        super.showLoadingView();
        toolbar.setVisibility(View.GONE);
        statusBarView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView() {
        // The error state shows the toolbar so its back arrow can leave the page.
        super.showErrorView();
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContentView() {
        // Content hides the toolbar and shows the status bar spacer, whose height loadData set.
        super.showContentView();
        toolbar.setVisibility(View.GONE);
        statusBarView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back with exactly one back stack entry leaves through goToMain and finish; any other
        // count falls through to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            goToMain();
            finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void goToMain() {
        // Navigates to the main route only when AppContext has no instance; otherwise it does
        // nothing and the caller's finish simply closes this screen.
        if (AppContext.getInstance() == null) {
            ARouterManager.getInstance().build("/main/main").navigation();
        }

    }

    /**
     * Only forwards progress to the default handling; no progress is shown.
     */
    public class ProgressChromeClient extends WebChromeClient {

        public ProgressChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }

    //供网页js调用的接口
    public class JsBridge {

        /**
         * JsBridge methods are invoked from page scripts off the main thread, so shareInfo, back,
         * refresh and campaignshare emit one item on the main thread scheduler before touching the
         * UI.
         */
        @JavascriptInterface
        public void shareInfo(String title, String description, String imagePath, String path, String qrPath, int benefitId) {
            Log.e("shareInfo", "shareImagePath=" + imagePath);
            io.reactivex.Observable.just("").subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        }

                        @Override
                        public void onNext(String value) {
                            // Benefit 1001 and 1002 log their button analytics before the share
                            // dialog opens; other IDs open it untracked.
                            if (benefitId == 1001) {
                                AnalysisManager.getInstance().onEvent(SpringActivity.this, "T003", "month_botton_click");
                            } else if (benefitId == 1002) {
                                AnalysisManager.getInstance().onEvent(SpringActivity.this, "T004", "year_botton_click");
                            }
                            showShareDialog(title, description, imagePath, path, qrPath, benefitId);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        }

        @JavascriptInterface
        public void login() {
            if (!AccountManager.getInstance().isLoggedIn()) {
                if (AccountManager.getInstance().isHmsChannel()) {
                    ARouterManager.getInstance().build("/account/loginHsm").navigation();
                } else {
                    ARouterManager.getInstance().build("/account/login").navigation();
                }
            }
        }

        @JavascriptInterface
        public void back() {
            io.reactivex.Observable.just(1).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        }

                        @Override
                        public void onNext(Integer value) {

                            goToMain();
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        @JavascriptInterface
        public void payInfo(String payId) {
            ARouterManager.getInstance().build("/account/vip").withString("processObjectID", payId).navigation();
            if ("1001".equals(payId)) {
                AnalysisManager.getInstance().onEvent(SpringActivity.this, "T006", "Month_card_click");

            } else if ("1002".equals(payId)) {
                AnalysisManager.getInstance().onEvent(SpringActivity.this, "T007", "year_card_click");
            }
        }

        @JavascriptInterface
        public void refresh() {
            io.reactivex.Observable.just(1).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        }

                        @Override
                        public void onNext(Integer value) {
                            loadData();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        @JavascriptInterface
        public void campaignshare(String title, String description, String imagePath, String path) {
            Log.e("shareInfo", "shareImagePath=" + imagePath);
            io.reactivex.Observable.just("").subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        }

                        @Override
                        public void onNext(String value) {
                            AnalysisManager.getInstance().onEvent(SpringActivity.this, "T002", "share_botton");
                            showShareDialog(title, description, imagePath, path, "", 1099);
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

    /**
     * 页面加载状态与非http链接跳转处理
     */
    private class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            if (!pageError) {
                showContentView();
            } else {
                showErrorView();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only records the failure; the error view appears when onPageFinished runs.
            pageError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret = false;
            if (!url.startsWith("http") && !url.startsWith("https")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ret = true;
            }
            return ret;
        }
    }

    /**
     * 下载链接交给系统打开
     */
    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long length) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }
}
