/*
 * Keeps per-place display records keyed by the current day and a fill md5, so a fill is recorded
 * at most once per place, day and md5. insertAdFillRecordBean first asks queryAdFillRecordBean
 * whether a matching row exists, and inserts only when none does. checkAdFillRecordBean runs
 * before a place is stored and deletes that place's records with any other key, but only while no
 * record carries today's key.
 */
package com.ralbetec.babybus.android.ad.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralbetec.babybus.android.ad.db.AdDatabaseHelper;
import com.ralbetec.babybus.android.ad.bean.AdFillRecordBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdFillRecordUtil {

    /**
     * 检测是否有数据，没有则清空旧的记录
     */
    public static void checkAdFillRecordBean(Context context, int placeID, String fillMd5) {
        // The key is the yyyy-MM-dd day from timeToDate, an underscore, then fillMd5, so a change
        // in either the day or the md5 gives a new key.
        String date = timeToDate() + "_" + fillMd5;
        boolean result = false;
        Cursor cursor = null;

        String whereClause = "placeId like ? and timeStampMd5 like ?";
        String[] whereArgs = {String.valueOf(placeID), date};
        try {
            cursor = AdDatabaseHelper.getInstance(context).query(AdFillRecordBean.class, whereClause, whereArgs);
            if (cursor != null && cursor.moveToFirst()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Deletion happens only when no record carries today's key; once one exists, later checks
        // that day with the same md5 delete nothing.
        if (!result){
            deleteAdFillRecordBean(context, placeID, date);
        }
    }

    /**
     * 根据插入的数据查询是否已经存在
     */
    public static boolean queryAdFillRecordBean(Context context, int placeID, String fillMd5, int fillID) {
        String date = timeToDate() + "_" + fillMd5;
        boolean result = false;
        Cursor cursor = null;

        String whereClause = "placeId like ? and timeStampMd5 like ? and fillId like ?";
        String[] whereArgs = {String.valueOf(placeID), date, String.valueOf(fillID)};
        try {
            cursor = AdDatabaseHelper.getInstance(context).query(AdFillRecordBean.class, whereClause, whereArgs);
            if (cursor != null && cursor.moveToFirst()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The result is inverted: true means no matching record exists, which is the condition
        // insertAdFillRecordBean needs before inserting.
        return !result;
    }

    /**
     * 插入展示记录
     */
    public static void insertAdFillRecordBean(Context context, int placeID, String fillMd5, int fillID) {
        // Repeated calls with the same place, fill id, md5 and day add only one row.
        if (queryAdFillRecordBean(context, placeID, fillMd5, fillID)) {
            //插入数据
            ContentValues values = new ContentValues();
            values.put("placeId", placeID);
            values.put("timeStampMd5", timeToDate() + "_" + fillMd5);
            values.put("fillId", fillID);

            AdDatabaseHelper.getInstance(context).insert(AdFillRecordBean.class, values);
        }
    }

    /**
     * 清除旧的展示记录
     */
    public static void deleteAdFillRecordBean(Context context, int placeID, String timeStampMD5) {
        // Rows whose key equals timeStampMD5 are kept, and every other row for the place is
        // removed, including rows from earlier days and older md5 values.
        String whereClause = "placeId like ? and timeStampMd5 <> ?";
        String[] whereArgs = {String.valueOf(placeID), timeStampMD5};

        AdDatabaseHelper.getInstance(context).delete(AdFillRecordBean.class, whereClause, whereArgs);
    }

    /**
     * 根据时间戳获得当前天数
     */
    private static String timeToDate() {
        // SimpleDateFormat uses the device's default time zone, so the day boundary follows local
        // time.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        String date = format1.format(new Date(System.currentTimeMillis()));
        return date;
    }
}
