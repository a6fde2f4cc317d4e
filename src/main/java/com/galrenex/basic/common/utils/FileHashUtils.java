package com.galrenex.basic.common.utils;

import java.io.File;

/**
 * Hashes of files named by path.
 */
public class FileHashUtils {

    /** Lower-case hex digest ("sha256", "sha1", "md5") of the file at path, or "" on failure. */
    public static String hash(String path, String algorithm) {
        if (path == null || algorithm == null) return "";
        File file = new File(path);
        if (!file.isFile()) return "";
        try {
            return FileUtils.fileDigest(file, algorithm);
        } catch (Exception e) {
            return "";
        }
    }
}
