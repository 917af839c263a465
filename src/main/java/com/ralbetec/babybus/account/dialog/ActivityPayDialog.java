/*
 * Non-cancelable prompt built only from the fragment arguments info and showType. There is no
 * factory method, so the caller must set both arguments before showing it. Button taps go to an
 * optional listener, and only type 1 adds a cancel button.
 */
package com.ralbetec.babybus.account.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 创建订单时活动相关的提示：参数 info 为服务器消息，showType 1:Join_Activity，2:Activity_Use，3:Help_Low
 */
public class ActivityPayDialog extends DialogFragment {

    /**
     * A plain field, so it is lost when the fragment is recreated; unless it is set again, taps
     * after recreation only dismiss the dialog.
     */
    private OnActivityPayListener onActivityPayListener;

    public void setOnActivityPayListener(OnActivityPayListener onActivityPayListener) {
        this.onActivityPayListener = onActivityPayListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // getInt returns 0 for a missing showType, which gives the single-button form.
        int showType = args.getInt("showType");
        // Back presses and outside taps are blocked, so a button is the only way to close the
        // dialog.
        setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(args.getString("info"))
                .setPositiveButton(showType == 1 ? "去参加" : "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (onActivityPayListener != null) {
                            onActivityPayListener.onConfirm();
                        }
                    }
                });
        if (showType == 1) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (onActivityPayListener != null) {
                        onActivityPayListener.onCancel();
                    }
                }
            });
        }
        return builder.create();
    }

    public interface OnActivityPayListener {
        void onConfirm();

        void onCancel();
    }
}
