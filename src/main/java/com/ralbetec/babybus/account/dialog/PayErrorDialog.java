/*
 * Non-cancelable notice shown when payment could not be confirmed. The trade number travels in the
 * fragment arguments, so it survives recreation. The single button reports to an optional close
 * listener.
 */
package com.ralbetec.babybus.account.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 订单未能确认支付：显示订单号，供联系客服
 */
public class PayErrorDialog extends DialogFragment {

    /**
     * Not kept across recreation; onClose is the only notice that the user dismissed the dialog.
     */
    private OnCloseListener onCloseListener;

    public static PayErrorDialog newInstance(String tradeNo) {
        PayErrorDialog dialog = new PayErrorDialog();
        Bundle args = new Bundle();
        args.putString("tradeNo", tradeNo);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The trade number is appended on its own line for the user to quote; a null number prints
        // as the word null.
        String message = "暂未查询到支付结果，如已支付请联系客服\n订单号:" + getArguments().getString("tradeNo");
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle("支付结果确认中")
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

    public interface OnCloseListener {
        void onClose();
    }
}
