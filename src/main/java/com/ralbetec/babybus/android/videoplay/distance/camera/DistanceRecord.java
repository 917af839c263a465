/*
 * Process-wide count stored in one public static mutable field, starting at 0.
 */
package com.ralbetec.babybus.android.videoplay.distance.camera;

/**
 * 距离检测记录：家长验证通过（继续观看）的次数，大于0时跳过后续检测
 */
public class DistanceRecord {
    public static int passCount = 0;
}
