/*
 * STAND-IN for the face SDK's native library (libSKFaceSDKLite.so), which no registry serves. The Java
 * wrapper com.lordelin.skfacesdklite.SKFaceSDKLite loads it with System.loadLibrary("SKFaceSDKLite").
 * Its licence check always refuses: SKFace_InitSDK reports code 1 with a refusal message through the
 * init callback, so the wrapper stays unauthorised and the distance check reports itself unavailable.
 * It tracks no faces. Built by the test build into a shared library on java.library.path, e.g.
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux SKFaceSDKLite.c -o libSKFaceSDKLite.so
 */
#include <jni.h>

#define FN(name) Java_com_lordelin_skfacesdklite_SKFaceSDKLite_##name

JNIEXPORT jboolean JNICALL FN(SKFace_1InitSDK)(JNIEnv *env, jobject self, jstring appId, jstring key,
        jstring osVersion, jstring deviceInfo, jstring jarVersion, jobject callback) {
    if (callback != NULL) {
        jclass cls = (*env)->GetObjectClass(env, callback);
        jmethodID m = (*env)->GetMethodID(env, cls, "SDKInitCallback", "(ILjava/lang/String;)V");
        if (m != NULL) {
            jstring msg = (*env)->NewStringUTF(env, "licence refused: this build has no face SDK licence");
            (*env)->CallVoidMethod(env, callback, m, (jint) 1, msg);
        }
    }
    return JNI_TRUE;
}

JNIEXPORT void JNICALL FN(SKFace_1ReleaseSDK)(JNIEnv *env, jobject self) {
}

JNIEXPORT jboolean JNICALL FN(SKFace_1VideoTrackInit)(JNIEnv *env, jobject self, jint width, jint height,
        jint model, jboolean mirror, jint angle, jboolean useTrack) {
    return JNI_FALSE;
}

JNIEXPORT jobjectArray JNICALL FN(SKFace_1FaceVideoTrackYUV)(JNIEnv *env, jobject self, jbyteArray data, jint model) {
    return NULL;
}

JNIEXPORT jstring JNICALL FN(SKFace_1GetSoVersion)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "V0.0.0");
}

JNIEXPORT jstring JNICALL FN(SKFace_1GetSDKVersion)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "V0.0.0");
}

JNIEXPORT jstring JNICALL FN(SKFace_1GetModelVersion)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "V0.0.0");
}
