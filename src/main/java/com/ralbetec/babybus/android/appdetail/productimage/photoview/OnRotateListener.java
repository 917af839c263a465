package com.ralbetec.babybus.android.appdetail.productimage.photoview;

/**
 * RotateGestureDetector calls this only for per-event changes within plus or minus 120 degrees.
 */
interface OnRotateListener {

    /**
     * Respond to rotation every time a motion event is received.
     *
     * @param angle Rotation angle in degrees from the last rotation event.
     * @param focusX Rotating the X-axis of the center coordinates.
     * @param focusY Rotating the Y-axis of the center coordinates.
     */
    void onRotate(float angle, float focusX, float focusY);
}
