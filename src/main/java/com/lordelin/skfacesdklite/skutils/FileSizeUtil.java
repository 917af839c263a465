/*
 * Measures a single file, or the total of a directory tree, in bytes. It also formats byte counts
 * as B, KB, MB or GB strings. getAutoFileOrFilesSize chooses the recursive directory sum or the
 * single-file size, and turns any exception into a logged result of 0.
 */
package com.lordelin.skfacesdklite.skutils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

/**
 * Des:文件工具类
 */
public class FileSizeUtil {
    public static long getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long size = 0;
        try {
            if (file.isDirectory()) {
                size = getFileSizes(file);
            } else {
                size = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return size;
    }

    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        // listFiles can return null for an unreadable directory; the exception that follows
        // propagates up to the catch in getAutoFileOrFilesSize.
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    private static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            try {
                // The size is the int from available() on a freshly opened stream, so it cannot
                // exceed Integer.MAX_VALUE.
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            // A missing path is created as an empty file and reported as 0.
            f.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 转换文件大小单位
     *
     * @return
     */
    private static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // The thresholds are powers of 1024, and "#.00" always shows two decimals: 1536 gives
        // "1.50KB" and 512 gives "512.00B".
        if (fileS != 0) {
            if (fileS < 1024) {
                fileSizeString = df.format((double) fileS) + "B";
            } else if (fileS < 1048576) {
                fileSizeString = df.format((double) fileS / 1024) + "KB";
            } else if (fileS < 1073741824) {
                fileSizeString = df.format((double) fileS / 1048576) + "MB";
            } else {
                fileSizeString = df.format((double) fileS / 1073741824) + "GB";
            }
        } else {
            fileSizeString = "0B";
        }
        return fileSizeString;
    }
}
