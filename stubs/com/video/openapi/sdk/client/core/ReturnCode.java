// Stand-in for the video open-API client (com.video.openapi.sdk.client.core.ReturnCode): the code and message of an open-API answer.
package com.video.openapi.sdk.client.core;

public class ReturnCode {

    /** Code given here for every call: the open-API service has no stand-in in this build. */
    public static final String CODE_UNAVAILABLE = "UNAVAILABLE";

    private final boolean success;
    private final String code;
    private final String message;

    public ReturnCode(boolean success, String code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
