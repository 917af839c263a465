/*
 * Holds the server reply to a click report, with Gson filling the fields from the keys resultCode,
 * resultMessage and data.
 */
package com.ralbetec.babybus.android.main.push.report;

import com.google.gson.annotations.SerializedName;

public class PushResponse<T> {

    //点击事件返回结果实体
    @SerializedName("resultCode")
    public String resultCode;
    @SerializedName("resultMessage")
    public String resultMessage;
    @SerializedName("data")
    public T data;

    @Override
    public String toString() {
        // Prints resultCode under the label status and resultMessage under the label message.
        return "resp{" +
                "status='" + resultCode + '\'' +
                ", message='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
