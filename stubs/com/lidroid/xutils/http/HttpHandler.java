// Stand-in for xUtils 2 (com.lidroid.xutils.http.HttpHandler): only its State enum, the states of a download task, is used by the app.
package com.lidroid.xutils.http;

public class HttpHandler<T> {

    /** Life of a download task. */
    public enum State {
        WAITING,
        STARTED,
        LOADING,
        FAILURE,
        CANCELLED,
        SUCCESS
    }
}
