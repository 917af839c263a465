/*
 * Keeps a local table of ad records per platform. Each insert stores the platform, image URL,
 * shown and clicked flags and the current time. The query reads back one platform's rows, and the
 * purge deletes rows by that stored time, so after a purge no record older than a day is left.
 */
package com.ralbetec.babybus.android.ad.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralbetec.babybus.android.ad.bean.AdRecordBean;
import com.ralbetec.babybus.android.ad.db.AdDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告记录相关工具类
 */
public class AdRecordUtil {
    /**
     * Returns an empty list, not null, when nothing matches or the read fails; each bean carries
     * only the image URL and the two flags, not the platform or the time.
     */
    public static List<AdRecordBean> queryAdRecordBean(Context context, int platformId) {
        List<AdRecordBean> adRecordBeanList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The platform id is passed as text; a plain number holds no wildcard characters, so
            // like matches only the same stored value.
            cursor = AdDatabaseHelper.getInstance(context).query(AdRecordBean.class, "platform like ?", new String[]{String.valueOf(platformId)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AdRecordBean adRecordBean = new AdRecordBean();
                    adRecordBean.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
                    adRecordBean.setIsShow(cursor.getInt(cursor.getColumnIndex("isShow")));
                    adRecordBean.setIsClick(cursor.getInt(cursor.getColumnIndex("isClick")));
                    adRecordBeanList.add(adRecordBean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Errors are only printed, and rows read before the failure are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return adRecordBeanList;
    }

    public static void insertAdRecordBean(Context context, AdRecordBean adRecordBean) {
        ContentValues values = new ContentValues();
        values.put("platform", adRecordBean.getPlatform());
        values.put("imageUrl", adRecordBean.getImageUrl());
        values.put("isShow", adRecordBean.getIsShow());
        values.put("isClick", adRecordBean.getIsClick());
        // This time stamp is what deleteAdRecordBeanWith24hours compares against, so every row
        // gets it here.
        values.put("recordTime", System.currentTimeMillis());
        AdDatabaseHelper.getInstance(context).insert(AdRecordBean.class, values);
    }

    public static void deleteAdRecordBeanWith24hours(Context context) {
        // The cutoff is now minus 86,400,000 ms, and the filter is at-or-before, so a row stamped
        // exactly 24 hours ago is deleted too.
        String recordTime = String.valueOf(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        AdDatabaseHelper.getInstance(context).delete(AdRecordBean.class, "recordTime <= ?", new String[]{recordTime});
    }
}
