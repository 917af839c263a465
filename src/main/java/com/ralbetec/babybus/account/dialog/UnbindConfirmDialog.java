/*
 * Non-cancelable unbind confirmation. The caller passes the full message text through newInstance,
 * and the choice is reported to an optional callback.
 */
package com.ralbetec.babybus.account.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 解除第三方帐号绑定确认
 */
public class UnbindConfirmDialog extends DialogFragment {

    private Callback callback;

    /**
     * The message is stored in the fragment arguments, so it survives recreation; the callback
     * must be set again after recreation.
     */
    public static UnbindConfirmDialog newInstance(String info) {
        UnbindConfirmDialog dialog = new UnbindConfirmDialog();
        Bundle args = new Bundle();
        args.putString("info", info);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Blocking back presses and outside taps means one of the two buttons always decides the
        // outcome.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("info"))
                .setPositiveButton("解除绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .create();
    }

    /**
     * onConfirm means the user chose to unbind. onCancel is the only signal of refusal, and either
     * fires only if a callback is set.
     */
    public interface Callback {
        void onConfirm();

        void onCancel();
    }
}
