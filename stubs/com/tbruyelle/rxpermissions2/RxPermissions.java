// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2.RxPermissions): answers from the permission state Android holds for the app; it shows no request dialog.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * One Boolean, read when subscribed: true when every given permission is granted to the app
     * now, false otherwise.
     */
    public Observable<Boolean> request(final String... permissions) {
        // Nothing is requested here, unlike RxPermissions, which first shows the system dialog for
        // any permission not yet granted.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
