/*
 * Looks up each view the fragment uses by its id in the inflated layout and stores it in the
 * fragment's package-visible fields, then releases them all in unbind. The constructor must run
 * after the layout is inflated and before the fragment uses these fields, for example in
 * setupToolbar.
 */
package com.ralbetec.babybus.android.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.babybus.core.service.widget.CustomIndicatorTabLayout;
import com.ralbetec.babybus.core.service.widget.NoScrollHorizontalViewPager;

public class TopRecommendFragment_ViewBinding implements Unbinder {
    private TopRecommendFragment target;

    @UiThread
    public TopRecommendFragment_ViewBinding(TopRecommendFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is not
        // found, and casts the view to the given class.
        target.tv_left = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_left, "field 'tv_left'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_title, "field 'tv_title'", TextView.class);
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_right, "field 'tv_right'", TextView.class);
        target.iv_play = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_iv_play, "field 'iv_play'", ImageView.class);
        target.iv_cast = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_iv_cast, "field 'iv_cast'", ImageView.class);
        target.recommend_toolbar = Utils.findRequiredViewAsType(source, R.id.recommend_toolbar, "field 'recommend_toolbar'", RelativeLayout.class);
        // These two fields are plain View, so no cast is applied.
        target.recommend_top_fl = Utils.findRequiredView(source, R.id.recommend_top_fl, "field 'recommend_top_fl'");
        target.recommend_top_divider = Utils.findRequiredView(source, R.id.recommend_top_divider, "field 'recommend_top_divider'");
        target.recommendTopTabLayout = Utils.findRequiredViewAsType(source, R.id.recommend_top_tabLayout, "field 'recommendTopTabLayout'", CustomIndicatorTabLayout.class);
        target.recommendTopViewpager = Utils.findRequiredViewAsType(source, R.id.recommend_top_viewpager, "field 'recommendTopViewpager'", NoScrollHorizontalViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared first, so a second unbind call throws instead of running again.
        TopRecommendFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's view fields are null, which is why showTopArea checks two of
        // them before use.
        target.tv_left = null;
        target.tv_title = null;
        target.tv_right = null;
        target.iv_play = null;
        target.iv_cast = null;
        target.recommend_toolbar = null;
        target.recommend_top_fl = null;
        target.recommend_top_divider = null;
        target.recommendTopTabLayout = null;
        target.recommendTopViewpager = null;
    }
}
