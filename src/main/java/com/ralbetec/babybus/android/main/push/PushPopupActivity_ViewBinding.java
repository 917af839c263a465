/*
 * Wires a PushPopupActivity to its layout: the constructor looks up six views by id, stores them
 * in the activity's fields, and attaches click listeners to the root and cancel views that forward
 * to the activity's handlers. unbind reverses this and may run only once, after which those fields
 * are null. The two listener views are kept here only so unbind can detach them.
 */
package com.ralbetec.babybus.android.main.push;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.babybus.android.main.R;

/**
 * Binds the push pop-up's title, text and action views; a tap outside or on cancel closes it.
 */
public class PushPopupActivity_ViewBinding implements Unbinder {
  private PushPopupActivity target;

  private View view_main_push_popup_root;
  private View view_main_push_popup_cancel;

  @UiThread
  public PushPopupActivity_ViewBinding(PushPopupActivity target) {
    // With no explicit source, the views are found under the window's decor view, so the content
    // view must be set before this call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushPopupActivity_ViewBinding(final PushPopupActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is absent or the view
    // has the wrong type, rather than leaving the field null.
    target.mainPushPopupAction = Utils.findRequiredViewAsType(source, R.id.main_push_popup_action, "field 'mainPushPopupAction'", TextView.class);
    target.mainPushPopupActionDivision = Utils.findRequiredView(source, R.id.main_push_popup_action_division, "field 'mainPushPopupActionDivision'");
    target.mainPushPopupBottomAction = Utils.findRequiredViewAsType(source, R.id.main_push_popup_bottom_action, "field 'mainPushPopupBottomAction'", LinearLayout.class);
    target.mainPushPopupContent = Utils.findRequiredViewAsType(source, R.id.main_push_popup_content, "field 'mainPushPopupContent'", LinearLayout.class);
    target.mainPushPopupTitle = Utils.findRequiredViewAsType(source, R.id.main_push_popup_title, "field 'mainPushPopupTitle'", TextView.class);
    target.mainPushPopupDescription = Utils.findRequiredViewAsType(source, R.id.main_push_popup_description, "field 'mainPushPopupDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_push_popup_root, "method 'onMainPushPopupRootClicked'");
    view_main_push_popup_root = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainPushPopupRootClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_push_popup_cancel, "method 'onMainPushPopupCancelClicked'");
    view_main_push_popup_cancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainPushPopupCancelClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PushPopupActivity target = this.target;
    // A second unbind is rejected; target is cleared right after this check so the next call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainPushPopupAction = null;
    target.mainPushPopupActionDivision = null;
    target.mainPushPopupBottomAction = null;
    target.mainPushPopupContent = null;
    target.mainPushPopupTitle = null;
    target.mainPushPopupDescription = null;

    // Removing the listeners releases the anonymous classes that capture the activity, so the
    // views no longer reach it.
    view_main_push_popup_root.setOnClickListener(null);
    view_main_push_popup_root = null;
    view_main_push_popup_cancel.setOnClickListener(null);
    view_main_push_popup_cancel = null;
  }
}
