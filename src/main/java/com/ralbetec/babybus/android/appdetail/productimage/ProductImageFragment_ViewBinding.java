/*
 * Connects the fragment's viewPager and ll_dot fields to views found by id in the inflated layout,
 * and clears them again on unbind.
 */
package com.ralbetec.babybus.android.appdetail.productimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.babybus.android.appdetail.R;

public class ProductImageFragment_ViewBinding implements Unbinder {
    private ProductImageFragment target;

    @UiThread
    public ProductImageFragment_ViewBinding(ProductImageFragment target, View source) {
        this.target = target;

        // A required lookup: the description string names the field in the error raised when the
        // view is missing or has another type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.appdetail_view_pager, "field 'viewPager'", ViewPager.class);
        target.ll_dot = Utils.findRequiredViewAsType(source, R.id.appdetail_ll_dot, "field 'll_dot'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductImageFragment target = this.target;
        // A second unbind throws, since target is cleared after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.ll_dot = null;
    }
}
