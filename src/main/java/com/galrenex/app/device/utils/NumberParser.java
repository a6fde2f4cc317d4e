/*
 * Parses strings and boxed numbers into long or double values. Null or unparseable input becomes 0
 * instead of throwing.
 */
package com.galrenex.app.device.utils;

public class NumberParser {
    /**
     * 安全地将字符串解析为 long 类型
     */
    public static long parseLong(String value) {
        if (value == null) return 0;
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e1) {
            // Example: "12.6" fails Long.parseLong and rounds to 13; "1e3" gives 1000; "abc" gives
            // 0.
            try {
                // 如果长整型解析失败，尝试解析为浮点数后转换为长整型
                return Math.round(Double.parseDouble(value));
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * 安全地将字符串解析为 double 类型
     */
    public static double parseDouble(String value) {
        if (value == null) return 0;
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * 将 Object 安全转成 long
     */
    public static long toLong(Object obj) {
        try {
            if (obj instanceof Double) return ((Double) obj).longValue();
            if (obj instanceof Float) return ((Float) obj).longValue();
            if (obj instanceof Integer) return ((Integer) obj).longValue();
            if (obj instanceof Long) return (Long) obj;
            if (obj instanceof String) return parseLong((String) obj);
        } catch (Exception e) {
            // 转换失败时返回 0
        }
        return 0;
    }



}
