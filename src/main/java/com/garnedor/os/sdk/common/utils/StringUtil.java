/*
 * Returns true only when each string is neither null nor empty; " " passes, and no arguments gives
 * true.
 */
package com.garnedor.os.sdk.common.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 所有值都不为null且不为空时返回true
     */
    public static boolean areNotEmpty(String... values) {
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
