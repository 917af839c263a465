package com.ralbetec.babybus.android.download;

import org.xutils.common.Callback;

/**
 * 一个正在进行的下载，可取消
 */
public interface DownloadTask extends Callback.Cancelable {
}
