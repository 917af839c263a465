package com.ralbetec.babybus.core.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 高亮部分的文字颜色
     */
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#FFA200");

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    /**
     * 给text中[start, end)部分着色后显示在textView上，超出长度的部分截到文本末尾
     */
    public static void setPartColor(TextView textView, String text, int start, int end) {
        if (textView == null || text == null) {
            return;
        }
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(end, text.length()));
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * 阿拉伯数字转中文数字，如 3→三，10→十，21→二十一，105→一百零五（支持0~9999，负数与更大的数原样输出）
     */
    public static String toChineseNumber(int number) {
        if (number < 0 || number > 9999) {
            return String.valueOf(number);
        }
        if (number == 0) {
            return DIGITS[0];
        }
        String digits = String.valueOf(number);
        StringBuilder result = new StringBuilder();
        boolean pendingZero = false;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(i) - '0';
            int unit = digits.length() - 1 - i;
            if (digit == 0) {
                pendingZero = true;
                continue;
            }
            if (pendingZero && result.length() > 0) {
                result.append(DIGITS[0]);
            }
            pendingZero = false;
            // 10~19 读作“十”“十一”，不读“一十”
            if (!(digit == 1 && unit == 1 && i == 0)) {
                result.append(DIGITS[digit]);
            }
            result.append(UNITS[unit]);
        }
        return result.toString();
    }
}
