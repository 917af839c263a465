/*
 * Camera direction that CameraController.open maps to the front or back camera info constant.
 */
package com.ralbetec.babybus.android.videoplay.distance.camera;

/**
 * 摄像头朝向
 */
public enum CameraFacing {
    BACK,
    FRONT
}
