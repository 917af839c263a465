/*
 * Returns the first stored cue tone record, or a new unsaved one, so callers always get a non-null
 * bean.
 */
package com.ralbetec.babybus.core.service.common;

import org.litepal.crud.DataSupport;

/**
 * 休眠提示音记录
 */
public class CueToneManager {

    /**
     * @return 已保存的记录；还没有时返回一条新记录（调用 save 后保存）
     */
    public static CueToneBean getCueToneBean() {
        CueToneBean bean = DataSupport.findFirst(CueToneBean.class);
        if (bean == null) {
            bean = new CueToneBean();
        }
        return bean;
    }
}
