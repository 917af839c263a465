/*
 * Groups videoID, policyID, definitionKey and isSpare for a CDN URL request; the constructor fixes
 * all four, with no getters or setters.
 */
package com.ralbetec.babybus.core.service.video.body;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class VideoCdnUrlBody extends BaseBean {
    private int videoID;
    private String policyID;
    private String definitionKey;
    private int isSpare;

    public VideoCdnUrlBody(int videoID, String policyID, String definitionKey, int isSpare) {
        this.videoID = videoID;
        this.policyID = policyID;
        this.definitionKey = definitionKey;
        this.isSpare = isSpare;
    }
}
