/*
 * Wraps a native face-tracking library behind a Java API that gates each call on two static flags.
 * SKFaceInitSDK stores the key pair and passes OS and device strings to native init. It sets
 * sdkStateFlag from that call's return value, and its wrapped callback sets
 * sdkAuthorizationStateFlag from the result code. SKFaceVideoTrackInit, and then
 * SKFaceVideoTrackYUV for each frame, do their work only when both flags are true;
 * SKFaceReleaseSDK clears both. The flags are static, so every instance shares one state.
 */
package com.lordelin.skfacesdklite;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lordelin.skfacesdklite.callbackinterface.FaceDetectCallbackInterface;
import com.lordelin.skfacesdklite.callbackinterface.SDKInitCallbackInterface;
import com.lordelin.skfacesdklite.skutils.SKUtils;

/**
 * Des:SKFaceLite Core Class
 * <p/>
 * 1) 检测取帧数据视频流(YUV)
 * 2) 人脸跟踪
 * 3) 对外回调函数接口
 */
public class SKFaceSDKLite {
    private final String Tag = "SKFaceLog";
    private final String SKFaceSDK_Jar_VERSION = "Va0.1.7";
    private final String SKFaceSDK_Jar_Tag = "Lite";

    /**
     * Static, so any instance can set it and all instances read it. It is true only after native
     * init returned true, and release clears it.
     */
    private static boolean sdkStateFlag = false; //SDK状态
    /**
     * Written only from the init callback (true when the code is 0, false otherwise) and by
     * release.
     */
    private static boolean sdkAuthorizationStateFlag = false; //刷权限状态

    private Context mContext;
    private String mApiKey;
    private String mApiSecret;

    /**
     * These five fields hold the last values accepted by SKFaceVideoTrackInit after clamping, and
     * only that method writes them.
     */
    private int cameraWidth; //video宽度
    private int cameraHeight; //video高度
    private int videoModel; //SDK 模式
    private boolean videoMirroring; //视频镜像
    private int videoAngelRotation; //角度


    public SKFaceSDKLite(Context pContext) {
        this.mContext = pContext;

    }

    /**
     * 初始化SDK
     *
     * @param pApiKey
     * @param pApiSecret
     * @param SdkInitCallback
     * @return
     */
    public boolean SKFaceInitSDK(String pApiKey, final String pApiSecret, final SDKInitCallbackInterface SdkInitCallback) {
        boolean initResult = false;
        // A null or empty key or secret fails before any native call and leaves both flags as they
        // were.
        if (TextUtils.isEmpty(pApiKey) || TextUtils.isEmpty(pApiSecret)) {
            return false;
        } else {
            mApiKey = pApiKey;
            mApiSecret = pApiSecret;
        }

        // The release string is appended with no separator, so release 10 gives "Android10".
        String pOSVersion = "Android" + Build.VERSION.RELEASE;
        String pDeviceInfo = Build.MODEL;
        initResult = SKFace_InitSDK(mApiKey, mApiSecret, pOSVersion, pDeviceInfo, SKFaceSDK_Jar_VERSION, new SDKInitCallbackInterface() {
            @Override
            public void SDKInitCallback(int i, String Msg) {
                // Only code 0 counts as authorized; any other code revokes authorization, even if
                // native init returned true.
                if (i == 0) {
                    sdkAuthorizationStateFlag = true;
                } else {
                    sdkAuthorizationStateFlag = false;
                }
                // The message goes through SKUtils.decodeUnicode before it is forwarded. A null
                // SdkInitCallback throws NullPointerException once this runs.
                String pUnicodeMsg = SKUtils.decodeUnicode(Msg);
                SdkInitCallback.SDKInitCallback(i, pUnicodeMsg);
            }
        });

        // This flag reflects only the native return value; tracking also needs the authorization
        // set by the callback.
        if (initResult) {
            sdkStateFlag = true;
        } else {
            sdkStateFlag = false;
        }

        return initResult;
    }

    /**
     * 释放
     */
    public void SKFaceReleaseSDK() {
        // The flags are cleared first, so later track calls return null without reaching native
        // code.
        sdkStateFlag = false;
        sdkAuthorizationStateFlag = false;
        SKFace_ReleaseSDK();
    }

    /**
     * 初始化SKFace参数
     *
     * @param pCameraWidtg  视频宽度
     * @param pCameraHeight 视频高度
     * @param pModel        SDK 模式
     * @param pMir          视频镜像
     * @param pAngle        角度(手机自带角度属性)
     * @param pOut          检测输出策略
     * @return 初始化是否成功
     */
    public boolean SKFaceVideoTrackInit(int pCameraWidtg, int pCameraHeight, int pModel, boolean pMir,
                                        int pAngle, boolean pOut) {
        boolean brtn = false;
        // Both init and authorization are required; otherwise this fails without storing any
        // parameters.
        if (sdkStateFlag == false || sdkAuthorizationStateFlag == false) {
            return false;
        }

        // Only negative sizes are rejected, so a width or height of zero passes through to native
        // code.
        if (pCameraWidtg < 0 || pCameraHeight < 0) {
            return brtn;
        }

        // An out-of-range mode falls back to 0 (pModel 7 becomes 0), and the angle below follows
        // the same rule, so the accepted values are 0 to 3.
        if (pModel < 0 || pModel > 3) {
            pModel = 0;
        }

        if (pAngle < 0 || pAngle > 3) {
            pAngle = 0;
        }

        cameraWidth = pCameraWidtg;
        cameraHeight = pCameraHeight;
        videoModel = pModel;
        videoMirroring = pMir;
        videoAngelRotation = pAngle;

        // pOut is passed as the native UseTrack argument and is not stored.
        brtn = SKFace_VideoTrackInit(cameraWidth, cameraHeight, videoModel, videoMirroring, videoAngelRotation, pOut);

        return brtn;
    }

    /**
     * 检测取帧数据
     *
     * @param data                videoYUV数据
     * @param mFaceDetecCallback  对外回调正处理数据
     */
    public void SKFaceVideoTrackYUV(byte[] data,FaceDetectCallbackInterface mFaceDetecCallback) {
        FaceStruct[] Result = null;
        
        // The callback still runs with null when the SDK is not ready or data is null, so callers
        // must treat null as no result. A null callback throws.
        if (sdkStateFlag == false || sdkAuthorizationStateFlag == false) {
            mFaceDetecCallback.FaceDetectCallback(Result);
            return;
        }

        if (data == null) {
            mFaceDetecCallback.FaceDetectCallback(Result);
        } else {
            // The second native argument is always 0.
            Result = SKFace_FaceVideoTrackYUV(data, 0);
            mFaceDetecCallback.FaceDetectCallback(Result); //添加回调
        }
    }

    /**
     * 检测取帧数据
     *
     * @param data 视频数据YUV
     * @return 人脸数据
     */
    public FaceStruct[] SKFaceVideoTrackYUV(byte[] data) {
        FaceStruct[] Result = null;

        // Both failure cases return null rather than an empty array.
        if (sdkStateFlag == false || sdkAuthorizationStateFlag == false) {
            return Result;
        }

        if (data == null) {
            return null;
        } else {
            Result = SKFace_FaceVideoTrackYUV(data, 0);
        }

        return Result;
    }

    /**
     * 获取SDK版本号
     *
     * @return SDK版本号(包括Kernel版本号和jar版本)
     */
    public String SKFaceGetSDKVersion() {
        String RV = "";
        // Only sdkStateFlag is checked, so this works before authorization arrives.
        if (sdkStateFlag == false) {
            return RV;
        }

        int[] KernelV = new int[3];
        int[] JarV = new int[3];

        // substring(2) turns "Va0.1.7" into parts 0, 1, 7. The kernel string drops one leading
        // character and must split into at least as many parts as the jar string.
        String[] SplitJarV = SKFaceSDK_Jar_VERSION.substring(2).split("\\.");
        String[] SplitKernelV = SKFace_GetSoVersion().substring(1).split("\\.");

        // The loop runs over the jar parts, and the fixed arrays allow at most three; an empty
        // part counts as 0.
        for (int i = 0; i < SplitJarV.length; i++) {
            if (TextUtils.isEmpty(SplitJarV[i])) {
                JarV[i] = 0;
            } else {
                JarV[i] = Integer.parseInt(SplitJarV[i]);
            }

            if (TextUtils.isEmpty(SplitKernelV[i])) {
                KernelV[i] = 0;
            } else {
                KernelV[i] = Integer.parseInt(SplitKernelV[i]);
            }
        }

        // Each component is the sum of the jar and kernel parts. Kernel parts 1, 2, 3 with jar
        // parts 0, 1, 7 give "Va1.3.10", and the tag then makes "Va1.3.10Lite".
        RV = "Va" + (JarV[0] + KernelV[0]) + "." + (JarV[1] + KernelV[1]) + "." + (JarV[2] + KernelV[2]);
        RV = RV + SKFaceSDK_Jar_Tag;
        return RV;
    }

    /**
     * 获取Kernel版本号
     *
     * @return Kernel版本号
     */
    public String SKFaceGetKernelVersion() {
        // This method and the model-version method below skip the flag checks and go straight to
        // native code.
        return SKFace_GetSDKVersion();
    }

    /**
     * 获取模型(Data.m)版本号
     *
     * @return 模型版本号
     */
    public String SKFaceGetModelVersion() {
        return SKFace_GetModelVersion();
    }

    private native boolean SKFace_VideoTrackInit(int VideoWidth, int VideoHeight, int VideoModel, boolean video_Mir, int a, boolean UseTrack);

    private native FaceStruct[] SKFace_FaceVideoTrackYUV(byte[] data, int mModel);

    private native boolean SKFace_InitSDK(String appid, String Key, String OSVersion, String DeviceInfo, String JarVersion, Object obj);

    private native void SKFace_ReleaseSDK();

    private native String SKFace_GetSoVersion();

    private native String SKFace_GetSDKVersion();

    private native String SKFace_GetModelVersion();

    static {
        // Runs once when the class initializes, before any native method can be called.
        System.loadLibrary("SKFaceSDKLite");
    }
}
