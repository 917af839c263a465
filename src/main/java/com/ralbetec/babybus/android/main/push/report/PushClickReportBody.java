/*
 * Carries the push plan id sent as the body of the click report request.
 */
package com.ralbetec.babybus.android.main.push.report;

import com.ralbetec.babybus.core.mvp.BaseBean;

//点击事件实体类
public class PushClickReportBody extends BaseBean {
    private int PushPlanID;

    public PushClickReportBody(int pushPlanId) {
        this.PushPlanID = pushPlanId;
    }
}
