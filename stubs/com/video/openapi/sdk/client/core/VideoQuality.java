// Stand-in for the video open-API client (com.video.openapi.sdk.client.core.VideoQuality): the quality asked of getVideoUrls.
package com.video.openapi.sdk.client.core;

public enum VideoQuality {
    MOBILE_MP4_SMOOTH
}
