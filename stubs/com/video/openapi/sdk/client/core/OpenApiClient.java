// Stand-in for the video open-API client (com.video.openapi.sdk.client.core.OpenApiClient): the play-URL service it talks to has no stand-in in this build, so authorize and getVideoUrls answer ReturnCode.CODE_UNAVAILABLE and no URL is given out.
package com.video.openapi.sdk.client.core;

import java.util.HashMap;
import java.util.Map;

public class OpenApiClient {

    private static final String UNAVAILABLE_MESSAGE = "open-API service not available in this build";

    public OpenApiClient(String appKey, String appSecret, String accessToken) {
    }

    public ReturnCode authorize() {
        return new ReturnCode(false, ReturnCode.CODE_UNAVAILABLE, UNAVAILABLE_MESSAGE);
    }

    /** A map with key "return_code" (a ReturnCode) and, on success only, "url". */
    public Map<String, Object> getVideoUrls(String videoToken, VideoQuality quality) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("return_code", new ReturnCode(false, ReturnCode.CODE_UNAVAILABLE, UNAVAILABLE_MESSAGE));
        return result;
    }

    /** The URL a player opens for a URL from getVideoUrls: the same URL (no service rewrites it). */
    public String getPlayUrl(String url) {
        return url;
    }
}
