/*
 * Renewal confirmation whose message is built from a package name and a start and end time. These
 * come through newInstance and are formatted by AccountManager.formatDate. The dialog cannot be
 * cancelled, so when a listener is set, exactly one of onConfirm or onCancel fires per showing.
 */
package com.ralbetec.babybus.account.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ralbetec.babybus.account.AccountManager;

/**
 * 已是Vip时的续费确认：显示套餐名和续费后的有效期
 */
public class PayConfirmDialog extends DialogFragment {

    private OnConfirmListener onConfirmListener;

    /**
     * The values go into the fragment arguments, so they survive recreation, unlike the listener.
     * start and end must be in whatever unit AccountManager.formatDate expects.
     */
    public static PayConfirmDialog newInstance(String name, long start, long end) {
        PayConfirmDialog dialog = new PayConfirmDialog();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putLong("start", start);
        args.putLong("end", end);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A missing name turns into the text "null" in the message, because Java string
        // concatenation converts null that way.
        String message = "您已是VIP会员，续费" + args.getString("name") + "后有效期为"
                + AccountManager.getInstance().formatDate(args.getLong("start")) + "至"
                + AccountManager.getInstance().formatDate(args.getLong("end"));
        setCancelable(false);
        // The title and both buttons are fixed; only the message depends on the arguments.
        return new AlertDialog.Builder(getActivity())
                .setTitle("续费确认")
                .setMessage(message)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (onConfirmListener != null) {
                            onConfirmListener.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (onConfirmListener != null) {
                            onConfirmListener.onCancel();
                        }
                    }
                })
                .create();
    }

    /**
     * onCancel is the only signal that the user declined the renewal; with no listener set, both
     * buttons just dismiss.
     */
    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
