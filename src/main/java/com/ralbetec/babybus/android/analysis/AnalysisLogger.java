/*
 * Appends each analytics event as one JSON line to log.txt in an umeng_log folder under the cache
 * directory, but only once setEnabled(true) has been called. A lazily created singleton is shared
 * through getInstance. The enabled flag is static, so setEnabled changes logging for every caller.
 */
package com.ralbetec.babybus.android.analysis;

import android.content.Context;

import com.ralbetec.babybus.core.util.JsonUtil;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.StorageUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;

/**
 * 友盟日志记录器
 */
public class AnalysisLogger {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private volatile static AnalysisLogger instance;

    public static AnalysisLogger getInstance() {
        if (instance == null) {
            synchronized (AnalysisLogger.class) {
                if (instance == null) {
                    instance = new AnalysisLogger();
                }
            }
        }
        return instance;
    }

    private static boolean enabled = false;

    public void setEnabled(boolean enabled) {
        AnalysisLogger.enabled = enabled;
    }

    public void record(Context context, String id, Map<String, String> map, int count) {
        if (enabled) {

            //创建输出目录
            File toBeCreated = new File(StorageUtils.getCacheDirPath() + "/umeng_log");
            if (!toBeCreated.exists()) {
                toBeCreated.mkdirs();
            }

            String filename = StorageUtils.getCacheDirPath() + "/umeng_log/log.txt";
            // The CRLF suffix keeps one record per line; the count argument is carried in
            // LogRecord's type field.
            String data = JsonUtil.toJson(new LogRecord(id, map, count)) + "\r\n";
            LogUtils.print("analyse", data);
            try {
                File file = new File(filename);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                // Mode "rwd" writes file content to storage synchronously, and seeking to the
                // current length makes each write an append. Bytes use the platform default
                // charset.
                RandomAccessFile randomFile = new RandomAccessFile(file, "rwd");
                randomFile.seek(file.length());
                randomFile.write(data.getBytes());
                randomFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private class LogRecord {
        private String eventId;
        private Map<String, String> params;
        private int type;

        public LogRecord(String eventId, Map<String, String> params, int type) {
            this.eventId = eventId;
            this.params = params;
            this.type = type;
        }
    }
}
