/*
 * Converts between hex text and byte arrays.
 */
package com.galrenex.basic.common.utils;

public class HexUtils {

    /**
     * 将16进制字符串转 byte []数组
     *
     * @param hexString：十六进制字符串
     * @return 返回byte数组
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Upper-casing lets lowercase digits match the lookup string in hexCharToByte.
        hexString = hexString.toUpperCase();
        // Each pair of characters gives one byte, high nibble first, so "1aF" yields the single
        // byte 0x1A and the odd trailing character is ignored.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * 16进制字符转换成字节
     */
    public static byte hexCharToByte(char c) {
        // Characters outside 0-9 and A-F give -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 字节数组转16进制字符串
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : src) {
            // Each byte, including negative ones, prints as two lowercase digits, so -1 becomes
            // "ff".
            stringBuilder.append(String.format("%02x", b));
        }
        return stringBuilder.toString();
    }

}
