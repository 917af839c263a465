/*
 * Eagerly created singleton with no state or behaviour beyond getInstance; the private constructor
 * keeps INSTANCE as the only object.
 */
package com.ralbetec.babybus.base.statistics;

/**
 * 新版行为分析的入口（单例），页面进入搜索等入口前取得
 */
public class BabyBusStatisticsOptim {

    private static final BabyBusStatisticsOptim INSTANCE = new BabyBusStatisticsOptim();

    private BabyBusStatisticsOptim() {
    }

    public static BabyBusStatisticsOptim getInstance() {
        return INSTANCE;
    }
}
