/*
 * Pretty-prints a one-line JSON string in a single character scan. String literals are copied
 * unchanged up to their unescaped closing quote, commas start a new line, and brackets open or
 * close an indent level of two spaces. Existing whitespace is kept and nothing is validated; on
 * any exception the input is returned unchanged.
 */
package com.lordelin.skfacesdklite.skutils;

public class JsonFormat {

    private final static String empty = "  ";

    public static String format(String oneline) {
        String json = oneline;
        try {
            char[] lineCharacter = oneline.toCharArray();

            int indent = 0;
            StringBuilder jsonBuffer = new StringBuilder();
            for (int i = 0; i < lineCharacter.length; i++) {
                char charOfLine = lineCharacter[i];

                if (charOfLine == '"') {
                    jsonBuffer.append(charOfLine);
                    // The inner loop copies the string body, and the outer loop's i++ then steps
                    // past the closing quote.
                    i++;
                    for (; i < lineCharacter.length; i++) {
                        charOfLine = lineCharacter[i];
                        //跳过转义的双引号,处理结尾的双引号
                        if (charOfLine == '"'
                                && isDoubleSerialBackslash(lineCharacter, i - 1)) {
                            jsonBuffer.append(charOfLine);
                            break;
                        }
                        jsonBuffer.append(charOfLine);
                    }
                } else if (charOfLine == ',') {
                    // After a comma the indent stays at the current level.
                    jsonBuffer.append(',').append('\n').append(getEmpty(indent));
                } else if (charOfLine == '[' || charOfLine == '{') {
                    indent++;
                    jsonBuffer.append(charOfLine).append('\n')
                            .append(getEmpty(indent));
                } else if (charOfLine == ']' || charOfLine == '}') {
                    // The level drops before the closing bracket's line, so the bracket lines up
                    // with its opener's line. Unbalanced input can make indent negative, and
                    // getEmpty then adds no spaces.
                    indent--;
                    jsonBuffer.append('\n').append(getEmpty(indent))
                            .append(charOfLine);
                } else {
                    jsonBuffer.append(charOfLine);
                }
            }
            json = jsonBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 判断该位置后的「"」是否未被转义,判断依据为：
     * <li>看该引号前的斜杠(\)是否为偶数</li>
     * <li>0个斜杠也为偶数</li>
     *
     * @param lineCharacter
     * @param position
     * @return true 引号未被转义 , false 引号被转义
     */
    private static boolean isDoubleSerialBackslash(char[] lineCharacter,
                                                   int position) {
        boolean isDoubleQuotes = true;
        int backslashCount = 0;

        // Counts backslashes backward from position until another character or the start is
        // reached; a position of -1 counts 0 and returns true.
        while (position > -1) {
            if (lineCharacter[position] == '\\') {
                backslashCount++;
                position--;
            } else {
                break;
            }
        }
        if (backslashCount % 2 != 0) {
            isDoubleQuotes = false;
        }
        return isDoubleQuotes;
    }

    private static String getEmpty(int indent) {
        StringBuilder jsonBuffer = new StringBuilder();
        for (int i = 0; i < indent; i++) {
            jsonBuffer.append(empty);
        }
        return jsonBuffer.toString();
    }
}
