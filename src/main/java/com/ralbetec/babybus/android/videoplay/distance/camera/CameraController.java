/*
 * Drives one camera for distance detection. open picks the first camera with the wanted facing and
 * opens it at a 640x480 NV21 preview, recording the preview size the camera actually applied.
 * After setSurfaceTexture, startPreview sends each frame to the face SDK held by DistanceManager
 * and reports the first face's distance to the listener, or 0. release stops the callbacks and
 * frees the camera; openCamera can reopen the same selected camera later.
 */
package com.ralbetec.babybus.android.videoplay.distance.camera;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.lordelin.skfacesdklite.FaceStruct;
import com.lordelin.skfacesdklite.SKFaceSDKLite;
import com.ralbetec.babybus.android.videoplay.distance.DistanceManager;
import com.ralbetec.babybus.android.videoplay.distance.listener.DistanceListener;

import java.io.IOException;

/**
 * 摄像头控制：打开指定朝向的摄像头，预览帧(NV21)交给人脸SDK计算距离，通过 DistanceListener 回调
 */
public class CameraController {

    private static final String TAG = "CameraController";
    /**
     * 预览尺寸，与 DistanceManager 传给SDK的帧缓存一致
     */
    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 480;

    private Activity activity;
    private Camera camera;
    /**
     * -1 means no camera has been selected yet; openCamera does nothing in that state.
     */
    private int cameraId = -1;
    private SurfaceTexture surfaceTexture;
    private DistanceListener distanceListener;
    private CameraConfig cameraConfig = new CameraConfig();

    public CameraController(Activity activity) {
        this.activity = activity;
    }

    public void setDistanceListener(DistanceListener distanceListener) {
        this.distanceListener = distanceListener;
    }

    public boolean isOpen() {
        return camera != null;
    }

    /**
     * 选择指定朝向的摄像头并打开
     */
    public void open(CameraFacing facing) throws IOException {
        int wanted = facing == CameraFacing.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first camera with a matching facing wins.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            throw new IOException("no camera facing " + facing);
        }
        openCamera();
    }

    public CameraConfig getCameraConfig() {
        return cameraConfig;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    /**
     * 打开已选择的摄像头（已打开时不重复打开）
     */
    public void openCamera() {
        // Makes openCamera idempotent and a no-op until open has chosen a camera.
        if (camera != null || cameraId < 0) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            // The requested size may not be applied as is, so the size actually in effect is read
            // back below.
            parameters.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            Camera.Size size = camera.getParameters().getPreviewSize();
            cameraConfig.previewSize = new Point(size.width, size.height);
        } catch (RuntimeException e) {
            Log.e(TAG, "openCamera: " + e.getMessage());
            if (camera != null) {
                camera.release();
            }
            camera = null;
        }
    }

    /**
     * 开始预览：每一帧交给人脸SDK，取第一张人脸的距离（毫米），没有人脸时为0
     */
    public void startPreview() {
        // Both the camera and a surface texture are required, so setSurfaceTexture must come
        // before this call.
        if (camera == null || surfaceTexture == null) {
            return;
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            Log.e(TAG, "startPreview: " + e.getMessage());
            return;
        }
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // Stays 0 when the SDK is unavailable or no face is found, so the listener
                // receives a value for every frame.
                int distance = 0;
                SKFaceSDKLite faceSdk = DistanceManager.getInstance().getFaceSdk();
                if (faceSdk != null) {
                    FaceStruct[] faces = faceSdk.SKFaceVideoTrackYUV(data);
                    if (faces != null && faces.length > 0) {
                        distance = faces[0].FaceDistance;
                    }
                }
                if (distanceListener != null) {
                    distanceListener.onDistance(distance);
                }
            }
        });
        camera.startPreview();
    }

    public void release() {
        if (camera != null) {
            // The callback is removed before stopping so no frame reaches the SDK or listener
            // after release begins.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 摄像头参数
     */
    public static class CameraConfig {
        /**
         * Holds the requested size until openCamera replaces it with the size in effect.
         */
        private Point previewSize = new Point(PREVIEW_WIDTH, PREVIEW_HEIGHT);

        public Point getPreviewSize() {
            return previewSize;
        }
    }
}
