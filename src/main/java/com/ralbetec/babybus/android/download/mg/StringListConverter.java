/*
 * Converts between comma-joined strings and string lists; null stays null both ways.
 */
package com.ralbetec.babybus.android.download.mg;

import java.util.Arrays;
import java.util.List;

//String 集合 与 逗号分隔的 String 互转
public class StringListConverter{
    public List<String> toList(String databaseValue) {
        return databaseValue == null ? null
                : Arrays.asList(databaseValue.split(","));
    }
    public String toCommaString(List<String> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String s : stringList) {
            builder.append(s);
            // Each element gets a trailing comma: [a, b] gives "a,b,", which toList splits back to
            // [a, b].
            builder.append(",");
        }
        return builder.toString();
    }
}
