/*
 * Turns each escape made of a backslash, the letter u and four hex digits into one character, and
 * copies everything else unchanged.
 */
package com.lordelin.skfacesdklite.skutils;

/**
 * Des:通用工具
 */
public class SKUtils {

    /**
     * 把字符串中的 \\uXXXX 转义还原成字符，其余内容原样保留
     */
    public static String decodeUnicode(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            // The bound i + 5 < length guarantees four characters after the u; a shorter tail is
            // copied literally.
            if (c == '\\' && i + 5 < str.length() && str.charAt(i + 1) == 'u') {
                String hex = str.substring(i + 2, i + 6);
                try {
                    // For example, the six characters backslash, u, 0, 0, 4, 1 become A, and
                    // scanning resumes after them.
                    sb.append((char) Integer.parseInt(hex, 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape, keep as is
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
