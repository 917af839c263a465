// Stand-in for the ByteDance (Pangle) open ad SDK: reports no fill.
package com.bytedance.sdk.openadsdk;

/**
 * The type TTAdManager.setGlobalAppDownloadListener takes. The app's code never names it, so it
 * is defined here with no methods: the stand-in never downloads and never calls it.
 */
public interface TTGlobalAppDownloadListener {
}
