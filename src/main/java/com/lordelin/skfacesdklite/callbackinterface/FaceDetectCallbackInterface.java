/*
 * Receives one frame's face array, or null when tracking did not run.
 */
package com.lordelin.skfacesdklite.callbackinterface;

import com.lordelin.skfacesdklite.FaceStruct;

/**
 * Des:人脸检测回调接口
 */
public interface FaceDetectCallbackInterface {
    void FaceDetectCallback(FaceStruct[] Result);
}
