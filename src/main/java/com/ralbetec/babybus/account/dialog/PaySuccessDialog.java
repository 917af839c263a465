/*
 * Non-cancelable success notice. It shows the package name and validity period passed through
 * newInstance, formats both times with AccountManager.formatDate, and reports its single button to
 * an optional listener.
 */
package com.ralbetec.babybus.account.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ralbetec.babybus.account.AccountManager;

/**
 * 支付成功：显示套餐名和Vip有效期
 */
public class PaySuccessDialog extends DialogFragment {

    /**
     * Plain field, lost if the fragment is recreated; the stored arguments survive but this does
     * not.
     */
    private OnCloseListener onCloseListener;

    public static PaySuccessDialog newInstance(String name, long start, long end) {
        PaySuccessDialog dialog = new PaySuccessDialog();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putLong("start", start);
        args.putLong("end", end);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Start and end are formatted with the same AccountManager.formatDate call as the renewal
        // confirmation, so both dialogs show dates alike. A null name prints as null.
        String message = "您已成功开通" + args.getString("name") + "\n有效期:"
                + AccountManager.getInstance().formatDate(args.getLong("start")) + "至"
                + AccountManager.getInstance().formatDate(args.getLong("end"));
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle("支付成功")
                .setMessage(message)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (onCloseListener != null) {
                            onCloseListener.onClose();
                        }
                    }
                })
                .create();
    }

    /**
     * onClose fires only from the button, since the dialog cannot be cancelled any other way.
     */
    public interface OnCloseListener {
        void onClose();
    }
}
