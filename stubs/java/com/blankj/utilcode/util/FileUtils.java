package com.blankj.utilcode.util;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for blankj utilcode 1.x FileUtils: a file's size as text.
 */
public final class FileUtils {

    public static String getFileSize(String filePath) {
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            return "";
        }
        long len = file.length();
        if (len < 1024) {
            return len + "B";
        }
        if (len < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.3fKB", len / 1024.0);
        }
        // Sizes from 1 GB stay in MB; utilcode switches to GB.
        return String.format(Locale.getDefault(), "%.3fMB", len / (1024.0 * 1024));
    }
}
