/*
 * Keeps one shared holder for the cast service, its Android ServiceConnection and a
 * LelinkServiceInfo device record. Callers store each through its setter and read it back from any
 * screen.
 */
package com.ralbetec.babybus.android.castscreen.hpplay;

import android.content.ServiceConnection;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.ralbetec.babybus.android.castscreen.base.CastUtils;

/**
 * Description : 单例持有hpPlay服务(单例Service,处理在应用整个生命周期中都需要操作的服务)
 */
public class CastServiceHolder {

    private static CastServiceHolder instance = null;

    private HpPlayCastService service;
    private ServiceConnection connection;
    private LelinkServiceInfo serviceInfo;

    private CastServiceHolder() {
    }


    /**
     * Lazily creates the holder on first call; every later call returns that same object.
     */
    public static CastServiceHolder getInstance() {
        if (CastUtils.isNull(instance)) {
            instance = new CastServiceHolder();
        }
        return instance;
    }

    public void setService(HpPlayCastService service) {
        this.service = service;
    }

    public HpPlayCastService getService() {
        return service;
    }

    /**
     * Asks the service to destroy itself, then drops the device info and connection. The service
     * reference itself is kept, so getService still returns it after release.
     */
    public void release() {
        if (service != null) {
            service.onDestroy();
        }
        if (serviceInfo != null) {
            serviceInfo = null;
        }
        if (connection != null) {
            connection = null;
        }
    }

    public ServiceConnection getConnection() {
        return connection;
    }

    public void setConnection(ServiceConnection connection) {
        this.connection = connection;
    }

    public void setServiceInfo(LelinkServiceInfo info) {
        this.serviceInfo = info;
    }

    public LelinkServiceInfo getServiceInfo() {
        return serviceInfo;
    }
}
