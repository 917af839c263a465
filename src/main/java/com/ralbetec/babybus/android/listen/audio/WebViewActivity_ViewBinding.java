/*
 * Binds the views of a WebViewActivity by id and wires its refresh button, then clears every
 * reference on unbind. The constructor runs once on the UI thread with the activity's root view,
 * and unbind must run at most once after it.
 */
package com.ralbetec.babybus.android.listen.audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.android.audio.R;

public class WebViewActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private WebViewActivity target;

    /**
     * Kept so unbind can detach the click listener after the target's field has been cleared.
     */
    private View errorRefreshView;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
        this.target = target;

        // A missing view or a view of the wrong type makes these lookups throw, with the quoted
        // field name in the message, so a layout without these ids fails at bind time.
        target.pb_state = Utils.findRequiredViewAsType(source, R.id.setting_pb_state, "field 'pb_state'", ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.setting_webview, "field 'webView'", WebView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.common_ll_net_error, "field 'errorLayout'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.common_tv_error_refresh, "field 'errorRefresh' and method 'refresh'");
        target.errorRefresh = Utils.castView(view, R.id.common_tv_error_refresh, "field 'errorRefresh'", TextView.class);
        errorRefreshView = view;
        // The debouncing listener drops rapid repeated taps, so a double tap starts one refresh.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.refresh();
            }
        });
        target.errorHint = Utils.findRequiredViewAsType(source, R.id.common_tv_no_net, "field 'errorHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewActivity target = this.target;
        // Guards against a double unbind, which would otherwise reach the already nulled listener
        // view below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pb_state = null;
        target.webView = null;
        target.errorLayout = null;
        target.errorRefresh = null;
        target.errorHint = null;

        errorRefreshView.setOnClickListener(null);
        errorRefreshView = null;
    }
}
