/*
 * Shows a full-screen DialogFragment with a title, a message and a vertical column of buttons
 * built from CommonDialogButton entries. The setters only store values, and setupViews reads them
 * once from onCreateView, so they must be set before the fragment's view is created. onCreate
 * applies a full-screen theme, onStart removes the background dim and onResume sizes the window to
 * the real display, so the transparent root layer covers the whole screen and receives taps
 * outside the card. The forceUpdate flag turns the back key and outside taps from a dismissal into
 * a forwarded key press or a toast.
 */
package com.ralbetec.babybus.core.service.widget.commondialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonDialog extends DialogFragment {
    TextView titleView;
    TextView messageView;
    LinearLayout rootLayout;
    LinearLayout buttonLayout;
    LinearLayout dialogLayout;
    /**
     * When true, neither the back key nor a tap outside the card can close the dialog.
     */
    boolean forceUpdate;
    private String title;
    private String message;
    /**
     * Zero means every added button is shown. A positive value shows only the first buttonCount
     * entries, so it must not exceed the number of buttons added, because buttons.get(i) is
     * indexed up to it.
     */
    private int buttonCount = 0;
    private List<CommonDialogButton> buttons = new ArrayList<>();
    private DialogInterface.OnDismissListener onDismissListener;


    /**
     * When true, onDismiss skips the listener set through setOnDismissListener.
     */
    private boolean suppressDismissListener = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, with the full-screen no-title theme.
        setStyle(0, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of 0 leaves the content behind the dialog undimmed.
        params.dimAmount = 0.f; // 设置为透明背景
        window.setAttributes(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        Point size = new Point();
        // getRealSize includes the areas used by system bars, so the window covers the entire
        // display.
        getActivity().getWindowManager().getDefaultDisplay().getRealSize(size);
        getDialog().getWindow().setLayout(size.x, size.y);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_dialog, container, false);
        // A transparent window background means only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Only ACTION_UP is handled, so one back press acts once. The key-down event
                    // returns false and passes through.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                        if (forceUpdate) {
                            // Under force update, the back key goes to the hosting activity's
                            // onKeyDown instead of closing the dialog.
                            getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, event);
                        } else {
                            dismiss();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        titleView = (TextView) view.findViewById(R.id.common_dialog_tv_title);
        titleView.setText(title);
        messageView = (TextView) view.findViewById(R.id.common_dialog_tv_msg);
        messageView.setText(message);
        rootLayout = (LinearLayout) view.findViewById(R.id.common_dialog_ll_root);
        buttonLayout = (LinearLayout) view.findViewById(R.id.common_dialog_ll_btn);
        dialogLayout = (LinearLayout) view.findViewById(R.id.common_dialog_ll_dialog);
        // 防止弹出框点击关闭，这里重写了点击事件覆盖了系统默认
        dialogLayout.setOnClickListener(null);
        // The root layer fills the screen around the card, so this listener handles taps outside
        // the card.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (forceUpdate) {
                    ToastUtil.showToast(getActivity(), getString(R.string.common_dialog_force_update));
                } else {
                    dismiss();
                }
            }
        });

        int count = buttons.size();
        // For example, with three buttons added, buttonCount 0 gives num = 3 and buttonCount 2
        // gives num = 2, which drops the third button.
        int num = buttonCount > 0 ? buttonCount : count;
        // 添加按钮
        for (int i = 0; i < num; i++) {
            final CommonDialogButton listener = buttons.get(i);
            Button btnBuild = new Button(getActivity());
            // The view id is the button's position in the list, 0 to num - 1.
            btnBuild.setId(i);
            btnBuild.setText(listener.getText());
            btnBuild.setOnClickListener(listener.getOnClickListener());
            btnBuild.setGravity(Gravity.CENTER);
            btnBuild.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            btnBuild.setTextColor(listener.getTextColor());
            btnBuild.setIncludeFontPadding(false);
            btnBuild.setBackgroundDrawable(listener.getBackground());
            // Each button is 190 dp by 35 dp with a 7 dp top margin, stacked in the order the
            // buttons were added.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(190),
                    DensityUtil.dp2px(35));
            params.setMargins(0, DensityUtil.dp2px(7), 0, 0);
            btnBuild.setLayoutParams(params);
            buttonLayout.addView(btnBuild);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setButtonCount(int buttonCount) {
        this.buttonCount = buttonCount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * A null list is ignored. Otherwise the entries are appended after any buttons already added.
     */
    public void addButtons(List<CommonDialogButton> listeners) {
        if (listeners != null) {
            buttons.addAll(listeners);
        }
    }

    public void addButton(CommonDialogButton listener) {
        buttons.add(listener);
    }

    public void setSuppressDismissListener(boolean suppressDismissListener) {
        this.suppressDismissListener = suppressDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The base class handles the fragment's own dismissal first; the external listener is then
        // called unless it has been suppressed.
        if (this.onDismissListener != null && !this.suppressDismissListener) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

}
