/*
 * Computes VIP validity windows: one method truncates a millisecond timestamp to the start of its
 * day, and the other adds a package length in days, months or years to a start time. Both use the
 * default Calendar, so results depend on the device's time zone.
 */
package com.ralbetec.babybus.account.util;

import java.util.Calendar;

/**
 * Vip有效期计算
 */
public class DateUtil {

    /**
     * 套餐时长单位：Live_Time_Type 1天，2月，3年
     */
    public static final int TYPE_DAY = 1;
    /**
     * Month and year lengths go through Calendar.add, so they follow calendar rules rather than a
     * fixed number of days.
     */
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_YEAR = 3;

    /**
     * 取时间戳所在日的零点（毫秒）
     */
    public static long parseDate(long timestamp) {
        // Clearing hour, minute, second and millisecond keeps the date in the default time zone,
        // so two timestamps from the same local day give the same value.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 从start起加上套餐时长，返回结束时间（毫秒）
     */
    public static long addPeriod(int liveTimeType, long start, int liveTimeNum) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        // A type other than 1, 2 or 3 matches no case, and start is returned unchanged.
        // Calendar.add clamps the day: adding one month to the 31st of a month lands on the last
        // day of a shorter month. A negative liveTimeNum moves the time backwards.
        switch (liveTimeType) {
            case TYPE_DAY:
                calendar.add(Calendar.DAY_OF_MONTH, liveTimeNum);
                break;
            case TYPE_MONTH:
                calendar.add(Calendar.MONTH, liveTimeNum);
                break;
            case TYPE_YEAR:
                calendar.add(Calendar.YEAR, liveTimeNum);
                break;
        }
        return calendar.getTimeInMillis();
    }
}
