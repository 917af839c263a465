/*
 * Binds IntroductionActivity's single text field to its view by id and clears it again on unbind.
 * A missing or wrongly typed view throws at bind time, and a second unbind throws because target
 * is already null.
 */
package com.ralbetec.babybus.android.appdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IntroductionActivity_ViewBinding implements Unbinder {
    private IntroductionActivity target;

    @UiThread
    public IntroductionActivity_ViewBinding(IntroductionActivity target, View source) {
        this.target = target;

        target.appdetailTvIntroduction = Utils.findRequiredViewAsType(source, R.id.appdetail_tv_introduction, "field 'appdetailTvIntroduction'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntroductionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appdetailTvIntroduction = null;
    }
}
