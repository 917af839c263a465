/*
 * Carries the module-detail request parameters (layout id, type, page index and page size). They
 * are set once in the constructor and never read back in this class.
 */
package com.ralbetec.babybus.android.listen.moduledetail;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * 模块详情请求体（XXTEA 加密方式）
 */
public class ModuleDetailBodyBean extends BaseBean {

    private int LayoutID;
    private int Type;
    private int pageIndex;
    private int pageSize;

    public ModuleDetailBodyBean(int layoutID, int type, int pageIndex, int pageSize) {
        this.LayoutID = layoutID;
        this.Type = type;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }
}
