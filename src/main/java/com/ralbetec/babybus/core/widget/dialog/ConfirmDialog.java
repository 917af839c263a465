/*
 * Builds a confirm dialog entirely in code, with no layout resource. A vertical white layout holds
 * a centered message and, below it, a 48dp row with up to two buttons that share the width
 * equally. Each button first dismisses the dialog and then calls the matching listener method.
 * After the content is set, the window background is made transparent and the width is set to a
 * fraction of the screen width.
 */
package com.ralbetec.babybus.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框：一段提示文字，下方取消、确认两个按钮
 */
public class ConfirmDialog extends Dialog {

    /**
     * @param cancelText             取消按钮文字
     * @param confirmText            确认按钮文字
     * @param message                提示文字
     * @param listener               按钮回调，点击任一按钮后对话框关闭
     * @param showCancel             是否显示取消按钮
     * @param showConfirm            是否显示确认按钮
     * @param cancelable             返回键能否关闭
     * @param canceledOnTouchOutside 点击外部能否关闭
     * @param widthRatio             对话框宽度占屏幕宽度的比例
     */
    public ConfirmDialog(Context context, String cancelText, String confirmText, String message,
                         final ConfirmDialogListener listener, boolean showCancel, boolean showConfirm,
                         boolean cancelable, boolean canceledOnTouchOutside, float widthRatio) {
        super(context);
        // Must run before setContentView below, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts dp to pixels: at density 2.0, 20dp gives 40 px of padding on every side of the
        // message. The cast truncates.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.parseColor("#333333"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(padding, padding, padding, padding);
        root.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The button row has a fixed height of 48dp. It is added even when neither button is
        // shown, so it then leaves an empty band under the message.
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        if (showCancel) {
            TextView cancel = newButton(context, cancelText, Color.parseColor("#999999"));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so the listener sees it
                    // already closed. A null listener only closes the dialog.
                    dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly between the shown buttons. A single
            // button fills the whole row.
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (showConfirm) {
            TextView confirm = newButton(context, confirmText, Color.parseColor("#FF8A00"));
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
            buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        setContentView(root);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = getWindow();
        if (window != null) {
            // Replaces the theme's window background, so the white root layout is the only visible
            // background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A ratio of 0.8 on a 1080 px wide screen gives 864 px. The ratio is not clamped, and
            // the result is truncated to an int.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Returns a plain TextView with no background or press state. The caller attaches the click
     * handler.
     */
    private static TextView newButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }
}
