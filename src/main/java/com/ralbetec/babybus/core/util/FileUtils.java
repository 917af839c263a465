/*
 * Wraps java.io file handling in helpers that tolerate null: an empty or null path becomes a null
 * File, and every method treats null as missing. Deletion recurses through directories, and
 * copying streams bytes through an 8 KB buffer, recursing for directories. Moving tries a rename
 * first, then falls back to copy plus delete. Failures come back as false or null rather than
 * exceptions, and copy errors are logged.
 */
package com.ralbetec.babybus.core.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作工具类
 */
public class FileUtils {

    /**
     * 路径转File，路径为空时返回null
     */
    public static File getFile(String path) {
        // TextUtils.isEmpty catches both null and "".
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    public static File getFileFromPath(String path) {
        return getFile(path);
    }

    public static boolean exists(String path) {
        return exists(getFile(path));
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    /**
     * 是否为存在的普通文件
     */
    public static boolean isFileValid(File file) {
        // Directories fail this check, so size and copy operations reject them.
        return file != null && file.exists() && file.isFile();
    }

    /**
     * 文件大小（字节），不存在时为0
     */
    public static long getFileSize(File file) {
        // Directories and missing files report 0.
        return isFileValid(file) ? file.length() : 0;
    }

    /**
     * 列出目录下的文件，目录不存在时返回null
     */
    public static File[] listFiles(String dirPath) {
        File dir = getFile(dirPath);
        if (dir == null || !dir.isDirectory()) {
            return null;
        }
        // listFiles can still return null on an I/O error, so callers must check for it.
        return dir.listFiles();
    }

    /**
     * 删除文件或整个目录，不存在时返回true
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            // Nothing to delete counts as success.
            return true;
        }
        if (file.isDirectory()) {
            // Directories go to deleteRecursively, which empties them first, because File.delete
            // removes only empty directories.
            return deleteRecursively(file);
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return deleteFile(getFile(path));
    }

    /**
     * 递归删除目录（含目录本身）
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                // Child results are ignored. If a child can't be removed the directory stays
                // non-empty, and the final delete then returns false.
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteDir(File dir) {
        return deleteRecursively(dir);
    }

    public static boolean deleteDir(String dirPath) {
        return deleteRecursively(getFile(dirPath));
    }

    public static boolean deleteDirectory(String dirPath) {
        return deleteRecursively(getFile(dirPath));
    }

    /**
     * 复制文件，目标的上级目录不存在时创建；源文件不存在或复制失败返回false
     */
    public static boolean copyFile(String srcPath, String destPath) {
        File src = getFile(srcPath);
        File dest = getFile(destPath);
        // The source must be an existing regular file, so a directory source returns false.
        if (!isFileValid(src) || dest == null) {
            return false;
        }
        File parent = dest.getParentFile();
        // Fails only when the parent directory is missing and can't be created.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // FileOutputStream truncates an existing destination, so it is overwritten.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtils.e("FileUtils", "copyFile failed: " + e.getMessage());
            return false;
        } finally {
            // Both streams are closed even after a failure, and errors from close are swallowed.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 递归复制目录下的全部内容到目标目录
     */
    public static boolean copyDirectory(String srcDirPath, String destDirPath) {
        File srcDir = getFile(srcDirPath);
        File destDir = getFile(destDirPath);
        if (srcDir == null || !srcDir.isDirectory() || destDir == null) {
            return false;
        }
        // Merges into an existing destination, where copyFile overwrites files that have the same
        // name.
        if (!destDir.exists() && !destDir.mkdirs()) {
            return false;
        }
        File[] children = srcDir.listFiles();
        // An unreadable listing is treated as an empty directory and counts as success.
        if (children == null) {
            return true;
        }
        for (File child : children) {
            File target = new File(destDir, child.getName());
            boolean ok = child.isDirectory()
                    ? copyDirectory(child.getPath(), target.getPath())
                    : copyFile(child.getPath(), target.getPath());
            // Stops at the first failing child and leaves anything already copied in place.
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /**
     * 移动文件：先尝试重命名，不行再复制后删除源文件
     */
    public static boolean moveFile(String srcPath, String destPath) {
        File src = getFile(srcPath);
        File dest = getFile(destPath);
        if (!isFileValid(src) || dest == null) {
            return false;
        }
        // Compares absolute, not canonical, paths, so the same file reached through different path
        // spellings isn't detected here.
        if (src.getAbsolutePath().equals(dest.getAbsolutePath())) {
            return true;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs isn't checked. If it fails, both the rename and the copy fail,
            // so false is returned.
            parent.mkdirs();
        }
        // renameTo can fail across file systems, which is why the copy fallback exists.
        if (src.renameTo(dest)) {
            return true;
        }
        if (copyFile(srcPath, destPath)) {
            // Success depends only on the copy, because the result of deleting the source isn't
            // checked.
            src.delete();
            return true;
        }
        return false;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
