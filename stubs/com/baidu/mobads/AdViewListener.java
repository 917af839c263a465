// Stand-in for the Baidu mobads SDK: reports no fill.
package com.baidu.mobads;

import org.json.JSONObject;

/** Banner callbacks. The stand-in only ever calls onAdFailed. */
public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdSwitch();

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdClose(JSONObject info);
}
