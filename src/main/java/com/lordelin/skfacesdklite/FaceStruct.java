/*
 * Plain data holder for one face result; arrays of it are returned by the native tracking call in
 * SKFaceSDKLite. Its public int, float, String and array fields carry the per-face values.
 */
package com.lordelin.skfacesdklite;

/**
 * Des:人脸数据结构
 */
public class FaceStruct {
    public int FaceRectSX;
    public int FaceRectSY;
    public int FaceSize;
    public int FaceDistance;
    public int FaceRX1, FaceRY1;
    public int FaceRX2, FaceRY2;
    public int FaceRX3, FaceRY3;
    public int FaceRX4, FaceRY4;
    public float ImageQuality;

    public String Feature;
    public int Update;
    public int TrackID;
    public String PersonID;
    public String Name;
    public float[] KeyPoint;
    public int Yaw;
    public int Pitch;
    public int Roll;
    public int IsTalking;
    public int Age;
    public int Sex;
    public int Glasses;

    public byte[] BinFeature;
}
