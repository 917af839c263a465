/*
 * Shows toasts through one static slot, sToast. Every show method moves to the main thread,
 * cancels the toast currently held, then creates, stores and shows the new one. Most public show
 * methods are aliases of the three-argument showToast with LENGTH_SHORT. The seven-argument
 * variant builds its own rounded TextView, and showCenterToast centers a standard toast. All
 * toasts are created from the application context, so they do not keep an Activity alive.
 */
package com.ralbetec.babybus.core.service.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast工具：同一时刻只保留一个Toast，新的替换旧的
 */
public class ToastUtil {
    /**
     * Written only inside runnables passed to runOnMain, so creating and replacing toasts happens
     * on the main thread.
     */
    private static Toast sToast;
    /**
     * Bound to the main looper when the class loads, so work posted from any thread runs on the UI
     * thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void show(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        // The string is looked up on the caller's thread, before the move to the main thread.
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final CharSequence text, final int duration) {
        // Null text is dropped silently, with no toast and no error.
        if (context == null || text == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Cancelling first makes the previous toast disappear at once instead of waiting
                // in the queue ahead of the new one.
                cancel();
                sToast = Toast.makeText(context.getApplicationContext(), text, duration);
                sToast.show();
            }
        });
    }

    /**
     * 自定义背景色与位置的Toast
     *
     * @param bgColor 背景色（ARGB）
     * @param gravity 位置，如 Gravity.LEFT | Gravity.BOTTOM
     */
    public static void showToast(final Context context, final CharSequence text, final int duration, final int bgColor,
                                 final int gravity, final int xOffset, final int yOffset) {
        if (context == null || text == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                cancel();
                Context appContext = context.getApplicationContext();
                TextView textView = new TextView(appContext);
                float density = appContext.getResources().getDisplayMetrics().density;
                // Padding and corner radius are given in dp and scaled to px: at density 2.0 this
                // gives 24px horizontal and 12px vertical padding and an 8px corner radius; the
                // int cast drops any fractional part.
                int paddingH = (int) (12 * density);
                int paddingV = (int) (6 * density);
                textView.setPadding(paddingH, paddingV, paddingH, paddingV);
                textView.setTextColor(0xFFFFFFFF);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setText(text);
                GradientDrawable background = new GradientDrawable();
                background.setColor(bgColor);
                background.setCornerRadius(4 * density);
                textView.setBackground(background);
                // Toast(Context) with setView replaces the default look, so bgColor, gravity and
                // the offsets take effect only through this path.
                sToast = new Toast(appContext);
                sToast.setView(textView);
                sToast.setDuration(duration);
                sToast.setGravity(gravity, xOffset, yOffset);
                sToast.show();
            }
        });
    }

    public static void showCenterToast(final Context context, final CharSequence text) {
        if (context == null || text == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                cancel();
                sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                // Centers the standard toast with no offset.
                sToast.setGravity(Gravity.CENTER, 0, 0);
                sToast.show();
            }
        });
    }

    /**
     * showCustomToast, showMessage, showSuccessToast and showTipToast all show the plain short
     * toast; none of them adds its own styling.
     */
    public static void showCustomToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTipToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Clears the slot after cancelling, so a later cancel does nothing.
     */
    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    public static void cancelToast() {
        cancel();
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs immediately, which keeps calls in order; from any
        // other thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }
}
