/*
 * Butter Knife binding that fills PrizeActivity's web view and progress bar fields from its layout
 * and clears them again in unbind.
 */
package com.ralbetec.babybus.android.recommend.prize;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.babybus.android.recommend.R;

public class PrizeActivity_ViewBinding implements Unbinder {
  private PrizeActivity target;

  @UiThread
  public PrizeActivity_ViewBinding(PrizeActivity target) {
    // The one-argument form searches the activity's whole window by binding against its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrizeActivity_ViewBinding(PrizeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'webView'", WebView.class);
    target.pb_state = Utils.findRequiredViewAsType(source, R.id.pb_state, "field 'pb_state'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrizeActivity target = this.target;
    // unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.pb_state = null;
  }
}
