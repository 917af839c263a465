/*
 * Shows a web page whose title and url come from the intent extras "title" and "url". The toolbar
 * is set up right away, while the WebView is configured and loaded 300 ms later on the main
 * thread. PageViewClient shows the progress bar when a page starts and swaps in an error layout
 * when the main frame fails. ProgressChromeClient moves the bar and hides it at 100. The lifecycle
 * methods pause and resume the WebView, onDestroy tears it down, and the refresh label reloads the
 * same url.
 */
package com.ralbetec.babybus.android.listen.audio;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.android.audio.R2;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.util.NetworkUtil2;

public class WebViewActivity extends BaseActivity {


  /**
   * Bound by ButterKnife through R2 ids; these become null once the activity's views are released.
   */
  @BindView(R2.id.wv_webview)
  WebView webView;
  @BindView(R2.id.pb_state)
  ProgressBar pb_state;
  @BindView(R2.id.error_layout)
  LinearLayout errorLayout;
  @BindView(R2.id.error_hint)
  TextView errorHint;
  @BindView(R2.id.error_refresh)
  TextView errorRefresh;

  private String pageTitle;
  private String pageUrl;
  /**
   * Toolbar slots from BaseActivity, cast to TextView because text and compound drawables are set
   * on them.
   */
  private TextView backView, titleView, rightView;

  @Override
  protected IPresenter initPresenter() {
    // This screen has no presenter; it drives the WebView directly.
    return null;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.audio_activity_webview;
  }

  @Override
  protected void initWidget(Bundle savedInstanceState) {
    Bundle bundle = getIntent().getExtras();
    pageTitle = bundle.getString("title");
    pageUrl = bundle.getString("url");

    getToolbar().setVisibility(View.VISIBLE);
    backView = (TextView) getToolbarLeftView();
    titleView = (TextView) getToolbarTitleView();
    rightView = (TextView) getToolbarRightView();

    setupToolbar();
    // The runnable checks webView first because onDestroy may have nulled it within the 300 ms
    // delay, and configuring or loading would then fail.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (webView == null) {
          return;
        }
        configureWebView();
        loadPageUrl();
      }
    }, 300);
  }

  @Override
  public void loadData() {
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (webView != null) {
      webView.onResume();
      // pauseTimers and resumeTimers act on all WebViews in the process, so pause and resume are
      // kept strictly paired here.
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
    if (webView != null) {
      // The view is detached from its parent before destroy. webView is then nulled so the delayed
      // runnable and the lifecycle methods skip it.
      webView.clearHistory();
      ((ViewGroup) webView.getParent()).removeView(webView);
      webView.destroy();
      webView = null;
    }
    super.onDestroy();

  }

  private void setupToolbar() {
    if (backView != null) {
      Drawable swipReplaceable = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
      // setCompoundDrawables draws using the drawable's bounds, so without this the back icon
      // would have zero size.
      swipReplaceable.setBounds(0, 0, swipReplaceable.getMinimumWidth(), swipReplaceable.getMinimumHeight());
      backView.setCompoundDrawablePadding(12);
      backView.setCompoundDrawables(swipReplaceable, null, null, null);
      backView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();

        }
      });
    }

    if (titleView != null) {
      titleView.setText(pageTitle);
    }
  }

  private void configureWebView() {
    WebSettings webSettings = webView.getSettings();
    // With no network the cache is used when present; otherwise normal cache rules apply.
    if (!NetworkUtil2.isNetworkAvailable(mActivity)) {
      webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    } else {
      webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
    webSettings.setSupportZoom(false);
    webSettings.setBuiltInZoomControls(false);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);

    try {
      webSettings.setJavaScriptEnabled(true);
    } catch (Exception e) {
      e.printStackTrace();
    }

    webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
    webSettings.setAllowFileAccess(true);               //设置可以访问文件
    // file: pages may not read other files or cross origins, even though general file access is
    // on.
    webSettings.setAllowFileAccessFromFileURLs(false);
    webSettings.setAllowUniversalAccessFromFileURLs(false);

    webSettings.setBlockNetworkImage(false);            //是否阻塞加载网络图片  协议http or https
    webSettings.setDomStorageEnabled(true);             //DOM Storage

    // Mixed-content mode exists only from API 21, so older versions keep their default.
    if (Build.VERSION.SDK_INT >= 21) {
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    webSettings.setAppCacheEnabled(true);
    webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    webView.setWebChromeClient(new ProgressChromeClient());
    webView.setWebViewClient(new PageViewClient());
  }


  @OnClick(R2.id.error_refresh)
  public void refresh() {
    loadPageUrl();
  }

  /**
   * Makes the WebView visible again in case a previous main-frame error hid it.
   */
  private void loadPageUrl() {
    webView.setVisibility(View.VISIBLE);
    webView.loadUrl(pageUrl);
  }

  class PageViewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      // Every new page start shows the bar and hides any earlier error layout.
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

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      // Failures of images or scripts are ignored; only a main-frame failure replaces the page
      // with the error layout.
      if (!request.isForMainFrame()) {
        return;
      }
      errorLayout.setVisibility(View.VISIBLE);
      webView.setVisibility(View.INVISIBLE);

      // The hint depends on connectivity: with a network it reports that the page failed to load,
      // otherwise that the network is not connected.
      if (NetworkUtil2.isNetworkAvailable(WebViewActivity.this)) {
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
      // The default handling cancels the load on an SSL error, so such pages do not display.
      super.onReceivedSslError(view, handler, error);
    }
  }

  public class ProgressChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      if (pb_state != null) {
        pb_state.setProgress(newProgress);
        // The bar stays visible until progress reaches 100, then it is hidden until the next page
        // starts.
        if (newProgress >= 100) {
          pb_state.setVisibility(View.GONE);
        }
      }
    }
  }
}
