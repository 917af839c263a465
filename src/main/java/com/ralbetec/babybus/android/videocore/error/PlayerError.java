/*
 * Checked exception for a playback failure that can carry an integer error code; the one-argument
 * constructor leaves the code at 0 until setErrorCode is called.
 */
package com.ralbetec.babybus.android.videocore.error;

/**
 * 播放错误
 * 错误码: 2001~2009 播放器, 3000~3007 / 4000~4002 服务器
 */
public class PlayerError extends Exception {
    private int errorCode;

    public PlayerError(String message) {
        super(message);
    }

    public PlayerError(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
