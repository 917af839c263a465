/*
 * Receives the init result code, where 0 means authorized, plus the decoded message.
 */
package com.lordelin.skfacesdklite.callbackinterface;

/**
 * Des:SDK初始化回调接口
 */

public interface SDKInitCallbackInterface {
    void SDKInitCallback(int Index, String Msg);
}
