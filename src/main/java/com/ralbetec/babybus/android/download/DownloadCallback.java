/*
 * Base for xUtils file-download callbacks that also serves as the DownloadTask handle. cancel sets
 * a local flag and also cancels the request once setCancelable has supplied one. onWaiting and
 * onFinished do nothing so that subclasses override only what they need.
 */
package com.ralbetec.babybus.android.download;

import org.xutils.common.Callback;

import java.io.File;

/**
 * xUtils 下载回调的基类，同时持有这次请求的 Cancelable
 */
public abstract class DownloadCallback implements Callback.ProgressCallback<File>, DownloadTask {

    private Callback.Cancelable cancelable;
    private boolean cancelled = false;

    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void cancel() {
        // The flag is set even before a Cancelable exists, so isCancelled reports true
        // immediately, but the request itself is cancelled only if setCancelable was called first.
        cancelled = true;
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
