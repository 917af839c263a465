/*
 * Full-screen page viewer opened through the /setting/web_view route; the caller passes the page
 * title and address as the extras title and url. initWidget reads them, shows the toolbar with a
 * back arrow and the title, configures the WebView and loads the address. The progress bar follows
 * loading through ProgressChromeClient and is hidden at 100. The lifecycle overrides pause and
 * resume the WebView and finally tear it down.
 */
package com.ralbetec.babybus.android.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.util.NetworkUtil2;

/**
 * 使用WebView显示HTML
 */
@Route(path = "/setting/web_view")
public class WebViewActivity extends BaseActivity {
    @BindView(R2.id.setting_pb_webview)
    ProgressBar pb_state;
    @BindView(R2.id.setting_wv_content)
    WebView webView;

    private TextView leftView, titleView, rightView;

    private String title, url;

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity_webview;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // getExtras is used without a null check, so the starting intent must carry extras; a
        // missing key gives a null title or url.
        Bundle bundle=getIntent().getExtras();
        title=bundle.getString("title");
        url=bundle.getString("url");
        getToolbar().setVisibility(View.VISIBLE);
        leftView = (TextView)getToolbarLeftView();
        titleView = (TextView)getToolbarTitleView();
        rightView = (TextView)getToolbarRightView();
        // Order matters here: the toolbar views are read before initToolbar8 uses them, and the
        // settings and clients are installed before loadPage starts the request.
        initToolbar8();
        initWebSettings();
        loadPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(webView!=null){
            webView.onResume();
            // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
            webView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(webView!=null){
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void onDestroy() {
        if(webView!=null){
            // The view is detached from its parent before destroy. The field is then set to null
            // so the checks in onResume and onPause skip it afterwards.
            webView.clearHistory();
            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.destroy();
            webView=null;
        }
        super.onDestroy();
    }

    private void initToolbar8(){
        if(leftView!=null){
            // The drawable needs explicit bounds because setCompoundDrawables, unlike its
            // WithIntrinsicBounds variant, draws nothing without them.
            Drawable back=ContextCompat.getDrawable(this,R.drawable.replaceable_drawable_back);
            back.setBounds(0,0,back.getMinimumWidth(),back.getMinimumHeight());
            leftView.setCompoundDrawablePadding(12);
            leftView.setCompoundDrawables(back,null,null,null);
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if(titleView!=null){
            titleView.setText(title);
        }
    }

    @Override
    public void loadData() {

    }

    private void initWebSettings() {
        WebSettings webSettings=webView.getSettings();
        // Connectivity is checked once, at setup. Offline, cached pages are served even when
        // stale; online, normal HTTP caching applies.
        if(!NetworkUtil2.isConnected(mActivity)){//断网状态优先使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }else{
            //联网情况下使用默认的缓存模式
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        //禁止使用缩放
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        //使用扩大，窄屏适应
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //支持JS
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //禁止从文件URL访问本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //支持自动加载图片
        webSettings.setBlockNetworkImage(false);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //滚动条样式
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // With a WebViewClient set, links open inside this WebView rather than in an external
        // browser.
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new PageLoadClient());
    }

    /**
     * 加载页面
     */
    private void loadPage(){
        webView.loadUrl(url);
    }

    /**
     * WebView页面加载监听
     */
    class PageLoadClient extends WebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * WebView进度条监听器
     */
    public class ProgressChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if(pb_state!=null){
                pb_state.setProgress(newProgress);
                // Once loading reports 100 the bar is hidden, and nothing here shows it again, so
                // later navigations show no progress.
                if(newProgress>=100){
                    pb_state.setVisibility(View.GONE);
                }
            }
        }
    }
}
