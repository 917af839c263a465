/*
 * Shows a web page in a WebView and connects it to native sharing, device info and local storage.
 * The page address comes from the launching intent's extras. initViews reads the extras, styles
 * the title bar and configures the WebView with a JavaScript bridge named appInterface. It then
 * loads the page and builds the share popup. When the page calls jsShare, a ShareAction is stored
 * in shareAction and the popup offers two WEIXIN channels; every share outcome reported to
 * shareListener calls the page's appShareSuccess function. A followed link stays in the WebView
 * only when it is http(s) on the same host as the starting URL.
 */
package com.ralbetec.babybus.android.recommend.prize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralbetec.babybus.android.recommend.R;
import com.ralbetec.babybus.core.util.DeviceUtils;
import com.ralbetec.babybus.core.util.JsonUtil;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.util.PrefsHelper;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class PrizeActivity extends BaseActivity {

    @BindView(R.id.wv)
    WebView webView;
    @BindView(R.id.pb_state)
    ProgressBar pb_state;
    private TextView backButton;
    private TextView titleView;
    private TextView actionTextView;

    /**
     * Besides being loaded first, this address supplies the host that PrizeWebViewClient compares
     * each followed link against.
     */
    private String url;
    private String title;

    private PopupWindow sharePopup;
    /**
     * Stays null until the page calls jsShare; shareTo uses it, and the popup that calls shareTo
     * is shown only from jsShare, which sets it first.
     */
    private ShareAction shareAction;

    /**
     * Success, error and cancel all call notifyShareFinished, so the page gets appShareSuccess
     * even when sharing failed or was cancelled; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            notifyShareFinished();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            notifyShareFinished();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            notifyShareFinished();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_activity_prize;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The title views are fetched before setupTitleBar, which null-checks them, and the
        // WebView is configured before loadUrl so its clients and bridge are in place for the
        // first page.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        url = bundle.getString("url");
        super.getTitleLayout().setVisibility(View.VISIBLE);
        backButton = (TextView) super.getTitleBackView();
        titleView = (TextView) super.getTitleTextView();
        actionTextView = (TextView) super.getTitleActionView();

        setupTitleBar();
        setupWebView();

        loadUrl();

        initSharePopup();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // webView is set to null in onDestroy, so these checks keep late lifecycle calls from
        // touching it.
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
            // pauseTimers acts on every WebView in the process, which is why onResume pairs it
            // with resumeTimers.
            webView.pauseTimers();

        }
    }

    @Override
    protected void onDestroy() {
        // Releases the share API held for this activity before the WebView is torn down.
        UMShareAPI.get(PrizeActivity.this).release();

        if (webView != null) {
            // The WebView is detached from its parent before destroy(), then the field is nulled
            // so the pause and resume checks skip it.
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private void setupTitleBar() {
        if (backButton != null) {

            Drawable icon = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
            // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing without
            // bounds, so the icon gets bounds from its minimum size.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());

            // The gap between icon and text is 12 pixels, not dp.
            backButton.setCompoundDrawablePadding(12);
            backButton.setCompoundDrawables(icon, null, null, null);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setText("新春红包");
        }
    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        // The cache mode is chosen once here: offline, cached content is used even if stale and
        // the network is tried only on a miss; online, normal cache rules apply.
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Scripts in file URLs may not read other files or other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebChromeClient(new PrizeWebChromeClient());
        webView.setWebViewClient(new PrizeWebViewClient());

        // Exposes JsBridge's @JavascriptInterface methods to page scripts as the global object
        // appInterface.
        webView.addJavascriptInterface(new JsBridge(), "appInterface");
    }

    @Override
    public void loadData() {

    }

    private void loadUrl() {
        webView.loadUrl(url);
    }


    private void initSharePopup() {
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_view_share, null);
        RelativeLayout rl_close = (RelativeLayout) view.findViewById(R.id.recommend_rl_share);
        TextView tv_weixin = (TextView) view.findViewById(R.id.recommend_tv_weixin);
        TextView tv_weixin_circle = (TextView) view.findViewById(R.id.recommend_tv_weixin_circle);

        // A focusable popup that fills the screen; its layout presumably places the share buttons
        // over a tappable close area.
        sharePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        sharePopup.setTouchable(true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });

        tv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.WEIXIN);
                sharePopup.dismiss();
            }
        });

        tv_weixin_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                sharePopup.dismiss();
            }
        });

        // Every dismissal, whether from the close area, a channel button or an outside touch, puts
        // window alpha back to 1.0, undoing the 0.6 dimming from showSharePopup.
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0F);
            }
        });
    }

    private void showSharePopup() {
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.6F);
    }

    /**
     * Dims or restores the whole activity window behind the popup; the change is posted to the UI
     * thread because window attributes must be set there.
     */
    private void setWindowAlpha(final float alpha) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = alpha;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void shareTo(SHARE_MEDIA channel) {
        // The WEIXIN app is checked for both channels; if it is absent, a toast is shown and
        // shareAction is not used.
        boolean isInstalled = UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN);
        if (isInstalled) {
            shareAction.setPlatform(channel).share();
        } else {
            ToastUtil.show(context, "分享失败，请安装微信后再试");
        }
    }

    private void notifyShareFinished() {
        // Share callbacks and bridge calls may arrive off the UI thread, and WebView methods must
        // run on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String cmd = "javascript:appShareSuccess()";
                    // evaluateJavascript exists only from KITKAT on, so older versions run the
                    // script as a javascript: URL; the result is ignored in both branches.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                        webView.loadUrl(cmd);
                    } else {
                        webView.evaluateJavascript(cmd, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Bundles link, title, thumbnail and description into the UMWeb that jsShare attaches as the
     * share content.
     */
    private UMWeb buildShareMedia(String shareUrl, String title, UMImage thumb, String desc) {
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);
        web.setThumb(thumb);
        web.setDescription(desc);
        return web;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share API so share flows that return through an
        // activity result can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    class PrizeWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView webView, final String url) {

            super.onPageFinished(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView does not load the link itself; false lets it load
            // in place.
            boolean ret = false;
            // 非 http(s) 链接交给系统处理
            if (!url.startsWith("http") && !url.startsWith("https")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ret = true;
            } else {
                // 其他站点的链接交给系统浏览器打开
                String host = Uri.parse(url).getHost();
                // A link with no host, or a host different from the starting URL's host, opens
                // externally; a host that matches, ignoring case, stays in the WebView whatever
                // its path or scheme.
                if (host == null || !host.equalsIgnoreCase(Uri.parse(PrizeActivity.this.url).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ret = true;
                }
            }

            return ret;
        }
    }

    private class JsBridge {

        /**
         * 分享到微信
         */
        @JavascriptInterface
        public void jsShare(String jsonStr) {
            // Runs on the bridge thread; it takes url, title and content from the page's JSON,
            // uses a fixed thumbnail, and each call replaces shareAction before the popup is
            // posted to the UI thread.
            ShareBean shareBean = JsonUtil.fromJson(jsonStr, ShareBean.class);

            UMImage thumbMedia = new UMImage(context, "http://images.example/chants_logo.png");
            UMWeb webMedia = buildShareMedia(shareBean.getUrl(), shareBean.getTitle(), thumbMedia, shareBean.getContent());
            shareAction = new ShareAction((Activity) context)
                    .withMedia(webMedia)
                    .setCallback(shareListener);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSharePopup();
                }
            });
        }

        @JavascriptInterface
        public void jsClose(String jsonStr) {
            // The argument is ignored; any call closes the activity.
            finish();
        }

        @JavascriptInterface
        public void jsDevice(String callback) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Three device identifiers are joined with underscores and passed back to
                        // the page's appReturnDeviceId as a single-quoted JavaScript string; any
                        // exception is printed and nothing is sent.
                        String deviceId = DeviceUtils.getDeviceId(context) + "_" + DeviceUtils.getPhoneId(context) + "_" + DeviceUtils.getDeviceSerial(context);
                        String cmd = "javascript:appReturnDeviceId('" + deviceId + "')";
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                            webView.loadUrl(cmd);
                        } else {
                            webView.evaluateJavascript(cmd, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void jsPhone(String phone) {
            // Stores the page-supplied phone under key "phone" in preferences named "Prize",
            // replacing any earlier value.
            PrefsHelper tagStore = new PrefsHelper(context, "Prize");
            tagStore.putString("phone", phone);
        }
    }

    public class PrizeWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (pb_state != null) {
                pb_state.setProgress(newProgress);
                // Once progress reaches 100 the bar is hidden, and nothing here shows it again for
                // later page loads.
                if (newProgress >= 100) {
                    pb_state.setVisibility(View.GONE);
                }
            }


        }


    }

}
