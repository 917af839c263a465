// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.client.Status): a status code (0 = success) and message. No status here carries a resolution (there is no HMS screen to start).
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.IntentSender;

public class Status {

    public static final Status SUCCESS = new Status(0, "success");
    /** The answer of every sign-in and pay call here: there is no HMS service in this build. */
    public static final Status FAILURE = new Status(1, "no HMS service in this build");

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }

    /** There is no resolution to start, so this always throws. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution: no HMS service in this build");
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
    }
}
