/*
 * Modal spinner with a fixed message that the user cannot dismiss. The caller must dismiss it
 * itself when the create or query request ends, whether it succeeds or fails.
 */
package com.ralbetec.babybus.account.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 创建订单、查询订单时的等待框
 */
public class PayLoadingDialog extends DialogFragment {

    public static PayLoadingDialog newInstance() {
        return new PayLoadingDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("请稍候...");
        return dialog;
    }
}
