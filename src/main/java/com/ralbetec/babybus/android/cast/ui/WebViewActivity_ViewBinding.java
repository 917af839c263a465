package com.ralbetec.babybus.android.cast.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.android.cast.R;

/**
 * ButterKnife binding: the constructor assigns every view field on the activity, and unbind clears
 * them all.
 */
public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View errorRefreshView;

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
    // another type. After construction, every bound field is non-null.
    target.tv_left = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_left, "field 'tv_left'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_right, "field 'tv_right'", TextView.class);
    target.toolbarRootRelativeLayout = Utils.findRequiredViewAsType(source, R.id.cast_screen_toolbar, "field 'toolbarRootRelativeLayout'", RelativeLayout.class);
    target.pb_state = Utils.findRequiredViewAsType(source, R.id.setting_pb_state, "field 'pb_state'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.setting_webview, "field 'webView'", WebView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.common_ll_net_error, "field 'errorLayout'", LinearLayout.class);
    // Looked up once and kept in errorRefreshView, so unbind can remove the click listener later.
    view = Utils.findRequiredView(source, R.id.common_tv_error_refresh, "field 'errorRefresh' and method 'refresh'");
    target.errorRefresh = Utils.castView(view, R.id.common_tv_error_refresh, "field 'errorRefresh'", TextView.class);
    errorRefreshView = view;
    // DebouncingOnClickListener ignores a further click until the previous one has been handled,
    // so a rapid double tap calls refresh only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refresh();
      }
    });
    target.errorHint = Utils.findRequiredViewAsType(source, R.id.common_tv_no_net, "field 'errorHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // Unbinding is one-shot. target is cleared first, so a second call throws instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.toolbarRootRelativeLayout = null;
    target.pb_state = null;
    // After unbind webView is null. The activity's lifecycle methods check for null before
    // touching it.
    target.webView = null;
    target.errorLayout = null;
    target.errorRefresh = null;
    target.errorHint = null;

    errorRefreshView.setOnClickListener(null);
    errorRefreshView = null;
  }
}
