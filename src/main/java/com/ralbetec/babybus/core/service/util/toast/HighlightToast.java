/*
 * Shows a toast in which one word of the text is tinted and can be tapped to close the toast and
 * run a listener. The single Toast and its TextView are built on the first call, kept in static
 * fields and reused, so later calls only replace the text and show the same toast again. On first
 * build, reflection reaches the toast's internal window parameters and replaces their flags, which
 * lets the window take touches. The click handler closes over the listener from the call that
 * created that span.
 */
package com.ralbetec.babybus.core.service.util.toast;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetec.babybus.core.CoreApplication;
import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.util.DensityUtil;

import java.lang.reflect.Field;

/**
 * 支持文字高亮的Toast
 */

public class HighlightToast {
    /**
     * Created together on the first call, so textView is non-null whenever toast is.
     */
    private static Toast toast;
    private static TextView textView;

    /**
     * 显示高亮的Toast
     *
     * @param toastStr      Toast要显示的文本
     * @param highlightWord 要高亮的词
     * @param listener      高亮的词点击的监听器
     */
    public static void showHighlightToast(final String toastStr, final String highlightWord,
                                          final ToastClickListener listener) {
        // Only the first call builds the view; later calls skip straight to replacing the text.
        if (toast == null) {
            textView = new TextView(CoreApplication.getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setBackground(
                    ContextCompat.getDrawable(CoreApplication.getContext(), R.drawable.common_toast));
            ((GradientDrawable) textView.getBackground()).setColor(
                    ContextCompat.getColor(CoreApplication.getContext(),
                            R.color.diff_color_toast_bg));
            toast = Toast.makeText(CoreApplication.getContext(), "", Toast.LENGTH_SHORT);
            // Anchored to the bottom edge, raised by 60 dp converted to pixels.
            toast.setGravity(Gravity.BOTTOM, 0, DensityUtil.dip2px(CoreApplication.getContext(), 60.0F));
            toast.setView(textView);
            // If any reflective step fails, the exception is printed and the toast keeps its
            // default window parameters.
            try {
                Object mTN = getPrivateField(toast, "mTN");
                if (mTN != null) {
                    Object mParams = getPrivateField(mTN, "mParams");
                    if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                        // Assigning rather than OR-ing drops all earlier flags, so only these two
                        // remain; with no not-touchable flag the window can receive the tap the
                        // clickable span needs.
                        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(toastStr);
        // highlightWord must occur in toastStr, e.g. "Tap here" with "here" gives start 4 and end
        // 8; a missing word gives start -1, which setSpan rejects.
        int start = toastStr.indexOf(highlightWord);
        int end = start + highlightWord.length();
        ssBuilder.setSpan(new ForegroundColorSpan(0xAA000000), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Cancels the toast before calling the listener; the listener must be non-null.
        ssBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toast.cancel();
                listener.onClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xAA000000);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ssBuilder);
        toast.show();
    }

    /**
     * Looks up only fields declared on the object's runtime class itself, not inherited ones, and
     * forces access before reading the value.
     */
    private static Object getPrivateField(Object obj, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        Class<?> clazz = obj.getClass();
        Field mTN = clazz.getDeclaredField(fieldName);
        Object savedTN = null;
        if (mTN != null) {
            mTN.setAccessible(true);
            savedTN = mTN.get(obj);
        }
        return savedTN;
    }
}
