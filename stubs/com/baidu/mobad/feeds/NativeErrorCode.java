// Stand-in for the Baidu mobads SDK: reports no fill.
package com.baidu.mobad.feeds;

/** Why a native request failed; callers only print it. */
public final class NativeErrorCode {
    private final int code;
    private final String message;

    NativeErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
