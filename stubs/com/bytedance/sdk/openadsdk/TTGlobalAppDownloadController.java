// Stand-in for the ByteDance (Pangle) open ad SDK: reports no fill.
package com.bytedance.sdk.openadsdk;

/** Controls the SDK's app downloads; with the stand-in there are none. */
public interface TTGlobalAppDownloadController {
    void changeDownloadStatus(int status, long id);

    void removeDownloadTask(long id);
}
