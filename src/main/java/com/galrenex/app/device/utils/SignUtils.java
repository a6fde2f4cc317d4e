/*
 * Hashes text with SHA-256 and renders the 32-byte digest as a 64-character lower-case hex string.
 */
package com.galrenex.app.device.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SignUtils {

    private SignUtils() {
    }

    /** The SHA-256 of the text, as lower-case hex. */
    public static String sign(String text) {
        try {
            // text must not be null, and encoding it as UTF-8 gives the same bytes on every
            // platform.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // %02x pads to two digits and formats a negative byte as unsigned, so byte -1 gives
            // "ff" and 10 gives "0a".
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is rethrown unchecked rather than
            // declared.
            throw new IllegalStateException(e);
        }
    }
}
