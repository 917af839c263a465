/*
 * Shows a camera preview on a TextureView. When the view's surface texture becomes available, it
 * hands that texture to the CameraController given at construction, then opens the camera and
 * starts preview, in that order. The texture is kept in a field so resume() can repeat the same
 * sequence, and release() frees the controller and drops it, after which opening only logs an
 * error.
 */
package com.ralbetec.babybus.android.videoplay.distance.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import com.ralbetec.babybus.android.videoplay.distance.camera.CameraController;

/**
 * 相机预览类
 */
public class TextureCameraPreview extends TextureView implements TextureView.SurfaceTextureListener {


    private CameraController cameraManager;
    private SurfaceTexture surfaceTexture;

    /**
     * Only this constructor sets the controller; views inflated from XML through the other two
     * constructors keep it null, so opening the camera just logs an error.
     */
    public TextureCameraPreview(Context context, CameraController cameraController) {
        super(context);
        this.cameraManager = cameraController;
        setSurfaceTextureListener(this);
    }

    public TextureCameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        openCamera();
    }

    private void openCamera() {
        if (cameraManager == null) {
            Log.e("TextureCameraPreview", "initCameraViewHandler:CameraManager == null");
        } else {
            cameraManager.setSurfaceTexture(surfaceTexture);
            cameraManager.openCamera();
            cameraManager.startPreview();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the surface texture itself once it is
        // destroyed.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void resume() {
        // Reuses the last stored texture, which is still null before the first
        // onSurfaceTextureAvailable call.
        openCamera();
    }


    /**
     * 释放资源
     */
    public void release() {
        try {
            if (cameraManager != null) {
                cameraManager.release();
                cameraManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
