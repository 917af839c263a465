/*
 * Watches the phone field: it refreshes the login button through its parent, then sets the send
 * button, focus and clear icon from the phone's length.
 */
package com.ralbetec.babybus.account.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

class PhoneTextWatcher extends BindPhoneActivity.ButtonStateWatcher {

    final BindPhoneActivity activity;

    PhoneTextWatcher(BindPhoneActivity activity) {
        // The qualified superclass constructor call supplies the enclosing BindPhoneActivity that
        // the inner ButtonStateWatcher needs.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        // Skipped during the countdown so typing cannot cut it short. Otherwise 10 characters
        // disable the send button and 11 enable it.
        if (!activity.countingDown) {
            activity.sendCodeButton.setEnabled(editable.length() >= 11);
        }
        if (editable.length() >= 11) {
            activity.codeEdit.requestFocus();
        }
        if (TextUtils.isEmpty(editable.toString())) {
            activity.clearPhoneButton.setVisibility(View.GONE);
        } else {
            activity.clearPhoneButton.setVisibility(View.VISIBLE);
        }
    }
}
