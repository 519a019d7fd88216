/*
 * Gives views a non-null, trimmed string to show.
 */
package com.milenor.custombox.util;

public class TextFormatter {

    // 显示用文字：null 显示为空串，去掉首尾空白
    public static String format(String text) {
        return text == null ? "" : text.trim();
    }
}
