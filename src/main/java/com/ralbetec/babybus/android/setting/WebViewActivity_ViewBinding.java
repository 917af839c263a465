/*
 * Looks up the progress bar and web view in the given source view by id, casts them to their types
 * and writes them straight into the activity's fields; unbind later nulls the same fields.
 */
package com.ralbetec.babybus.android.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds WebViewActivity's progress bar and web view from the activity's content, and clears them
 * in unbind.
 */
public class WebViewActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null so that a second unbind call can be detected and
   * rejected.
   */
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.pb_state = Utils.findRequiredViewAsType(source, R.id.setting_pb_webview, "field 'pb_state'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.setting_wv_content, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb_state = null;
    target.webView = null;
  }
}
