package com.ralbetec.babybus.android.cast.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.cast.R;
import com.ralbetec.babybus.android.cast.R2;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.util.NetworkUtil2;

/**
 * ARouter target. Expects "title" and "url" string extras. The toolbar shows a fixed string
 * resource, not the title extra.
 */
@Route(path = "/cast/assistant")
public class WebViewActivity extends BaseActivity {

    @BindView(R2.id.common_main_toolbar_tv_left)
    TextView tv_left;
    @BindView(R2.id.common_main_toolbar_tv_title)
    TextView tv_title;
    @BindView(R2.id.common_main_toolbar_tv_right)
    TextView tv_right;
    @BindView(R2.id.cast_screen_toolbar)
    RelativeLayout toolbarRootRelativeLayout;
    @BindView(R2.id.setting_pb_state)
    ProgressBar pb_state;
    @BindView(R2.id.setting_webview)
    WebView webView;
    @BindView(R2.id.common_ll_net_error)
    LinearLayout errorLayout;
    @BindView(R2.id.common_tv_error_refresh)
    TextView errorRefresh;
    @BindView(R2.id.common_tv_no_net)
    TextView errorHint;
    private String title;
    private String url;

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cast_activity_webview;
    }

    @Override
    protected boolean isUseToolbar() {
        return false;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        url = bundle.getString("url");
        setupToolbar();
        // WebView settings and the first load run 300 ms later on the main looper, after
        // initWidget and the rest of creation have returned.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (webView == null) {
                    return;
                }
                configureWebSettings();
                loadPage();
            }
        }, 300);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            // resumeTimers and pauseTimers act on all WebViews in the process, not only this one.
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
        // Detached from its parent before destroy. The field is then nulled, so the null checks in
        // onResume and onPause skip it afterwards.
        if (webView != null) {
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    /**
     * setup toolbar
     */
    private void setupToolbar() {

        if (toolbarRootRelativeLayout != null) {
            toolbarRootRelativeLayout.setBackground(ContextCompat.getDrawable(mActivity,
                    R.drawable.replaceable_drawable_cast_assistant_toolbar_bg));
        }


        if (tv_left != null) {
            Drawable drawable = ContextCompat.getDrawable(this,
                    R.drawable.replaceable_drawable_back);
            // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic minimum
            // size is applied here.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Raw pixels, not dp, so the visual gap varies with screen density.
            tv_left.setCompoundDrawablePadding(12);
            tv_left.setCompoundDrawables(drawable, null, null, null);
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (tv_title != null) {
            tv_title.setText(R.string.cast_screen_assistant);
        }
    }

    @Override
    public void loadData() {
    }

    private void configureWebSettings() {
        WebSettings mWebSettings = webView.getSettings();
        // Offline, cached pages are served even when stale. Online, normal HTTP cache rules apply.
        if (!NetworkUtil2.isNetworkConnected(mActivity)) {
            mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        try {
            mWebSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAllowFileAccess(true);
        // file: URLs may load, but a file page cannot read other files or reach other origins
        // through scripts.
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebSettings.setAppCacheEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        ProgressChromeClient mProgressChromeClient = new
                ProgressChromeClient();
        webView.setWebChromeClient(mProgressChromeClient);
        webView.setWebViewClient(new PageWebViewClient());
    }

    @OnClick(R2.id.common_tv_error_refresh)
    public void refresh() {
        // Reloads the same url. onPageStarted hides the error layout again.
        loadPage();
    }

    /**
     * 加载页面
     */
    private void loadPage() {
        // Undoes the INVISIBLE state set by onReceivedError.
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown at each page start. ProgressChromeClient hides it again at 100.
            if (pb_state != null) {
                pb_state.setVisibility(View.VISIBLE);
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * This overload is only called on API 23 and above, and also fires for failed
         * subresources. Only a main-frame failure swaps the whole page for the error layout.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (!request.isForMainFrame()) {
                return;
            }
            errorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            if (NetworkUtil2.isNetworkConnected(WebViewActivity.this)) {
                // The message depends on connectivity at the time of the error, not at the time
                // loading started.
                errorHint.setText("网页加载失败");
            } else {
                errorHint.setText("网络未连接");
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (pb_state != null) {
                pb_state.setProgress(newProgress);
                // Hidden only once progress reaches 100. A load that stalls leaves the bar
                // visible.
                if (newProgress >= 100) {
                    pb_state.setVisibility(View.GONE);
                }
            }
        }
    }
}
