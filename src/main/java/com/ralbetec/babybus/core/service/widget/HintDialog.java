/*
 * Shows a one-message hint dialog with a single confirm button and reports the user's choice
 * through HintDialogListener. onCreate runs setupWindow first, which stores the window and its
 * layout params, and then setupViews, whose posted runnable reuses those stored params to move the
 * window once the layout has been measured. The confirm button reports onConfirm and closes
 * through the base dismiss, so onCancel is not reported for it. Closing through the overridden
 * dismiss reports onCancel.
 */
package com.ralbetec.babybus.core.service.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.babybus.core.service.R;

public class HintDialog extends Dialog implements View.OnClickListener {


    private Button sureButton;
    private Context context;
    private TextView titleView;
    /**
     * Read only in setupViews during onCreate, so setHtmlEnabled must be called before the dialog
     * is first shown to take effect.
     */
    private Boolean htmlEnabled = false;
    private String message;
    /**
     * Set in setupWindow and read later by the runnable posted in setupViews; it stays null if
     * getWindow returned null.
     */
    private WindowManager.LayoutParams layoutParams;
    private Window window;
    private HintDialogListener listener;
    private boolean fullScreen;
    private boolean transparent;

    public HintDialog(Context context, String message, HintDialogListener listener) {
        super(context, R.style.common_flow_check_dialog);
        this.context = context;
        this.message = message;
        this.listener = listener;
        this.transparent = false;
        this.fullScreen = false;
    }

    public HintDialog(Context context, String message, boolean transparent, boolean fullScreen,
                      HintDialogListener listener) {
        // The transparent flag picks both this theme and, in setupViews, the background drawable.
        super(context, transparent ? R.style.common_flow_check_dialog_transparent
                : R.style.common_flow_check_dialog);
        this.context = context;
        this.message = message;
        this.listener = listener;
        this.transparent = transparent;
        this.fullScreen = fullScreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window params must be captured before setupViews posts the runnable that reads them.
        setupWindow();
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.common_hint_dialog);
        titleView = (TextView) findViewById(R.id.hint_tv_title);
        sureButton = (Button) findViewById(R.id.hint_btn_sure);
        if (htmlEnabled) {
            titleView.setText(Html.fromHtml(this.message));
        } else {
            titleView.setText(message);
        }
        sureButton.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_layout);
        // The background is set on the inflated root layout, so it follows the transparent flag.
        layout.setBackgroundResource(transparent ? R.drawable.common_hint_dialog_bg_trans : R.drawable.common_hint_dialog_bg);
        //布局完成后调整窗口的水平位置
        layout.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, so getWidth is the measured width. With a 1920 px wide
                // display, width is 1440; a 600 px layout gives x = (1440 - 600) / 2 = 420. With
                // the RIGHT gravity set in landscape, x is an offset from the right edge.
                if (fullScreen && null != layoutParams) {
                    float width = context.getResources().getDisplayMetrics().widthPixels * 0.75f;
                    layoutParams.x = (int) ((width - layout.getWidth()) / 2f);
                    Log.i("HintDialog", " widthPixels = " + width + " width = " + layoutParams.x);
                    layoutParams.y = 0;
                    window.setAttributes(layoutParams);
                }
            }
        });
    }

    private void setupWindow() {
        //得到当前屏幕的方向
        int mOrientation = context.getResources().getConfiguration().orientation;
        window = getWindow();
        if (null != window) {
            layoutParams = window.getAttributes();
            // Only a landscape, full-screen dialog is stretched to fill the screen and anchored
            // right; otherwise the theme's size is kept.
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE && fullScreen) {
                layoutParams.gravity = Gravity.RIGHT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            layoutParams.alpha = 1.0f;
            window.setAttributes(layoutParams);
        }
    }


    @Override
    public void onClick(View view) {
        // With no listener, the button neither reports nor closes the dialog.
        if (view == sureButton) {
            if (null != listener) {
                listener.onConfirm();
                // Calls Dialog.dismiss directly, bypassing the override below, so a confirm is not
                // also reported as onCancel.
                super.dismiss();
            }
        }
    }


    @Override
    public void dismiss() {
        // Any close that goes through this method, including Dialog's own cancel, reports onCancel
        // after the window is dismissed.
        super.dismiss();
        if (null != listener) {
            listener.onCancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isTouchOutside(getContext(), event) && null != listener) {
            listener.onCancel();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Event coordinates are relative to the dialog window, and the scaled window touch slop widens
     * the inside area. With slop 16 and a decor width of 600, x = 610 still counts as inside and x
     * = 617 counts as outside.
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }


    /**
     * 设置为html
     */
    public HintDialog setHtmlEnabled(Boolean isHtml) {
        // Returns this so it can be chained after the constructor and before show.
        htmlEnabled = isHtml;
        return this;
    }

    public interface HintDialogListener {
        void onConfirm();

        void onCancel();
    }


}
