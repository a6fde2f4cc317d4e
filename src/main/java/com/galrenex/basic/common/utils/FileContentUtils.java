package com.galrenex.basic.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads and writes whole files.
 */
public class FileContentUtils {

    /** The file's bytes, or an empty array when it cannot be read. */
    public static byte[] readBytes(File file) {
        if (file == null || !file.isFile()) return new byte[0];
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return new byte[0];
        }
    }

    /** The file's UTF-8 text, or null when it cannot be read. */
    public static String readText(String path) {
        if (path == null) return null;
        File file = new File(path);
        if (!file.isFile()) return null;
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the text as UTF-8, creating parent directories; false on failure. */
    public static boolean writeText(String path, String text) {
        if (path == null) return false;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try {
            Files.write(file.toPath(), (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
