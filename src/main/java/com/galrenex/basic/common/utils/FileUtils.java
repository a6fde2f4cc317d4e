package com.galrenex.basic.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File and path helpers.
 */
public class FileUtils {

    private static final String[] ASSET_PREFIXES = {"file:///android_asset/", "asset:///", "assets://", "asset://", "assets/"};

    /** The last path segment of a URL, without query or fragment. */
    public static String getNameForUrl(String url) {
        if (TextUtils.isEmpty(url)) return url;
        String path = Uri.parse(url).getPath();
        return baseName(path == null ? url : path);
    }

    /** The file name (last segment) of a URL or path. */
    public static String getFileName(String url) {
        return getNameForUrl(url);
    }

    /** The last segment of a path, with its extension, e.g. "a/b/c.zip" gives "c.zip". */
    public static String baseName(String path) {
        if (path == null) return null;
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /** The last segment of a path without its extension, e.g. "a/b/c.zip" gives "c". */
    public static String fileName(String path) {
        String name = baseName(path);
        if (name == null) return null;
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The path inside the app's assets that an asset reference points to. */
    public static String assetPath(String path) {
        if (path == null) return null;
        for (String prefix : ASSET_PREFIXES) {
            if (path.startsWith(prefix)) {
                path = path.substring(prefix.length());
                break;
            }
        }
        while (path.startsWith("/")) path = path.substring(1);
        return path;
    }

    /** Joins two path parts with one separator; a null part gives the other one. */
    public static String joinPath(String parent, String child) {
        if (parent == null) return child;
        if (child == null) return parent;
        return new File(parent, child).getPath();
    }

    public static String join(String parent, String child) {
        return joinPath(parent, child);
    }

    public static File getFileByPath(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExists(File file) {
        return exists(file);
    }

    public static boolean isDir(File file) {
        return file != null && file.isDirectory();
    }

    /** Creates the file and its parent directories; true when the file exists afterwards. */
    public static boolean createFile(String path) {
        File file = getFileByPath(path);
        if (file == null) return false;
        if (file.exists()) return file.isFile();
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean mkdirs(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean deleteFile(File file) {
        return file != null && (!file.exists() || file.delete());
    }

    public static boolean deleteFile(String path) {
        return deleteFile(getFileByPath(path));
    }

    /** Deletes a directory with everything in it. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) return true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    public static boolean deleteDir(String path) {
        return deleteDir(getFileByPath(path));
    }

    public static byte[] readBytes(File file) {
        return FileContentUtils.readBytes(file);
    }

    /** Lower-case hex MD5 of a string's UTF-8 bytes. */
    public static String md5(String text) {
        if (text == null) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return HexUtils.bytesToHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** The middle 16 characters of the MD5, the usual short form. */
    public static String shortMd5(String text) {
        String md5 = md5(text);
        return md5.length() == 32 ? md5.substring(8, 24) : md5;
    }

    /** Lower-case hex digest of a file's bytes with the given algorithm, e.g. "sha256". */
    static String fileDigest(File file, String algorithm) throws IOException, NoSuchAlgorithmException {
        String name = algorithm.toUpperCase().replace("SHA256", "SHA-256").replace("SHA1", "SHA-1");
        MessageDigest digest = MessageDigest.getInstance(name);
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        return HexUtils.bytesToHexString(digest.digest());
    }
}
