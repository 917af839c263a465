/*
 * Rewrites search-result text in which matched words sit between a pair of em tags, either
 * wrapping each word in an orange font tag or stripping the tags to leave the bare word. Both
 * methods first collect each distinct tagged span into a map and then replace every occurrence of
 * that span across the whole string.
 */
package com.ralbetec.babybus.android.search.main.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightWordUtil {

    /**
     * Holds a start and end position pair; both are set only through the constructor.
     */
    class IndexBean{
        private int start;
        private int end;
        public IndexBean(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }
        public int getEnd() {
            return end;
        }
    }

    /**
     * 关联词汇-搜索结果特定的tag-亮色
     */
    private static final String ASSOCIATED_WORD_TAG    = "<em>(.*?)<em>";
    /**
     * 关联词汇，替换成亮色
     */
    public static String turnWordToLight(String string){
        // The pattern expects the same opening tag at both ends, and the reluctant group takes the
        // shortest text between them, so "a<em>b<em>c" yields the word "b".
        Pattern pattern = Pattern.compile(ASSOCIATED_WORD_TAG);
        Matcher matcher = pattern.matcher(string);
        Map<String, String> map = new HashMap<String, String>();
        while (matcher.find()) {
            String word = "<font color = '#FFA438'>" + matcher.group(1) + "</font>";
            // Keying by the whole matched span folds repeated words into one entry, and the later
            // replace still covers every copy; for "<em>b<em>" this stores "<font color =
            // '#FFA438'>b</font>".
            map.put(matcher.group(0), word);
        }
        // 循环遍历，替换
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // String.replace swaps all literal occurrences, so the tags are not read as a regex
            // here.
            string = string.replace(entry.getKey(), entry.getValue());
        }
        return string;
    }

    /**
     * 关联词汇，替换成暗色
     */
    public static String turnWordToDark(String string){
        Pattern pattern = Pattern.compile(ASSOCIATED_WORD_TAG);
        Matcher matcher = pattern.matcher(string);
        Map<String, String> map = new HashMap<String, String>();
        while (matcher.find()) {
            // Keeps only the captured word, so "a<em>b<em>c" becomes "abc".
            String word = "" + matcher.group(1) ;
            map.put(matcher.group(0), word);
        }
        // 循环遍历，替换
        for (Map.Entry<String, String> entry : map.entrySet()) {
            string = string.replace(entry.getKey(), entry.getValue());
        }
        return string;
    }
}
