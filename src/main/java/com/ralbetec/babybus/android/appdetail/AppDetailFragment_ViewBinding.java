/*
 * Looks up each view the fragment needs under the source root by resource id, stores it in the
 * fragment's fields, and hooks the video card and the detail text to onVideoPlayClicked and
 * onTvDetailClicked. The constructor does all the binding at once, so the layout holding every
 * listed id must already be in place when it runs. unbind is the reverse: it nulls each field and
 * detaches both click listeners. The two clickable views are also kept here so that unbind can
 * still reach them.
 */
package com.ralbetec.babybus.android.appdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.core.service.widget.NoAutoScrollView;

public class AppDetailFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private AppDetailFragment target;

    /**
     * Both clickable views are held here so unbind can remove their listeners; the detail text
     * view is never stored on the fragment.
     */
    private View videoContentView;
    private View detailView;

    @UiThread
    public AppDetailFragment_ViewBinding(final AppDetailFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view has another type, and
        // the message names the field, so a layout mismatch surfaces at bind time rather than as a
        // null later.
        target.sv_app_detail = Utils.findRequiredViewAsType(source, R.id.appdetail_sv_app_detail, "field 'sv_app_detail'", NoAutoScrollView.class);
        target.rv_app_advertising = Utils.findRequiredViewAsType(source, R.id.appdetail_rv_app_advertising, "field 'rv_app_advertising'", RecyclerView.class);
        target.ll_app_recommend = Utils.findRequiredViewAsType(source, R.id.appdetail_ll_app_recommend, "field 'll_app_recommend'", LinearLayout.class);
        target.rv_app_recommend = Utils.findRequiredViewAsType(source, R.id.appdetail_rv_app_recommend, "field 'rv_app_recommend'", RecyclerView.class);
        target.appdetailIvVideoImg = Utils.findRequiredViewAsType(source, R.id.appdetail_iv_video_img, "field 'appdetailIvVideoImg'", ImageView.class);
        // Fetched as a plain View first because the same view both gets a listener and is cast to
        // CardView for the field; the description names the method too, so an error points at both
        // uses.
        videoContentView = Utils.findRequiredView(source, R.id.appdetail_cv_video_content, "field 'appdetailCvVideoContent' and method 'onVideoPlayClicked'");
        target.appdetailCvVideoContent = Utils.castView(videoContentView, R.id.appdetail_cv_video_content, "field 'appdetailCvVideoContent'", CardView.class);
        // The debouncing listener drops a repeat tap that arrives before the previous one has been
        // handled, so a rapid double tap calls onVideoPlayClicked once.
        videoContentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVideoPlayClicked();
            }
        });
        target.appdetailTvAppSummary = Utils.findRequiredViewAsType(source, R.id.appdetail_tv_app_summary, "field 'appdetailTvAppSummary'", TextView.class);
        target.appdetailTvVideoPreview = Utils.findRequiredViewAsType(source, R.id.appdetail_tv_video_preview, "field 'appdetailTvVideoPreview'", TextView.class);
        target.ll_ad = Utils.findRequiredViewAsType(source, R.id.appdetail_ll_ad, "field 'll_ad'", LinearLayout.class);
        target.iv_ad_sign = Utils.findRequiredViewAsType(source, R.id.appdetail_iv_ad_sign, "field 'iv_ad_sign'", ImageView.class);
        target.tv_ad_title = Utils.findRequiredViewAsType(source, R.id.appdetail_tv_ad_title, "field 'tv_ad_title'", TextView.class);
        target.iv_ad_turn = Utils.findRequiredViewAsType(source, R.id.appdetail_iv_ad_turn, "field 'iv_ad_turn'", ImageView.class);
        target.btn_ad_download = Utils.findRequiredViewAsType(source, R.id.appdetail_btn_ad_download, "field 'btn_ad_download'", Button.class);
        target.fl_ad_container = Utils.findRequiredViewAsType(source, R.id.appdetail_fl_ad_container, "field 'fl_ad_container'", FrameLayout.class);
        // A click target only: the fragment gets no field for this view, just the call to
        // onTvDetailClicked.
        detailView = Utils.findRequiredView(source, R.id.appdetail_tv_detail, "method 'onTvDetailClicked'");
        detailView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvDetailClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppDetailFragment target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sv_app_detail = null;
        target.rv_app_advertising = null;
        target.ll_app_recommend = null;
        target.rv_app_recommend = null;
        target.appdetailIvVideoImg = null;
        target.appdetailCvVideoContent = null;
        target.appdetailTvAppSummary = null;
        target.appdetailTvVideoPreview = null;
        target.ll_ad = null;
        target.iv_ad_sign = null;
        target.tv_ad_title = null;
        target.iv_ad_turn = null;
        target.btn_ad_download = null;
        target.fl_ad_container = null;

        // Listeners are removed as well as references dropped; otherwise the views would still
        // hold listeners that call into the fragment.
        videoContentView.setOnClickListener(null);
        videoContentView = null;
        detailView.setOnClickListener(null);
        detailView = null;
    }
}
