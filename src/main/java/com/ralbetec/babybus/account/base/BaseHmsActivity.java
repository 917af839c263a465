/*
 * Base activity for screens that use the HuaweiApiClient in huaweiApiClient, which subclasses
 * create and connect. It reconnects after a suspension and asks HMS to guide the user when a
 * failure is resolvable. It reconnects when that flow returns RESULT_OK through
 * handleResolveResult, and it disconnects on destroy.
 */
package com.ralbetec.babybus.account.base;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;
import com.ralbetec.babybus.core.service.BaseActivity;

/**
 * 使用华为移动服务（帐号、支付）的界面基类：子类创建并连接 huaweiApiClient，
 * 连接失败且用户可处理时由HMS引导处理（requestCode 1000），结果交给 handleResolveResult
 */
public abstract class BaseHmsActivity<P extends IPresenter<V>, V extends MvpView> extends BaseActivity<P, V>
        implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    protected static final int REQUEST_HMS_RESOLVE_ERROR = 1000;

    protected HuaweiApiClient huaweiApiClient;

    @Override
    public void onConnected() {
        Log.i("BaseHmsActivity", "HuaweiApiClient connected");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i("BaseHmsActivity", "HuaweiApiClient connection suspended: " + cause);
        if (huaweiApiClient != null) {
            // Reconnects at once with this activity. A null client means no subclass has created
            // one, so nothing is done.
            huaweiApiClient.connect(this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i("BaseHmsActivity", "HuaweiApiClient connect failed: " + result.getErrorCode());
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(result.getErrorCode())) {
            // The outcome returns to onActivityResult with request code 1000. A subclass has to
            // pass it on to handleResolveResult for the reconnect to happen.
            HuaweiApiAvailability.getInstance().resolveError(this, result.getErrorCode(), REQUEST_HMS_RESOLVE_ERROR);
        }
    }

    /**
     * HMS处理连接错误后返回：成功则重新连接
     */
    protected void handleResolveResult(int requestCode, int resultCode, Intent data) {
        // Skips the reconnect when the user cancelled, when there is no client, or when the client
        // is already connected, so a second connect is never started.
        if (requestCode == REQUEST_HMS_RESOLVE_ERROR && resultCode == Activity.RESULT_OK
                && huaweiApiClient != null && !huaweiApiClient.isConnected()) {
            huaweiApiClient.connect(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (huaweiApiClient != null) {
            huaweiApiClient.disconnect();
        }
    }
}
