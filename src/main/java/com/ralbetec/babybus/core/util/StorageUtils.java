/*
 * Reports on device storage: it picks app download and cache directories, measures free and total
 * bytes with StatFs, formats byte counts, lists mounted volumes and tests for low space. The two
 * directory getters share one rule: use the external app-specific directory only when external
 * storage is mounted and getAvailableBytes reports at least 5 MiB there, otherwise use the
 * internal one. Space queries return 0 on failure, and getVolumes reads the volume list through
 * reflection on StorageManager and returns null if that fails.
 */
package com.ralbetec.babybus.core.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.support.v4.os.EnvironmentCompat;

import com.ralbetec.babybus.core.AppContext;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 获取存储设备的util
 */
public final class StorageUtils {

    /**
     * 获取下载目录绝对路径(Environment.DIRECTORY_DOWNLOADS)
     * /storage/emulated/0/Android/data/xxx(包名)/files/Download
     * 外部存储未挂载或剩余空间不足 5M 时使用内部 files 目录
     */
    public static String getFilesDirPath(){
        // The threshold is 5 * 1024 * 1024 = 5,242,880 bytes. getExternalFilesDir can return null;
        // getAvailableBytes then gives 0, so the internal files directory is used.
        File filesDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            File tempDir = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if(getAvailableBytes(tempDir) >= 5 * 1024 * 1024){
                filesDir = tempDir;
            }
        }
        if(null == filesDir){
            filesDir = AppContext.getContext().getFilesDir();
        }
        return filesDir.getAbsolutePath();
    }

    /**
     * 获取缓存目录绝对路径(getExternalCacheDir)
     * /storage/emulated/0/Android/data/xxx(包名)/cache
     * 外部存储未挂载或剩余空间不足 5M 时使用内部 cache 目录
     */
    public static String getCacheDirPath(){
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            // This uses the same threshold as getFilesDirPath. A null external cache directory
            // also measures as 0 bytes and falls back to getCacheDir.
            File tempDir = AppContext.getContext().getExternalCacheDir();
            if(getAvailableBytes(tempDir) >= 5 * 1024 * 1024){
                cacheDir = tempDir;
            }
        }
        if(null == cacheDir){
            cacheDir = AppContext.getContext().getCacheDir();
        }
        return cacheDir.getAbsolutePath();
    }

    /**
     * 获取指定路径所在空间的剩余可用容量字节数
     * @param file 指定路径
     */
    public static long getAvailableBytes(File file){
        long usablespace = 0;
        if(null != file){
            try {
                final StatFs stats = new StatFs(file.getPath());
                // The int-based StatFs values are widened to long before multiplying. For example,
                // 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000 without int
                // overflow.
                final long blocksize = stats.getBlockSize();
                final long availblock = stats.getAvailableBlocks();
                usablespace = availblock * blocksize;
            } catch (Exception e) {
                // A null file or a StatFs failure yields 0, which the directory getters read as
                // not enough space.
                e.printStackTrace();
            }
        }
        return usablespace;
    }

    /**
     * 获取外部设备的剩余可用容量字节数
     */
    public static long getExternalAvailableBytes() {
        long usablespace = 0;
        try {
            // Unlike getExternalTotalBytes, this does not check the mount state first; a failing
            // StatFs simply yields 0.
            File path = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(path.getPath());
            // From API 18 (JELLY_BEAN_MR2) the long getters are used; older releases only have the
            // int ones.
            final long blocksize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statfs.getBlockSizeLong() : statfs.getBlockSize();
            final long availblock = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statfs.getAvailableBlocksLong() : statfs.getAvailableBlocks();
            usablespace = availblock * blocksize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return usablespace;
    }

    /**
     * 获取外部设备的总字节数(SD卡)
     */
    public static long getExternalTotalBytes(){
        long totalspace = 0;
        try {
            // Unmounted external storage reports 0 total bytes.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File path = Environment.getExternalStorageDirectory();
                StatFs statfs = new StatFs(path.getPath());
                final long blocksize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statfs.getBlockSizeLong() : statfs.getBlockSize();
                final long totalblock = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statfs.getBlockCountLong() : statfs.getBlockCount();
                totalspace = totalblock * blocksize;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalspace;
    }

    /**
     * 将字节数转化为带单位的格式字符串
     * @param size - Size in bytes
     */
    public static String formatSize(long size) {
        final long kByte = 1024;
        final long MByte = 1024 * 1024;
        final long GByte = MByte * 1024;

        String sizeConvert;
        // Units step by 1024. Examples: 512 gives "512 B" and 1536 gives "1.5 KB". 150 × 1024 ×
        // 1024 gives "150 MB", because values over 100 drop the decimal, while exactly 100 MB
        // gives "100.0 MB". Gigabytes always keep one decimal. The default locale decides the
        // decimal separator.
        if (size >= GByte) {
            sizeConvert = String.format("%.1f GB", (float)size / GByte);
        }
        else if (size >= MByte) {
            float value = (float)size / MByte;
            sizeConvert = String.format((value > 100 ? "%.0f MB" : "%.1f MB"), value);
        }
        else if (size >= kByte) {
            float value = (float)size / kByte;
            sizeConvert = String.format(value > 100 ? "%.0f KB" : "%.1f KB", value);
        }
        else {
            sizeConvert = String.format("%d B", size);
        }
        return sizeConvert;
    }

    /**
     * Holds one mounted volume's path, state and removable flag as read in getVolumes. The state
     * can be set but has no getter.
     */
    public static class VolumeInfo {
        private String path;
        private String state;
        private boolean removable;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setState(String state) {
            this.state = state;
        }

        public boolean isRemovable() {
            return removable;
        }

        public void setRemovable(boolean removable) {
            this.removable = removable;
        }
    }

    /**
     * Selects which mounted volumes getVolumes returns: every one, only non-removable ones, or
     * only removable ones.
     */
    public enum VolumeFilter {
        ALL,
        INNER,
        REMOVABLE,
    }

    public static List<VolumeInfo> getVolumes(VolumeFilter filter) {
        StorageManager storageManager = (StorageManager) AppContext.getContext().getSystemService(Context.STORAGE_SERVICE);

        try {

            // getVolumeList and the StorageVolume methods are reached through reflection. Any
            // missing method or failed call lands in the catch, and the method then returns null.
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Class<?> storageVolumeClass = Class.forName("android.os.storage.StorageVolume");
            Method mGetPath = storageVolumeClass.getMethod("getPath");
            Method isRemovable = storageVolumeClass.getMethod("isRemovable");

            Method getState = null;
            // getState is looked up only above KITKAT, that is, from API 20 upward.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                getState = storageVolumeClass.getMethod("getState");
            }

            Object result = getVolumeList.invoke(storageManager);
            final int length = Array.getLength(result);
            List<VolumeInfo> volumeInfos = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) mGetPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                String state = null;
                if (getState != null) {
                    state = (String) getState.invoke(storageVolumeElement);
                } else {
                    // Without getState, API 19 asks Environment for the path's state, older
                    // removable volumes go through EnvironmentCompat, and older built-in volumes
                    // are assumed to be mounted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        state = Environment.getStorageState(new File(path));
                    } else {
                        if (removable) {
                            state = EnvironmentCompat.getStorageState(new File(path));
                        } else {
                            state = Environment.MEDIA_MOUNTED;
                        }
                    }
                }

                // Only mounted volumes reach the filter; all others are dropped, whatever filter
                // is chosen.
                if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                    VolumeInfo volumeInfo = new VolumeInfo();
                    volumeInfo.setPath(path);
                    volumeInfo.setState(state);
                    volumeInfo.setRemovable(removable);
                    switch (filter) {
                        case ALL:
                            volumeInfos.add(volumeInfo);
                            break;
                        case INNER:
                            if (!volumeInfo.isRemovable()) {
                                volumeInfos.add(volumeInfo);
                            }
                            break;
                        case REMOVABLE:
                            if (volumeInfo.isRemovable()) {
                                volumeInfos.add(volumeInfo);
                            }
                            break;
                        default:break;

                    }
                }
            }
            return volumeInfos;
        } catch (Exception e){
            e.printStackTrace();
        }
        // Callers get null, not an empty list, when the reflection fails.
        return null;

    }

    /**
     * 判断储存空间是否低于  size M
     */
    public static boolean isExternalSpaceBelow(long size){
        //换算成M
        long memIndex = StorageUtils.getExternalAvailableBytes() / 1024 / 1024;
        // Integer division truncates the megabyte count, and the test is inclusive. For example,
        // 1.9 MB free counts as 1, so isExternalSpaceBelow(1) returns true.
        if(memIndex <= size){
            return true;
        }
        return false;
    }
}
