/*
 * Shows the soft keyboard for a given input field, or hides it for whichever view currently holds
 * focus in an activity.
 */
package com.ralbetec.babybus.account.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘显示与隐藏
 */
public class KeyboardUtil {

    /**
     * 输入框获取焦点并弹出软键盘
     */
    public static void showSoftInput(Activity activity, EditText editText) {
        // Focus is requested first so that the input method attaches to this field before
        // showSoftInput is called.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 隐藏当前焦点所在输入框的软键盘
     */
    public static void hideKeyboard(Activity activity) {
        // If no view has focus, or the input method service is unavailable, the call does nothing.
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
