package com.galrenex.basic.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of raw bytes as hex text (a downloaded panel archive's md5 against the cloud's file hash).
 */
public class Md5Utils {
    /** Hex MD5 of the bytes, or null when there are none. */
    public static String toHex(byte[] data) {
        if (data == null) return null;
        try {
            return HexUtils.bytesToHexString(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
