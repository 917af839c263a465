/*
 * Lets xUtils store a DownloadState field as an INTEGER column and read it back.
 */
package com.ralbetec.babybus.android.download;

import android.database.Cursor;

import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.sqlite.ColumnDbType;

/**
 * DownloadState 与数据库整数列之间的转换
 */
public class DownloadStateConverter implements ColumnConverter<DownloadState> {

    @Override
    public DownloadState getFieldValue(Cursor cursor, int index) {
        // Goes through DownloadState.valueOf, so an unknown stored integer reads back as STOPPED.
        return DownloadState.valueOf(cursor.getInt(index));
    }

    @Override
    public Object fieldValue2DbValue(DownloadState fieldValue) {
        return fieldValue.value();
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
