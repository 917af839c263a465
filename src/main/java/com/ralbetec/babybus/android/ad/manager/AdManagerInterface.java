/*
 * Lifecycle contract for one ad manager: init receives the context, the presenter to report back
 * to and the ad parameters, then show, click, pause, resume, close and release drive it.
 * AdManagerRegistry calls release when it removes or clears managers.
 */
package com.ralbetec.babybus.android.ad.manager;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;

import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.mvp.AdContract;

@Keep
public interface AdManagerInterface {
    //加载Ad
    void init(Context context, AdContract presenter, AdParamBean adParam);

    //主动关闭ad
    void close();

    //展示View
    void showView(View view);

    //点击广告View
    void clickView(AdBean adBean, View view);

    //释放
    void release();

    //暂停广告
    void pause();

    //继续广告
    void resume();
}
