/*
 * Checked exception for network failures, offering the four usual Exception constructors that hand
 * message and cause straight to the superclass.
 */
package com.ralbetec.babybus.core.network.exception;

/**
 * desc 网络异常类
 */

public class NetworkException extends Exception {

    public NetworkException() {
    }

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
