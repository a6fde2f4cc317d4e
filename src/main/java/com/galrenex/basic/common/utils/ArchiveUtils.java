/*
 * Unpacks zip archives and tar archives, gzipped or plain, into a target directory and returns the
 * regular files it wrote. Every entry path is resolved against the target and checked by
 * checkInside before anything is created. The tar reader walks 512-byte headers, copies or skips
 * each entry's data and then skips the padding.
 */
package com.galrenex.basic.common.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip and (gzipped) tar archives.
 */
public class ArchiveUtils {

    /** Unzips into destDir and returns the files written. */
    public static List<File> unzip(File zipFile, File destDir) throws IOException {
        List<File> files = new ArrayList<>();
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                // An entry whose canonical path falls outside destDir, for example one named
                // "../x", throws an IOException and ends the unzip.
                checkInside(destDir, out);
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // ZipInputStream reports end of stream at the end of the current entry, so
                    // write copies only this entry's bytes.
                    write(zin, out);
                    files.add(out);
                }
            }
        }
        return files;
    }

    /** Unpacks a tar archive, gzipped or not, into destDir and returns the files written. */
    public static List<File> untarGz(File tarFile, String destDir) throws IOException {
        List<File> files = new ArrayList<>();
        File dest = new File(destDir);
        InputStream raw = new BufferedInputStream(new FileInputStream(tarFile));
        // mark and reset let the first two bytes be read without consuming them, so either stream
        // starts at the archive's first byte.
        raw.mark(2);
        int b1 = raw.read();
        int b2 = raw.read();
        raw.reset();
        // 0x1f 0x8b is the gzip magic number; any other start is read as a plain tar.
        try (InputStream in = (b1 == 0x1f && b2 == 0x8b) ? new GZIPInputStream(raw) : raw) {
            byte[] header = new byte[512];
            // The loop ends at the end of the stream or at the first all-zero header block, which
            // marks the end of a tar archive.
            while (readFully(in, header)) {
                if (isZeroBlock(header)) break;
                String name = field(header, 0, 100);
                // ustar headers keep the front of long names in a prefix field.
                if (field(header, 257, 5).equals("ustar")) {
                    String prefix = field(header, 345, 155);
                    if (!prefix.isEmpty()) name = prefix + "/" + name;
                }
                String sizeField = field(header, 124, 12).trim();
                // The size field is octal text, so "00000001750" gives 1000 bytes.
                long size = sizeField.isEmpty() ? 0 : Long.parseLong(sizeField, 8);
                char type = (char) header[156];
                File out = new File(dest, name);
                checkInside(dest, out);
                // Type '5' is a directory and '0' or NUL a regular file; entries of any other type
                // have their data skipped.
                if (type == '5') {
                    out.mkdirs();
                } else if (type == '0' || type == 0) {
                    File parent = out.getParentFile();
                    if (parent != null) parent.mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        copy(in, os, size);
                    }
                    files.add(out);
                } else {
                    skip(in, size);
                }
                // Entry data is padded to whole 512-byte blocks.
                skip(in, (512 - (size % 512)) % 512);
            }
        }
        return files;
    }

    private static void checkInside(File dir, File out) throws IOException {
        String base = dir.getCanonicalPath();
        String path = out.getCanonicalPath();
        if (!path.equals(base) && !path.startsWith(base + File.separator)) {
            throw new IOException("Archive entry outside target directory: " + out.getPath());
        }
    }

    private static void write(InputStream in, File out) throws IOException {
        File parent = out.getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        }
    }

    /**
     * Header fields are NUL-padded, so the text stops at the first zero byte or at the field
     * length.
     */
    private static String field(byte[] header, int offset, int length) {
        int end = offset;
        while (end < offset + length && header[end] != 0) end++;
        return new String(header, offset, end - offset, StandardCharsets.UTF_8);
    }

    private static boolean isZeroBlock(byte[] block) {
        for (byte b : block) if (b != 0) return false;
        return true;
    }

    /**
     * Returns false when the stream ends before the buffer is full, including a partial block.
     */
    private static boolean readFully(InputStream in, byte[] buffer) throws IOException {
        int off = 0;
        while (off < buffer.length) {
            int read = in.read(buffer, off, buffer.length - off);
            if (read == -1) return false;
            off += read;
        }
        return true;
    }

    private static void copy(InputStream in, OutputStream out, long size) throws IOException {
        byte[] buffer = new byte[8192];
        while (size > 0) {
            // The cast cannot overflow because the value is at most the buffer length of 8192.
            int read = in.read(buffer, 0, (int) Math.min(buffer.length, size));
            if (read == -1) throw new IOException("Truncated tar entry");
            out.write(buffer, 0, read);
            size -= read;
        }
    }

    private static void skip(InputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            if (skipped <= 0) {
                // When skip makes no progress, one byte is read instead; at the end of the stream
                // the method returns without error.
                if (in.read() == -1) return;
                skipped = 1;
            }
            n -= skipped;
        }
    }
}
