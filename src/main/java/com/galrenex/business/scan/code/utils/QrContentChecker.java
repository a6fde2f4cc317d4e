package com.galrenex.business.scan.code.utils;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Tells what a scanned text is: a device serial code ("xx=SERIAL&v=2", or "pk=..&sn=..&.."),
 * a device key code ("pk=..&dk=..&.."), a share code (32 hex digits), a Matter setup code
 * ("MT:" QR payload) or a vehicle VIN (17 characters).
 */
public final class QrContentChecker {
    private static final Pattern SHARE_CODE = Pattern.compile("[0-9a-fA-F]{32}");
    private static final Pattern VIN = Pattern.compile("[A-HJ-NPR-Z0-9]{17}");

    private QrContentChecker() {
    }

    public static boolean isSnFormat(String code) {
        String[] parts = parts(code);
        if (parts.length >= 2 && "v=2".equals(parts[parts.length - 1].toLowerCase(Locale.ROOT))) {
            return parts[0].length() > 3;
        }
        return parts.length == 3 && startsWith(parts[0], "pk=") && startsWith(parts[1], "sn=");
    }

    public static boolean isPkDkFormat(String code) {
        String[] parts = parts(code);
        return parts.length == 3 && startsWith(parts[0], "pk=") && startsWith(parts[1], "dk=");
    }

    public static boolean isShareCode(String code) {
        return code != null && SHARE_CODE.matcher(code).matches();
    }

    public static boolean isMatterCode(String code) {
        return code != null && code.startsWith("MT:");
    }

    public static boolean isVinCode(String code) {
        return code != null && VIN.matcher(code.toUpperCase(Locale.ROOT)).matches();
    }

    private static String[] parts(String code) {
        return TextUtils.isEmpty(code) ? new String[0] : code.split("&");
    }

    private static boolean startsWith(String part, String key) {
        return part.length() > key.length() && part.regionMatches(true, 0, key, 0, key.length());
    }
}
