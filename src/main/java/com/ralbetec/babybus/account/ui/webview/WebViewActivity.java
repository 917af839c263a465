/*
 * Opens a web page in an in-app browser screen after signing its address. initWidget reads url and
 * title from the launching intent and fills a header map through addCommonParams. It encrypts that
 * map into a ClientHeaderInfo value and passes it with a GET request to signRequest. signRequest
 * merges query and multipart fields with a token, hashes and a timestamp, computes a signature and
 * rewrites the query string; the signed URL is then loaded with the encrypted header attached.
 * Lifecycle callbacks pause, resume and tear down the web view, and a long-press menu offers
 * saving images.
 */
package com.ralbetec.babybus.account.ui.webview;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.android.ad.util.ImageUtil;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.network.CacheRequestHelper;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.push.PushManager;
import com.ralbetec.babybus.core.crypto.Md5Utils;
import com.ralbetec.babybus.core.util.AppKeys;
import com.ralbetec.babybus.core.util.EncryptUtil;
import com.ralbetec.babybus.core.util.KeyProvider;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.babybus.aiolos.AiolosManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

/**
 * Registered under this router path, so callers launch it by path and pass the "url" and "title"
 * extras that initWidget reads.
 */
@Route(path = "/account/webview")
public class WebViewActivity extends BaseActivity {

    /**
     * Assigned in initWidget and set to null in onDestroy, which is why the lifecycle callbacks
     * check it for null first.
     */
    private WebView webView;
    //标题，URL
    private String title, url;

    /**
     * Fed by ProgressChromeClient and hidden once loading reports 100.
     */
    private ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_webview;
    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        if (getIntent().getExtras() != null) {
            // A key missing from a present bundle becomes an empty string rather than null; with
            // no bundle at all, url and title keep their previous values.
            url = getIntent().getExtras().getString("url") == null ? "" : getIntent().getExtras().getString("url");
            title = getIntent().getExtras().getString("title") == null ? "" : getIntent().getExtras().getString("title");
        }

        // Runs after the extras are read because it copies title into the toolbar.
        initToolbar5();

        webView = findViewById(R.id.common_web_view);
        progressBar = findViewById(R.id.common_pb_state);
        // Settings and clients are applied before any loadUrl, so the first page already uses
        // them.
        initWebSettings();

        //暂时支持get请求
        Request request = new Request.Builder().url(url).build();

        // The helper's header params are extended in place by addCommonParams, then serialized and
        // encrypted with the KeyProvider key and the getHeaderKey value.
        Map<String, String> headerParam = CacheRequestHelper.getHeaderParams();
        addCommonParams(headerParam);
        String clientHeaderInfo = EncryptUtil.encrypt(KeyProvider.getInstance().getKey(), getHeaderKey(), CacheRequestHelper.buildHeaderInfo(headerParam, true));
        Map<String, String> header = new HashMap<>();
        // The same string is sent as this header and hashed into HeaderMD5 inside signRequest, so
        // both must come from one encryption call.
        header.put("ClientHeaderInfo", clientHeaderInfo);

        try {
            // This request has no body, so getBodyMd5 returns "" and ContentMD5 is empty; only the
            // query string is changed by signing.
            HttpUrl httpUrl = signRequest(clientHeaderInfo, request).url();
            Log.i("Log_OrderActivity", "header = " + clientHeaderInfo + " url = " + httpUrl.toString());

            // The page loads only when encryption produced a non-empty header; otherwise the web
            // view stays blank.
            if (!TextUtils.isEmpty(clientHeaderInfo))
                webView.loadUrl(httpUrl.toString(), header);

        } catch (IOException e) {
            // A signing failure is only printed, which also leaves the page unloaded.
            e.printStackTrace();
        }

        // Without this registration, onCreateContextMenu is never called for long-presses on the
        // page.
        registerForContextMenu(webView);
    }

    private void initToolbar5() {
        TextView leftView = (TextView) getToolbarLeftView();
        TextView titleView = (TextView) getToolbarTitleView();
        // Either toolbar view may be absent from the layout, so each is used only when found.
        if (leftView != null) {
            Drawable mDrawable = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
            // setCompoundDrawables draws nothing visible unless bounds are set, so they are taken
            // from the drawable's minimum size.
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            leftView.setCompoundDrawables(mDrawable, null, null, null);
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back button closes the screen instead of stepping back through the page
                    // history.
                    finish();
                }
            });
        }
        if (titleView != null) {
            titleView.setText(title);
        }

    }


    @Override
    public void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (webView != null) {
            // Restores the web view and the JavaScript timers that onPause suspended.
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

    /**
     * 页面销毁
     */
    @Override
    public void onDestroy() {

        if (webView != null) {

            // The view is detached from its parent before destroy, and the field is nulled before
            // super.onDestroy so later callbacks skip it.
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // 获取WebView点击位置的元素信息
        WebView.HitTestResult result = webView.getHitTestResult();

        // 当元素为图片时，展示一个菜单

        // 注意实现类型判断
        // 图片的URL地址 = 元素信息的额外信息（HitTestResult.getExtra()）
        // 保存图片 = 对该图片再次发送请求下载。
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // 参数1，组号
            // 参数2，菜单项item的id号，用于匹配点击之后是哪一个item
            // 参数3，item的显示顺序
            // 参数4，标题
            menu.add(0, 1, 0, "保存图片").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // For image hit types the extra holds the image address, and saving downloads
                    // it again through ImageUtil.
                    String imageUrl = result.getExtra();
                    Log.e("BbAd", "WebViewActivity_imageUrl: " + imageUrl);
                    ImageUtil.saveImageByGlide(mActivity, imageUrl);
                    // Returning false lets normal menu item handling continue after the save
                    // starts.
                    return false;
                }
            });
        }

    }

    private void initWebSettings() {

        WebSettings webSettings = webView.getSettings();
        // When offline, cached pages are used even if expired, falling back to the network; when
        // online, normal cache rules apply.
        if (!NetworkUtil2.isNetworkAvailable(mActivity)) {// 没有网络
            //设置WebView使用内置缓存机制加载web页面,忽略h5页面有缓存设定参数
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        webSettings.setSupportZoom(false);          //不支持缩放
        webSettings.setBuiltInZoomControls(false);   //不启用内置缩放装置
        webSettings.setUseWideViewPort(true);       // 关键点
        webSettings.setLoadWithOverviewMode(true);  // 缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(true);     // 可用JavaScript操作页面
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JS弹出窗口
        //设置是否运行通过file url加载的Js代码读取其他的本地文件,规避安全问题
        webSettings.setAllowFileAccessFromFileURLs(false);
        //是否允许通过file url加载的Javascript可以访问其他的源,包括其他的文件和http,https等其他的源
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBlockNetworkImage(false);    // 显示所有页面数据 图片
        webSettings.setDomStorageEnabled(true);//开启DOM元素存储

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); // 滚动条在内容区域内,且层叠方式覆盖在页面上
        // The chrome client drives the progress bar, the page client routes navigation and the
        // download listener hands files to other apps.
        webView.setWebChromeClient(new ProgressChromeClient());//WebView状态
        //显示页面的WebViewClient
        webView.setWebViewClient(new PageWebViewClient());
        //WebView内的文件下载时
        webView.setDownloadListener(new DownloadStartListener());
    }

    /**
     * WebView状态
     */
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress is copied straight to the bar; at 100 or more the bar is hidden.
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 显示页面的WebViewClient
     */
    private class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL starting with "http" (which includes "https") returns false and stays in the
            // web view. Other schemes such as "tel:" go to an ACTION_VIEW intent, and true is
            // returned even when no app handled it and the exception was swallowed.
            boolean flag = false;
            if (url.startsWith("http") || url.startsWith("https")) {
                flag = false;
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                flag = true;
            }
            return flag;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * WebView内的文件下载时
     */
    private class DownloadStartListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // A download is not fetched in place; the URL is handed to whatever app accepts
            // ACTION_VIEW for it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }

    public String getProductId() {
        // Converted to a string because every signing and header field is a string.
        return String.valueOf(AppKeys.getProductId());
    }

    public String getSecretKey() {
        return AppKeys.getSecretKey();
    }

    public String getHeaderKey() {
        return AppKeys.getXXteaKey();
    }

    /**
     * Product, push token and device fields are always added, with the device id and its suffix
     * joined by "$". Account, login and VIP fields are added only when logged in. A null map is
     * ignored.
     */
    public void addCommonParams(Map<String, String> baseParam) {
        if (baseParam != null) {
            baseParam.put("ProductID", getProductId());
            baseParam.put("Token", PushManager.getInstance().getToken());
            baseParam.put("TokenType", PushManager.getInstance().getTokenType());
            baseParam.put("AnalysisDeviceID", AiolosManager.getInstance().getDeviceId(AppContext.getContext()) + "$" + AiolosManager.getInstance().getDeviceIdSuffix(AppContext.getContext()));
            if (AccountManager.getInstance().isLoggedIn()) {
                UserBean userBean = AccountManager.getInstance().getUser();
                Long id = userBean.getAccountID();
                Long loginStamp = userBean.getLoginStamp();
                // Negative ids and stamps are sent as empty strings: an AccountID of -1 becomes
                // "", while 42 becomes "42".
                baseParam.put("AccountID", id > -1 ? String.valueOf(id) : "");
                baseParam.put("AccountIDSignature", userBean.getAccountIDSignature());
                baseParam.put("LoginStamp", loginStamp > -1 ? String.valueOf(loginStamp) : "");
                baseParam.put("LoginSignature", userBean.getLoginSignature());
                baseParam.put("LoginCode", userBean.getLoginCode() == null ? "" : userBean.getLoginCode());
                baseParam.put("SessionID", getSessionId());
                baseParam.put("VipEndTime", String.valueOf(userBean.getVipEndTime()));
                baseParam.put("VipStartTime", String.valueOf(userBean.getVipStartTime()));
                baseParam.put("VipType", String.valueOf(userBean.getVipType()));
                baseParam.put("VipSignature", userBean.getVipSignature() == null ? "" : userBean.getVipSignature());
                baseParam.put("VipRightsID", userBean.getVipRightsID());
                baseParam.put("SyncSignature", userBean.getSyncSignature() == null ? "" : userBean.getSyncSignature());
            }
        }
    }

    /**
     * Generated lazily and then reused, so all headers built by one activity instance share one
     * session id.
     */
    private String sessionId = "";

    private String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            // A random UUID with its dashes removed, giving 32 hex characters.
            sessionId = UUID.randomUUID().toString().replaceAll("-", "");
        }
        return sessionId;
    }

    /**
     * 处理签名请求
     *
     * @param clientHeaderInfo
     * @param request
     * @return 签名后的请求
     * @throws IOException
     */
    protected Request signRequest(String clientHeaderInfo, Request request) throws IOException {
        // A fresh random token and a timestamp in whole seconds are made on every call, so two
        // signings of the same URL differ.
        String accessToken = UUID.randomUUID().toString().replaceAll("-", "");
        String signatureStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String headerMd5 = Md5Utils.md5(clientHeaderInfo);
        String productId = getProductId();
        String contentMd5 = getBodyMd5(request.body());
        TreeMap<String, String> params = getQueryParams(request);
        TreeMap<String, String> multipartParams = getMultipartParams(request);
        // The maps compare keys ignoring case, so the fixed fields put below replace any query or
        // form field of the same name in any letter case.
        params.putAll(multipartParams);
        params.put("AccessToken", accessToken);
        params.put("HeaderMD5", headerMd5);
        params.put("ProductID", productId);
        params.put("EncryptType", KeyProvider.getInstance().getKey());
        params.put("ContentMD5", contentMd5);
        params.put("SignatureStamp", signatureStamp);
        // The signature covers every field gathered so far in case-insensitive order, using the
        // secret key; SignatureMD5 is added afterwards and is not part of its own input.
        String signatureMd5 = CacheRequestHelper.getSignature(params, getSecretKey());
        params.put("SignatureMD5", signatureMd5);

        //重新设置请求参数
        Set<String> names = params.keySet();
        HttpUrl httpUrl = request.url();
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // Every original query name is in the map, so each is removed and appended again. For
        // "?b=2&A=1" the result is ordered A, AccessToken, b, ContentMD5, EncryptType, and so on.
        for (String name : names) {
            builder.removeAllQueryParameters(name);
            builder.addQueryParameter(name, params.get(name));
        }
        return request.newBuilder().url(builder.build()).build();
    }


    /**
     * A null body gives "" rather than the hash of empty bytes. Multipart bodies are hashed as
     * written; other bodies are read back through a gzip decoder before hashing.
     */
    private String getBodyMd5(RequestBody requestBody) {
        byte[] bytes = new byte[0];

        if (requestBody == null) {
            return "";
        }

        Buffer buffer = new Buffer();
        BufferedSource bufferedSource;

        try {
            requestBody.writeTo(buffer);
            if (requestBody instanceof MultipartBody) {
                bytes = buffer.readByteArray();
            } else {
                GzipSource gzipSource = new GzipSource(buffer);
                bufferedSource = Okio.buffer(gzipSource);
                bytes = bufferedSource.readByteArray();
                bufferedSource.close();
            }
        } catch (IOException e) {
            // 读取失败时按已读取的内容计算
        }
        // If reading failed before any bytes were assigned, this is the hash of an empty array.
        return Md5Utils.md5(bytes);
    }

    private TreeMap<String, String> getQueryParams(Request request) {
        HttpUrl httpUrl = request.url();
        Set<String> set = httpUrl.queryParameterNames();
        // Keys that differ only in case collapse into one entry, and the later put wins.
        TreeMap<String, String> queryParams = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return compareKeys(o1, o2);
            }

            public int compareKeys(String a, String b) {
                a = a.toLowerCase();
                b = b.toLowerCase();
                return a.compareTo(b);
            }
        });
        for (String key : set) {
            // For a name repeated in the URL, only its first value is kept.
            String value = httpUrl.queryParameter(key);
            queryParams.put(key, value);
        }
        return queryParams;
    }

    private TreeMap<String, String> getMultipartParams(Request request) throws IOException {
        // Uses the same case-insensitive ordering as getQueryParams, so the two maps merge
        // consistently in signRequest.
        TreeMap<String, String> multipartParams = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return compareKeys(o1, o2);
            }

            public int compareKeys(String a, String b) {
                a = a.toLowerCase();
                b = b.toLowerCase();
                return a.compareTo(b);
            }
        });
        RequestBody requestBody = request.body();
        // Only multipart bodies contribute; any other body yields an empty map.
        if (requestBody instanceof MultipartBody) {
            for (MultipartBody.Part part : ((MultipartBody) requestBody).parts()) {
                try {
                    String contentDisposition = part.headers().get("Content-Disposition");
                    //跳过文件
                    if (contentDisposition.contains("filename")) continue;
                    // The field name is cut between `name="` and the next quote; for `form-data;
                    // name="age"` this gives "age".
                    int start = contentDisposition.indexOf("name=\"") + 6;
                    int end = contentDisposition.indexOf("\"", start);
                    String name = contentDisposition.substring(start, end);
                    Buffer buffer = new Buffer();
                    // The part's body is written out and read back as UTF-8 text to become the
                    // field value.
                    part.body().writeTo(buffer);
                    multipartParams.put(name, buffer.readUtf8());
                } catch (NullPointerException ignored) {

                }

            }
        }

        return multipartParams;
    }


}
