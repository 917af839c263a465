/*
 * Appends one timestamped line per call to a daily log file on external storage. It creates the
 * folder when needed and drops the message without notice when storage is not mounted or the
 * folder cannot be made.
 */
package com.lordelin.skfacesdklite.skutils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Des:日志文件，写在 SD 卡 /Scale/Log/ 下，每天一个文件
 */
public class SKFileManager {

    /**
     * Synchronized, so concurrent calls within this process write whole lines one after another.
     */
    public static synchronized void LogToFile(String tag, String msg) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Scale/Log");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        Date now = new Date();
        // The day and the time come from the same Date, so a line written just before midnight
        // goes into the file of the day it is stamped with.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(now);
        FileWriter writer = null;
        try {
            // Append mode keeps the day's earlier lines, and the first write of a day creates the
            // file.
            writer = new FileWriter(new File(dir, day + ".log"), true);
            writer.write(time + " " + tag + " " + msg + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
